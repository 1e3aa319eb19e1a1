/*
 * Supplies a ViewPager with one page per RoomType, showing that room type's image and reporting
 * taps to the listener by position. Pages removed in destroyItem are kept on a stack, and
 * instantiateItem takes one from there before it inflates a new layout. Each page's view is also
 * its key object, which lets isViewFromObject compare by identity.
 */
package br.com.velsaro.suvinil.ui.tabSimulator.activityroomtype

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.domain.RoomType

import java.util.Stack

class RoomTypePagerAdapter(private val mContext: Context,
                           private val list: List<RoomType>,
                           private val mListener: CustomPagerListener) : PagerAdapter() {

    /**
     * Holds views pushed by destroyItem; the most recently removed view is reused first.
     */
    private val mRecycledViewsList = Stack<View>()
    private var mInflater: LayoutInflater? = null

    override fun getCount(): Int {
        return list.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // instantiateItem returns the page view itself as the key, so reference identity matches
        // them.
        return view === `object`
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return ""
    }

    private fun inflateOrRecycleView(context: Context): View {

        mInflater = LayoutInflater.from(context)

        // Inflates only when no removed page is waiting; a recycled view keeps its old image and
        // click listener until instantiateItem resets them.
        return if (mRecycledViewsList.isEmpty()) {
            mInflater!!.inflate(R.layout.layout_room_type_page, null, false)
        } else {
            mRecycledViewsList.pop()!!
        }
    }

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {

        val view = inflateOrRecycleView(mContext)

        val imageView = view.findViewById<ImageView>(R.id.img_room_type_page)
        imageView.setImageResource(list[position].imgRes)
        // The lambda captures the position this page was created for, so a recycled view reports
        // its new position.
        imageView.setOnClickListener { mListener.onPageClick(position) }

        collection.addView(view)
        return view

    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)

        val pager = collection as ViewPager
        pager.removeView(view)

        // keep the removed page so it can be reused by instantiateItem
        mRecycledViewsList.push(view)
    }

    interface CustomPagerListener {
        fun onPageClick(position: Int)
    }

}
