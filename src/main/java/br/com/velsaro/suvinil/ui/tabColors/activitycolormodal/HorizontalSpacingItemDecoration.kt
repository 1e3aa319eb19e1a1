/*
 * Gives each RecyclerView item outer offsets from its adapter position, treating items as laid out
 * row by row in spanCount columns; getItemOffsets runs for each child during layout.
 */
package br.com.velsaro.suvinil.ui.tabColors.activitycolormodal

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class HorizontalSpacingItemDecoration(
    private val itemCount: Int = 0,
    private val spanCount: Int = 0,
    private val spacingSides: Int,
    private val spacingTopBot: Int,
    private val startEndValues: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position =
            parent.getChildAdapterPosition(view) // item position
        val itemsRow = if (itemCount > spanCount) (itemCount / spanCount) else 1 // number of rows
        val row = position / spanCount

        if (position >= 0) {
            // With spanCount 3, position 4 falls in column 1, a middle column, so only its right
            // side gets spacingSides.
            val column = position % spanCount // item column
            if (column == 0) {
                outRect.left = startEndValues
                outRect.right = spacingSides
            } else if (column > 0 && column < spanCount - 1) {
                outRect.right = spacingSides
            } else {
                outRect.right = startEndValues
            }
        } else {
            // A negative position means the view has no adapter position; it gets the
            // middle-column right spacing.
            outRect.right = spacingSides
        }

        // Only the first row gets top spacing, so the gap between rows is one spacingTopBot, not
        // two.
        if(row == 0) {
            outRect.top = spacingTopBot
            outRect.bottom = spacingTopBot
        }
        else {
            outRect.bottom = spacingTopBot
        }
    }
}
