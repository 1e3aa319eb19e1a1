/*
 * Builds a single T from the argument of the first getInstance call, using double-checked locking
 * on a volatile field. The creator is then cleared, and arguments passed to later calls are
 * ignored.
 */
package br.com.velsaro.suvinil.utils.helpers

open class SingletonHolder<out T : Any, in A>(creator: (A) -> T) {

    private var creator: ((A) -> T)? = creator

    @Volatile private var instance: T? = null

    fun getInstance(arg: A): T = instance ?: synchronized(this) {
        instance ?: creator!!(arg).apply {
            instance = this
            creator = null
        }
    }

}
