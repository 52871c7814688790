/*
 * Refreshes the stored access token through the AWS Cognito user pool and reports the outcome as
 * the work result. startWork builds a future with CallbackToFutureAdapter and assigns a
 * TokenUpdatedListener that completes it. It then runs checkAWSToken, which either asks the pool
 * for a session in the background or reports failure at once when no token is stored. The
 * anonymous AuthenticationHandler saves the new token and time into SessionManagement on success
 * and supplies the stored email and password when the SDK asks for credentials. It routes each
 * outcome to the listener, so callback must be assigned before checkAWSToken runs.
 */
package com.seltelor.work

import android.content.Context
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationDetails
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler
import com.google.common.util.concurrent.ListenableFuture
import com.seltelor.aws.AppHelper
import com.seltelor.getDataWatcher
import com.seltelor.getWorkerConstraints
import com.seltelor.utils.ConnectivityDataObservable
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.Utils

class TokenUpdaterWorker(appContext : Context, workerParams: WorkerParameters) : ListenableWorker(appContext, workerParams) {

    /**
     * The preferences hold the keys "accessToken", "tokenStartTime", "email" and "pwd", which are
     * read or written below.
     */
    private val session: SessionManagement = SessionManagement(appContext, Utils.SHARED_PREF)
    private val dataWatcher: ConnectivityDataObservable = getDataWatcher(appContext)
    /**
     * This is assigned in startWork before checkAWSToken. Any earlier use throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var callback: TokenUpdatedListener

    private val authenticationHandler = object : AuthenticationHandler {
        override fun onSuccess(userSession: CognitoUserSession, newDevice: CognitoDevice?) {
            // The JWT string replaces the stored token, and tokenStartTime records when this
            // refresh happened.
            session.putString("accessToken", userSession.accessToken.jwtToken)
            session.putString("tokenStartTime", Utils.getCurrentTime())
            userSession.accessToken.expiration

            callback.onComplete(true)
        }

        override fun getAuthenticationDetails(authenticationContinuation: AuthenticationContinuation, userId: String) {
            // The SDK calls this when it has to sign in again. continueTask then resumes that
            // sign-in, which ends in onSuccess or onFailure.
            val authenticationDetails = AuthenticationDetails(session.getString("email"), session.getString("pwd"), null)

            authenticationContinuation.setAuthenticationDetails(authenticationDetails)
            authenticationContinuation.continueTask()
        }

        override fun getMFACode(continuation: MultiFactorAuthenticationContinuation) {}
        override fun authenticationChallenge(continuation: ChallengeContinuation) {}

        // Every authentication failure ends the work as failed, not retried.
        override fun onFailure(exception: Exception) {
            exception.printStackTrace()
            callback.onComplete(false)
        }
    }

    override fun startWork(): ListenableFuture<Result> {

        // The lambda's return value only labels the future. The Result itself is delivered through
        // completer.set.
        return CallbackToFutureAdapter.getFuture { completer ->

            if (!dataWatcher.value!!) {
                completer.set(Result.retry())
                return@getFuture Result.retry()
            }

            callback = object : TokenUpdatedListener {
                override fun onComplete(success: Boolean) {
                    if (success) {
                        completer.set(Result.success())
                    } else {
                        completer.set(Result.failure())
                    }
                }

            }

            checkAWSToken()

            return@getFuture callback
        }
    }

    private fun checkAWSToken(){
        val mAWSToken: String? = session.getString("accessToken")
        // The stored token is only checked for presence and is never sent. A null or empty token
        // fails immediately without contacting the pool.
        if (!mAWSToken.isNullOrEmpty()) {
            AppHelper.setUser(session.getString("email"))
            // getSessionInBackground returns at once and later calls authenticationHandler on its
            // own thread.
            AppHelper.getPool().getUser(session.getString("email")).getSessionInBackground(authenticationHandler)
        } else {
            callback.onComplete(false)
        }
    }

    interface TokenUpdatedListener {
        fun onComplete(success: Boolean)
    }

    companion object {

        val tag: String = TokenUpdaterWorker::class.java.simpleName

        /**
         * The request carries no input data, only the tag and the shared constraints.
         */
        fun getOneTimeRequest(context: Context): OneTimeWorkRequest {
            return OneTimeWorkRequestBuilder<TokenUpdaterWorker>()
                .addTag(tag)
                .setConstraints(getWorkerConstraints(context))
                .build()
        }
    }

}
