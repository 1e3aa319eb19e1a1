/*
 * Shows ProductModel entries in a grid. Each row is filled by the fillProductData extension on the
 * row view, with a tap that calls the click listener. The adapter keeps the mutable list it was
 * built with: setList replaces its contents and addToList appends to it. Both redraw every row and
 * return that same list instance.
 */
package br.com.velsaro.suvinil.ui.tabProfile.activitypaintingsystem.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.ProductModel
import br.com.velsaro.suvinil.utils.extensions.projectOnly.fillProductData

class ProductGridAdapter(
    val list: ArrayList<ProductModel>,
    val itemHeight: Int,
    private val listenerClick: (ProductModel) -> Unit
) : RecyclerView.Adapter<ProductGridAdapter.VH>() {

    /**
     * Clearing first means the grid shows only newList afterwards, in newList's order.
     */
    fun setList(newList: List<ProductModel>): ArrayList<ProductModel> {
        list.clear()
        list.addAll(newList)
        notifyDataSetChanged()
        return list
    }

    /**
     * Appends after the current items, so a second page of results follows the first.
     */
    fun addToList(newList: List<ProductModel>): ArrayList<ProductModel> {
        list.addAll(newList)
        notifyDataSetChanged()
        return list
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return VH(LayoutInflater.from(parent.context).inflate(R.layout.row_product_grid_ps, parent, false))
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(list[position], listenerClick)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {


        fun bind(product: ProductModel, listenerClick: (ProductModel) -> Unit) {
            itemView.run {
                // Only products with a non-negative id are filled. A product with id -1 gets no
                // data and no click handler from this bind.
                if (product.id >= 0) {
                    fillProductData(product) {
                        listenerClick(product)
                    }
                }

            }
        }


    }
}
