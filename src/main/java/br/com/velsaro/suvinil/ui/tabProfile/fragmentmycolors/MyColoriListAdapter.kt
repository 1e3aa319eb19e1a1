/*
 * Shows a list of ColorModel entries in a RecyclerView, where an entry whose id is -1 is drawn as
 * the header row and all others as color rows. The adapter keeps the caller's list and changes it
 * in place: updateList appends to it, remove and clearAll shrink it, and each change ends with
 * notifyDataSetChanged. Emptiness is reported to listenerEmpty when the adapter is built and after
 * each remove. Color rows pass clicks on the color, the like button and the remove button to the
 * caller's lambdas. When itemType is 2, the remove button also deletes the matching ColorHistory
 * record before it reports the row's position.
 */
package br.com.velsaro.suvinil.ui.tabProfile.fragmentmycolors

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.data.models.realm.ColorHistory
import br.com.velsaro.suvinil.utils.extensions.projectOnly.configureColorFavoriteView
import br.com.velsaro.suvinil.utils.extensions.projectOnly.fillColorData
import br.com.velsaro.suvinil.utils.extensions.stringspan.CustomSpanSetup
import br.com.velsaro.suvinil.utils.extensions.stringspan.setCustomFontAndColor
import br.com.velsaro.suvinil.utils.extensions.view.invisible
import br.com.velsaro.suvinil.utils.extensions.view.visible

import com.vicpin.krealmextensions.delete

class MyColoriListAdapter(
    val list: ArrayList<ColorModel>?,
    private val itemType: Int,
    private val listenerColorClick: (ColorModel) -> Unit,
    private var listenerDeleteClick: (position: Int) -> Unit,
    val listenerEmpty: (Boolean) -> Unit,
    private val listenerLike:(ColorModel)->Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    init {
        // This runs once, at construction, so the caller learns straight away whether the list
        // given was null or empty; after that, only remove reports emptiness again.
        listenerEmpty(list.isNullOrEmpty())
    }

    override fun getItemViewType(position: Int): Int {
        // An id of -1 marks the header, so an entry with id 7 gives TYPE_ITEM. A null list throws
        // here, as it does in every member that uses list!!.
        return if (list!![position].id != -1) TYPE_ITEM else TYPE_HEADER
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType != TYPE_HEADER)
            VH(LayoutInflater.from(parent.context).inflate(R.layout.row_my_colors_colori, parent, false))
        else HeaderHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.row_my_colors_colori_header, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType != TYPE_HEADER)
            (holder as VH).bind(list!![position], position, itemType, listenerDeleteClick, listenerColorClick, listenerLike)
        else (holder as HeaderHolder).bind()

    }

    override fun getItemCount() = list!!.size


    /**
     * clearAll does not call listenerEmpty, so any empty-state view must be updated by the caller.
     */
    fun clearAll() {
        list!!.clear()
        notifyDataSetChanged()
    }

    fun remove(position: Int) {
        list!!.removeAt(position)
        // A single remaining entry is the header alone, so the list counts as empty
        if (list.size == 1) list.clear()
        notifyDataSetChanged()
        listenerEmpty.invoke(list.isEmpty())
    }

    /**
     * This appends rather than replaces, so passing the same entries twice shows them twice.
     */
    fun updateList(newList: ArrayList<ColorModel>) {
        this.list!!.addAll(newList)
        notifyDataSetChanged()
    }

    companion object{
        const val TYPE_HEADER = -1
        const val TYPE_ITEM = 1
    }

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView){

        fun bind(color: ColorModel, position: Int, itemType: Int, listenerDeleteClick : (Int)->Unit,listenerColorClick: (ColorModel)->Unit, listenerLikeClick:(ColorModel)->Unit) {
            val params = itemView.findViewById<ImageView>(R.id.bt_remove).layoutParams
            // When itemType is 1, the remove button is hidden and its width set to 0 so it leaves
            // no gap; any other type shows it at its natural width.
            if (itemType == 1) {
                itemView.findViewById<ImageView>(R.id.bt_remove).invisible()
                params.width = 0
            } else{
                itemView.findViewById<ImageView>(R.id.bt_remove).visible()
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            // Assigning the params back is what makes the view apply the changed width.
            itemView.findViewById<ImageView>(R.id.bt_remove).layoutParams = params

            itemView.fillColorData(color){
                listenerColorClick.invoke(color)
            }

            itemView.findViewById<ImageView>(R.id.bt_like).setOnClickListener {
                listenerLikeClick(color)
            }

            itemView.findViewById<ImageView>(R.id.bt_like).configureColorFavoriteView(color)

            // The remove icon is tinted by the color's bright value: 0 picks color_bright_off and
            // any other value picks color_bright_on, while SRC_ATOP keeps the icon's shape.
            if(color.bright == 0){
                itemView.findViewById<ImageView>(R.id.bt_remove).setColorFilter(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.color_bright_off
                    ), PorterDuff.Mode.SRC_ATOP
                )
            }else{
                itemView.findViewById<ImageView>(R.id.bt_remove).setColorFilter(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.color_bright_on
                    ), PorterDuff.Mode.SRC_ATOP
                )
            }

            itemView.findViewById<ImageView>(R.id.bt_remove).setOnClickListener {
                // Only the history list removes stored colors
                if(itemType == 2) {
                    // This deletes every stored ColorHistory whose id equals this color's id, then
                    // reports the position this row was bound at.
                    ColorHistory().delete {
                        equalTo("id", color.id)
                    }
                    listenerDeleteClick.invoke(position)
                }
            }
        }
    }

    class HeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

        fun bind() {
            // The header text is built from three pieces, passed to setCustomFontAndColor with
            // boldPositions set to 2 and an empty callback.
            itemView.findViewById<TextView>(R.id.tv_colori_block_text).setCustomFontAndColor(CustomSpanSetup().apply {
                boldPositions = arrayListOf(2)
            },{},"Histórico de cores\n","capturadas com o ","COLORi")
        }
    }
}
