/*
 * Shows a list of colors in fixed-height rows. A normal tap reports the color through
 * listenerColorClick, and a long press switches the adapter into multi-selection mode. In that
 * mode, taps toggle colors in selectedColors (at most four) and play a Lottie check animation
 * forward to mark a row or in reverse to unmark it. When the mode was opened by a long press and
 * the last selection is removed, the mode closes once the reverse animation ends. updateItems
 * swaps the list and drops selections that are no longer present in it.
 */
package br.com.velsaro.suvinil.ui.tabCombinations.fragmentcreatecombination.colorselections

import android.animation.Animator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.utils.extensions.projectOnly.fillColorData
import br.com.velsaro.suvinil.utils.extensions.view.invisible
import br.com.velsaro.suvinil.utils.extensions.view.visible
import br.com.velsaro.suvinil.utils.helpers.CreateCombinationHelper

import com.airbnb.lottie.LottieAnimationView

import kotlin.properties.Delegates

class MyColorListSelectionAdapter(
    var list: ArrayList<ColorModel>?,
    val itemHeight: Int,
    private val listenerColorClick: (ColorModel) -> Unit,
    val listenerEmpty: (isEmpty: Boolean) -> Unit,
    val listenerSelectionMulti: (selecting: Boolean) -> Unit
) :
    RecyclerView.Adapter<MyColorListSelectionAdapter.VH>() {

    /**
     * True only when multi-selection was opened by a long press; any assignment to multiSelection
     * resets it to false.
     */
    var isMultiselectionFromLongPress = false

    /**
     * Delegates.observable runs this block after every assignment, even one that repeats the
     * current value, so listenerSelectionMulti hears each one.
     */
    var multiSelection: Boolean by Delegates.observable(false) { property, oldValue, newValue ->
        listenerSelectionMulti(newValue)
        isMultiselectionFromLongPress = false

        if (newValue == false) {
            // Only leaving the mode triggers a rebind here; entering it through a long press calls
            // notifyDataSetChanged itself.
            notifyDataSetChanged()
        }
    }

    /**
     * Starts out as CreateCombinationHelper.colorList and is replaced by updateItems.
     */
    var selectedColors: ArrayList<ColorModel> = ArrayList()

    init {
        // Emptiness is reported at construction and again whenever updateItems replaces the list.
        listenerEmpty(list.isNullOrEmpty())
        selectedColors = CreateCombinationHelper.colorList
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): VH {
        // viewType is the layout resource returned by getItemViewType, so it is inflated directly.
        val v = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        val layoutParams = v.layoutParams
        // Every row is forced to itemHeight, whatever height the layout declares.
        layoutParams.height = itemHeight
        v.layoutParams = layoutParams
        return VH(v)
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.row_my_color_selection
    }

    inner class VH(v: View) : RecyclerView.ViewHolder(v) {
        fun bind(color: ColorModel, listenerColorClick: (ColorModel) -> Unit) {
            if (multiSelection) {
                itemView.findViewById<LinearLayout>(R.id.layout_anim_check).visible()

                if (selectedColors.contains(color)) {
                    itemView.findViewById<LottieAnimationView>(R.id.anim_view_color_check).visible()
                    // TOCA ANIMAÇÃO QUANDO ROW APARECE MARCADA
                    itemView.post {
                        animateAddItem(itemView)
                    }
                } else {
                    itemView.findViewById<LottieAnimationView>(R.id.anim_view_color_check).invisible()
                }
                // In multi-selection mode the tap callback toggles this color instead of calling
                // listenerColorClick.
                itemView.fillColorData(color) {
                    selectRow(itemView, color)
                }

            } else {
                itemView.findViewById<LinearLayout>(R.id.layout_anim_check).invisible()
                itemView.fillColorData(color) {
                    listenerColorClick(color)
                }
                itemView.findViewById<CardView>(R.id.ivLayoutColor).setOnLongClickListener {
                    if (multiSelection.not()) {
                        multiSelection = true
                        // Must be set after multiSelection = true, because the observer on
                        // multiSelection clears this flag.
                        isMultiselectionFromLongPress = true
                        notifyDataSetChanged()
                        // TOCA ANIMAÇÃO QUANDO CLICA PRA VIRAR MULTISELEÇÃO
                        itemView.post {
                            // Posted so the pressed row is marked only after the rebind requested
                            // just above.
                            add(itemView, color)
                        }
                    }
                    // Returning true consumes the long press.
                    return@setOnLongClickListener true
                }

            }
        }
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // The non-null assertion holds because getItemCount is 0 when list is null, so no row is
        // bound.
        holder.bind(list!![position], listenerColorClick)
    }

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }

    fun selectRow(itemView: View, color: ColorModel) {

        if (selectedColors.contains(color)) {
            // REMOVE ITEM DA LISTA DE SELEÇÕES CASO JA TENHA SELECIONADO ELE ANTERIORMENTE
            remove(itemView, color)
        } else {
            // ADICINA ITEM NA LISTA DE SELECOES
            add(itemView, color)
        }

        /**
         * CONDICAO PARA FECHAR O BOX DE MULTISELECAO POIS FOI ABERTO COM UM LONGPRESS
         */
        if (isMultiselectionFromLongPress && selectedColors.size == 0) {
            // The listener checks the count again when the animation ends, because a color may
            // have been selected while it played. It then removes all listeners from the view so
            // that it fires only once.
            itemView.findViewById<LottieAnimationView>(R.id.anim_view_color_check)
                .addAnimatorListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {

                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        if (selectedColors.size == 0) {
                            multiSelection = false
                            notifyDataSetChanged()
                        }
                        itemView.findViewById<LottieAnimationView>(R.id.anim_view_color_check)
                            .removeAllAnimatorListeners()
                    }

                    override fun onAnimationCancel(animation: Animator?) {

                    }

                    override fun onAnimationStart(animation: Animator?) {

                    }
                })
        }
    }

    internal fun add(itemView: View, color: ColorModel) {
        // Caps the selection at four colors; with four already selected, tapping a fifth row
        // neither animates nor adds it.
        if (selectedColors.size < 4) {
            animateAddItem(itemView)
            if (selectedColors.contains(color).not()) {
                selectedColors.add(color)

            }
        }
    }

    private fun remove(itemView: View, color: ColorModel) {
        selectedColors.remove(color)
        // A positive speed is flipped so playAnimation runs the check backwards and unmarks the
        // row.
        if (itemView.findViewById<LottieAnimationView>(R.id.anim_view_color_check).speed > 0) {
            itemView.findViewById<LottieAnimationView>(R.id.anim_view_color_check)
                .reverseAnimationSpeed()
        }
        itemView.findViewById<LottieAnimationView>(R.id.anim_view_color_check).playAnimation()
    }

    fun animateAddItem(itemView: View) {
        itemView.findViewById<LottieAnimationView>(R.id.anim_view_color_check).visible()
        // Undoes any reversal left by remove so the check plays forward.
        if (itemView.findViewById<LottieAnimationView>(R.id.anim_view_color_check).speed < 0) {
            itemView.findViewById<LottieAnimationView>(R.id.anim_view_color_check)
                .reverseAnimationSpeed()
        }
        itemView.findViewById<LottieAnimationView>(R.id.anim_view_color_check).playAnimation()
    }

    fun updateItems(updatedList: ArrayList<ColorModel>?) {
        list = updatedList
        listenerEmpty(updatedList.isNullOrEmpty())

        // Keeps only selections still present in the new list: with A and B selected and a new
        // list of B and C, only B remains. The loop walks the old list while removing from the
        // copy. A null list resets the selection to CreateCombinationHelper.colorList.
        selectedColors =
            updatedList?.let { newList ->
                ArrayList(selectedColors).apply {
                    selectedColors.forEach { colorSelected ->
                        if (newList.contains(colorSelected).not()) {
                            remove(colorSelected)
                        }
                    }
                }
            } ?: run {
                CreateCombinationHelper.colorList
            }

        notifyDataSetChanged()
    }
}
