/*
 * Backs a RecyclerView palette of at most four slots. Rows with a non-negative id show a color
 * swatch with a remove button. Rows with a negative id are placeholders: ID_START shows a start
 * prompt, and ID_CLICKED shows the catalogue, favorite, simulator and colori buttons. The host
 * fills slots through addColor or reset and clears them through removeColor, and each click is
 * passed back through a constructor lambda, usually with the row's adapter position. The backing
 * list is shared by reference with CreateCombinationHelper.mColorsAdded, and the edit flag and
 * selected id live in the companion, so every adapter instance sees the same values.
 */
package br.com.velsaro.suvinil.ui.tabCombinations.fragmentcreatecombination

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.utils.analytics.Analytics
import br.com.velsaro.suvinil.utils.extensions.projectOnly.fillColorData
import br.com.velsaro.suvinil.utils.extensions.view.gone
import br.com.velsaro.suvinil.utils.helpers.CreateCombinationHelper

/**
 * The list is changed in place and is never copied, and itemHeight becomes the height of every
 * inflated row.
 */
class CreateCombinationAdapter(
    val analytics: Analytics,
    var list: ArrayList<ColorModel>,
    val itemHeight: Int,
    val listenerColorRemoved: (Int) -> Unit,
    isEdit: Boolean = false,
    val listenerColorClick: (ColorModel) -> Unit,
    val listenerCatalogueClick: (Int) -> Unit,
    val listenerFavClick: (Int) -> Unit,
    val listenerSimClick: (Int) -> Unit,
    val listenerColoriClick: (Int) -> Unit,
    val listenerStartClicked: () -> Unit = {}
) : RecyclerView.Adapter<CreateCombinationAdapter.VH>() {

    // Holds option strings indexed by row position; an entry is inserted only at a position
    // already below the list size, and removed when that row's color is removed.
    val optionList = mutableListOf<String>()

    init {
        // With two colors, for example, this appends an ID_START placeholder and gives three rows,
        // while a full list of four gets none.
        if (list.size < PALET_MAX_ITEMS) {
            list.add(ColorModel(ID_START))
        }
        sIsEdit = isEdit
        mSelectedColorId = -3
        // The helper holds this same ArrayList, so later edits made by the adapter show up there
        // too.
        CreateCombinationHelper.mColorsAdded = list
    }

    // The placeholder appended here is ID_CLICKED, so the free slot opens straight on the source
    // buttons instead of the start prompt.
    fun reset(l: ArrayList<ColorModel>) {
        list.clear()
        list.addAll(l)
        if (list.size < PALET_MAX_ITEMS) {
            list.add(ColorModel(ID_CLICKED))
        }
        notifyDataSetChanged()
    }

    // Only the first color is reported to analytics. Trace: list [A, CLICKED], pos 1, colors (B,
    // C). At p=1, B overwrites the placeholder and a new CLICKED is appended; at p=2, C overwrites
    // it and another CLICKED is appended; at p=3 no colors are left. The result is [A, B, C,
    // CLICKED].
    fun addColor(pos: Int, vararg colors: ColorModel) {
        if (colors.isNotEmpty())
            analytics.registerSelectColorEvent(colors[0].name)

        var i = 0
        for (p in pos until (PALET_MAX_ITEMS)) {
            // Moves past colors already in the palette, so duplicates are dropped rather than
            // placed.
            while (i < colors.size && colorList.any { it.id == colors[i].id }) i++
            if (i < colors.size) {
                if (p < PALET_MAX_ITEMS) {
                    // A color whose id is already in colorList is skipped and the next color is
                    // tried in the same slot. Only existing slots are
                    // overwritten; the list grows only through the placeholder appended below.
                    if (colorList.filter { it.id == colors[i].id }.isNullOrEmpty() && p < list.size && p >= 0) {
                        list[p] = colors[i]
                        i++

                        if (colorList.size < PALET_MAX_ITEMS)
                            if (!list.any { it.id == ID_CLICKED })
                                if (!list.any { it.id == ID_START })
                                    list.add(ColorModel(ID_CLICKED))
                    }
                }
            }
        }

        notifyDataSetChanged()
    }

    // Builds a fresh list on each read that keeps rows with id >= 0, so placeholder rows are never
    // counted.
    val colorList: ArrayList<ColorModel>
        get() {
            var list = arrayListOf<ColorModel>()
            this.list.forEach {
                if (it.id >= 0)
                    list.add(it)
            }
            return list
        }

    // Turns every placeholder into one kind: ID_CLICKED when there is more than one row, else
    // ID_START. In edit mode, ID_START rows keep their id.
    private fun resetAllRows() {
        val i = if (list.size > 1) ID_CLICKED else ID_START
        list.forEach {
            if (sIsEdit) {
                if (it.id < 0 && it.id != ID_START)
                    it.id = i
            } else {
                if (it.id < 0)
                    it.id = i
            }
        }
    }

    // Trace: [A, B, C, D] with pos 1 becomes [A, C, D]. A full palette had no placeholder, so
    // ID_CLICKED is appended at index 3. Any other count already has one left.
    fun removeColor(pos: Int) {
        list.removeAt(pos)
        notifyItemRemoved(pos)

        if (colorList.size == PALET_MAX_ITEMS - 1) {
            list.add(ColorModel(ID_CLICKED))
            notifyItemInserted(PALET_MAX_ITEMS - 1)
        }
    }

    // The layout resource id doubles as the view type, so onCreateViewHolder can inflate it
    // directly.
    override fun getItemViewType(position: Int): Int {
        return when (list[position].id) {
            ID_START -> R.layout.row_create_combination_empty_start
            ID_CLICKED -> R.layout.row_create_combination_empty_clicked
            else -> R.layout.row_create_combination_filled
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val v = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        val mParams = v.layoutParams

        // Replaces whatever height the layout declares with the caller's fixed itemHeight.
        mParams.height = itemHeight
        v.layoutParams = mParams
        return VH(v)

    }

    // The callbacks read holder.adapterPosition when clicked, so they report the row's position at
    // that moment rather than the bind-time position.
    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = list[holder.adapterPosition]
        holder.bind(
            item,
            { listenerColorClick(it) },
            {
                if(holder.adapterPosition < optionList.size) {
                    optionList.removeAt(holder.adapterPosition)
                }
                listenerColorRemoved(holder.adapterPosition)
            },
            {
                // Every placeholder is reset first, then this row alone becomes ID_CLICKED, and
                // the whole list is redrawn.
                resetAllRows()
                item.id = ID_CLICKED
                mSelectedColorId = -3
                listenerStartClicked()
                notifyDataSetChanged()
            },
            {
                if(holder.adapterPosition < optionList.size) {
                optionList.add(holder.adapterPosition,"leque-de-cores")
                }
                listenerCatalogueClick(holder.adapterPosition)
            },
            {
                if(holder.adapterPosition < optionList.size) {
                    optionList.add(holder.adapterPosition,"favoritas")
                }
                listenerFavClick(holder.adapterPosition)
            },
            {
                if(holder.adapterPosition < optionList.size) {
                    optionList.add(holder.adapterPosition,"camera")
                }
                listenerSimClick(holder.adapterPosition)
            },
            {
                if(holder.adapterPosition < optionList.size) {
                    optionList.add(holder.adapterPosition,"colori")
                }
                listenerColoriClick(holder.adapterPosition)
            })
    }

    override fun getItemCount(): Int {
        return list.size
    }

    // bind wires only the listeners that match the row kind, chosen by the color id.
    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(
            color: ColorModel,
            listenerColorClick: (ColorModel) -> Unit,
            listenerRemoveColor: () -> Unit,
            listenerStartClick: () -> Unit,
            listenerCatalogueClick: () -> Unit,
            listenerFavClick: () -> Unit,
            listenerSimClick: () -> Unit,
            listenerColoriClick: () -> Unit
        ) {
            if (color.id == ID_START) {
                itemView.findViewById<View>(com.melrera.suvinil.R.id.ivLayoutColor)
                    .setOnClickListener {
                        listenerStartClick()
                    }
                // In edit mode the start row hides its text label.
                if (sIsEdit)
                    itemView.findViewById<View>(R.id.tv_create_combination_text).gone()
            } else if (color.id == ID_CLICKED) {
                itemView.findViewById<ConstraintLayout>(R.id.bt_catalogue)
                    .setOnClickListener { listenerCatalogueClick() }
                itemView.findViewById<ConstraintLayout>(R.id.bt_favorite)
                    .setOnClickListener {
                        listenerFavClick()
                    }
                itemView.findViewById<ConstraintLayout>(R.id.bt_simulator)
                    .setOnClickListener {
                        listenerSimClick()
                    }
                itemView.findViewById<ConstraintLayout>(R.id.bt_colori)
                    .setOnClickListener {
                        listenerColoriClick()
                    }
            } else {
                itemView.fillColorData(color) { listenerColorClick(color) }

                // A bright value of 0 gives the remove icon the bright-off tint, and any other
                // value gives the bright-on tint.
                if (color.bright == 0)
                    itemView.findViewById<ImageView>(R.id.bt_remove).setColorFilter(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.color_bright_off
                        ),
                        android.graphics.PorterDuff.Mode.SRC_ATOP
                    );
                else
                    itemView.findViewById<ImageView>(R.id.bt_remove).setColorFilter(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.color_bright_on
                        ),
                        android.graphics.PorterDuff.Mode.SRC_ATOP
                    );
                itemView.findViewById<ImageView>(R.id.bt_remove)
                    .setOnClickListener { listenerRemoveColor() }
            }
        }
    }

    // These values are shared across all instances. ID_START and ID_CLICKED are negative, which
    // keeps them out of colorList, and mSelectedColorId is set back to -3 on init and on a start
    // click.
    companion object {
        var sIsEdit = false
        const val PALET_MAX_ITEMS = 4
        const val ID_START = -1
        const val ID_CLICKED = -2
        var mSelectedColorId = -3
    }

}
