/*
 * Adapter that shows palettes as fixed-height rows. Rows come from the constructor list until
 * addToList has added any items to finalList, and from finalList after that. Each bind hides the
 * like and counter views for the current user's own palettes and wires click and like callbacks.
 * Once the row image has been laid out, it draws the color strip into that image as a bitmap.
 * Binding the last row calls listenerBottom, so the caller can load more.
 */
package br.com.velsaro.suvinil.ui.tabCombinations.fragmentauthorcombinations

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.PalletModel
import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.utils.extensions.isFromUser
import br.com.velsaro.suvinil.utils.extensions.projectOnly.configurePaletteFavoriteView
import br.com.velsaro.suvinil.utils.extensions.projectOnly.fillPaletData
import br.com.velsaro.suvinil.utils.extensions.projectOnly.fillWithColors
import br.com.velsaro.suvinil.utils.extensions.view.createDrawableFromView
import br.com.velsaro.suvinil.utils.extensions.view.gone
import br.com.velsaro.suvinil.utils.extensions.view.invisible
import br.com.velsaro.suvinil.utils.extensions.view.visible
import kotlinx.android.synthetic.main.row_palet_list.view.*

class CombinationAuthorAdapter(
    val list: ArrayList<PalletModel>,
    private val preferencesHelper: PreferencesHelper,
    val itemHeight: Int,
    val listenerPaletClick: (PalletModel) -> (Unit),
    val listenerPaletLike: (PalletModel) -> (Unit),
    val listenerBottom: () -> (Unit),
    val listenerEmpty: (Boolean) -> (Unit)
) :
    RecyclerView.Adapter<CombinationAuthorAdapter.VH>() {

    // Once it holds any item, this replaces list for both counting and binding. With 10 items in
    // list, adding 5 here gives a count of 5, not 15.
    val finalList = ArrayList<PalletModel>()

    class VH(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        // Runs on every bind, so each row's click listeners are replaced, and a new layout
        // listener is added each time.
        fun bind(
            palet: PalletModel,
            preferencesHelper: PreferencesHelper,
            listenerPaletClick: (PalletModel) -> Unit,
            listenerPaletLike: (PalletModel) -> (Unit)
        ) {
            itemView.apply {
                if (palet.isFromUser(preferencesHelper.getUser())) {
                    divider_line.gone()
                    counter_and_publish_block.gone()
                } else {
                    divider_line.visible()
                    counter_and_publish_block.visible()
                }
                cardview_palet_list.apply {
                    setOnClickListener { listenerPaletClick.invoke(palet) }
                }

                // Changes the model in place and updates the counter and icon before calling back.
                // A count of 4 with user false becomes 5 with user true, and a second tap brings
                // it back to 4.
                img_like_palet.setOnClickListener {

                    palet.favorited.user = !palet.favorited.user

                    palet.favorited.count =
                        if (palet.favorited.user) {
                            palet.favorited.count + 1
                        } else {
                            palet.favorited.count - 1
                        }

                    tv_counter_palet.text = palet.favorited.count.toString()
                    img_like_palet.configurePaletteFavoriteView(palet)

                    listenerPaletLike.invoke(palet)
                }

                if (palet.isFromUser(preferencesHelper.getUser())) {
                    img_like_palet.invisible()
                } else {
                    img_like_palet.visible()
                }
                layout_info_palet_home.fillPaletData(palet)
                layout_palet_home.fillWithColors(palet.colors)

                // Once the image has a size, render the color strip into it
                img_layout_palet.viewTreeObserver.addOnGlobalLayoutListener(
                    object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            // Before layout the sizes are 0, so the listener stays attached until
                            // both sizes are positive and then removes itself.
                            if (img_layout_palet.measuredWidth > 0 && img_layout_palet.measuredHeight > 0) {
                                img_layout_palet.viewTreeObserver.removeOnGlobalLayoutListener(
                                    this
                                )
                                if (layout_palet_home != null && img_layout_palet != null) {
                                    img_layout_palet.setImageBitmap((layout_palet_home.createDrawableFromView()))
                                }
                            }
                        }
                    })

            }
        }
    }


    // Adds the items and redraws every row. It returns the adapter's own finalList, not a copy.
    fun addToList(newList: List<PalletModel>): ArrayList<PalletModel> {
        finalList.addAll(newList)
        notifyDataSetChanged()
        return finalList
    }

    override fun getItemCount(): Int {
        return if (finalList.isEmpty()) {
            list.size
        } else {
            finalList.size
        }
    }

    // Every row uses one view type, and its value is the layout id, so onCreateViewHolder can
    // inflate it directly.
    override fun getItemViewType(position: Int): Int {
        return R.layout.row_palet_list
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        // Sets the height to itemHeight in place of the height given in the layout.
        if (viewType == R.layout.row_palet_list) {
            val layoutParams = view.layoutParams
            layoutParams.height = itemHeight
            view.layoutParams = layoutParams
        }
        return VH(view)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {

        val model: PalletModel = if (finalList.isEmpty()) {
            list[position]
        } else {
            finalList[position]
        }
        // The like callback uses the position from this bind, so notifyItemChanged redraws that
        // row and then the caller's listener gets the palette.
        holder.bind(model, preferencesHelper, listenerPaletClick, { palet ->
            notifyItemChanged(position)
            listenerPaletLike.invoke(palet)
        })

        // This fires on every bind of the last row, including rebinds. With 20 rows it fires at
        // position 19.
        if (holder.adapterPosition == (if (finalList.isEmpty()) {
                list.size - 1
            } else {
                finalList.size - 1
            })
        ) {
            listenerBottom.invoke()
        }

    }
}
