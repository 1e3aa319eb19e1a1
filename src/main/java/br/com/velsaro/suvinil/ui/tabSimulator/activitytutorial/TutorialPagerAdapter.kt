/*
 * Supplies the tutorial's three pages to a ViewPager. Every page is inflated from one layout and
 * then filled by position with a styled title and an icon. Only on the last page does it show a
 * finish button, which calls the listener the activity passed in. Pages removed in destroyItem are
 * pushed onto a stack, and inflateOrRecycleView pops from that stack before inflating anything
 * new. The page view itself is the key handed back to the pager, and isViewFromObject compares
 * that key by identity.
 */
package br.com.velsaro.suvinil.ui.tabSimulator.activitytutorial

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.utils.extensions.stringspan.CustomSpanSetup
import br.com.velsaro.suvinil.utils.extensions.stringspan.setCustomFontAndColor
import br.com.velsaro.suvinil.utils.extensions.view.invisible
import br.com.velsaro.suvinil.utils.extensions.view.visible
import kotlinx.android.synthetic.main.layout_tutorial_page.view.*
import java.util.Stack

class TutorialPagerAdapter(context: Context, listener: CustomPagerListener) : PagerAdapter() {

    private val mContext: Context
    private var mInflater: LayoutInflater? = null
    /**
     * This is a last-in-first-out pool of detached page views: destroyItem fills it and
     * inflateOrRecycleView drains it.
     */
    private val mRecycledViewsList: Stack<View> =
        Stack<View>()
    private val mListener: CustomPagerListener


    interface CustomPagerListener {
        fun onClickStartButton()
    }

    init {
        mContext = context
        mListener = listener
    }

    override fun getCount(): Int {
        // The count is fixed. TutorialActivity assumes position 2 is the last page when it toggles
        // its skip button.
        return 3
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // Identity works here because instantiateItem returns the page view itself as the key.
        return view === obj
    }

    /**
     * A view popped from the pool still holds the settings of the page it last showed. That is why
     * every branch sets the title, the icon and the finish button's visibility again.
     */
    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val mLayout = inflateOrRecycleView(mContext)
        val titleTextView = mLayout.tutorial_title_text_view
        val iconImageView = mLayout.tutorial_icon_image_view
        val btTutorialFinish = mLayout.bt_tutorial_finish

        when (position) {
            0 -> {
                // Each page builds the same CustomSpanSetup; only the bold index list and the
                // string pieces differ. Page 0 is the only one that separates its pieces with
                // newlines as well as spaces.
                val boldPositions = arrayListOf(0, 2, 4)
                val colorMap = hashMapOf<Int, Int>(
                    0 to R.color.colorAccent
                )
                titleTextView.setCustomFontAndColor(
                    CustomSpanSetup().apply {
                        this.colorMap = colorMap
                        this.boldPositions = boldPositions
                    },
                    { },
                    mContext.getString(R.string.tv11_tutorial) + " ",
                    mContext.getString(R.string.tv12_tutorial) + "\n",
                    mContext.getString(R.string.tv13_tutorial) + " ",
                    mContext.getString(R.string.tv14_tutorial) + "\n",
                    mContext.getString(R.string.tv15_tutorial)
                )
                iconImageView.setImageResource(R.drawable.ic_tutorial_one)
                btTutorialFinish.invisible()
            }
            1 -> {
                val boldPositions = arrayListOf(0, 2)
                val colorMap = hashMapOf<Int, Int>(
                    0 to R.color.colorAccent
                )
                titleTextView.setCustomFontAndColor(
                    CustomSpanSetup().apply {
                        this.colorMap = colorMap
                        this.boldPositions = boldPositions
                    },
                    { },
                    mContext.getString(R.string.tv21_tutorial) + " ",
                    mContext.getString(R.string.tv22_tutorial) + " ",
                    mContext.getString(R.string.tv23_tutorial)
                )
                iconImageView.setImageResource(R.drawable.ic_tutorial_two)
                btTutorialFinish.invisible()
            }
            2 -> {
                val boldPositions = arrayListOf(0, 2)
                val colorMap = hashMapOf<Int, Int>(
                    0 to R.color.colorAccent
                )
                titleTextView.setCustomFontAndColor(
                    CustomSpanSetup().apply {
                        this.colorMap = colorMap
                        this.boldPositions = boldPositions
                    },
                    { },
                    mContext.getString(R.string.tv31_tutorial) + " ",
                    mContext.getString(R.string.tv32_tutorial) + " ",
                    mContext.getString(R.string.tv33_tutorial)
                )
                iconImageView.setImageResource(R.drawable.ic_tutorial_tree)
                btTutorialFinish.visible()
                // Only this branch wires the finish button, forwarding the tap to the listener
                // supplied in the constructor.
                btTutorialFinish.setOnClickListener { mListener.onClickStartButton() }
            }
        }
        collection.addView(mLayout)
        return mLayout
    }

    private fun inflateOrRecycleView(context: Context): View {
        var mLayout: View
        mInflater = LayoutInflater.from(context)
        if (mRecycledViewsList.isEmpty()) {
            // Inflating with a null root and attachToRoot false returns an unattached view, which
            // instantiateItem then adds to the pager itself.
            mLayout = mInflater!!.inflate(R.layout.layout_tutorial_page, null, false)
        } else {
            // This reuses the most recently destroyed page instead of inflating a new one.
            mLayout = mRecycledViewsList.pop()
        }
        return mLayout
    }

    /**
     * See [destroyItem][androidx.viewpager.widget.PagerAdapter.destroyItem]
     */
    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        // The view is detached before it is pooled, so a later instantiateItem can add it to the
        // pager again without it still having a parent.
        collection.removeView(view as View)
        (collection as ViewPager).removeView(view)
        mRecycledViewsList.push(view)
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Every page returns an empty title.
        return ""
    }


}
