package com.seltelor.apicalls

import android.app.Activity
import android.content.Context

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.gson.Gson
import com.seltelor.activities.ChangeNumberView
import com.seltelor.activities.ContactDetailOffNetView
import com.seltelor.activities.ContactDetailOnNetView
import com.seltelor.activities.ForgotView
import com.seltelor.activities.LoginView
import com.seltelor.activities.MyProfileView
import com.seltelor.constants.Constants
import com.seltelor.model.CognitoUserDetailsModel
import com.seltelor.model.MyProfileDataModel
import com.seltelor.model.MyProfileDetailsModel
import com.seltelor.model.OffnetUserDataModel
import com.seltelor.model.OnNetDetailsModel
import com.seltelor.model.UserCheckModel
import com.seltelor.utils.Progress
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.Utils
import com.seltelor.volley.AppController

import org.json.JSONObject

/**
 * The screens' REST calls. Each request goes on AppController's Volley queue, tagged with the calling screen's
 * class name (so LoginView's cancelPendingRequests(TAG) drops its own), and carries the session's access token.
 * Volley answers on the main thread, where the result goes to the method the calling screen defines for it;
 * several screens share one RequestFrom value, so the screen's type picks the method.
 */
class SeltelorModel(private val context: Context, private val activity: Activity, requestFrom: Constants.RequestFrom) {

    private val sessionManage = SessionManagement(context, Utils.SHARED_PREF)

    /**
     * Stores the signed-in user's details in the session, as sign-up does, then lets LoginView go on.
     */
    fun getUserDetailsByCognitoId(username: String) {
        send(Request.Method.GET, Constants.mGetCognitoDetailsByIdURL + username, null) { response ->
            sessionManage.storeCognitoUserDetails(Gson().fromJson(response, CognitoUserDetailsModel::class.java))
            if (activity is LoginView) activity.updateCognitouserDetails()
        }
    }

    /**
     * "checkuser" and "checkuser_forgot" look the email up ({"emailId"}); "verify" and "forgot_verify" mark the
     * user ({"userId"}) as verified once Cognito has confirmed the code.
     */
    fun checkUserAndVerifyAPI(body: JSONObject, type: String) {
        val url = when (type) {
            "checkuser" -> Constants.mCheckEmailUserSignupUrl
            "checkuser_forgot" -> Constants.mForgotPasswordUrl
            else -> Constants.mVerifyOTPUrl + "verify"
        }
        send(Request.Method.POST, url, body) { response ->
            val isCheck = type.startsWith("checkuser")
            when {
                isCheck && activity is LoginView ->
                    activity.userCheckResponseUpdate(Gson().fromJson(response, UserCheckModel::class.java))
                isCheck && activity is ForgotView -> activity.userCheckResponseUpdate(response)
                activity is LoginView -> activity.updateAfterVerificationDone()
                activity is ForgotView -> activity.updateAfterVerificationDone()
            }
        }
    }

    fun changeNumberAPI(body: JSONObject) {
        body.put("userId", sessionManage.getString("userId"))
        send(Request.Method.POST, Constants.mSignUpChangeNumberURL, body) {
            if (activity is ChangeNumberView) activity.updateNoTask()
        }
    }

    fun callPasswordChangeAPI(body: JSONObject) {
        send(Request.Method.POST, Constants.changePasswordUrl, body) {}
    }

    /**
     * The reply is the user's whole profile, read both as the details model and as the data model.
     */
    fun getMyProfileDetails(userId: String) {
        send(Request.Method.GET, String.format(Constants.mGetMyProfileUsersUrl, userId), null) { response ->
            if (activity is MyProfileView) activity.updateContactDetails(
                Gson().fromJson(response, MyProfileDetailsModel::class.java), response,
                Gson().fromJson(response, MyProfileDataModel::class.java))
        }
    }

    /**
     * Removes one stored profile entry, in the form the edit tabs send it themselves.
     */
    fun callDeleteApi(id: Int, category: String) {
        val url = Constants.mServerUrl_Users + "/user/" + sessionManage.getString("userId") +
                "/contact-info/" + id + "?category=" + category + "&uniqueKey=undefined"
        send(Request.Method.GET, url, null) {}
    }

    /**
     * The conversation between the signed-in user and this contact, which the contact's "send message" opens.
     */
    fun getchatIconUrlDetails(contactId: String?) {
        val url = String.format(Constants.mGetChaticonURL, contactId) + "?userId=" + sessionManage.getString("userId")
        send(Request.Method.GET, url, null) { response ->
            if (activity is ContactDetailOnNetView) activity.updateConversationId(JSONObject(response).optString("conversationId"))
        }
    }

    fun getOnNetContactDetails(contactId: String?) {
        val url = String.format(Constants.mGetContactUsersUrl1, sessionManage.getString("userId")) + "/" + contactId
        send(Request.Method.GET, url, null) { response ->
            if (activity is ContactDetailOnNetView)
                activity.updateContactDetails(Gson().fromJson(response, OnNetDetailsModel::class.java), response)
        }
    }

    fun getOffNetContactDetails(contactId: String) {
        send(Request.Method.GET, Constants.mGetOffNetContactUsersUrl + "/" + contactId, null) { response ->
            if (activity is ContactDetailOffNetView)
                activity.updateContactDetails(Gson().fromJson(response, OffnetUserDataModel::class.java), response)
        }
    }

    /**
     * Toggles the favourite mark of a conversation's contact, as the dashboard does.
     */
    fun sendFavouriteStatus(contactId: String?, conversationType: String?) {
        val body = JSONObject().put("contactID", contactId).put("conversationType", conversationType)
        val url = Constants.mServerUrl_Users + "/user/" + sessionManage.getString("userId") + "/favorite"
        send(Request.Method.POST, url, body) { Progress.hideDialog() }
    }

    fun removeConnection(userId: String, contactId: String?) {
        val body = JSONObject().put("userId", userId).put("contactUserId", contactId)
        send(Request.Method.POST, Constants.mRemoveConnectionURL, body) {
            when (activity) {
                is ContactDetailOnNetView -> activity.updateRemoveConnectionStatus()
                is ContactDetailOffNetView -> activity.updateRemoveConnectionStatus()
            }
        }
    }

    fun deletConnection(contactId: String) {
        removeConnection(sessionManage.getString("userId"), contactId)
    }

    /**
     * "like", "unlike", "flag" and "unflag" carry a message id; "mark" carries
     * "messageId-_-conversationId-_-status-_-where".
     */
    fun sendMetricStatus(kind: String, payload: String) {
        val body = JSONObject().put("userId", sessionManage.getString("userId"))
        val url = if (kind == "mark") {
            val parts = payload.split("-_-")
            body.put("messageId", parts[0]).put("conversationId", parts[1]).put("status", parts[2]).put("where", parts[3])
            Constants.readUnReadURL
        } else {
            body.put("messageId", payload)
            Constants.mServerUrl_Messages + "/message/" + payload + "/" + kind
        }
        send(Request.Method.POST, url, body) { Progress.hideDialog() }
    }

    private fun send(method: Int, url: String, body: JSONObject?, onResponse: (String) -> Unit) {
        val request = object : StringRequest(method, url, Response.Listener<String> { response ->
            try {
                onResponse(response)
            } catch (e: Exception) {
                e.printStackTrace()
                Progress.hideDialog()
            }
        }, Response.ErrorListener { error ->
            error.printStackTrace()
            Progress.hideDialog()
        }) {
            override fun getHeaders(): MutableMap<String, String> =
                hashMapOf("Content-Type" to "application/json", Constants.AUTHORISATION to sessionManage.getString("accessToken"))

            override fun getBodyContentType() = "application/json"

            override fun getBody(): ByteArray? = body?.toString()?.toByteArray()
        }
        request.retryPolicy = DefaultRetryPolicy(Constants.VOLLEY_SOCKET_TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        AppController.getInstance(context).addToRequestQueue(request, activity.javaClass.simpleName)
    }
}
