/*
 * Completes the Cognito sign-in that follows signup and then moves the user on to the dashboard.
 * When Cognito asks for credentials, they are taken from the signup model. On success, the tokens
 * and credentials are saved to the session, the user's Cognito details are fetched over HTTP and
 * stored, and the realtime socket, the dashboard and several background services are started. A
 * sign-in failure hides the progress dialog and prints the stack trace.
 */
package com.seltelor.activities

import android.content.Intent
import android.widget.Toast

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationDetails
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler
import com.google.gson.Gson
import com.seltelor.constants.Constants
import com.seltelor.getBaseApplication
import com.seltelor.getClient
import com.seltelor.model.CognitoUserDetailsModel
import com.seltelor.service.GetAllUsersIntentService
import com.seltelor.service.GetConatctUsersIntentService
import com.seltelor.service.RingtoneIntentService
import com.seltelor.service.SocketServiceLatest
import com.seltelor.service.UserSettingsIntentService
import com.seltelor.utils.Progress
import com.seltelor.utils.Utils

import java.io.IOException
import java.util.Locale

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

import org.json.JSONException

class SignupAuthenticationHandler(private val signupView: SignupView): AuthenticationHandler {
    /**
     * Credentials come from the signup model rather than from the userId argument.
     */
    override fun getAuthenticationDetails(authenticationContinuation: AuthenticationContinuation, userId: String) {
        val usernameInternal: String = signupView.signUpUserSaveModel.emailId.lowercase(Locale.getDefault())
        val password: String = signupView.signUpUserSaveModel.password
        // The third argument is the validation-data map, passed as null.
        val authenticationDetails = AuthenticationDetails(usernameInternal,password, null)
        authenticationContinuation.setAuthenticationDetails(authenticationDetails)
        // continueTask resumes the sign-in, which ends in onSuccess or onFailure below.
        authenticationContinuation.continueTask()
    }

    /**
     * The session values are written before the HTTP call, so they already exist when the
     * dashboard starts.
     */
    override fun onSuccess(userSession: CognitoUserSession, newDevice: CognitoDevice?) {
        signupView.mSessionManagement.putString("email", signupView.signUpUserSaveModel.emailId)
        signupView.mSessionManagement.putString("accessToken",userSession.accessToken.jwtToken)
        signupView.mSessionManagement.putString("pwd", signupView.signUpUserSaveModel.password)
        // tokenStartTime records when the access token was obtained.
        signupView.mSessionManagement.putString("tokenStartTime", Utils.getCurrentTime())
        // The Cognito session's username is appended directly to the details endpoint constant.
        val url = "${Constants.mGetCognitoDetailsByIdURL}${userSession.username}"
        val client = signupView.getBaseApplication().getClient()
        client.retryOnConnectionFailure
        val request = Request.Builder().url(url).get().addHeader("Content-Type", "application/json").build()
        // The request runs asynchronously and its callbacks arrive on an OkHttp background thread,
        // which is why UI work is posted with runOnUiThread.
        client.newCall(request).enqueue(
            object : Callback {
                override fun onResponse(call: Call, response: Response) {
                    try {
                        // The body can be read only once, so it is kept in signupView.mResponse
                        // for the UI block to parse.
                        signupView.mResponse = response.body!!.string()
                        try {
                            // The lock is held on the anonymous Callback object and covers only
                            // posting the block, not running it.
                            synchronized(this) {
                                signupView.runOnUiThread {
                                    try {
                                        Progress.hideDialog()
                                        // Gson maps the response JSON onto
                                        // CognitoUserDetailsModel, which is then saved through the
                                        // session manager.
                                        val cognitoDetailsModel = Gson().fromJson(signupView.mResponse,CognitoUserDetailsModel::class.java)
                                        signupView.mSessionManagement.storeCognitoUserDetails(cognitoDetailsModel)
                                        try {
                                            // If a STOMP client already exists, the "Active" login
                                            // status is sent over it. Otherwise the socket service
                                            // is started, unless it is already running.
                                            if(Constants.mStompClient != null){
                                                Utils.sendStatus("login","Active",signupView.mSessionManagement,0,signupView)
                                            }else{
                                                if(!signupView.mUtils.isMyServiceRunning(SocketServiceLatest::class.java)){
                                                    val socketServiceLatestIntentService = Intent(signupView, SocketServiceLatest::class.java)
                                                    signupView.startService(socketServiceLatestIntentService)
                                                }
                                            }
                                            // The dashboard opens and the signup activity finishes
                                            // before the background services start; signupView is
                                            // still used as their context.
                                            signupView.startActivity(Intent(signupView,DashboardView::class.java))
                                            signupView.finish()
                                            // The ringtone, user-settings, all-users and
                                            // contact-users services are each started once per
                                            // successful sign-in.
                                            val ringtoneIntentService = Intent(signupView,RingtoneIntentService::class.java)
                                            signupView.startService(ringtoneIntentService)
                                            val userSettingsIntentService = Intent(signupView,UserSettingsIntentService::class.java)
                                            signupView.startService(userSettingsIntentService)
                                            val getAllUsersIntentService = Intent(signupView, GetAllUsersIntentService::class.java)
                                            signupView.startService(getAllUsersIntentService)
                                            val getConatctUsersIntentService = Intent(signupView, GetConatctUsersIntentService::class.java)
                                            signupView.startService(getConatctUsersIntentService)
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }

                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        }catch (e:Exception){
                            e.printStackTrace()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // A network failure is logged, the progress dialog is hidden and a message is shown. There is no retry.
                override fun onFailure(call: Call, e: IOException) {
                    e.printStackTrace()
                    call.cancel()
                    signupView.runOnUiThread {
                        Progress.hideDialog()
                        Toast.makeText(signupView, "Network error, please try again", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        )
    }

    override fun getMFACode(continuation: MultiFactorAuthenticationContinuation) {
    }

    /**
     * On a Cognito sign-in failure, only the progress dialog is hidden and the error printed; no
     * message reaches the user.
     */
    override fun onFailure(exception: Exception) {
        Progress.hideDialog()
        exception.printStackTrace()
    }

    override fun authenticationChallenge(continuation: ChallengeContinuation) {
    }

}
