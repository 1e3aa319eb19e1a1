package br.com.velsaro.suvinil.ui.tabCombinations.fragmentcombinationlist

import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the header of the section at the top of the list drawn over the list while its rows
 * scroll under it; the next header pushes it up when it arrives. Touches on the drawn header are
 * kept from reaching the rows beneath it.
 */
class HeaderItemDecoration(
    recyclerView: RecyclerView,
    private val listener: StickyHeaderInterface
) : RecyclerView.ItemDecoration() {

    private var stickyHeaderHeight = 0

    private var wasAttached = false

    init {
        // Detaches itself once this decoration is removed from the list (callers replace it on
        // every reload).
        recyclerView.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                if (!isAttachedTo(rv)) {
                    if (wasAttached) rv.post { rv.removeOnItemTouchListener(this) }
                    return false
                }
                return stickyHeaderHeight > 0 && e.y <= stickyHeaderHeight
            }
        })
    }

    private fun isAttachedTo(recyclerView: RecyclerView): Boolean =
        (0 until recyclerView.itemDecorationCount).any { recyclerView.getItemDecorationAt(it) === this }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        wasAttached = true
        stickyHeaderHeight = 0

        val topChild = parent.getChildAt(0) ?: return
        val topChildPosition = parent.getChildAdapterPosition(topChild)
        if (topChildPosition == RecyclerView.NO_POSITION) return

        val headerPosition = listener.getHeaderPositionForItem(topChildPosition)
        val header = getHeaderViewForItem(headerPosition, parent)
        fixLayoutSize(parent, header)
        stickyHeaderHeight = header.height

        val childInContact = getChildInContact(parent, header.bottom)
        val contactPosition = childInContact?.let { parent.getChildAdapterPosition(it) }
            ?: RecyclerView.NO_POSITION
        if (childInContact != null && contactPosition != RecyclerView.NO_POSITION &&
            contactPosition != headerPosition && listener.isHeader(contactPosition)
        ) {
            // The next header is under the sticky one: push it up by the overlap.
            drawHeader(c, header, (childInContact.top - header.height).toFloat())
            stickyHeaderHeight = childInContact.top
        } else {
            drawHeader(c, header, 0f)
        }
    }

    private fun getHeaderViewForItem(headerPosition: Int, parent: RecyclerView): View {
        val header = LayoutInflater.from(parent.context)
            .inflate(listener.getHeaderLayout(headerPosition), parent, false)
        listener.bindHeaderData(header, headerPosition)
        return header
    }

    private fun drawHeader(c: Canvas, header: View, offsetY: Float) {
        c.save()
        c.translate(0f, offsetY)
        header.draw(c)
        c.restore()
    }

    /**
     * The child whose top edge lies at or above contactPoint and whose bottom lies below it.
     */
    private fun getChildInContact(parent: RecyclerView, contactPoint: Int): View? {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (child.bottom > contactPoint && child.top <= contactPoint) return child
        }
        return null
    }

    /**
     * The header is never added to the list, so it is measured and laid out here at the list's
     * width.
     */
    private fun fixLayoutSize(parent: ViewGroup, view: View) {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        val childWidthSpec = ViewGroup.getChildMeasureSpec(
            widthSpec,
            parent.paddingLeft + parent.paddingRight,
            view.layoutParams.width
        )
        val childHeightSpec = ViewGroup.getChildMeasureSpec(
            heightSpec,
            parent.paddingTop + parent.paddingBottom,
            view.layoutParams.height
        )
        view.measure(childWidthSpec, childHeightSpec)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }

    interface StickyHeaderInterface {
        /**
         * Position of the header of the section holding itemPosition.
         */
        fun getHeaderPositionForItem(itemPosition: Int): Int

        fun getHeaderLayout(headerPosition: Int): Int

        fun bindHeaderData(header: View?, headerPosition: Int)

        fun isHeader(itemPosition: Int): Boolean
    }
}
