/*
 * Sends a sign-up step to a server as a background job and returns the server's raw reply. The
 * companion's getRequest packs a SignUpUserSaveModel into input Data and builds a one-time request
 * with the shared worker constraints. When WorkManager runs the job, doWork checks connectivity
 * and then calls doSignupActions, which picks the JSON payload shape from the value stored under
 * the SENDOTP key and posts it to the given URL. An empty result becomes failure, an IOException
 * becomes retry, and any other text is returned as success under SIGNUPACTIONRESPONSE.
 */
package com.seltelor.work

import android.content.Context
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.seltelor.getDataWatcher
import com.seltelor.getWorkerConstraints
import com.seltelor.model.SignUpUserSaveModel
import com.seltelor.utils.ConnectivityDataObservable
import java.io.IOException
import java.util.Locale
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class SignupActionsWorker(private val appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {

    private val dataWatcher: ConnectivityDataObservable = getDataWatcher(appContext)

    override fun doWork(): Result {

        // The connectivity value is read synchronously. When it is false, the job goes back to
        // WorkManager to be rescheduled without making any network call.
        if (!dataWatcher.value!!)
            return Result.retry()

        return try {
            // An empty string comes back both for an empty response body and for any non-IO
            // exception inside doSignupActions, such as a missing URL or a null body. Both cases
            // end the work as failed with no retry.
            when(val resultData = doSignupActions(inputData)) {
                "" -> Result.failure()
                else -> {
                    Result.success(workDataOf(SIGNUPACTIONRESPONSE to resultData))
                }
            }
        }
        catch (e: IOException) {
            // Only network-level IOExceptions, rethrown by doSignupActions, reach this point, so
            // transient transport errors get another attempt.
            Result.retry()
        }
    }

    private fun doSignupActions(inputData: Data): String {

        return try {

            val url = inputData.getString(URL)!!
            val JSON = "application/json; charset=utf-8".toMediaTypeOrNull()
            val payload = JSONObject()

            // The action is read from the SENDOTP key itself, where getRequest stores
            // sendOtpValue. "sendOtp" or "reSendOtp" selects the OTP payload and
            // "generatePublicKey" selects the key payload. Any other value, including "", falls to
            // the full registration payload.
            when(inputData.getString(SENDOTP)) {
                SENDOTP, RESENDOTP -> {
                    payload.put(EMAILID, inputData.getString(EMAILID))
                    payload.put(MOBILE, inputData.getString(MOBILE))
                    payload.put(IPADDRESS, "")
                    payload.put(PLANNAME, IONE)
                    payload.put(DEVICEID, inputData.getString(DEVICEID))
                    payload.put(SIGNUPTOKEN, inputData.getString(SIGNUPTOKEN))
                    payload.put(COUNTRYCODE, inputData.getString(COUNTRYCODE))
                }
                // Only the device id and a fixed device type are sent for this action.
                GENERATEPUBLICKEY -> {
                    payload.put(DEVICEID, inputData.getString(DEVICEID))
                    payload.put(DEVICETYPE, DEVICETYPEANDROID)
                }
                else -> {
                    payload.put(EMAILID, inputData.getString(EMAILID))
                    payload.put(MOBILE, inputData.getString(MOBILE))
                    payload.put(OTP, inputData.getString(OTP))
                    payload.put(PASSWORD, inputData.getString(PASSWORD))
                    payload.put(FIRSTNAME, inputData.getString(FIRSTNAME))
                    payload.put(LASTNAME, inputData.getString(LASTNAME))
                    payload.put(COUNTRYCODE, inputData.getString(COUNTRYCODE))
                    payload.put(COUNTRYCODEREFID, inputData.getString(COUNTRYCODEREFID))
                    payload.put(REFERRALCODE, "")
                    payload.put(DEVICETYPE, DEVICETYPEANDROID)
                    payload.put(DEVICEID, inputData.getString(DEVICEID))
                }
            }

            val body = payload.toString().toRequestBody(JSON)

            val request = Request.Builder()
                .url(url)
                .post(body)
                .addHeader("Content-Type","application/json")
                .build()

            // execute() blocks, which suits Worker.doWork running off the main thread. The HTTP
            // status is not checked, so any non-empty body counts as success. A null body makes
            // the !! throw, which the generic catch turns into "".
            OkHttpClient().newCall(request).execute().body!!.string()
        }
        catch (e: IOException) {
            // This catch must stay ahead of the Exception catch. Otherwise IO errors would be
            // swallowed as "" and end as failure instead of retry.
            throw e
        }
        catch (e: Exception) {
            ""
        }
    }

    companion object {

        /**
         * Each built request carries this tag, so WorkManager can query or cancel the jobs by the
         * class name.
         */
        val tag: String = SignupActionsWorker::class.java.simpleName

        const val URL = "url"
        //output
        const val SIGNUPACTIONRESPONSE = "signUpActionResponse"

        //input
        const val EMAILID = "emailId"
        const val MOBILE = "mobile"
        const val FIRSTNAME = "firstName"
        const val LASTNAME = "lastName"
        const val PASSWORD = "password"
        const val OTP = "otp"
        const val SIGNUPTOKEN = "signUpToken"
        const val DEVICEID = "deviceId"

        //input
        const val COUNTRYCODE = "countryCode"
        const val COUNTRYCODEREFID = "countryCodeRefId"

        const val IPADDRESS = "ipAddress"
        const val PLANNAME = "planName"
        const val REFERRALCODE = "referralCode"
        const val DEVICETYPE = "deviceType"
        const val SENDOTP = "sendOtp"
        const val RESENDOTP = "reSendOtp"
        const val GENERATEPUBLICKEY = "generatePublicKey"

        //static
        const val IONE = "i1"
        const val DEVICETYPEANDROID = "android"

        const val STATUS = "status"
        const val MESSAGE = "message"

        var ISTOKENUSED: Boolean = false

        //builds the Request to be used by Worker
        fun getRequest(context: Context, url: String, otpValue: String, signUpUserSaveModel: SignUpUserSaveModel, sendOtpValue: String): OneTimeWorkRequest {

            //the countryCode is prefixed to the mobile unless no otp action is given
            val mobileWithCountryCode = if (sendOtpValue == "")
                // For example, countryCode "+91" and mobile "98765" give MOBILE "+9198765" when
                // sendOtpValue is "sendOtp", and "98765" when it is "".
                signUpUserSaveModel.mobile!!.toLowerCase(Locale.getDefault())
            else
                signUpUserSaveModel.countryCode!!.toLowerCase(Locale.getDefault()) + signUpUserSaveModel.mobile!!.toLowerCase(Locale.getDefault())

            // Email, names and country fields are lowercased. Password, device id and sign-up
            // token are stored as given. Any null among the !!-asserted model fields throws here,
            // before any request is built.
            val data = workDataOf(
                URL to url,
                EMAILID to signUpUserSaveModel.emailId!!.toLowerCase(Locale.getDefault()),
                MOBILE to mobileWithCountryCode,
                FIRSTNAME to signUpUserSaveModel.firstName!!.toLowerCase(Locale.getDefault()),
                LASTNAME to signUpUserSaveModel.lastName!!.toLowerCase(Locale.getDefault()),
                PASSWORD to signUpUserSaveModel.password,
                OTP to otpValue,
                SENDOTP to sendOtpValue,
                COUNTRYCODE to signUpUserSaveModel.countryCode!!.toLowerCase(Locale.getDefault()),
                COUNTRYCODEREFID to signUpUserSaveModel.countryCodeRefId!!.toLowerCase(Locale.getDefault()),
                DEVICEID to signUpUserSaveModel.deviceId,
                SIGNUPTOKEN to signUpUserSaveModel.signUpToken

            )

            // These constraints come from the same helper that TokenUpdaterWorker uses.
            return OneTimeWorkRequestBuilder<SignupActionsWorker>()
                .addTag(tag)
                .setConstraints(getWorkerConstraints(context))
                .setInputData(data)
                .build()
        }
    }

}
