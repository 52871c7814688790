/*
 * Gives screens country data tied to the ViewModel's lifetime. Every query goes straight to the
 * shared CountryRepository. Flag loads use this ViewModel's own CompositeDisposable, which is
 * cleared when the ViewModel is cleared.
 */
package com.seltelor.room.view_models

import android.app.Application
import android.graphics.Bitmap

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.seltelor.BaseApplication
import com.seltelor.room.models.Country

import io.reactivex.disposables.CompositeDisposable

class CountryViewModel(application: Application) : AndroidViewModel(application) {

    private val disposable = CompositeDisposable()
    /**
     * The cast needs the Application to be a BaseApplication, or construction throws.
     */
    private val repository = (application as BaseApplication).get_repositories().countryRepository

    override fun onCleared() {
        super.onCleared()
        // Clearing disposes pending flag loads, so no decoded bitmap is posted after the screen is
        // gone.
        disposable.clear()
    }

    fun getCountryByName (countryName: String): LiveData<Country> {
        return repository.getCountryByName(countryName)
    }

    fun getCountryById (countryId: String): LiveData<Country> {
        return repository.getCountryById(countryId)
    }

    fun getCountryFlagImage(countryId: String): LiveData<Bitmap> {
        return repository.getCountryFlagImage(countryId, disposable)
    }

    fun getAllCountries(): LiveData<List<Country>> {
        return repository.getAllCountries()
    }

}
