/*
 * Builds horizontal ViewPager pages for a list of product groups. Each page is inflated from a
 * layout and filled with the group's image, its name and an optional tag badge. The pager calls
 * instantiateItem to create and attach a page, and the returned layout is used as that page's key.
 * isViewFromObject matches views to keys by identity, and destroyItem detaches the view. Tapping a
 * page hands that position's model to listenerClick.
 */
package br.com.velsaro.suvinil.ui.tabProducts

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.GroupProductsModel
import br.com.velsaro.suvinil.utils.extensions.load
import br.com.velsaro.suvinil.utils.extensions.setImageResourceByName
import br.com.velsaro.suvinil.utils.extensions.view.gone
import br.com.velsaro.suvinil.utils.extensions.view.visible

class ProductHomePagerAdapter (
    private val mContext: Context,
    val array: List<GroupProductsModel>,
    val listenerClick: (data: GroupProductsModel) -> Unit) : PagerAdapter() {

    override fun getCount(): Int {
        return array.size
    }

    /**
     * Each page takes 60% of the pager width, so the next page shows partly at the edge.
     */
    override fun getPageWidth(position: Int): Float {
        return 0.6f
    }

    /**
     * The key returned by instantiateItem is the page view itself, so a reference comparison is
     * enough.
     */
    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view === any
    }

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(mContext)
        val layout = inflater.inflate(R.layout.layout_product_home_page, collection, false) as ViewGroup

        val data = array[position]

        // An image value containing "/" is read as a relative path and appended to a fixed base
        // address, with placeholder and error drawables. Any other value is looked up as a
        // drawable resource name.
        if(data.image.contains("/")){
            layout
                .findViewById<ImageView>(R.id.productHomePageImageView)
                .load("https://suvinil.com.br/${data.image}",
                    R.drawable.img_palet_home_placeholder,
                    R.drawable.img_empty_product_photo)
        }else{
            layout.findViewById<ImageView>(R.id.productHomePageImageView)
                .setImageResourceByName(data.image)
        }

        layout.findViewById<TextView>(R.id.productHomePageTextView).text = data.name
        // The badge is shown only for a non-empty tag; otherwise it is set to gone so it takes no
        // space.
        if(data.tag.isNotEmpty()){
            layout.findViewById<TextView>(R.id.productHomePageNewsTextView)
                .also {
                    it.text = data.tag
                }
                .visible()
        }else{
            layout.findViewById<TextView>(R.id.productHomePageNewsTextView)
                .gone()
        }

        layout.findViewById<TextView>(R.id.productHomePageNewsTextView).text = data.tag

        // A non-empty color must be a string Color.parseColor accepts, such as "#RRGGBB", or it
        // throws IllegalArgumentException.
        if(data.textColor.isNotEmpty()){
            layout.findViewById<TextView>(R.id.productHomePageNewsTextView)
                .setTextColor(android.graphics.Color.parseColor(data.textColor))
        }

        if (data.bgColor.isNotEmpty()){
            layout.findViewById<TextView>(R.id.productHomePageNewsTextView)
                .setBackgroundColor(android.graphics.Color.parseColor(data.bgColor))
        }


        // The lambda captures this page's position and reads the model from array when the page is
        // tapped.
        layout.setOnClickListener {
            listenerClick.invoke(array[position])
        }
        collection.addView(layout)
        return layout
    }

    override fun getPageTitle(position: Int): CharSequence {
        return ""
    }

    /**
     * The cast holds because instantiateItem returns the inflated layout as the key.
     */
    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as View)
    }
}
