/*
 * Styles a TabLayout so the selected tab uses a bold font and every other tab a book font, and
 * passes each selection on to an OnTabSelectedListener as a plain position. addItem fills the
 * layout from the Tab enum and applies the first round of fonts. After that the selection
 * callbacks restyle single tabs. Fonts are always loaded through the constructor's mTabLayout
 * context, so that field must be non-null even when addItem is given a different layout.
 */
package br.com.velsaro.suvinil.ui.tabSimulator.activityroomsimulator

import android.graphics.Typeface
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat

import br.com.velsaro.suvinil.R

import com.google.android.material.tabs.TabLayout

class TabsAdapter(private var mTabLayout: TabLayout?, var mListener: OnTabSelectedListener?) :
    TabLayout.OnTabSelectedListener {

    /**
     * Tapping the selected tab again reapplies bold, so its styling matches onTabSelected.
     */
    override fun onTabReselected(tab: TabLayout.Tab?) {
        val font = ResourcesCompat.getFont(mTabLayout?.context!!, R.font.suvinilsans_bold)!!
        setTabTypeface(mTabLayout, tab?.position ?: 0, font)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        val font = ResourcesCompat.getFont(mTabLayout?.context!!, R.font.suvinilsans_book)!!
        setTabTypeface(mTabLayout, tab?.position ?: 0, font)
    }

    /**
     * A null tab is treated as position 0, both for styling and for the position sent to the
     * listener.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        val font = ResourcesCompat.getFont(mTabLayout?.context!!, R.font.suvinilsans_bold)!!
        setTabTypeface(mTabLayout, tab?.position ?: 0, font)

        mListener?.onTabSelected(tab?.position ?: 0)
    }

    fun addItem(tabLayout: TabLayout?) {
        Tab.values().forEach {
            tabLayout?.addTab(tabLayout.newTab().setText(it.title))
        }
        // This is read after the tabs are added, so the tab the layout reports as selected right
        // after population gets bold and the rest get book.
        val currentSelectedTabPosition = tabLayout?.selectedTabPosition ?: 0

        val nTabs = tabLayout?.tabCount ?: 0
        for (i in 0 until nTabs) {
            // The font comes from mTabLayout's context, not from the tabLayout parameter, and the
            // call throws if either the context or the font is missing.
            val font = ResourcesCompat.getFont(
                mTabLayout?.context!!,
                if (i == currentSelectedTabPosition) R.font.suvinilsans_bold else R.font.suvinilsans_book
            )!!
            setTabTypeface(tabLayout, i, font)
        }
    }

    /**
     * Walks the TabLayout's own view tree: child 0 is cast to a ViewGroup, and its child at
     * tabPosition is cast to the tab's view. Every TextView inside that view gets the font, a
     * fixed 12sp size and no all-caps. A position with no matching child fails the cast or the
     * lookup.
     */
    private fun setTabTypeface(tabLayout: TabLayout?, tabPosition: Int, typeface: Typeface) {
        // Use custom font for each tab item
        (((tabLayout?.getChildAt(0) as ViewGroup).getChildAt(tabPosition) as ViewGroup).let { tabViewChild ->
            (0 until tabViewChild.childCount).forEach { childPosition ->
                val tabChildView = tabViewChild.getChildAt(childPosition)
                if (tabChildView is TextView) {
                    tabChildView.typeface = typeface
                    tabChildView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                    tabChildView.isAllCaps = false
                }
            }
        })
    }

    /**
     * The order of the constants sets the tab order and the position reported to the listener, for
     * example GRADIENT is position 2.
     */
    enum class Tab(@StringRes val title: Int) {
        SINGLE(R.string.room_simulation_single_color),
        GEOMETRIC(R.string.room_simulation_geometric),
        GRADIENT(R.string.room_simulation_gradient)
    }

    interface OnTabSelectedListener {
        fun onTabSelected(position: Int)
    }
}
