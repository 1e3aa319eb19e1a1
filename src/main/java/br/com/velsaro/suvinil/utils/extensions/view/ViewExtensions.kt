package br.com.velsaro.suvinil.utils.extensions.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R

import com.google.android.material.tabs.TabLayout

private const val DISABLED_ALPHA = 0.5f
private const val SELECTED_INTERNAL_TAB_TEXT_SIZE = 18F

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * A disabled view is also made non-clickable. With changeAlpha it is drawn at half opacity while
 * disabled, so read-only fields can pass false to stay fully readable.
 */
fun View.enable(enable: Boolean, changeAlpha: Boolean = true) {
    isEnabled = enable
    isClickable = enable
    if (changeAlpha) {
        alpha = if (enable) 1f else DISABLED_ALPHA
    }
}

/**
 * Shows the view and fades it from transparent to opaque. The listener, if any, follows the
 * animation, e.g. onAnimationEnd runs once the view is fully shown.
 */
fun View.animateFadeIn(duration: Long, animatorListenerAdapter: AnimatorListenerAdapter? = null) {
    animate().cancel()
    alpha = 0f
    visibility = View.VISIBLE
    animate()
        .alpha(1f)
        .setDuration(duration)
        .setListener(animatorListenerAdapter)
        .start()
}

/**
 * Fades the view to transparent and leaves its visibility as it is; onEnd runs when the fade
 * finishes, so the caller decides whether to hide it.
 */
fun View.animateFadeOut(duration: Long, onEnd: () -> Unit = {}) {
    animate().cancel()
    animate()
        .alpha(0f)
        .setDuration(duration)
        .setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                onEnd()
            }
        })
        .start()
}

/**
 * Only views inside a parent with margin params (most layouts) are changed.
 */
fun View.setMargins(left: Int, top: Int, right: Int, bottom: Int) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.setMargins(left, top, right, bottom)
        layoutParams = it
    }
}

fun View.setHeight(height: Int) {
    layoutParams?.let {
        it.height = height
        layoutParams = it
    }
}

fun View.setWidth(width: Int) {
    layoutParams?.let {
        it.width = width
        layoutParams = it
    }
}

/**
 * Runs the action once, on the first layout pass where the view has a positive width and height.
 */
inline fun View.afterMeasured(crossinline action: () -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (measuredWidth > 0 && measuredHeight > 0) {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                action()
            }
        }
    })
}

/**
 * Draws the view into a new bitmap of its current size. A view that was never laid out is
 * measured at its wanted size first.
 */
fun View.createDrawableFromView(): Bitmap {
    if (width <= 0 || height <= 0) {
        val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        measure(spec, spec)
        layout(left, top, left + measuredWidth, top + measuredHeight)
    }
    val bitmap = Bitmap.createBitmap(
        width.coerceAtLeast(1),
        height.coerceAtLeast(1),
        Bitmap.Config.ARGB_8888
    )
    draw(Canvas(bitmap))
    return bitmap
}

/**
 * Runs the action when the list is at rest: at once (posted) if it is not scrolling, otherwise
 * as soon as the current scroll settles.
 */
fun RecyclerView.doAfterScrollEnded(action: () -> Unit) {
    if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
        post { action() }
        return
    }
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                recyclerView.removeOnScrollListener(this)
                action()
            }
        }
    })
}

/**
 * A change notified while the list is computing a layout or scrolling throws, so it is posted to
 * run after that pass.
 */
fun RecyclerView.Adapter<*>.notifyDataSetChangedSafely(recyclerView: RecyclerView) {
    if (recyclerView.isComputingLayout) {
        recyclerView.post { notifyDataSetChanged() }
    } else {
        notifyDataSetChanged()
    }
}

/**
 * Keeps the image's aspect ratio at the view's current height: the width becomes height × image
 * width / image height. Without a drawable of known size nothing changes.
 */
fun ImageView.resizeImageAutomatically() {
    val image = drawable ?: return
    if (image.intrinsicWidth <= 0 || image.intrinsicHeight <= 0 || height <= 0) return
    setWidth(height * image.intrinsicWidth / image.intrinsicHeight)
}

/**
 * Opposite of the unselected look set in the internal themes screen: larger bold name and a
 * visible indicator.
 */
fun setInternalTabAsSelected(tabView: View?) {
    tabView?.findViewById<TextView>(R.id.tv_selected_internal_theme)?.let {
        it.textSize = SELECTED_INTERNAL_TAB_TEXT_SIZE
        it.typeface = ResourcesCompat.getFont(it.context, R.font.suvinilsans_bold)
    }
    tabView?.findViewById<View>(R.id.view_tab_indicator)?.visibility = View.VISIBLE
}

fun TabLayout.Tab.setSelectedStyle() {
    setTabTextFont(R.font.suvinilsans_bold)
}

fun TabLayout.Tab.setUnselectedStyle() {
    setTabTextFont(R.font.suvinilsans_book)
}

/**
 * The tab's label is the TextView inside its TabView; a tab with a custom view keeps its own
 * look.
 */
private fun TabLayout.Tab.setTabTextFont(fontRes: Int) {
    val tabView = view
    for (i in 0 until tabView.childCount) {
        val child = tabView.getChildAt(i)
        if (child is TextView) {
            child.typeface = ResourcesCompat.getFont(child.context, fontRes)
        }
    }
}
