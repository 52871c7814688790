/*
 * Builds the country repository from the app database once, on first access.
 */
package com.seltelor.room.repositories

import android.content.Context

import com.seltelor.getDatabase

class Repositories(val context: Context) {
    val countryRepository by lazy { CountryRepository(getDatabase(context)) }
}
