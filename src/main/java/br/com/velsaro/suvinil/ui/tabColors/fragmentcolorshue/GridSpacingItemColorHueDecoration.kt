/*
 * Supplies spacing for each item in the hue grid by working out the item's row and column from its
 * adapter position and the span count. Every item gets right spacing, and the row decides the
 * vertical spacing.
 */
package br.com.velsaro.suvinil.ui.tabColors.fragmentcolorshue

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemColorHueDecoration (private val itemCount: Int = 0, private val spanCount: Int = 0,
                                              private val spacingSides: Int, private val spacingBot: Int,
                                              private val itemWidth: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view) // item position

        val rowTotal = if (itemCount <= spanCount) itemCount else itemCount / spanCount

        // For example, position 4 with 3 spans is row 1, column 1.
        val row = position / spanCount
        val column = position % spanCount

        // getChildAdapterPosition returns a negative value for a view no longer in the adapter,
        // and such a view still gets the side spacing.
        if (position < 0) {
            outRect.right = spacingSides
        } else {
            if (column == 0) {
                outRect.right = spacingSides
            } else if (column > 0 && column < spanCount - 1) {
                outRect.right = spacingSides
            } else {
                outRect.right = spacingSides
            }
        }

        // Later rows get only bottom spacing. The first row also gets top spacing, so it starts
        // spacingBot below the list's top edge.
        if (row != 0) {
            outRect.bottom = spacingBot
        } else {
            outRect.top = spacingBot
            outRect.bottom = spacingBot
        }
    }
}
