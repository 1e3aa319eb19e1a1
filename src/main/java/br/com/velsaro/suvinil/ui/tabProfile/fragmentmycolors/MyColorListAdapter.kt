/*
 * A RecyclerView adapter that shows a list of colors, inflating one row_my_colors_color row per
 * item and filling it in VH.bind. Taps on a row and on its like button pass that row's ColorModel
 * to the callbacks given in the constructor. The adapter reads and clears the same list instance
 * the caller passed in.
 */
package br.com.velsaro.suvinil.ui.tabProfile.fragmentmycolors

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.utils.extensions.projectOnly.configureColor
import br.com.velsaro.suvinil.utils.extensions.projectOnly.configureColorFavoriteView
import br.com.velsaro.suvinil.utils.extensions.projectOnly.fillColorData

class MyColorListAdapter(
    val list: ArrayList<ColorModel>?,
    val itemType: Int,
    private val listenerColorClick: (ColorModel) -> Unit,
    private var listenerLikeClick: (ColorModel) -> Unit,
    val listenerEmpty: (Boolean) -> Unit
) :
    RecyclerView.Adapter<MyColorListAdapter.VH>() {

    init {
        // Runs once at construction; the !! means a null list throws here, and later changes to
        // the list never call listenerEmpty again.
        listenerEmpty(list!!.isEmpty() || list.size == 0)
    }


    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(
            color: ColorModel,
            listenerLikeClick: (ColorModel) -> Unit,
            listenerColorClick: (ColorModel) -> Unit
        ) = with(itemView) {


            // The color callback is handed to fillColorData, so a row tap reports the bound color.
            this.fillColorData(color) {
                listenerColorClick(color)
            }


            this.findViewById<CardView>(R.id.ivLayoutColor)
                .setCardBackgroundColor(color.color)


            // like configuration
            this.findViewById<ImageView>(R.id.bt_like).configureColorFavoriteView(color)
            this.findViewById<ImageView>(R.id.bt_like).setOnClickListener {
                listenerLikeClick(color)
            }


            // Both branches set visibility on both views because holders are recycled; otherwise a
            // reused row could keep the previous color's year badge.
            if(color.isColorOfYear){
                this.findViewById<ImageView>(R.id.img_color_normal).visibility = View.INVISIBLE
                this.findViewById<Group>(R.id.group_color_year).visibility = View.VISIBLE

                this.findViewById<ImageView>(R.id.img_color_year).configureColor(color)
                this.findViewById<TextView>(R.id.tv_color_year).configureColor(color)
                // Takes the characters at indexes 2 and 3, so "2024" shows "24"; a colorOfYear
                // shorter than four characters throws.
                this.findViewById<TextView>(R.id.tv_color_year).text = color.colorOfYear.subSequence(2, 4)
            }else{
                this.findViewById<ImageView>(R.id.img_color_normal).visibility = View.VISIBLE
                this.findViewById<Group>(R.id.group_color_year).visibility = View.GONE
                this.findViewById<ImageView>(R.id.img_color_normal).configureColor(color)
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = VH(
        LayoutInflater.from(parent.context)
            .inflate(
                R.layout.row_my_colors_color,
                parent,
                false
            )
    )

    override fun onBindViewHolder(holder: VH, position: Int) =
        holder.bind(list!![position], listenerLikeClick, listenerColorClick)


    override fun getItemCount() = list!!.size

    fun clearAll() {
        // Empties the caller's list itself, then redraws every row; listenerEmpty is not called.
        list!!.clear()
        notifyDataSetChanged()
    }
}
