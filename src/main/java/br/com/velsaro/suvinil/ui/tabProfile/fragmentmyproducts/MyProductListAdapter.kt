/*
 * Shows product rows of one fixed height in a RecyclerView. It reports once, at construction,
 * whether the list is null or empty, and passes each tapped row's product to the click listener.
 */
package br.com.velsaro.suvinil.ui.tabProfile.fragmentmyproducts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.ProductModel
import br.com.velsaro.suvinil.utils.extensions.projectOnly.fillProductData

class MyProductListAdapter(val list: List<ProductModel>?,
                           val itemHeight: Int,
                           val listener: (ProductModel) -> Unit,
                           val listenerEmpty: (Boolean) -> Unit): RecyclerView.Adapter<MyProductListAdapter.VH>() {

    init {
        // This runs only when the adapter is built, so the empty state is reported before any row
        // is bound.
        listenerEmpty(list.isNullOrEmpty())
    }

    /**
     * The viewType is the layout resource id from getItemViewType, so it is inflated directly.
     * Inflating against the parent gives layout params, whose height is then replaced by
     * itemHeight.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(LayoutInflater.from(parent.context).inflate(viewType, parent, false).apply {
            layoutParams = layoutParams.apply { height = itemHeight }
        })

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(list!![position], listener)
    }

    override fun getItemCount(): Int = list!!.size

    override fun getItemViewType(position: Int): Int = R.layout.row_my_product

    class VH(itemView: View): RecyclerView.ViewHolder(itemView) {

        fun bind(product: ProductModel, listener: (ProductModel) -> Unit){
            itemView.fillProductData(product) { listener(product) }
        }

    }
}
