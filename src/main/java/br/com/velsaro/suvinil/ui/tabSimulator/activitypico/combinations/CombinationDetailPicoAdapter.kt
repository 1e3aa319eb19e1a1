/*
 * Renders a list of ColorModel as rows that all have the same height, set by the caller. Each row
 * is filled by fillColorData and gets a favorite icon configured with white and black color
 * resources. The list is declared nullable but is dereferenced with !!, so it must not be null.
 */
package br.com.velsaro.suvinil.ui.tabSimulator.activitypico.combinations

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.utils.extensions.projectOnly.configureColorFavoriteView
import br.com.velsaro.suvinil.utils.extensions.projectOnly.fillColorData

import kotlinx.android.synthetic.main.row_color_palet_detail_pico.view.*

class CombinationDetailPicoAdapter(val list: List<ColorModel>?,
                                   val itemHeight: Int,
                                   val listener: (ColorModel) -> Unit) : RecyclerView.Adapter<CombinationDetailPicoAdapter.VH>() {

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(color: ColorModel, listener: (ColorModel) -> Unit) {
            // A row click calls the adapter's listener with this row's color.
            itemView.fillColorData(color) { listener(color) }

            itemView.img_like_color.configureColorFavoriteView(color,
                    R.color.white, R.color.black)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_color_palet_detail_pico, parent, false)
        // The inflated row's own height is replaced by itemHeight; the params exist because the
        // row is inflated against the parent without attaching.
        val params: ViewGroup.LayoutParams = view.layoutParams
        params.height = itemHeight
        view.layoutParams = params
        return VH(view)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(list!![position], listener)
    }

    override fun getItemCount(): Int {
        // Throws when list is null, the same as onBindViewHolder.
        return list!!.size
    }

}
