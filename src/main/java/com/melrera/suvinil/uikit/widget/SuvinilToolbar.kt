/*
 * Toolbar that lets the title wrap to two centered lines and shows each menu item as a 44dp icon
 * action view. setOnMenuItemClickListener only stores the listener, and each icon's click passes
 * its item to whatever listener is stored at click time. Title margins depend on call order:
 * inflating a menu sets a 16dp start margin and no end margin, while setting a title with no items
 * sets a 16dp start margin and a 44dp end margin.
 */
package com.melrera.suvinil.uikit.widget

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.Gravity
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar

class SuvinilToolbar : Toolbar {

    constructor(context: Context) : super(context) {
        // Child views such as the icon views may draw outside the toolbar's bounds and padding.
        clipChildren = false
        clipToPadding = false
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        clipChildren = false
        clipToPadding = false
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) :
        super(context, attributeSet, defStyle) {
        clipChildren = false
        clipToPadding = false
    }

    private var menuItemListener: OnMenuItemClickListener? = null

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)

        // Finds the internal title view by matching its text against the new title.
        for (i in 0 until childCount) {
            val child = getChildAt(i)

            if (child is TextView && child.text == title) {
                child.apply {
                    isSingleLine = false
                    maxLines = 2
                    gravity = Gravity.CENTER
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                }
            }
        }

        this.takeIf { menu == null || menu.size() == 0 }?.let {
            // Multiplying by density converts dp to pixels using the system display metrics; at
            // density 2.0 this gives a 32px start margin and an 88px end margin.
            setTitleMargin(
                (16 * Resources.getSystem().displayMetrics.density).toInt(),
                0,
                (44 * Resources.getSystem().displayMetrics.density).toInt(),
                0
            )
        }
    }

    override fun setOnMenuItemClickListener(listener: OnMenuItemClickListener?) {
        // The parent method is not called, so the standard menu click path never receives this
        // listener.
        this.menuItemListener = listener
    }

    fun inflateMenu(resId: Int, listener: OnMenuItemClickListener?) {
        inflateMenu(resId)
        setOnMenuItemClickListener(listener)
    }

    override fun inflateMenu(resId: Int) {
        super.inflateMenu(resId)

        menu?.let { menu ->
            for (i in 0 until menu.size()) {
                val item: MenuItem = menu.getItem(i)
                val iconView = AppCompatImageView(context).apply {
                    setImageDrawable(item.icon)
                    // At density 3.0 each icon is 132px square, with a 132px end margin.
                    layoutParams = ViewGroup.MarginLayoutParams(
                        (Resources.getSystem().displayMetrics.density * 44).toInt(),
                        (Resources.getSystem().displayMetrics.density * 44).toInt()
                    ).apply {
                        setMargins(0, 0, (44 * Resources.getSystem().displayMetrics.density).toInt(), 0)
                    }
                    setOnClickListener { menuItemListener?.onMenuItemClick(item) }
                }

                item.actionView = iconView
            }
            setTitleMargin(
                (16 * Resources.getSystem().displayMetrics.density).toInt(),
                0,
                0,
                0
            )
        }
    }
}
