/*
 * Rebuilds the app's dynamic shortcuts from the conversations stored in the local database, as a
 * WorkManager one-time job. doWork retries while the data watcher reports false or the token check
 * fails. Otherwise pushDirectShareTargets clears every dynamic shortcut and publishes one per
 * conversation, up to the launcher's per-activity limit. Each shortcut gets a Person, a label, a
 * profile picture loaded synchronously through Picasso, and an intent that opens either the
 * dashboard or the conversation screen. session hands the lazily built SessionManagement to
 * TokenAwareInterface.
 */
package com.seltelor.work

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import androidx.core.app.Person
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.work.OneTimeWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.seltelor.R
import com.seltelor.getDataWatcher
import com.seltelor.getWorkerConstraints
import com.seltelor.activities.ConversationDetailActivityNew
import com.seltelor.activities.DashboardView
import com.seltelor.constants.Constants
import com.seltelor.interfaces.TokenAwareInterface
import com.seltelor.model.ConversationsList
import com.seltelor.utils.DatabaseHelper
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.Utils
import com.squareup.picasso.Picasso
import java.io.IOException

class GenerateShortcutsWorker(private val context: Context,
                              workerParams: WorkerParameters) :
    Worker(context, workerParams), TokenAwareInterface {

    private val sessionManager by lazy {
        SessionManagement(context, Utils.SHARED_PREF)
    }

    companion object {
        val tag = GenerateShortcutsWorker::class.java.simpleName

        /**
         * Builds [OneTimeWorkRequest] for this worker.
         *
         * @param context Context used to get the worker constraints
         */
        fun getRequest(context: Context): OneTimeWorkRequest = OneTimeWorkRequest.Builder(GenerateShortcutsWorker::class.java)
            .addTag(tag)
            .setConstraints(context.getWorkerConstraints())
            .build()

    }

    override fun doWork(): Result {
        // While the watcher holds false the job asks WorkManager to retry later, and the shortcuts
        // stay untouched.
        if (!(context.getDataWatcher().value as Boolean)) {
            return Result.retry()
        }

        // A failed token check retries. Result.failure is returned only when
        // pushDirectShareTargets reports false, which happens when there are no conversations.
        return if (checkForToken(context)) {
            if (pushDirectShareTargets()) {
                Result.success()
            } else {
                Result.failure()
            }
        } else {
            Result.retry()
        }
    }

    private fun pushDirectShareTargets(): Boolean {
        val conversationList =
            DatabaseHelper(context).getConversationsListBySuspending()

        // Old shortcuts are removed only when there is data to replace them. A null or empty list
        // keeps the existing shortcuts and fails the work.
        if (!conversationList.isNullOrEmpty()) {
            ShortcutManagerCompat.removeAllDynamicShortcuts(context);
        } else {
            return false
        }
        // For package name p, every shortcut gets the single category p +
        // ".directshare.category.TEXT_SHARE_TARGET".
        val categories = setOf(context.packageName + ".directshare.category.TEXT_SHARE_TARGET")
        val maxShortcuts = ShortcutManagerCompat.getMaxShortcutCountPerActivity(context)
        // The loop stops at whichever is smaller, the limit or the list size. With a limit of 4
        // and 10 conversations, the first 4 in database order are published. With 2 conversations,
        // i reaches 2 and breaks.
        for (i in 0 until maxShortcuts) {
            if (i == conversationList.size) {
                break
            }
            val conversationsList: ConversationsList = conversationList[i]

            val person = Person.Builder()
                .setName(conversationsList.conversationFName)
                .setKey(conversationsList.conversationId)
                .setUri("mailto:" + conversationsList.conversationEmailId)
                .build()

            // Only an invitation value of 1 opens DashboardView. A null invitation makes the
            // comparison false and falls to the conversation screen.
            val intent: Intent = if (conversationsList.conversationInvitation?.toInt() == 1) {
                Intent(context,
                    DashboardView::class.java).apply {
                    // Shortcut intents must carry an action, so both branches set ACTION_VIEW.
                    action = Intent.ACTION_VIEW
                    putExtra("ConversationId", conversationsList.conversationId)
                }
            } else {
                Intent(context,
                    ConversationDetailActivityNew::class.java).apply {
                    action = Intent.ACTION_VIEW
                    putExtra("ConversationId", conversationsList.conversationId)
                }
            }

            var profileImageURL: String
            var profileName: String

            if (conversationsList.conversationType == "group") {
                // A group without a stored group name is labelled by the conversation's name, as the list shows it.
                profileName = conversationsList.groupName.takeUnless { it.isNullOrEmpty() } ?: conversationsList.conversationName.orEmpty()
                // A null picture id becomes the text "null" here, which the check below rejects.
                profileImageURL = conversationsList.conversationGroupProfilePicId.toString()
            } else {
                profileImageURL = conversationsList.conversationPicId.toString()
                var firstName = conversationsList.conversationFName
                var lastName = conversationsList.conversationLName
                var suffix = ""
                // The text "null" stored as a name is treated as no name.
                if (firstName == "null") {
                    firstName = ""
                }
                if (lastName == "null") {
                    lastName = ""
                }
                // Without any name the e-mail address is used as label, else the server's title
                if (firstName == "" && lastName == "") {
                    firstName = conversationsList.conversationEmailId.takeUnless { it.isNullOrEmpty() } ?: conversationsList.conversationName
                } else {
                    suffix = lastName ?: ""
                }
                // First "Ann" and last "Lee" give "Ann Lee". With no names and e-mail "a@b", the
                // label is "a@b " with a trailing space.
                profileName = firstName + " " + suffix
            }


            var bitmapsImage: Bitmap

            // isNotNullForSeltelor rejects null, "", " ", "0" and "null", so those get the bundled
            // default picture.
            if (profileImageURL.isNotNullForSeltelor()) {
                bitmapsImage = try {
                    // This is a blocking load of the 80-pixel variant, which runs on the worker's
                    // background thread. A load ending in IOException falls back to the default
                    // drawable.
                    Picasso.get().load(Constants.mDisplayProfilePicUrl + "/80/" + profileImageURL)
                        .error(context.resources.getDrawable(R.drawable.user_default, null))
                        .get()
                } catch (e: IOException) {
                    BitmapFactory.decodeResource(context.resources, R.drawable.user_default)
                }
            } else {
                bitmapsImage = BitmapFactory.decodeResource(context.resources,
                    R.drawable.user_default
                )
            }

            // The conversation id is also the shortcut id, so every shortcut maps back to its
            // conversation.
            val shortcut = ShortcutInfoCompat.Builder(context, conversationsList.conversationId)
                .setShortLabel(profileName)
                .setIcon(IconCompat.createWithAdaptiveBitmap(bitmapsImage))
                .setIntent(intent)
                .setCategories(categories)
                .setPerson(person)
                .build()

            // Shortcuts are added one at a time inside the loop.
            ShortcutManagerCompat.addDynamicShortcuts(context, listOf(shortcut))
        }

        return true
    }

    /**
     * A token refresh needs no action from this worker.
     */
    override fun handleTokenRefreshed() {

    }

    override val session: SessionManagement get() {
        return sessionManager
    }
}
