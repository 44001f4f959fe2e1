package app.service

import androidx.lifecycle.MutableLiveData

/**
 * A LiveData that always holds a value, starting with the given one.
 */
open class NonNullLiveData<T : Any>(initial: T) : MutableLiveData<T>(initial) {

    /**
     * Fails with an exception on a null value instead of returning it.
     */
    override fun getValue(): T = super.getValue()!!

}
