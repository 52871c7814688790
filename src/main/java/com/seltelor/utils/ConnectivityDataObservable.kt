/*
 * Reports whether a network connection exists, both as LiveData and through an RxJava
 * PublishSubject that gets every non-null value posted. A LiveData observer becoming active, or a
 * call to subscribe, reaches activate. activate posts the current state and registers the network
 * callback once. The callback then posts true on onAvailable and false on onLost.
 */
package com.seltelor.utils

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Build

import androidx.lifecycle.LiveData

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.subjects.PublishSubject

class ConnectivityDataObservable(private val connectivityManager: ConnectivityManager) :
    LiveData<Boolean>() {

    private val connectionObservable: PublishSubject<Boolean> = PublishSubject.create()

    private fun connectionObservable(): Observable<Boolean> = connectionObservable
    constructor(application: Application) : this(application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)

    /** The platform refuses a second registration of the same callback, so it is registered once. */
    private var registered = false

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {

        override fun onAvailable(network: Network) {
            postValue(true)
        }
        override fun onLost(network: Network) {
            postValue(false)
        }
    }

    /**
     * The observer subscribes before activate posts the current state, because a PublishSubject
     * passes values only to existing subscribers.
     */
    fun subscribe(observer: Observer<Boolean>) {
        connectionObservable().subscribe(observer)
        activate()
    }

    /**
     * LiveData delivers the value later on the main thread, while the subject emits at once on the
     * calling thread.
     */
    override fun postValue(value: Boolean?) {
        super.postValue(value)
        if(value != null)
            connectionObservable.onNext(value)
    }

    private fun activate(){
        // The callback reports only later changes, so the state at the start is posted here.
        @Suppress("DEPRECATION")
        postValue(connectivityManager.activeNetworkInfo?.isConnected == true)
        if (registered) return
        registered = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
        } else {
            val builder = NetworkRequest.Builder()
            connectivityManager.registerNetworkCallback(
                builder.build(),
                networkCallback
            )
        }
    }
    override fun onActive() {
        super.onActive()
        activate()
    }

    override fun onInactive() {
        super.onInactive()
        // Rx observers keep the callback registered after the last LiveData observer leaves.
        if(!connectionObservable.hasObservers()) {
            connectivityManager.unregisterNetworkCallback(networkCallback)
            registered = false
        }
    }
}
