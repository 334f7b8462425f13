// Stand-in for the GreedyGame ad SDK (an ad service that cannot be had here): a value whose observers get it on notifyObservers.
package observable

import java.util.Observable

class ObservableValue<T> : Observable() {
    private var value: T? = null

    fun get(): T? = value

    fun set(value: T?) {
        this.value = value
    }

    override fun notifyObservers() {
        setChanged()
        super.notifyObservers(value)
    }
}
