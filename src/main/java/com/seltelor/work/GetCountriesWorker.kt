/*
 * Fills the local countries table from the countries endpoint when the table is empty. doWork
 * retries while the data watcher reports false, and succeeds at once if any country is already
 * stored. Otherwise callCountriesAPI makes a blocking OkHttp call and parses the JSON list with
 * Gson and Country.CountryDeserializer. Each parsed country goes through saveCountry, where
 * insertOrUpdate's code chooses between insert, skip and update. fetchCountryFlagImage stores a
 * flag as PNG bytes and saves through the same path.
 */
package com.seltelor.work

import android.content.Context
import android.graphics.Bitmap

import androidx.work.OneTimeWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.seltelor.getClient
import com.seltelor.getDataWatcher
import com.seltelor.getDatabase
import com.seltelor.getWorkerConstraints
import com.seltelor.constants.Constants
import com.seltelor.interfaces.TokenAwareInterface
import com.seltelor.room.models.Country
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.Utils
import com.squareup.picasso.Picasso

import java.io.ByteArrayOutputStream

import okhttp3.Request

class GetCountriesWorker(private val appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams), TokenAwareInterface {

    companion object {
        val tag = GetCountriesWorker::class.java.simpleName

        /**
         * Builds [OneTimeWorkRequest] for this worker.
         *
         * @param context Context used to get the worker constraints
         */
        fun getRequest(context: Context): OneTimeWorkRequest =
            OneTimeWorkRequest.Builder(GetCountriesWorker::class.java)
                .addTag(tag)
                .setConstraints(context.getWorkerConstraints())
                .build()
    }

    private val database = appContext.getDatabase()
    private val dataWatcher = appContext.getDataWatcher()

    private val client = appContext.getClient()
    private val sessionManager by lazy {
        SessionManagement(appContext, Utils.SHARED_PREF)
    }

    override fun doWork(): Result {
        if (!(dataWatcher.value as Boolean)) {
            return Result.retry()
        }

        // Once any country row exists, the job ends successfully without network access.
        if (database.countriesDAO.getAllCountries().isNullOrEmpty()) {
            return if (callCountriesAPI()) {
                Result.success()
            } else {
                Result.failure()
            }
        } else {
            return Result.success()
        }
    }

    private fun callCountriesAPI(): Boolean {
        val request = Request.Builder()
            .url(Constants.mGetCountriesUrl)
            .build()
        // execute blocks, which is acceptable because Worker.doWork runs off the main thread.
        val response = client.newCall(request).execute()
        val gson: Gson = GsonBuilder()
            .registerTypeAdapter(Country::class.java, Country.CountryDeserializer())
            .create()

        // use closes the response after parsing. The anonymous TypeToken supplies the generic list
        // type that Gson needs at runtime.
        val countries: List<Country> = response.use {
            gson.fromJson(it.body!!.charStream(),
                object : TypeToken<List<Country?>?>() {}.type)
        }

        countries.forEach {
            saveCountry(it)
        }
        return true
    }

    private fun fetchCountryFlagImage(country: Country) {
        val flagBitmap: Bitmap? = Picasso.get().load(country.countryFlagImageUrl).get()

        val outputStream = ByteArrayOutputStream()
        // PNG is lossless, so the quality value 100 has no effect. A null bitmap leaves an empty
        // byte array.
        flagBitmap?.compress(Bitmap.CompressFormat.PNG, 100, outputStream)

        country.countryFlagImage = outputStream.toByteArray()

        // The pixels are already copied into the byte array, so the bitmap can be released before
        // saving.
        flagBitmap?.recycle()

        saveCountry(country)
    }

    private fun saveCountry(country: Country) {
        // Code 0 inserts a country that is not stored yet. Code 1 leaves an identical stored row
        // alone. Any other code updates the row.
        when (insertOrUpdate(country)) {
            0 -> database.countriesDAO.insert(country)
            1 -> {
            }
            else -> database.countriesDAO.update(country)
        }
    }

    /**
     * The stored row is looked up by countryId and compared with ==, that is Country.equals, to
     * pick the code.
     */
    private fun insertOrUpdate(country: Country): Int {
        val exist: Country? = database.countriesDAO.countryById(country.countryId)
        return when {
            exist == null -> 0
            exist == country -> 1
            else -> -1
        }
    }

    override fun handleTokenRefreshed() {}

    override val session: SessionManagement get() {
        return sessionManager
    }
}
