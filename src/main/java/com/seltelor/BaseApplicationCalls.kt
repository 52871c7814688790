/*
 * Each function here only reads a Context extension property (database, client, eventBus, gson,
 * workerConstraints, dataWatcher or baseApplication) and returns it, so a call does no work of its
 * own. The file-level JvmName makes Java callers see them all as static methods of
 * BaseApplicationCalls.
 */
@file:JvmName("BaseApplicationCalls")

package com.seltelor

import android.content.Context

import androidx.work.Constraints

import com.google.gson.Gson
import com.seltelor.room.AppDatabase
import com.seltelor.utils.ConnectivityDataObservable
import com.seltelor.utils.rxbus.RxBus

import okhttp3.OkHttpClient

/**
 * The function forms in which most callers ask for BaseApplicationKt's properties; their JVM names would clash
 * with the property getters in that file.
 */
fun getDatabase(context: Context): AppDatabase = context.database
fun getClient(context: Context): OkHttpClient = context.client
fun getEventBus(context: Context): RxBus = context.eventBus
fun getGson(context: Context): Gson = context.gson
fun getWorkerConstraints(context: Context): Constraints = context.workerConstraints
fun getDataWatcher(context: Context): ConnectivityDataObservable = context.dataWatcher

/**
 * Each extension form compiles to a static method whose only parameter is the Context, the same
 * JVM signature as its top-level twin above, so each needs its own JvmName; Java calls them as
 * databaseOf(context), clientOf(context) and so on.
 */
@JvmName("databaseOf") fun Context.getDatabase(): AppDatabase = database
@JvmName("clientOf") fun Context.getClient(): OkHttpClient = client
@JvmName("eventBusOf") fun Context.getEventBus(): RxBus = eventBus
@JvmName("gsonOf") fun Context.getGson(): Gson = gson
@JvmName("workerConstraintsOf") fun Context.getWorkerConstraints(): Constraints = workerConstraints
@JvmName("dataWatcherOf") fun Context.getDataWatcher(): ConnectivityDataObservable = dataWatcher
@JvmName("baseApplicationOf") fun Context.getBaseApplication(): BaseApplication = baseApplication
