/*
 * Backs a product grid RecyclerView by mutating the list it was given and reporting emptiness and
 * reaching the end through callbacks. The layout resource id doubles as the view type, so
 * onCreateViewHolder inflates whatever getItemViewType chose and forces every row to itemHeight.
 * Both setList and addToList redraw the whole grid and re-report emptiness, and binding the last
 * position is the signal for loading more.
 */
package br.com.velsaro.suvinil.ui.tabProducts.fragmentallproducts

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
    private val listenerClick: (ProductModel) -> Unit,
    val listenerBottom: () -> Unit,
    val listenerEmpty: (Boolean) -> Unit
) :
    RecyclerView.Adapter<ProductGridAdapter.VH>() {

    /**
     * Reports emptiness once at construction, so callers see the state before any setList call.
     */
    init {
        listenerEmpty(list.isEmpty())
    }

    override fun getItemViewType(position: Int): Int {
        val product = list[position]
        // An id of -1 marks a placeholder row, which gets its own layout.
        return if (product.id == -1) {
            R.layout.row_product_grid_placeholder
        } else {
            R.layout.row_product_grid
        }
    }

    fun setList(newList: List<ProductModel>): ArrayList<ProductModel> {
        list.clear()
        list.addAll(newList)
        notifyDataSetChanged()
        listenerEmpty(list.isEmpty())
        return list
    }

    fun addToList(newList: List<ProductModel>): ArrayList<ProductModel> {
        list.addAll(newList)
        notifyDataSetChanged()
        listenerEmpty(list.isEmpty())
        return list;
    }
    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(
            product: ProductModel,
            listenerClick: (ProductModel) -> Unit
        ) {
            with(itemView) {

                // Placeholders and any other negative ids are left unfilled and get no click
                // handler.
                if (product.id >= 0)
                    fillProductData(product) {
                        listenerClick(product)
                    }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        val params = view.layoutParams
        params.height = itemHeight
        view.layoutParams = params
        return VH(view)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val product: ProductModel = list[position]
        holder.bind(product, listenerClick)
        // Fires every time the final row is bound, including when scrolling back to it, so
        // listenerBottom may run more than once for the same list.
        if (holder.adapterPosition == list.size - 1) {
            listenerBottom()
        }
    }

    override fun getItemCount(): Int = list.size
}
