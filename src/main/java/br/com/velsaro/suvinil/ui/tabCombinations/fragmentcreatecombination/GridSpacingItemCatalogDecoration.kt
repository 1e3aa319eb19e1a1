/*
 * Spaces grid cells of the color catalogue by adapter position: the first column gets left and
 * right spacing, other columns only right, and the first row gets spacing above and below while
 * later rows get only below. spanCount must be greater than zero, as the position is divided by
 * it.
 */
package br.com.velsaro.suvinil.ui.tabCombinations.fragmentcreatecombination

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemCatalogDecoration(
    private val itemCount: Int = 0,
    private val spanCount: Int = 0,
    private val spacingSides: Int,
    private val spacingBot: Int,
    private val itemWidth: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Add top margin only for the first item to avoid double space between items
        val column = parent.getChildAdapterPosition(view)
        //How many items in column
        var rows = 1
        if (itemCount > spanCount) {
            rows = itemCount / spanCount
        }

        // For example, with spanCount 3, position 4 is in row 1 and column 1, so it gets right and
        // bottom offsets only.
        val row: Int = column / spanCount


        // A view with no adapter position returns a negative value and gets only a right offset.
        if (column >= 0) {
            val col = column % spanCount
            if (col == 0) {
                outRect.right = spacingSides
                outRect.left = spacingSides
            } else if (col > 0 && col < spanCount - 1) {
                outRect.right = spacingSides
            } else {
                outRect.right = spacingSides
            }
        } else {
            outRect.right = spacingSides
        }

        if (row == 0) {
            outRect.top = spacingBot
            outRect.bottom = spacingBot
        } else {
            outRect.bottom = spacingBot
        }
    }
}
