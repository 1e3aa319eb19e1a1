/*
 * Reserves a strip below each row in getItemOffsets and paints it in onDraw. Both decide through
 * isLast which rows skip it, so the reserved gap and the painted line always cover the same rows.
 * The thickness comes from the system display density rather than from the given context.
 */
package com.melrera.suvinil.uikit.decoration

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.melrera.suvinil.uikit.R

/**
 * A 1dp line under every row except the last, across the list's width. Without a context the line
 * is drawn in plain light grey.
 */
class CustomDivider(context: Context?) : RecyclerView.ItemDecoration() {

    /**
     * At density 2.75 this gives 2.75 × 1 = 2.75, truncated to 2 pixels. A density below 1 would
     * truncate to 0, so coerceAtLeast keeps the line at one pixel or more.
     */
    private val dividerHeight = (Resources.getSystem().displayMetrics.density * DIVIDER_HEIGHT_DP).toInt()
        .coerceAtLeast(1)

    private val paint = Paint().apply {
        color = context?.let { ContextCompat.getColor(it, R.color.grey_20) } ?: DEFAULT_COLOR
        style = Paint.Style.FILL
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (!isLast(view, parent)) outRect.bottom = dividerHeight
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft.toFloat()
        val right = (parent.width - parent.paddingRight).toFloat()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (isLast(child, parent)) continue
            // The line begins just past the child's bottom margin, which is where the offset from
            // getItemOffsets lies. The cast expects every child to carry
            // RecyclerView.LayoutParams.
            val top = (child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin).toFloat()
            c.drawRect(left, top, right, top + dividerHeight, paint)
        }
    }

    private fun isLast(view: View, parent: RecyclerView): Boolean {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // A view that is being removed reports NO_POSITION and counts as last, so it gets no gap
        // and no line.
        return position == RecyclerView.NO_POSITION || position == count - 1
    }

    companion object {
        private const val DIVIDER_HEIGHT_DP = 1
        private const val DEFAULT_COLOR = 0xFFCCCCCC.toInt()
    }
}
