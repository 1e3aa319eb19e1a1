/*
 * Fills linear layouts with child views built from lists: equal-width color strips, a grid of
 * rows, a clickable vertical list and horizontal rows. The list builders defer their work to the
 * view's message queue with post. The grid reads the container's width inside that posted block.
 * Item callbacks bind each item to its inflated view, and every builder inflates through the
 * helper at the end.
 */
package br.com.velsaro.suvinil.utils.extensions.projectOnly

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TableLayout
import androidx.annotation.LayoutRes
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.utils.extensions.stringspan.parseHex
import java.util.ArrayList

/**
 * Clears the layout and adds one view per color, each with width 0 and weight 1 so they share the
 * width equally; an empty list leaves it blank.
 */
fun LinearLayout.fillWithColorsPresentation(colors: List<ColorModel>) {

    this.removeAllViews()

    for (color in colors) {
        val view = View(this.context)
        val hexColor = parseHex(color.hex)
        view.setBackgroundColor(hexColor)
        view.layoutParams =
            TableLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f)
        addView(view)
    }

}

/**
 * Unlike fillWithColorsPresentation, an empty list returns before clearing, so the previous strips
 * stay visible.
 */
fun LinearLayout.fillWithColors(colors: List<ColorModel>) {
    if (colors.isEmpty()) return
    this.removeAllViews()

    for (color in colors) {
        val view = View(this.context)
        val hexColor = parseHex(color.hex)
        view.setBackgroundColor(hexColor)
        view.layoutParams =
            TableLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f)
        addView(view)
    }

}

inline fun <T> LinearLayout.addGrid(
    columns: Int,
    list: List<T>,
    @LayoutRes resId: Int,
    crossinline listenerItem: (T, View) -> Unit
) {
    this.post {
        removeAllViews()
        orientation = LinearLayout.VERTICAL
        var linearLayout: LinearLayout? = LinearLayout(context)

        // A new row opens every columns items; with 3 columns, indexes 0, 3 and 6 start rows.
        list.forEachIndexed { index, item ->
            if (index % columns == 0) {
                linearLayout =
                    LinearLayout(context).apply {
                        layoutParams =
                            ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                    }
                this.addView(linearLayout)
            }

            val view = inflate(resId)
            view.layoutParams = view.layoutParams.apply {
                width = this@addGrid.width / columns
                height = this@addGrid.width
            }
            // Cells get width 0 with weight 1 and a height of the container width divided by
            // columns, so a full row gives square cells.
            view.layoutParams =
                TableLayout.LayoutParams(
                    0,
                    this@addGrid.width / columns,
                    1.0f
                )
            linearLayout?.addView(view)

            listenerItem.invoke(item, view)
        }

        // Fill the last row with empty cells so items keep the same width
        var base = columns
        // Pads the last row with blank weighted cells. For 7 items in 3 columns, base grows 3, 6,
        // 9 and then counts down to 7, adding two spacers so the last item keeps a third of the
        // width.
        if (list.size % base != 0) {
            while (base < list.size) base += columns

            while (base > list.size) {
                --base

                val view = View(context)
                view.layoutParams =
                    TableLayout.LayoutParams(
                        0,
                        this@addGrid.width / columns,
                        1.0f
                    )
                linearLayout?.addView(view)

            }
        }
    }
}

inline fun <T> LinearLayout.addLines(
    list: ArrayList<T>,
    @LayoutRes resId: Int,
    crossinline listenerRow: (T, View) -> Unit,
    crossinline listenerClick: (T) -> Unit
) {
    this.post {
        removeAllViews()
        orientation = LinearLayout.VERTICAL

        // Each row's click listener passes its own item, and the row callback runs before the view
        // is added.
        list.forEach { item ->
            val view = inflate(resId)
            view.setOnClickListener {
                listenerClick.invoke(item)
            }
            listenerRow.invoke(item, view)
            addView(view)
        }
    }
}

inline fun <T> LinearLayout.addLinesHorizontal(
    list: ArrayList<T>,
    @LayoutRes resId: Int,
    crossinline listenerItem: (T, View) -> Unit
) {
    // Existing children are not cleared, so repeated calls append after the earlier views.
    this.post {
        orientation = LinearLayout.HORIZONTAL
        list.forEach {
            val view = inflate(resId)
            listenerItem.invoke(it, view)
            addView(view)
        }
    }
}

inline fun <T> LinearLayout.addLinesHorizontalFromMutableList(
    list: MutableList<T>,
    @LayoutRes resId: Int,
    crossinline listenerItem: (T, View) -> Unit
) {
    this.post {
        orientation = LinearLayout.HORIZONTAL
        list.forEach {
            val view = inflate(resId)
            listenerItem.invoke(it, view)
            addView(view)
        }
    }
}

inline fun <T> LinearLayout.addLineHorizontal(
    item: T,
    @LayoutRes resId: Int,
    crossinline listenerItem: (T, View) -> Unit
) {
    this.post {
        orientation = LinearLayout.HORIZONTAL
        val view = inflate(resId)
        listenerItem.invoke(item, view)
        addView(view)
    }
}

/**
 * Passing the container as root builds the layout's params for it, while attachToRoot false leaves
 * adding the view to the caller.
 */
fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View {
    return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
}
