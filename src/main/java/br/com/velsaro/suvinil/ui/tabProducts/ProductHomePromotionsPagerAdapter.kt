/*
 * Shows promotion banners as full-width ViewPager pages, since getPageWidth is not overridden.
 * Each banner image is loaded from a relative path appended to a fixed base address. Tapping a
 * banner passes the Banner to the listener, then records an analytics view event through
 * FirebaseManagerHelper.
 */
package br.com.velsaro.suvinil.ui.tabProducts

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.PagerAdapter
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.domain.Banner
import br.com.velsaro.suvinil.utils.extensions.load
import br.com.velsaro.suvinil.utils.helpers.FirebaseManagerHelper
import br.com.velsaro.suvinil.utils.widget.OnRecyclerViewClickListener

class ProductHomePromotionsPagerAdapter(
    private val mContext: Context,
    private val array: List<Banner>,
    private val listener: OnRecyclerViewClickListener<Banner>):
    PagerAdapter() {



    override fun getCount(): Int {
        return array.size
    }


    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view === any
    }

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(mContext)
        val layout = inflater.inflate(R.layout.layout_promotions, collection, false) as ViewGroup
        // The placeholder drawable shows while the image loads, and the empty-photo drawable is
        // the error image.
        layout.findViewById<AppCompatImageView>(R.id.promotionsImageView)
            .load("https://suvinil.com.br/${array[position].imageUrl}",
                R.drawable.img_palet_home_placeholder,
                R.drawable.img_empty_product_photo)
        layout.setOnClickListener {
            listener.onItemClick(array[position])

            // The Banner's own position field fills both of the first two arguments, and the pager
            // index is added to extras. A banner with position 7 on page 2 is therefore logged as
            // "7", "7", with extras "2".
            val fbObject = FirebaseManagerHelper.Record.create(
                array[position].position.toString(),
                array[position].position.toString(),
                "produtos_banner_promocao_visualizacao"
            )
            fbObject.extras.add(position.toString())
            FirebaseManagerHelper.recordView(fbObject)
        }
        collection.addView(layout)
        return layout
    }

    override fun getPageTitle(position: Int): CharSequence {
        return ""
    }

    /**
     * The key is the inflated layout, so the cast to View holds.
     */
    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as View)
    }
}
