/*
 * Styles a TabLayout's tabs, adding one tab per Tab entry and showing the selected tab's text in
 * bold and the others in a book font. As a selection listener it restyles tabs on each selection
 * change and forwards the selected position to mListener. Fonts are always loaded from
 * mTabLayout's context, so mTabLayout must be non-null before addItem or any callback runs, or the
 * non-null assertions throw.
 */
package br.com.velsaro.suvinil.ui.tabSimulator.activitysimulator

import android.graphics.Typeface
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import br.com.velsaro.suvinil.R

import com.google.android.material.tabs.TabLayout

class TabsAdapter(private var mTabLayout: TabLayout?, var mListener: TabsAdapter.OnTabSelectedListener?) :
    TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab?) {
        // Reselection reapplies bold; a null tab falls back to position 0.
        val font = ResourcesCompat.getFont(mTabLayout?.context!!, R.font.suvinilsans_bold)!!
        setTabTypeface(mTabLayout, tab?.position ?: 0, font)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        // The tab losing selection returns to the book font.
        val font = ResourcesCompat.getFont(mTabLayout?.context!!, R.font.suvinilsans_book)!!
        (tab?.position ?: 0).let {
            setTabTypeface(mTabLayout, it, font)
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // The bold font is applied before mListener hears the position, so listeners see the
        // restyled tab.
        val font = ResourcesCompat.getFont(mTabLayout?.context!!, R.font.suvinilsans_bold)!!
        (tab?.position ?: 0).let {
            setTabTypeface(mTabLayout, it, font)
            mListener?.onTabSelected(it)
        }
    }

    /**
     * Entry order sets tab order; title holds a string resource id used as the tab text.
     */
    enum class Tab private constructor(val title: Int) {
        TRENDS(R.string.simulation_trends_label),
        FAVORITES(R.string.simulation_favorites_label),
        COLORS(R.string.simulation_colors_label);
    }

    fun addItem(tabLayout: TabLayout?) {
        val items = Tab.values()
        for (item in items) {
            tabLayout?.addTab(tabLayout.newTab().setText(item.title))
        }
        // If no tab is selected the position is -1, so no tab gets bold; null appears only when
        // tabLayout is null, and then the loop never runs.
        var currentTab = tabLayout?.selectedTabPosition
        for (i in 0 until (tabLayout?.tabCount ?: 0)) {
            if (currentTab == null) {
                currentTab = 0
            }

            val font = if (i == currentTab) {
                ResourcesCompat.getFont(mTabLayout?.context!!, R.font.suvinilsans_bold)!!
            } else {
                ResourcesCompat.getFont(mTabLayout?.context!!, R.font.suvinilsans_book)!!
            }

            setTabTypeface(tabLayout, i, font)
        }
    }

    /**
     * Assumes the layout's first child is the tab strip and that each of its children is a tab
     * view; any other structure, or a null tabLayout, throws on the casts. Every TextView inside
     * the tab gets the font at 12sp without all caps.
     */
    private fun setTabTypeface(tabLayout: TabLayout?, tabPosition: Int, typeface: Typeface) {
        val vg = tabLayout?.getChildAt(0) as ViewGroup

        val tabViewChild = vg.getChildAt(tabPosition) as ViewGroup

        for (j in 0 until tabViewChild.childCount) {
            val tabViewChildChild = tabViewChild.getChildAt(j)
            if (tabViewChildChild is TextView) {
                tabViewChildChild.typeface = typeface
                tabViewChildChild.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                tabViewChildChild.isAllCaps = false
            }
        }
    }

    interface OnTabSelectedListener {
        fun onTabSelected(position: Int)
    }

}
