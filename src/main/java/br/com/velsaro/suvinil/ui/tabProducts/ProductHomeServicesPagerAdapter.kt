/*
 * Shows a fixed set of service banners as ViewPager pages, each taking 90% of the pager width.
 * Each page's image and label come from the ServicesPagerEnum constant at that index. Tapping a
 * page's image first records the label through analytics. It then calls the matching
 * OnServiceClickListener method, so the host decides what each service opens.
 */
package br.com.velsaro.suvinil.ui.tabProducts

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.utils.analytics.Analytics

class ProductHomeServicesPagerAdapter(
    private val analytics: Analytics,
    private val mContext: Context,
    private val listener: OnServiceClickListener) : androidx.viewpager.widget.PagerAdapter() {

    /**
     * PAGES must equal the number of ServicesPagerEnum constants, currently four. A larger value
     * makes values()[position] throw ArrayIndexOutOfBoundsException, and a smaller one hides the
     * last constants.
     */
    private val PAGES = 4

    override fun getCount(): Int {
        return PAGES
    }

    override fun getPageWidth(position: Int): Float {
        return 0.9f
    }

    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view === any
    }

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        // Page order follows declaration order: position 0 is FIND_A_STORE and position 3 is
        // FIND_YOUR_IDEAL_PRODUCT.
        val customPagerEnum = ServicesPagerEnum.values()[position]
        val inflater = LayoutInflater.from(mContext)
        val layout = inflater.inflate(R.layout.layout_produt_services, collection, false) as ViewGroup
        layout.findViewById<AppCompatImageView>(R.id.productServicesImageView)
            .setImageResource(customPagerEnum.drawableResId)

        // The click listener is set on the image view, not on the whole layout.
        layout.findViewById<AppCompatImageView>(R.id.productServicesImageView)
            .setOnClickListener {
                analytics.registerClickBannerServices(customPagerEnum.value)
                // Each constant maps to exactly one listener method, so a new constant needs its
                // own branch here and a new method in the interface.
                when(customPagerEnum){
                    ServicesPagerEnum.FIND_A_STORE ->
                        listener.onFindAStoreClick()
                    ServicesPagerEnum.COLOR_CONSULTING ->
                        listener.onColorConsultingClick()
                    ServicesPagerEnum.FIND_YOUR_PAINTER ->
                        listener.onFindYourPainterClick()
                    ServicesPagerEnum.FIND_YOUR_IDEAL_PRODUCT ->
                        listener.onFindYourIdealProductClick()
                }
            }

        collection.addView(layout)
        return layout
    }

    override fun getPageTitle(position: Int): CharSequence {
        return ""
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as View)
    }

    /**
     * value is the label sent to analytics, drawableResId is the page image, and declaration order
     * sets page position.
     */
    enum class ServicesPagerEnum(val value: String, val drawableResId : Int) {
        FIND_A_STORE("Encontre uma loja", R.drawable.find_a_store),
        COLOR_CONSULTING("Consultoria de cores", R.drawable.bg_color_consulting),
        FIND_YOUR_PAINTER("Encontre seu pintor", R.drawable.bg_find_your_painter),
        FIND_YOUR_IDEAL_PRODUCT("Encontre seu produto ideal", R.drawable.bg_find_your_product)
    }

    /**
     * The host implements this interface, with one callback for each ServicesPagerEnum constant.
     */
    interface OnServiceClickListener {
        fun onFindAStoreClick()
        fun onColorConsultingClick()
        fun onFindYourPainterClick()
        fun onFindYourIdealProductClick()
    }
}
