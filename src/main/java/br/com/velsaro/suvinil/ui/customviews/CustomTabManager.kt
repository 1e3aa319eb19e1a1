/*
 * Drives a TabLayout whose tabs use inflated RelativeLayout views. It tints the icon and title of
 * selected and unselected tabs, and shows or hides titles according to mHasTitle and
 * mHideTitleOnTouch. Each tab's click listener is attached to its custom view, but the view is
 * left non-clickable, so the listener runs only when the selection callbacks call callOnClick on
 * select or reselect. selectTab sets skip first, so a selection made in code changes the look
 * without running the listener. The next selected or reselected callback clears the flag.
 */
package br.com.velsaro.suvinil.ui.customviews

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.utils.extensions.view.visible
import com.google.android.material.tabs.TabLayout

class CustomTabManager(private val tabLayout: TabLayout, private val mHasTitle: Boolean, private var mHideTitleOnTouch: Boolean) {

    /**
     * Set by selectTab so a selection made in code does not run the tab's click listener. Cleared
     * after every onTabSelected and onTabReselected.
     */
    private var skip = false

    init {
        tabLayout.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
                (tab.customView as? RelativeLayout)?.let {
                    // Reselecting a tab runs its click listener again, unless done through selectTab.
                    if (!skip) {
                        it.callOnClick()
                    }
                    skip = false
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                (tab.customView as? RelativeLayout)?.let { view ->
                    val tabImage = view.findViewById<View>(R.id.tabIcon) as ImageView
                    val tabName = view.findViewById<View>(R.id.tabName) as TextView
                    if (tabImage != null && tabName != null) {
                        tabImage.setColorFilter(ContextCompat.getColor(tabLayout.context, R.color.tab_selected))
                        tabName.setTextColor(ContextCompat.getColor(tabLayout.context, R.color.tab_selected))

                        // With titles on, the title is shown on selection only when hide-on-touch
                        // is set. With titles off, it is always gone.
                        if (mHasTitle) {
                            if (mHideTitleOnTouch) {
                                tabName.visibility = View.VISIBLE
                            }
                        } else {
                            tabName.visibility = View.GONE
                        }
                        tab.customView = view
                    }
                    if (!skip) {
                        view.callOnClick()
                    }
                    skip = false
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                (tab.customView as? RelativeLayout)?.let { view ->
                    val tabImage = view.findViewById<View>(R.id.tabIcon) as ImageView
                    val tabName = view.findViewById<View>(R.id.tabName) as TextView
                    if (tabImage != null && tabName != null) {
                        tabImage.setColorFilter(ContextCompat.getColor(tabLayout.context, R.color.tab_unselected))
                        tabName.setTextColor(ContextCompat.getColor(tabLayout.context, R.color.tab_unselected))
                        // Unselected tabs keep their title unless hide-on-touch is set.
                        if (mHideTitleOnTouch) {
                            tabName.visibility = View.GONE
                        }
                        tab.customView = view
                    }
                }
            }
        })
    }

    fun addTab(activity: Activity, tag: String, itemNumberId: Int, @DrawableRes resDrawable: Int, title: String, onClickListener: View.OnClickListener) {
        (activity.layoutInflater.inflate(R.layout.tab_custom, null) as RelativeLayout).let { layout ->
            val tabImage = layout.findViewById<ImageView>(R.id.tabIcon)
            val tabName = layout.findViewById<TextView>(R.id.tabName)
            tabImage.setImageResource(resDrawable)
            tabName.text = title
            // The click listener is attached after addTab, so any selection callback fired while
            // the tab is being added finds no listener to call.
            tabLayout.addTab(
                tabLayout.newTab().setCustomView(layout).apply {
                    this.tag = tag
                }
            )
            // setOnClickListener makes the view clickable, so clickable is cleared after it. Taps
            // then go to the tab itself, and the listener runs only through callOnClick.
            layout.setOnClickListener(onClickListener)
            layout.isClickable = false
            layout.id = itemNumberId
            // The starting tint depends on the id, not on selection: only id 0 starts with the
            // selected color.
            if (itemNumberId == 0) {
                tabImage.setColorFilter(ContextCompat.getColor(tabLayout.context, R.color.tab_selected))
            } else {
                tabImage.setColorFilter(ContextCompat.getColor(tabLayout.context, R.color.tab_unselected))
            }
            // Keeps the title only when hide-on-touch is off, or when titles are on and the tab
            // just added is selected. TabLayout selects the first tab added to it, so with both
            // flags set the first tab's title stays visible.
            if (mHideTitleOnTouch && !(mHasTitle && tabLayout.getTabAt(tabLayout.tabCount - 1)?.isSelected == true)) {
                tabName.visibility = View.GONE
            }
        }
    }

    fun selectTab(pos: Int) {
        skip = true
        // Throws when pos has no tab. If that tab is already selected, onTabReselected clears skip
        // instead of onTabSelected.
        tabLayout.getTabAt(pos)!!.select()
    }

    /**
     * The cast throws when the tab, its custom view or its title view is missing.
     */
    fun forceTabName(pos: Int) {
        (tabLayout.getTabAt(pos)?.customView?.findViewById<View>(R.id.tabName) as TextView).visible()
    }

}
