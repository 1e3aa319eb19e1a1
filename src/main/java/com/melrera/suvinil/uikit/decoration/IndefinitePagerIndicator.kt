/*
 * Measures itself to fit one dot per page of the pager's adapter and draws that row centred in
 * whatever size it is given. attachToViewPager moves the page listener from any earlier pager to
 * the new one, then asks for a new measure and draw because the dot count may differ. Selecting a
 * page only triggers a redraw, and onDraw reads the current page from the pager at that moment.
 */
package com.melrera.suvinil.uikit.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.melrera.suvinil.uikit.R

/**
 * A row of dots, one per page of the attached ViewPager, with the current page's dot in the accent
 * colour. It follows page changes once attachToViewPager is called.
 */
class IndefinitePagerIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    private val density = resources.displayMetrics.density
    /**
     * Radius and spacing are in pixels, so at density 3 the radius is 12 and the gap between dots
     * is 24.
     */
    private val dotRadius = DOT_RADIUS_DP * density
    private val dotSpacing = DOT_SPACING_DP * density

    private val selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.colorAccent)
    }
    private val unselectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.grey_20)
    }

    private var viewPager: ViewPager? = null

    private val pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            invalidate()
        }
    }

    /**
     * Passing null detaches from the current pager. The indicator then measures to zero dot width
     * and draws nothing, because pageCount reads 0.
     */
    fun attachToViewPager(viewPager: ViewPager?) {
        this.viewPager?.removeOnPageChangeListener(pageChangeListener)
        this.viewPager = viewPager
        viewPager?.addOnPageChangeListener(pageChangeListener)
        requestLayout()
        invalidate()
    }

    private val pageCount: Int
        get() = viewPager?.adapter?.count ?: 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val count = pageCount
        // Three pages at density 2 are 3 × 8 + 2 × 16 = 56 pixels wide. resolveSize then fits
        // this, plus padding, to the parent's limit.
        val wantedWidth = if (count == 0) 0 else (count * dotRadius * 2 + (count - 1) * dotSpacing).toInt()
        val wantedHeight = (dotRadius * 2).toInt()
        setMeasuredDimension(
            resolveSize(wantedWidth + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(wantedHeight + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = pageCount
        if (count == 0) return
        val current = viewPager?.currentItem ?: 0
        val rowWidth = count * dotRadius * 2 + (count - 1) * dotSpacing
        // This is the first dot's centre, with the row centred across the full view width. Padding
        // is not taken into account here.
        var centerX = (width - rowWidth) / 2 + dotRadius
        val centerY = height / 2f
        for (i in 0 until count) {
            canvas.drawCircle(centerX, centerY, dotRadius, if (i == current) selectedPaint else unselectedPaint)
            centerX += dotRadius * 2 + dotSpacing
        }
    }

    companion object {
        private const val DOT_RADIUS_DP = 4f
        private const val DOT_SPACING_DP = 8f
    }
}
