/*
 * Merges two palette lists into one flat list for a RecyclerView with sticky headers, putting a
 * header row before each group that has entries. The constructor builds finalList once and reports
 * through listenerEmpty whether it is empty. View types, binding and header lookup all read that
 * same list, and any negative id marks a row as a header. Header rows use the header layout.
 * Palette rows use a row layout forced to itemHeight, and each one sets up its click action, info,
 * author label and colour strip, then draws the colour layout into an image once that image has a
 * size.
 */
package br.com.velsaro.suvinil.ui.tabProfile.fragmentmycombinations

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.PalletModel
import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.ui.tabCombinations.fragmentcombinationlist.HeaderItemDecoration
import br.com.velsaro.suvinil.utils.extensions.isFromUser
import br.com.velsaro.suvinil.utils.extensions.projectOnly.fillPaletData
import br.com.velsaro.suvinil.utils.extensions.projectOnly.fillWithColors
import br.com.velsaro.suvinil.utils.extensions.view.createDrawableFromView

class MyCombinationListAdapter(
    listMyCreations: List<PalletModel>,
    listMyCombinations: List<PalletModel>,
    private val preferencesHelper: PreferencesHelper,
    val itemHeight: Int,
    val listenerPaletClick: (PalletModel) -> Unit,
    val listenerEmpty: ((Boolean) -> Unit)
) : RecyclerView.Adapter<MyCombinationListAdapter.VH>(),
    HeaderItemDecoration.StickyHeaderInterface {

    /**
     * Header entries are added with id -1, so real palettes must have non-negative ids or isHeader
     * will treat them as headers.
     */
    val finalList = ArrayList<PalletModel>()

    /**
     * Example: two creations and no favourites give [header, c1, c2]; if both lists are empty
     * there are no headers, and listenerEmpty gets true.
     */
    init {
        if (listMyCreations.isNotEmpty()) {
            finalList.add(
                PalletModel(
                    id = -1,
                    name = "Minhas Combinações"
                )
            )
        }
        finalList.addAll(listMyCreations)
        if (listMyCombinations.isNotEmpty()) {
            finalList.add(
                PalletModel(
                    id = -1,
                    name = "Favoritadas"
                )
            )
        }
        finalList.addAll(listMyCombinations)
        // This runs only once, during construction, so later changes to finalList are not
        // reported.
        listenerEmpty(finalList.isEmpty())
    }


    /**
     * Walks backward from itemPosition to the nearest header, counting itemPosition itself.
     * Example: for [H, a, b, H, c] and item 4 it checks 4, then 3, and returns 3. If no header is
     * found it returns 0, and an index outside finalList throws.
     */
    override fun getHeaderPositionForItem(itemPosition: Int): Int {
        var headerPosition = 0
        var position = itemPosition
        do {
            if (this.isHeader(position)) {
                headerPosition = position
                break
            }
            --position
        } while (position >= 0)
        return headerPosition
    }

    override fun bindHeaderData(header: View?, headerPosition: Int) {
        setupHeaderData(header, finalList[headerPosition])
    }

    override fun isHeader(itemPosition: Int): Boolean {
        return finalList[itemPosition].id < 0
    }

    /**
     * Layout resource ids are used as the view types, so onCreateViewHolder can inflate viewType
     * directly.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isHeader(position)) {
            R.layout.row_palet_list_header_no_button
        } else {
            R.layout.row_my_palet_list
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val item = LayoutInflater
            .from(parent.context)
            .inflate(viewType, parent, false)
        // Only palette rows get the fixed itemHeight; header rows keep the height from their
        // layout.
        if (viewType == R.layout.row_my_palet_list) {
            item.layoutParams.apply {
                height = itemHeight
            }.also {
                // Setting layoutParams again makes the view apply the changed height.
                item.layoutParams = it
            }
        }
        return VH(item)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(finalList[position], preferencesHelper, listenerPaletClick)
    }

    override fun getItemCount(): Int = finalList.size

    override fun getHeaderLayout(headerPosition: Int): Int =
        R.layout.row_palet_list_header_no_button

    class VH(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        fun bind(
            palet: PalletModel,
            preferencesHelper: PreferencesHelper,
            listenerPaletClick: (PalletModel) -> Unit
        ) = with(itemView) {

            // Header rows share this holder and only get their title text set.
            if (palet.id < 0) {
                setupHeaderData(
                    this,
                    palet
                )
            } else {
                findViewById<CardView>(R.id.cardview_palet_list).setOnClickListener {
                    listenerPaletClick(palet)
                }
                findViewById<LinearLayout>(R.id.layout_info_palet_home)
                    .fillPaletData(palet) {
                        Toast.makeText(context, palet.name, Toast.LENGTH_SHORT).show()
                    }
                // A palette from another user shows "by <author>" and hides the publish icon and
                // text. The user's own palettes get INVISIBLE rather than GONE, so the label still
                // takes up its space.
                if (!palet.isFromUser(preferencesHelper.getUser())) {
                    findViewById<TextView>(R.id.tv_creator_palet).apply {
                        visibility = View.VISIBLE
                    }
                    findViewById<TextView>(R.id.tv_creator_palet).text =
                        "${resources.getString(R.string.by)} ${palet.author.name}"
                    findViewById<ImageView>(R.id.ic_published).apply {
                        visibility = View.GONE
                    }
                    findViewById<TextView>(R.id.tv_publish_palet).apply {
                        visibility = View.GONE
                    }
                } else {
                    findViewById<TextView>(R.id.tv_creator_palet).apply {
                        visibility = View.INVISIBLE
                    }
                }

                // The colour strip is filled here first, because the layout listener below turns
                // this same layout into the bitmap.
                findViewById<LinearLayout>(R.id.layout_palet_home)
                    .fillWithColors(palet.colors)
                findViewById<ImageView>(R.id.img_like_palet).apply {
                    visibility = View.GONE
                }


                // Once the image has a size, render the palette layout into it
                val img = findViewById<ImageView>(R.id.img_layout_palet)
                // The image has no size until layout has run. The listener waits for a pass with a
                // non-zero size, then removes itself so the drawing happens once for that pass.
                img.viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        if (img.measuredWidth > 0 && img.measuredHeight > 0) {
                            img.viewTreeObserver.removeOnGlobalLayoutListener(this)

                            val view =
                                itemView.findViewById<LinearLayout>(R.id.layout_palet_home)
                            val iv =
                                img.findViewById<ImageView>(R.id.img_layout_palet)
                            if (view != null && iv != null) {
                                // Draws layout_palet_home into a bitmap and shows it in the
                                // palette image.
                                iv.setImageBitmap(view.createDrawableFromView())
                            }
                        }
                    }
                })
            }
        }
    }

    companion object {
        /**
         * Used both for the floating sticky header and for header rows inside the list; a null
         * header throws because of the !!.
         */
        fun setupHeaderData(header: View?, palet: PalletModel) {
            header!!.findViewById<TextView>(R.id.tv_header_palet_list).text = palet.name
        }
    }
}
