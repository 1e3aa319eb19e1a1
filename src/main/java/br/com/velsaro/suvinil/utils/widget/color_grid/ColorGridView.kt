/*
 * Shows colour swatches in a horizontally scrolling grid whose row count comes from XML
 * attributes, with fading arrow indicators at each edge. A scroll listener reports direction
 * reversals to the caller. Unless setColors has set alwaysHideScroll for a short list, the same
 * listener fades each edge indicator in or out by whether the list can still scroll that way.
 * Click and selection handling pass straight through to ColorGridAdapter.
 */
package br.com.velsaro.suvinil.utils.widget.color_grid

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.utils.extensions.view.animateFadeIn
import br.com.velsaro.suvinil.utils.extensions.view.animateFadeOut
import br.com.velsaro.suvinil.utils.extensions.view.invisible
import br.com.velsaro.suvinil.utils.extensions.view.visible

internal class ColorGridView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyle, defStyleRes) {

    /**
     * With this view as root, inflate attaches the layout and returns this view, so the
     * findViewById lookups below search its children and must come after this line.
     */
    private val view = inflate(context, R.layout.custom_color_grid_list, this)

    private var colorGridAdapter: ColorGridAdapter
    private var gridLayoutManager: GridLayoutManager

    private val recyclerViewColors: RecyclerView = view.findViewById(R.id.rvColors)

    private val rightIndicator: View = view.findViewById(R.id.rightIndicator)
    private val leftIndicator: View = view.findViewById(R.id.leftIndicator)
    private val iconLeftIndicator: View = view.findViewById(R.id.ivArrowLeft)
    private val iconRightIndicator: View = view.findViewById(R.id.ivArrowRight)

    private var scrollIndicatorEnabled: Boolean

    private val numberOfLines: Int
    private var alwaysHideScroll = false

    /**
     * Receives true for a rightward scroll; the empty default lets onScrolled call it before any
     * listener is set.
     */
    private var listener: (directionRight: Boolean) -> Unit = {}

    init {
        val attributes =
            context.obtainStyledAttributes(
                attrs,
                com.melrera.suvinil.uikit.R.styleable.ColorGridView, defStyle, defStyleRes
            )
        // This must be set before the GridLayoutManager below uses it as its span count.
        this.numberOfLines = getNumberOfLines(attributes)
        // index 1: scroll indicator flag
        this.scrollIndicatorEnabled =
            attributes.getBoolean(1, false)

        // Both attributes are read before recycling, because the TypedArray must not be used
        // afterwards.
        attributes.recycle()

        this.colorGridAdapter = ColorGridAdapter()
        // In a horizontal grid the span count is the number of rows, so items fill each column
        // before the next column starts.
        this.gridLayoutManager =
            GridLayoutManager(context, numberOfLines, RecyclerView.HORIZONTAL, false)

        this.setupRecyclerView()

    }

    private fun getNumberOfLines(attributes: TypedArray): Int {
        // index 0: number of lines
        val defaultNumberOfLines = attributes.getInt(
            0,
            DEFAULT_NUMBER_OF_LINES
        )

        // Only an upper bound applies: 10 becomes 7, while any value up to 7 is returned as read.
        return if (defaultNumberOfLines <= MAX_NUMBER_OF_LINES) {
            defaultNumberOfLines
        } else {
            MAX_NUMBER_OF_LINES
        }
    }

    private fun setupRecyclerView() = recyclerViewColors.run {
        isNestedScrollingEnabled = true
        layoutManager = gridLayoutManager
        adapter = colorGridAdapter

        addOnScrollListener(object : RecyclerView.OnScrollListener() {

            // last non-zero horizontal delta, -1 after a zero delta
            var position = 0

            // Gives true only when the stored and current deltas have opposite non-zero signs;
            // e.g. position 5 then dx -3 gives -1*5*-3 = 15 > 0, a turn to the left. The first
            // call sees position 0 and returns false. After a zero delta, position is -1, so only
            // a positive dx counts as a change.
            fun Int.changedPosition(): Boolean = (-1 * position * this).let {
                position = if (this == 0) -1 else this
                it > 0
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dx.changedPosition()) {
                    listener(dx > 0)
                }

                // Indicators are re-evaluated only on real horizontal movement, and never while
                // setColors has marked the list as too short to scroll.
                if (dx != 0 && alwaysHideScroll.not())
                    onAnimateScrollIndicators(recyclerView)
            }
        })
    }

    /**
     * canScrollHorizontally(1) checks for more content to the right and -1 to the left, so each
     * indicator shows only while its side has more to see.
     */
    private fun onAnimateScrollIndicators(recyclerView: RecyclerView) {
        animateRightScrollInidcator(recyclerView.canScrollHorizontally(1))
        animateLeftScrollInidcator(recyclerView.canScrollHorizontally(-1))
    }

    private fun animateLeftScrollInidcator(toLeft: Boolean) {
        onAnimateIndicator(toLeft, leftIndicator, iconLeftIndicator)
    }

    private fun animateRightScrollInidcator(toRight: Boolean) {
        onAnimateIndicator(toRight, rightIndicator, iconRightIndicator)
    }

    /**
     * Visibility is restored first because setColors may have made the right indicator invisible.
     * The fade-in starts only from alpha 0, so repeated scroll events don't restart it, while the
     * fade-out is requested on every call that can't scroll.
     */
    private fun onAnimateIndicator(animate: Boolean, indicator: View, iconIndicator: View) {
        if (animate) {
            if (indicator.visibility != VISIBLE) {
                indicator.visible()
                iconIndicator.visible()
            }
            if (indicator.alpha == 0.0f)
                showView(iconIndicator, indicator)
        } else {
            hideView(iconIndicator, indicator)
        }
    }

    private fun hideView(vararg view: View) = view.map {
        it.animateFadeOut(100)
    }

    private fun showView(vararg view: View) = view.map {
        it.animateFadeIn(100)
    }

    fun setOnClickColorListener(listener: (item: ColorModel) -> Unit) {
        colorGridAdapter.onClickColor = listener
    }

    fun setOnScrollDirectionListener(listener: (directionRight: Boolean) -> Unit) {
        this.listener = listener
    }

    fun setColors(colors: List<ColorModel>) {
        // With 7 lines, up to 14 colours fit in two columns, so the right indicator is hidden.
        // A later longer list clears alwaysHideScroll and shows the right indicator again.
        if (hasLessThanTwoColumns(colors)) {
            alwaysHideScroll = true
            rightIndicator.invisible()
            iconRightIndicator.invisible()
        } else if (alwaysHideScroll) {
            alwaysHideScroll = false
            rightIndicator.visible()
            iconRightIndicator.visible()
        }

        colorGridAdapter.submitList(colors)
    }

    private fun hasLessThanTwoColumns(colors: List<ColorModel>): Boolean {
        val maxColorsPerScreen = numberOfLines * 2
        return colors.size <= maxColorsPerScreen
    }

    fun setSelectedColors(selecteColors: List<ColorModel>) {
        colorGridAdapter.setSelectedColors(selecteColors)
    }
}
