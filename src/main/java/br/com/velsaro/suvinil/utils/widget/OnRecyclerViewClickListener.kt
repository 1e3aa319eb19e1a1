package br.com.velsaro.suvinil.utils.widget

/**
 * Receives the item of the page or row the user tapped.
 */
abstract class OnRecyclerViewClickListener<T> {
    abstract fun onItemClick(item: T)
}
