/*
 * Shows search results in a RecyclerView that mixes professional rows and palette rows, all drawn
 * from one mutable list passed in by the caller. The item's type picks the row layout, and each
 * holder's bind gets the data plus the callbacks that send clicks, likes and author taps back to
 * the caller. Binding the last row calls listenerBottom so the caller can load more. clearAll and
 * addToList change the shared list and then redraw every row.
 */
package br.com.velsaro.suvinil.ui.tabCombinations.activitycombinationsearch

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.AuthorModel
import br.com.velsaro.suvinil.data.models.presentation.ItemModel
import br.com.velsaro.suvinil.data.models.presentation.PalletModel
import br.com.velsaro.suvinil.data.models.presentation.SearchCombModel
import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.utils.extensions.isFromUser
import br.com.velsaro.suvinil.utils.extensions.projectOnly.configurePaletteFavoriteView
import br.com.velsaro.suvinil.utils.extensions.projectOnly.fillPaletData
import br.com.velsaro.suvinil.utils.extensions.projectOnly.fillWithColors
import br.com.velsaro.suvinil.utils.extensions.view.createDrawableFromView
import br.com.velsaro.suvinil.utils.extensions.view.gone
import br.com.velsaro.suvinil.utils.extensions.view.invisible
import br.com.velsaro.suvinil.utils.extensions.view.visible

/**
 * Although the list is nullable, getItemViewType, getItemCount and the bottom check dereference it
 * with !!, so a null list throws as soon as the RecyclerView asks for its size.
 */
class CombinationSearchAdapter (
    val list: ArrayList<SearchCombModel>?,
    private val preferencesHelper: PreferencesHelper,
    val listenerBottom: () -> Unit,
    val listenerPaletClick: (PalletModel) -> Unit,
    private val listenerAuthor: (ItemModel) -> Unit,
    val listenerEmpty: (Boolean) -> Unit,
    private val listenerLike: (PalletModel) -> Unit
) :  RecyclerView.Adapter<RecyclerView.ViewHolder>() {



    companion object {
        const val TYPE_PROF = 1
        const val TYPE_COMB = 2
    }


    /**
     * Only type 1 gives a professional row; any other value, such as 0 or 3, is drawn as a palette
     * row.
     */
    override fun getItemViewType(position: Int): Int {
        return when (list!![position].type) {
            TYPE_PROF -> TYPE_PROF
            else -> {
                TYPE_COMB
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_PROF -> ProfHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.row_comb_search_professional,
                    parent,
                    false
                )
            )
            else -> {
                CombHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.row_palet_list,
                        parent,
                        false
                    )
                )
            }
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (holder.itemViewType) {
            TYPE_PROF -> (holder as ProfHolder).bind(list?.get(position)?.arch,listenerAuthor)
            else -> (holder as CombHolder).bind(
                list?.get(position)?.palet,preferencesHelper,
                listenerAuthor,listenerPaletClick,listenerLike)
        }

        // The check uses the holder's adapter position. With 20 items, binding position 19 calls
        // listenerBottom. It calls it again whenever that row is rebound, so the caller must
        // ignore repeated calls.
        if (holder.adapterPosition == list!!.size - 1) listenerBottom()
    }

    override fun getItemCount(): Int {
        return list!!.size
    }

    /**
     * If the list exists it is empty after clear, so listenerEmpty receives true. If the list is
     * null, listenerEmpty is not called.
     */
    fun clearAll() {
        list?.clear()
        notifyDataSetChanged()
        list?.let {
            listenerEmpty(it.isEmpty())
        }
    }

    /**
     * New items are skipped when the list already holds an equal one, as decided by
     * SearchCombModel's equals. A repeat inside listPalets is also dropped, because its first copy
     * is already added. The returned list is the same instance the adapter holds.
     */
    fun addToList(listPalets: ArrayList<SearchCombModel>): ArrayList<SearchCombModel> {
            listPalets.forEach {
                if (!list!!.contains(it))
                    list.add(it)
            }
        notifyDataSetChanged()
        return list!!
    }


    class ProfHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(arch: AuthorModel?, listenerAuthor: (ItemModel) -> Unit) =
            with(itemView) {
                findViewById<CardView>(R.id.author_item).setOnClickListener {
                    // The click builds an ItemModel from the author's id and name. The null check
                    // on arch only happens when bind runs.
                    listenerAuthor(ItemModel(arch!!.id, arch.name))
                }
                findViewById<TextView>(R.id.txt_author_name).text = arch!!.name
            }
    }



    class CombHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(palet: PalletModel?, preferencesHelper: PreferencesHelper
                 ,listenerAuthor: (ItemModel) -> Unit,
                 listenerPaletClick: (PalletModel) -> Unit,
                 listenerLike: (PalletModel) -> Unit) =
            with(itemView) {

                palet?.let {
                    // For a palette made by the current user, the divider and the
                    // counter-and-publish block are hidden and free their space.
                    if (it.isFromUser(preferencesHelper.getUser())) {
                        findViewById<View>(R.id.divider_line).gone()
                        findViewById<RelativeLayout>(R.id.counter_and_publish_block).gone()
                    } else {
                        findViewById<View>(R.id.divider_line).visible()
                        findViewById<RelativeLayout>(R.id.counter_and_publish_block).visible()
                    }
                }

                findViewById<CardView>(R.id.cardview_palet_list).setOnClickListener {
                    palet?.let {listenerPaletClick(palet) }
                }

                palet?.let {
                    findViewById<ImageView>(R.id.img_like_palet).configurePaletteFavoriteView(it)
                    findViewById<ImageView>(R.id.img_like_palet).setOnClickListener {
                        // The tap changes the model in place, so a rebind shows the new state. If
                        // the count is 5 and the user had not liked it, the flag becomes true and
                        // the count 6. A second tap sets it back to 5. The screen is updated
                        // before listenerLike runs.
                        palet.favorited.user = !palet.favorited.user
                        val likes = if (palet.favorited.user)
                            palet.favorited.count + 1
                        else palet.favorited.count - 1
                        palet.favorited.count = likes
                        findViewById<TextView>(R.id.tv_counter_palet).text = likes.toString()
                        findViewById<ImageView>(R.id.img_like_palet).configurePaletteFavoriteView(palet)
                        listenerLike(palet)
                    }
                }
                // This line throws if palet is null. On the user's own palette, invisible hides
                // the like icon but keeps its space in the layout.
                if (palet!!.isFromUser(preferencesHelper.getUser()))
                    findViewById<ImageView>(R.id.img_like_palet).invisible()
                else
                    findViewById<ImageView>(R.id.img_like_palet).visible()

                findViewById<LinearLayout>(R.id.layout_info_palet_home).
                fillPaletData(
                    palet
                ) { listenerAuthor(palet.author) }

                findViewById<LinearLayout>(R.id.layout_palet_home).
                fillWithColors(palet.colors)

                // Once the image is measured, render the palette colours into it
                val imgLayoutPalet = findViewById<ImageView>(R.id.img_layout_palet)
                // Each bind adds a new listener. The listener removes itself after the first pass
                // with a non-zero size, so the bitmap is drawn once. While the image still
                // measures 0×0, the listener stays registered and checks again on the next layout
                // pass.
                imgLayoutPalet.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        if (imgLayoutPalet.measuredWidth > 0
                            && imgLayoutPalet.measuredHeight > 0) {
                            imgLayoutPalet.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            if (itemView.findViewById<LinearLayout>(R.id.layout_palet_home) != null && itemView.findViewById<ImageView>(R.id.img_layout_palet) != null ) {
                                itemView.findViewById<ImageView>(R.id.img_layout_palet).setImageBitmap(itemView.findViewById<LinearLayout>(R.id.layout_palet_home).createDrawableFromView())
                            }
                        }
                    }
                })
            }

    }


}
