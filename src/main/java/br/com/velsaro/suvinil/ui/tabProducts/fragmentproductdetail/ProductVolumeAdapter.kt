/*
 * Shows the value text of each VolumeModel in its own row, binding through the VH holder. A null
 * list counts as empty: getItemCount returns 0, so onBindViewHolder, which asserts the list is
 * non-null, is not reached.
 */
package br.com.velsaro.suvinil.ui.tabProducts.fragmentproductdetail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.VolumeModel

import kotlinx.android.synthetic.main.row_product_volume.view.*

class ProductVolumeAdapter(
    private var list: List<VolumeModel>?
) : RecyclerView.Adapter<ProductVolumeAdapter.VH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        VH(LayoutInflater.from(parent.context).inflate(R.layout.row_product_volume, parent, false))

    override fun onBindViewHolder(holder: VH, pos: Int) {
        holder.bind(list!![pos])
    }

    override fun getItemCount() = if (list != null) list!!.size else 0

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The synthetic import finds tv_volume_value inside itemView.
         */
        fun bind(volume: VolumeModel) = with(itemView) {
            tv_volume_value.text = volume.value
        }
    }
}
