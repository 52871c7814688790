/*
 * Extension properties that let any Context reach app-wide objects held by the BaseApplication
 * instance. Each getter casts applicationContext, so it throws ClassCastException if the app's
 * Application class is not BaseApplication. The JvmName annotation sets the Java class name for
 * these top-level properties.
 */
@file:JvmName("BaseApplicationKt")

package com.seltelor

import android.content.Context

import androidx.work.Constraints

import com.google.gson.Gson
import com.seltelor.room.AppDatabase
import com.seltelor.utils.ConnectivityDataObservable
import com.seltelor.utils.rxbus.RxBus

import okhttp3.OkHttpClient

val Context.baseApplication: BaseApplication get() = applicationContext as BaseApplication
/**
 * These getters have no backing field, so each access reads BaseApplication's current field value.
 */
val Context.client: OkHttpClient get() = (applicationContext as BaseApplication)._okhttpClient
val Context.eventBus: RxBus get() = (applicationContext as BaseApplication)._eventBus
val Context.database: AppDatabase get() = (applicationContext as BaseApplication)._database
val Context.workerConstraints: Constraints get() = (applicationContext as BaseApplication)._workerConstraints
val Context.dataWatcher: ConnectivityDataObservable get() = (applicationContext as BaseApplication)._dataWatcher
val Context.gson: Gson get() = (applicationContext as BaseApplication)._gson
