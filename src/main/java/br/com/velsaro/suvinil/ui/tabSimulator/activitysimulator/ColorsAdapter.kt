/*
 * Lists paint colours for the simulator, with an optional card for a selected colour in row 0.
 * setColors, clearColor and setColorSelected replace the state and rebind every row. While
 * mColorSelected is set, row positions shift by one, and getItemViewType, onBindViewHolder and
 * getItemId all apply that offset. A colour row is highlighted when it matches the simulation
 * controller's current colour. With family comparison on, it is also highlighted when it matches
 * that colour's family. Taps go to Listener.onColorSelect, and an EventBus ColorSelectedEvent
 * forces a redraw.
 */
package br.com.velsaro.suvinil.ui.tabSimulator.activitysimulator

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.ui.tabColors.color_choice.ColorFamiliesSimulatorAdapter.ColorSelectedViewHolder
import br.com.velsaro.suvinil.utils.analytics.Analytics
import br.com.velsaro.suvinil.utils.extensions.convertDpToPixel
import br.com.velsaro.suvinil.utils.extensions.isColorDark
import br.com.velsaro.suvinil.utils.extensions.stringspan.parseHex
import br.com.velsaro.suvinil.utils.extensions.view.invisible
import br.com.velsaro.suvinil.utils.extensions.view.visible
import br.com.velsaro.suvinil.utils.simulator.core.event.ColorSelectedEvent
import br.com.velsaro.suvinil.utils.simulator.ui.simulation.controller.SimulationController

import org.greenrobot.eventbus.Subscribe

class ColorsAdapter(
    private val analytics: Analytics,
    private val mContext: Context,
    private val mSimulationController: SimulationController?,
    private val mListener: Listener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * When non-null, this adds the card in row 0; when null, rows map one to one onto mColors.
     */
    private var mColorSelected: ColorModel? = null
    val colorSelected: ColorModel?
        get() = mColorSelected

    /**
     * Affects highlighting only: when true, a row also counts as selected if its id equals the
     * controller colour's familyId.
     */
    private var mShouldCompareFamily: Boolean = false
    private var mColors: List<ColorModel>? =
        emptyList()
    val colors: List<ColorModel>?
        get() = mColors

    init {
        // Stable ids come from getItemId, so adapter ids are the colour ids.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_COLOR) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.row_color, parent, false)
            ItemViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_row_color_family, parent, false)
            ColorSelectedViewHolder(view)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Row 0 is the selected card only while a selected colour exists; otherwise every row is a
        // plain colour.
        return if (position == 0 && mColorSelected != null) {
            TYPE_COLOR_SELECTED
        } else {
            TYPE_COLOR
        }
    }

    override fun getItemCount(): Int {
        // The selected-colour card in row 0 counts as a row besides the colours.
        return (mColors?.size ?: 0) + if (mColorSelected != null) 1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemViewHolder) {
            if (mColorSelected != null) {
                // Subtracts one to skip the card. With a selected colour and 3 colours, positions
                // 1 to 3 bind mColors[0] to mColors[2].
                onBindColorItem(holder, position - 1)
            } else {
                onBindColorItem(holder, position)
            }
        } else if (holder is ColorSelectedViewHolder) {
            mColorSelected?.let { color ->
                holder.bind(color) { color ->
                    mListener?.onColorSelect(color)
                }
                // Layout params are rebuilt on each bind: the card is 140dp wide and full height,
                // with 16dp side and bottom margins and no top margin.
                holder.itemView.layoutParams = ConstraintLayout.LayoutParams(
                    holder.itemView.context.convertDpToPixel(140f),
                    ViewGroup.LayoutParams.MATCH_PARENT
                ).apply {
                    setMargins(
                        holder.itemView.context.convertDpToPixel(16f),
                        holder.itemView.context.convertDpToPixel(0f),
                        holder.itemView.context.convertDpToPixel(16f),
                        holder.itemView.context.convertDpToPixel(16f)
                    )
                }
            }

        }
    }

    private fun onBindColorItem(holder: ItemViewHolder, position: Int) {
        // Every setter assigns a non-null list, and the position has already been offset by the
        // caller.
        val color = mColors!![position]
        holder.mNameTextView.text = color.name

        var needsSelectionStyle = false

        val selectedColor = mSimulationController?.currentColor

        if (selectedColor != null) {
            val selectedColorMatched = selectedColor.id == color.id

            // With family comparison on, a family row lights up when the current colour belongs to
            // that family.
            val familyColorsMatched = mShouldCompareFamily
                    && selectedColor.familyId == color.id

            if (selectedColorMatched || familyColorsMatched) {
                needsSelectionStyle = true
            }
        }

        if (needsSelectionStyle) {
            // Rows with a bright value other than 0 use bright_on; rows with bright == 0 choose
            // their background by isColorDark.
            if (color.bright == 0) {

                if (color.isColorDark()) {
                    holder.mNameTextView.setBackgroundResource(R.drawable.bg_color_selected_bright_off)
                } else {
                    holder.mNameTextView.setBackgroundResource(R.drawable.bg_color_selected_bright_on)
                }
            } else {
                holder.mNameTextView.setBackgroundResource(R.drawable.bg_color_selected_bright_on)
            }
        } else {
            // Resource 0 clears a background left by a recycled row.
            holder.mNameTextView.setBackgroundResource(0)
        }

        // Text colour follows the same rule as the background: only a dark colour with bright == 0
        // gets color_bright_off.
        if (color.bright == 0) {
            if (color.isColorDark()) {
                holder.mNameTextView
                    .setTextColor(ContextCompat.getColor(mContext, R.color.color_bright_off))

            } else {
                holder.mNameTextView
                    .setTextColor(ContextCompat.getColor(mContext, R.color.color_bright_on))
            }
        } else {
            holder.mNameTextView
                .setTextColor(ContextCompat.getColor(mContext, R.color.color_bright_on))
        }

        // Labels the family row holding the selected colour. For example, a selected colour with
        // familyId 7 labels the row whose id is 7.
        mColorSelected?.let { colorSelected ->
            if (colorSelected.familyId == color.id) {
                holder.mTvColorSelected.visible()
                holder.mTvColorName.visible()
                if (!colorSelected.isRebrandingColor) {
                    holder.mTvColorName.text = colorSelected.name
                } else {
                    // Rebranding colours keep the selected label but show an empty name.
                    holder.mTvColorName.text = ""
                }
                if (color.isColorDark()) {
                    holder.mTvColorSelected
                        .setTextColor(ContextCompat.getColor(mContext, R.color.color_bright_off))
                    holder.mTvColorName
                        .setTextColor(ContextCompat.getColor(mContext, R.color.color_bright_off))
                } else {
                    holder.mTvColorSelected
                        .setTextColor(ContextCompat.getColor(mContext, R.color.color_bright_on))
                    holder.mTvColorName
                        .setTextColor(ContextCompat.getColor(mContext, R.color.color_bright_on))
                }
            } else {
                holder.mTvColorSelected.invisible()
                holder.mTvColorName.invisible()
            }
        }
        holder.mView.setBackgroundColor(color.hex.parseHex())
        holder.mLayoutColorView.setOnClickListener { mListener?.onColorSelect(color) }
        // The let block above is skipped when no colour is selected, so the labels are hidden here
        // in case a recycled row still shows them.
        if (mColorSelected == null) {
            holder.mTvColorSelected.invisible()
            holder.mTvColorName.invisible()
        }
    }

    override fun getItemId(position: Int): Long {
        // Uses the same offset as binding. The card row maps to index -1, so getOrNull returns
        // null and its id becomes 0, as does any position past the list.
        return mColors?.getOrNull(if (mColorSelected != null) position - 1 else position)?.id?.toLong() ?: 0
    }

    @Subscribe
    fun onEvent(colorSelectedEvent: ColorSelectedEvent) {
        // Rebinds all rows so highlights follow the controller's currentColor; this adapter must
        // be registered with the EventBus to receive the event.
        notifyDataSetChanged()
    }

    fun clearColor() {
        mColors = emptyList()
        notifyDataSetChanged()
    }

    fun setColors(colors: List<ColorModel>) {
        mColors = colors
        notifyDataSetChanged()
    }

    fun setShouldCompareFamily(shouldCompareFamily: Boolean) {
        // Does not notify, so the new rule shows only on the next rebind, for example after
        // setColors.
        mShouldCompareFamily = shouldCompareFamily
    }

    fun setColorSelected(color: ColorModel?) {
        // Logs the analytics event for every non-null selection, even when it repeats the current
        // colour.
        color?.let { analytics.registerStartSimulationCameraEvent(it.name) }
        mColorSelected = color
        notifyDataSetChanged()
    }

    interface Listener {
        fun onColorSelect(color: ColorModel)
    }

    class ItemViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        var mView: View = mView
        /**
         * These two ids come from the uikit module's R class; the other two come from the app's
         * own R class.
         */
        var mLayoutColorView: View = mView.findViewById(com.melrera.suvinil.R.id.ivLayoutColor)
        var mNameTextView: TextView = mView.findViewById(com.melrera.suvinil.R.id.tv_name)
        var mTvColorSelected: TextView = mView.findViewById(R.id.tv_color_selected)
        var mTvColorName: TextView = mView.findViewById(R.id.tv_color_name)
    }
}

/**
 * onCreateViewHolder builds the selected card for any view type other than TYPE_COLOR.
 */
const val TYPE_COLOR = 0
const val TYPE_COLOR_SELECTED = 1
