/*
 * Reads and writes the countries table, offering the same lookups in blocking, LiveData and RxJava
 * forms. The LiveData and Observable variants query again whenever the table changes, while the
 * plain-returning ones run once on the calling thread.
 */
package com.seltelor.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.seltelor.room.models.Country

import io.reactivex.Observable

@Dao
interface CountryDAO {

    /**
     * REPLACE deletes any existing row with the same primary key before inserting, so loading the
     * list again overwrites rows instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg countryDetails: Country)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(vararg countryDetails: Country)

    @Query("SELECT * FROM $TABLE ORDER BY country_phone_code ASC")
    fun getAllCountries(): List<Country>

    /**
     * Same query as getAllCountries, but observers receive a fresh sorted list after each write to
     * the table.
     */
    @Query("SELECT * FROM $TABLE ORDER BY country_phone_code ASC")
    fun getGetAllCountries(): LiveData<List<Country>>

    @Query("SELECT * from $TABLE WHERE country_short_name = :countryId")
    fun getCountryById(countryId : String ): LiveData<Country>

    @Query("SELECT * from $TABLE WHERE country_short_name = :countryId")
    fun countryById(countryId : String ): Country

    @Query("SELECT * from $TABLE WHERE country_name = :countryName")
    fun getCountryByName(countryName : String ): LiveData<Country>

    /**
     * Fetches only the stored flag bytes for one short name, keyed the same way as countryById.
     */
    @Query("SELECT flag_bytes from $TABLE WHERE country_short_name = :countryId")
    fun getCountryFlagImage(countryId : String): Observable<ByteArray>


    companion object {
        // Spliced into each query string at compile time.
        const val TABLE = "countries"
    }
}
