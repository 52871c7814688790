/*
 * Declares the country lookups and flag-image loading that CountryRepository implements and
 * CountryViewModel calls.
 */
package com.seltelor.room.models.interfaces

import android.graphics.Bitmap

import androidx.lifecycle.LiveData

import com.seltelor.room.models.Country

import io.reactivex.disposables.CompositeDisposable

interface ICountry {
    fun getCountryByName (countryName: String): LiveData<Country>
    fun getCountryById (countryId: String): LiveData<Country>
    fun getAllCountries(): LiveData<List<Country>>
    /**
     * The caller's CompositeDisposable holds the background load, so clearing it ends a pending
     * flag load.
     */
    fun getCountryFlagImage(countryId: String, disposable: CompositeDisposable): LiveData<Bitmap>
}
