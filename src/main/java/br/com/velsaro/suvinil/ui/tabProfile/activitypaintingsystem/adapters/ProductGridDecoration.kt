/*
 * Sets the spacing around each product grid cell from its adapter position and the span count. The
 * column is the position modulo spanCount, and the row is the position divided by spanCount. Every
 * cell gets right spacing, and only the first column also gets left spacing. The first row gets
 * top and bottom spacing, while later rows get only bottom spacing.
 */
package br.com.velsaro.suvinil.ui.tabProfile.activitypaintingsystem.adapters

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ProductGridDecoration(private val itemCount: Int = 0, private val spanCount: Int = 0, private val spacingSides: Int, private val spacingBot: Int, private val itemWidth: Int) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view) // item position
        var spanCount = spanCount // number of columns
        val rowCount = if (itemCount > spanCount) itemCount / spanCount else itemCount

        val row = position / spanCount
        // A negative position, RecyclerView's NO_POSITION for an unbound view, gets only right
        // spacing. Its row still computes as 0, so it also takes the first-row top and bottom.
        if (position < 0) {
            outRect.right = spacingSides
        } else {
            // With spanCount 3, position 4 gives column 1 and row 1, so the cell gets right and
            // bottom spacing only.
            val column = position % spanCount
            if (column == 0) {
                outRect.right = spacingSides
                outRect.left = spacingSides
            } else if (column > 0 && column < spanCount - 1) {

                outRect.right = spacingSides
            } else {
                outRect.right = spacingSides
            }
        }

        if (row == 0) {
            outRect.top = spacingBot
            outRect.bottom = spacingBot
        } else {
            outRect.bottom = spacingBot
        }

    }

}
