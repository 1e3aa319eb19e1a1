/*
 * Shows a paged list of palettes in which each row fills its info, color strips and favorite icon
 * from a PalletModel, then copies the color layout into an image once that image view has a size.
 * Tapping a card calls listenerPaletClick. Tapping the like icon flips the palette's favorite
 * state, changes its count locally, redraws the icon and then calls listenerLike. Binding the last
 * row calls listenerBottom. addItems appends to finalList and notifies only the inserted range.
 */
package br.com.velsaro.suvinil.ui.tabSimulator.activitypico.combinations

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.PalletModel
import br.com.velsaro.suvinil.utils.extensions.projectOnly.configurePaletteFavoriteView
import br.com.velsaro.suvinil.utils.extensions.projectOnly.fillPaletData
import br.com.velsaro.suvinil.utils.extensions.projectOnly.fillWithColors
import br.com.velsaro.suvinil.utils.extensions.view.createDrawableFromView
import kotlinx.android.synthetic.main.row_my_palet_list_pico.view.*

class CombinationListPicoAdapter (
    var finalList: ArrayList<PalletModel>,
    val listenerPaletClick: (palet: PalletModel) -> Unit,
    private val listenerLike: (palet: PalletModel) -> Unit,
    val listenerBottom: () -> Unit) : RecyclerView.Adapter<CombinationListPicoAdapter.VH>(){
    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(palet: PalletModel, listenerPaletClick: (palet: PalletModel) -> Unit, listenerLike: (palet: PalletModel) -> Unit) {
            with(itemView) {
                cardview_palet_list.setOnClickListener {
                    listenerPaletClick(palet)
                }

                layout_info_palet_home.fillPaletData(palet, R.color.toolbar_combination_list_activity)

                layout_palet_home.fillWithColors(palet.colors)

                img_like_palet.configurePaletteFavoriteView(palet, R.color.toolbar_combination_list_activity)

                img_like_palet.setOnClickListener {
                    // The model is changed in place before listenerLike runs, so the listener gets
                    // the new state and count. Example: user false and count 5 becomes user true
                    // and count 6, and a second tap returns to false and 5.
                    palet.favorited.user = !palet.favorited.user
                    var total = palet.favorited.count
                    if (palet.favorited.user)
                        total++
                    else
                        total--

                    palet.favorited.count = total
                    img_like_palet.configurePaletteFavoriteView(palet, R.color.toolbar_combination_list_activity)
                    listenerLike(palet)
                }

                // Renders the palette colors into the image once the image view has a size
                img_layout_palet.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // A layout pass can report zero size before the view is measured. The
                        // listener stays registered until both dimensions are positive, then
                        // removes itself, so each registration takes the snapshot once.
                        if (img_layout_palet.measuredWidth > 0 && img_layout_palet.measuredHeight > 0) {
                            img_layout_palet.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            if (layout_palet_home != null && img_layout_palet != null) {
                                img_layout_palet?.setImageBitmap(layout_palet_home.createDrawableFromView())
                            }
                        }
                    }
                })
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val inflater = LayoutInflater.from(parent.context)
        return VH(inflater.inflate(viewType, parent, false))
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(finalList[position], listenerPaletClick, listenerLike)

        // The check uses adapterPosition. With 10 items, binding index 9 calls listenerBottom, and
        // every rebind of that row calls it again.
        if (holder.adapterPosition == finalList.size - 1)
            listenerBottom()
    }

    override fun getItemCount() = finalList.size

    fun addItems(list: ArrayList<PalletModel>) {
        // The old size is where the new items start. Example: with 20 rows, adding 10 notifies an
        // insert of 10 items at position 20.
        val offset = finalList.count()
        val positionToNotifyChange = offset
        finalList.addAll(list)
        notifyItemRangeInserted(positionToNotifyChange, list.count())
    }

    // Every position returns the same layout resource id, and onCreateViewHolder inflates that id
    // as its viewType.
    override fun getItemViewType(position: Int): Int {
        return R.layout.row_my_palet_list_pico
    }
}
