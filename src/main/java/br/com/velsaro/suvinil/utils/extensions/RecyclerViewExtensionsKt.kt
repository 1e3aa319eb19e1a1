/*
 * Replaces all of a RecyclerView's item decorations with a single one.
 */
package br.com.velsaro.suvinil.utils.extensions

import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.addSingleDecoration(decoration: RecyclerView.ItemDecoration) {
    // Removing index 0 each pass works because the remaining decorations shift down.
    while (itemDecorationCount > 0) {
        removeItemDecorationAt(0)
    }

    addItemDecoration(decoration)
}
