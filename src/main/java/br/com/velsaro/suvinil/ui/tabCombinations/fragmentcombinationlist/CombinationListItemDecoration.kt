/*
 * Gives every row of the combinations RecyclerView left and right spacing, plus top and bottom
 * spacing chosen by the row's adapter position and by the item count fixed at construction, not
 * the adapter's live count.
 */
package br.com.velsaro.suvinil.ui.tabCombinations.fragmentcombinationlist

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class CombinationListItemDecoration(
    val space: Int,
    val itemCount: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)

        // A single item gets space above and below.
        if (itemCount == 1) {
            outRect.top = space
            outRect.bottom = space
        } else if (itemCount == 2) {
            // With two items, the first gets top and bottom and the second only bottom, so one
            // space separates them.
            if (position == 0) {
                outRect.top = space
                outRect.bottom = space
            } else {
                outRect.bottom = space
            }
        } else {
            // With three or more items, middle rows carry both top and bottom, so neighbouring
            // middle rows are 2 × space apart while the edges get one space.
            if (position == 0) {//is first position
                outRect.top = space
            } else if (position == itemCount - 1) {//is last position
                outRect.bottom = space
            } else {
                outRect.top = space
                outRect.bottom = space
            }
        }

        outRect.left = space
        outRect.right = space

    }

}
