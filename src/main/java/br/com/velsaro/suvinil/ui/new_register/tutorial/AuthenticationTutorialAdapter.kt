/*
 * Pager adapter for three tutorial pages, each using the same item layout with a different image.
 * instantiateItem pops a view left by destroyItem, or inflates a new one when the stack is empty.
 * It then sets the image for the position, adds the view to the pager and returns the view itself.
 * That returned view is why isViewFromObject compares by equality. destroyItem detaches the view
 * and pushes it back for reuse.
 */
package br.com.velsaro.suvinil.ui.new_register.tutorial

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import br.com.velsaro.suvinil.R
import java.util.Stack

class AuthenticationTutorialAdapter(
        private val mContext: Context,
        private val isFirstScreen: Boolean,
        private val mListener: CustomPagerListener
) : PagerAdapter() {

    private var mInflater: LayoutInflater? = null
    /**
     * Holds views from destroyed pages and hands them out last in, first out. It grows only by
     * what destroyItem pushes.
     */
    private val mRecycledViewsList: Stack<View> = Stack()

    private fun inflateOrRecycleView(context: Context): View {
        mInflater = LayoutInflater.from(context)

        return if (mRecycledViewsList.isEmpty()) {
            // Inflated with no parent, so the pager supplies layout params when instantiateItem
            // adds the view.
            mInflater!!.inflate(R.layout.item_authentication_tutorial, null, false)
        } else {
            mRecycledViewsList.pop()
        }
    }

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val inflatedView = inflateOrRecycleView(mContext)
        val imgAuthentication = inflatedView.findViewById<ImageView>(R.id.imgAuthenticationTutorial)
        // Positions 0 to 2 cover the whole of getCount, so a recycled view always has its previous
        // image replaced.
        when (position) {
            0 -> {
                imgAuthentication.setImageDrawable(
                        ContextCompat.getDrawable(
                                inflatedView.context,
                                R.drawable.img_tutorial_step_one
                        )
                )
            }
            1 -> {
                imgAuthentication.setImageDrawable(
                        ContextCompat.getDrawable(
                                inflatedView.context,
                                R.drawable.img_tutorial_step_two
                        )
                )
            }
            2 -> {
                imgAuthentication.setImageDrawable(
                        ContextCompat.getDrawable(
                                inflatedView.context,
                                R.drawable.img_tutorial_step_threre
                        )
                )
            }
        }
        collection.addView(inflatedView)

        return inflatedView
    }

    override fun destroyItem(
            collection: ViewGroup,
            position: Int,
            view: Any
    ) {
        val inflatedView = view as View
        collection.removeView(inflatedView)
        (collection as ViewPager).removeView(inflatedView)

        mRecycledViewsList.push(view)
    }

    override fun getPageTitle(position: Int): CharSequence {
        return ""
    }

    /**
     * Fixed at three, matching the when branches in instantiateItem and the titles set by
     * AuthenticationTutorialFragment.
     */
    override fun getCount(): Int {
        return 3
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    interface CustomPagerListener {
        fun onClickStartButton()
    }
}
