package br.com.velsaro.suvinil.ui.tendencies.internal_themes

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Margins in pixels above each internal theme: the first item is set apart from the top of the
 * list, every later one from the item before it.
 */
class ThemeInternalMarginItemDecoration(
    private val firstItemMargin: Int,
    private val betweenItemsMargin: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.top = if (parent.getChildAdapterPosition(view) == 0) firstItemMargin else betweenItemsMargin
    }
}
