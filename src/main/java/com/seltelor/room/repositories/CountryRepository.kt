/*
 * Answers country queries from the app database's countries DAO. Name, id and list lookups return
 * the DAO's LiveData as is. The flag image loads as raw bytes on a background thread and is
 * decoded into a Bitmap. The LiveData is returned at once and gets its value only after the
 * decode. Each load's subscription goes into the caller's CompositeDisposable, so whoever owns
 * that container decides how long the load may run.
 */
package com.seltelor.room.repositories

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.seltelor.room.AppDatabase
import com.seltelor.room.models.Country
import com.seltelor.room.models.interfaces.ICountry

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class CountryRepository(database: AppDatabase) : ICountry {

    private val repo = database.countriesDAO

    override fun getCountryByName(countryName: String): LiveData<Country> {
        return repo.getCountryByName(countryName)
    }

    override fun getCountryById(countryId: String): LiveData<Country> {
        return repo.getCountryById(countryId)
    }

    override fun getAllCountries(): LiveData<List<Country>> {
        return repo.getGetAllCountries()
    }

    override fun getCountryFlagImage(countryId: String, disposable: CompositeDisposable): LiveData<Bitmap> {
        // A new holder is made for each call, so two calls for the same id load and decode the
        // image twice.
        val data = MutableLiveData<Bitmap>()
        disposable.add(
            repo.getCountryFlagImage(countryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    data.postValue(convertToBitmap(it))
                }
        )

        return data
    }

    companion object {
        // convert from byte array to bitmap
        private fun convertToBitmap(b: ByteArray): Bitmap {
            // The whole array is decoded from offset 0. BitmapFactory gives null when the bytes
            // are not a decodable image.
            return BitmapFactory.decodeByteArray(b, 0, b.size)
        }
    }
}
