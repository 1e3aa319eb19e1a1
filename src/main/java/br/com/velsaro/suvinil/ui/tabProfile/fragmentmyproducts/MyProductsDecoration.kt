package br.com.velsaro.suvinil.ui.tabProfile.fragmentmyproducts

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing around the rows of a vertical list: every row gets it on both sides and below, and the
 * first row also above, so neighbouring rows are one spacing apart.
 */
class MyProductsDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)

        if (position == 0) {
            outRect.top = spacing
        }
        outRect.left = spacing
        outRect.right = spacing
        outRect.bottom = spacing
    }
}
