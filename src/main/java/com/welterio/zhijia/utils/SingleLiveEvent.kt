/*
 * setValue raises one pending flag shared by all observers, and the first wrapped observer to
 * clear it delivers the value. With several observers, only one of them sees each event.
 */
package com.welterio.zhijia.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/** Hands each value to an observer once, not again on a restart. */
class SingleLiveEvent<T> : MutableLiveData<T>() {
    private val pending = AtomicBoolean()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) =
        super.observe(owner) { if (pending.getAndSet(false)) observer.onChanged(it) }

    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }

    fun call() {
        value = null
    }
}
