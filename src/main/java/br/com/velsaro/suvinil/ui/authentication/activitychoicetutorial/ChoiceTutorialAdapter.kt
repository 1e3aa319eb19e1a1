/*
 * Supplies the five pages of a tutorial pager, building each page's view by reusing one layout and
 * restyling its title, text, icon and finish button for that position. When the pager asks for a
 * page, instantiateItem gets a view from inflateOrRecycleView, which either inflates a new layout
 * or pops one that destroyItem earlier pushed onto a stack. A recycled view keeps whatever styling
 * its previous page gave it, so each page restores the text margin and line spacing it relies on.
 * Those values come from readTextDefaults, which reads them from the first freshly inflated
 * layout. The first page has two text variants chosen by isFirstScreen, and the last page reports
 * button clicks through the listener.
 */
package br.com.velsaro.suvinil.ui.authentication.activitychoicetutorial

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.utils.analytics.Analytics
import br.com.velsaro.suvinil.utils.extensions.dpToPx
import br.com.velsaro.suvinil.utils.extensions.stringspan.CustomSpanSetup
import br.com.velsaro.suvinil.utils.extensions.stringspan.setCustomFontAndColor
import br.com.velsaro.suvinil.utils.extensions.view.setMargins
import br.com.velsaro.suvinil.utils.extensions.view.visible
import br.com.velsaro.suvinil.utils.extensions.view.invisible

import java.util.Stack

class ChoiceTutorialAdapter(
    private val analytics: Analytics,
    private val mContext: Context,
    private val isFirstScreen: Boolean,
    private val mListener: CustomPagerListener
) : PagerAdapter() {

    /**
     * Reassigned on every inflateOrRecycleView call, so it is never null when inflate is reached.
     */
    private var mInflater: LayoutInflater? = null
    /**
     * Views removed by destroyItem wait here and are reused last-in first-out, so a page may
     * receive a view that another page styled.
     */
    private val mRecycledViewsList = Stack<View>()
    /**
     * These three fields are filled by readTextDefaults before any page reads them, because the
     * first instantiateItem call always finds the stack empty and inflates.
     */
    private var mDefaultTextTopMargin = 0
    private var mDefaultSpacingExtra = 0f
    private var mDefaultSpacingMult = 1f

    /**
     * Takes a view, sets every child that differs between pages, adds it to the pager and returns
     * the view itself as the page key.
     */
    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val view = inflateOrRecycleView(mContext)
        val titleTxtVw: TextView = view.findViewById(R.id.tutorial_title_text_view)
        val textTxtVw: TextView = view.findViewById(R.id.tutorial_text_text_view)
        val iconImgVw = view.findViewById<ImageView>(R.id.tutorial_icon_image_view)
        val buttonImgVw = view.findViewById<View>(R.id.bt_tutorial_finish)
        when (position) {
            0 -> {
                titleTxtVw.invisible()
                // TextView.setTextSize(float) takes scaled pixels, so this is 24sp.
                textTxtVw.setTextSize(24F)
                // No extra spacing and a 1.5 multiplier, which the other pages undo with the
                // stored defaults.
                textTxtVw.setLineSpacing(0f, 1.5f)

                if (isFirstScreen) {
                    // 150dp is converted to pixels for the current screen density by dpToPx.
                    textTxtVw.setMargins(0, mContext.dpToPx(150), 0, 0)
                    // Spaces and newlines are built into the fragments themselves, so the joined
                    // text breaks into lines at those points.
                    textTxtVw.setCustomFontAndColor(
                        CustomSpanSetup().apply {
                            colorMap = hashMapOf(5 to R.color.colorAccent)
                            boldPositions = arrayListOf(0, 2, 5)
                        },
                        {},

                        //pegando os textos do xml
                        // strings.xml
                        mContext.getString(R.string.title1_choice_tutorial),
                        " ${mContext.getString(R.string.title2_choice_tutorial)} ",
                        "${mContext.getString(R.string.title3_choice_tutorial)}\n",
                        "${mContext.getString(R.string.tv2_choice_tutorial_)}\n",
                        "${mContext.getString(R.string.tv3_choice_tutorial)} ",
                        mContext.getString(R.string.tv4_choice_tutorial)
                    )
                } else {
                    // Restores the layout's own top margin, since a recycled view may still carry
                    // 150dp from the other variant or 10dp from a later page.
                    textTxtVw.setMargins(0, mDefaultTextTopMargin, 0, 0)
                    textTxtVw.setCustomFontAndColor(
                        CustomSpanSetup().apply {
                            colorMap = hashMapOf(3 to R.color.colorAccent)
                            boldPositions = arrayListOf(1, 3)
                        },
                        {},

                        mContext.getString(R.string.tv1_choice_tutorial) + " ",
                        mContext.getString(R.string.tv2_choice_tutorial),
                        " \n" + mContext.getString(R.string.tv3_choice_tutorial) + " ",
                        mContext.getString(R.string.tv4_choice_tutorial)
                    )
                }
                // This page is text only, so the icon and button are hidden even if a recycled
                // view showed them.
                iconImgVw.invisible()
                buttonImgVw.invisible()
            }

            // Pages 1 to 4 differ only in their strings and icon, and only page 4 shows the
            // button. Their title sits 70dp from the top and the text 10dp below it.
            1 -> {
                titleTxtVw.visible()
                titleTxtVw.text = mContext.getString(R.string.second_screen_title)
                textTxtVw.text = mContext.getString(R.string.second_screen_text)
                titleTxtVw.setMargins(0, mContext.dpToPx(70), 0, 0)
                textTxtVw.setMargins(0, mContext.dpToPx(10), 0, 0)
                titleTxtVw.setTextSize(18f)
                textTxtVw.setTextSize(16f)
                // Resets the spacing that page 0 may have left on a recycled view.
                textTxtVw.setLineSpacing(mDefaultSpacingExtra, mDefaultSpacingMult)
                iconImgVw.visible()
                iconImgVw.setImageResource(R.drawable.ic_pintor)
                buttonImgVw.invisible()
            }
            2 -> {
                titleTxtVw.visible()
                titleTxtVw.text = mContext.getString(R.string.third_screen_title)
                textTxtVw.text = mContext.getString(R.string.third_screen_text)
                titleTxtVw.setMargins(0, mContext.dpToPx(70), 0, 0)
                textTxtVw.setMargins(0, mContext.dpToPx(10), 0, 0)
                titleTxtVw.setTextSize(18f)
                textTxtVw.setTextSize(16f)
                textTxtVw.setLineSpacing(mDefaultSpacingExtra, mDefaultSpacingMult)
                iconImgVw.visible()
                iconImgVw.setImageResource(R.drawable.ic_lojista)
                buttonImgVw.invisible()
            }
            3 -> {
                titleTxtVw.visible()
                titleTxtVw.text = mContext.getString(R.string.fourth_screen_title)
                textTxtVw.text = mContext.getString(R.string.fourth_screen_text)
                titleTxtVw.setMargins(0, mContext.dpToPx(70), 0, 0)
                textTxtVw.setMargins(0, mContext.dpToPx(10), 0, 0)
                titleTxtVw.setTextSize(18f)
                textTxtVw.setTextSize(16f)
                textTxtVw.setLineSpacing(mDefaultSpacingExtra, mDefaultSpacingMult)
                iconImgVw.visible()
                iconImgVw.setImageResource(R.drawable.ic_arq_ou_des)
                buttonImgVw.invisible()
            }
            4 -> {
                titleTxtVw.visible()
                titleTxtVw.text = mContext.getString(R.string.fifth_screen_title)
                textTxtVw.text = mContext.getString(R.string.fifth_screen_text)
                titleTxtVw.setMargins(0, mContext.dpToPx(70), 0, 0)
                textTxtVw.setMargins(0, mContext.dpToPx(10), 0, 0)
                titleTxtVw.setTextSize(18f)
                textTxtVw.setTextSize(16f)
                textTxtVw.setLineSpacing(mDefaultSpacingExtra, mDefaultSpacingMult)
                iconImgVw.visible()
                iconImgVw.setImageResource(R.drawable.ic_consumidor)
                buttonImgVw.visible()
                // The click is only forwarded. Finishing the tutorial is left to the listener.
                buttonImgVw.setOnClickListener {
                    mListener.onClickStartButton()
                }
            }
        }
        // The pager does not add the view itself, so it must be attached here before being
        // returned.
        collection.addView(view)
        return view
    }

    override fun getCount(): Int {
        // Must match the positions 0 to 4 handled in instantiateItem. Any other position would get
        // an unstyled view.
        return 5
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Works by identity because instantiateItem returns the page view as its key object.
        return view === `object`
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        val view = view as View
        collection.removeView(view)
        // The cast assumes the collection is a ViewPager and throws ClassCastException otherwise.
        val pager = collection as ViewPager
        pager.removeView(view)
        // Pushed for reuse by a later instantiateItem call.
        mRecycledViewsList.push(view)
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Every page gets an empty title.
        return ""
    }

    /**
     * Inflates without a parent and with attach set to false, so instantiateItem controls when the
     * view joins the pager. Defaults are read only from fresh inflations, never from recycled
     * views that pages have restyled.
     */
    private fun inflateOrRecycleView(context: Context): View {
        val recycledView: View
        mInflater = LayoutInflater.from(context)
        recycledView = if (mRecycledViewsList.isEmpty()) {
            mInflater!!.inflate(
                R.layout.layout_choice_tutorial,
                null,
                false
            ).also { readTextDefaults(it) }
        } else {
            mRecycledViewsList.pop()
        }
        return recycledView
    }

    private fun readTextDefaults(view: View) {
        val textTxtVw: TextView = view.findViewById(R.id.tutorial_text_text_view)
        // Falls back to 0 when the text view's params carry no margins.
        mDefaultTextTopMargin = (textTxtVw.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
        mDefaultSpacingExtra = textTxtVw.lineSpacingExtra
        mDefaultSpacingMult = textTxtVw.lineSpacingMultiplier
    }

    /**
     * Implemented by the host to react to the finish button on the last page.
     */
    interface CustomPagerListener {
        fun onClickStartButton()
    }


}
