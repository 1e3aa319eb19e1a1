/*
 * Shows a fixed list of palettes as clickable rows in a RecyclerView. Each row is filled with the
 * palette's data and colour swatches, and once the row has been laid out, a bitmap of the swatch
 * layout is copied into an image view. The empty callback runs once, when the adapter is built,
 * and a row click passes its palette to the caller.
 */
package br.com.velsaro.suvinil.ui.tabSimulator.activitycombinations

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.PalletModel
import br.com.velsaro.suvinil.utils.extensions.projectOnly.fillPaletData
import br.com.velsaro.suvinil.utils.extensions.projectOnly.fillWithColors
import br.com.velsaro.suvinil.utils.extensions.view.createDrawableFromView
import kotlinx.android.synthetic.main.row_palet_list_simulator.view.*

class CombinationListAdapter(
    val finalList : List<PalletModel>,
    val listenerPaletClick : (PalletModel) -> Unit,
    val listenerEmpty : (Boolean) -> Unit
) : RecyclerView.Adapter<CombinationListAdapter.VH>()
{
    // Holds one row view, and bind refills it each time the row is recycled for another palette.
    class VH(itemView : View ) : RecyclerView.ViewHolder(itemView) {
        fun bind(palet: PalletModel,listenerPaletClick: (PalletModel) -> Unit)
        {
            // The click listener is set again on every bind, so a recycled row reports the palette
            // it now shows rather than an earlier one.
            itemView.cardview_palet_list.setOnClickListener {
                listenerPaletClick(palet)
            }
            itemView.layout_info_palet_home.fillPaletData(palet)
            itemView.layout_palet_home.fillWithColors(palet.colors)
            val imageLayoutPalet = itemView.img_layout_palet
            // Runs once the image view has been measured; the views are looked up on the row view
            imageLayoutPalet.viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener
                {
                    override fun onGlobalLayout() {
                        // A zero-sized view would give an empty bitmap, so the copy waits for a
                        // non-zero measure. The listener is then removed so it runs only once for
                        // this bind.
                        if (imageLayoutPalet.measuredWidth > 0 && imageLayoutPalet.measuredHeight > 0) {
                            imageLayoutPalet.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            if(itemView.layout_palet_home!= null && itemView.img_layout_palet != null )
                                itemView.img_layout_palet?.let {
                                    // The snapshot is taken after fillWithColors has run, so the
                                    // image shows the colours of the palette just bound.
                                    it.setImageBitmap(itemView.layout_palet_home.createDrawableFromView())
                                }
                        }
                    }
                }
            )
        }

    }

    init
    {
        // This runs once, during construction, because finalList is a read-only List whose
        // emptiness the adapter never checks again.
        listenerEmpty(finalList.isEmpty())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        // viewType is the layout resource id returned by getItemViewType, so it is inflated
        // directly.
        return VH(LayoutInflater.from(parent.context).inflate(viewType,parent,false))
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
            holder.bind(finalList[position],listenerPaletClick)
    }
    override fun getItemCount(): Int = finalList.size

    override fun getItemViewType(position: Int): Int {
        // Every position uses the same row layout.
        return R.layout.row_palet_list_simulator
    }
}
