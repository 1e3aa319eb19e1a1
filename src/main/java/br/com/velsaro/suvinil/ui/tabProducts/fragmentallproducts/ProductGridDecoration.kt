/*
 * Sets spacing around each grid cell from its adapter position and spanCount. The first column
 * gets side spacing on both left and right, and every other column gets it only on the right. The
 * first row gets spacing above and below, and later rows only below.
 */
package br.com.velsaro.suvinil.ui.tabProducts.fragmentallproducts

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ProductGridDecoration(
    private val itemCount: Int = 0,
    private val spanCount: Int = 0,
    private val spacingSides: Int,
    private val spacingBot: Int,
    private val itemWidth: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val postion = parent.getChildAdapterPosition(view)

        val rows = itemCount / spanCount

        // For example, with spanCount 3 and position 7, line is 2 and col is 1, so the cell gets
        // right and bottom spacing only.
        val line = postion / spanCount
        val col = postion % spanCount

        if (postion >= 0) {
            when {
                col == 0 -> {
                    outRect.right = spacingSides
                    outRect.left = spacingSides
                }
                col > 0 && col < spanCount - 1 -> {
                    outRect.right = spacingSides
                }
                else -> {
                    outRect.right = spacingSides
                }
            }
        } else {
            outRect.right = spacingSides
        }
        if (line == 0) {
            outRect.top = spacingBot
            outRect.bottom = spacingBot
        } else {
            outRect.bottom = spacingBot
        }
    }
}
