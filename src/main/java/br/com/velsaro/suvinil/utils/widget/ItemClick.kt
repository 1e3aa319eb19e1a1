package br.com.velsaro.suvinil.utils.widget

/**
 * Receives the item of the row the user tapped.
 */
interface ItemClick<T> {
    fun onItemClick(item: T)
}
