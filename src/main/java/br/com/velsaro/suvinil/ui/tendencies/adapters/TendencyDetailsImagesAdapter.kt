/*
 * Shows a list of drawable resource ids as image items and reports taps by list index.
 * RecyclerView calls onCreateViewHolder to inflate each row and then onBindViewHolder, which hands
 * the id and its position to the holder's bind, where the click listener is attached.
 */
package br.com.velsaro.suvinil.ui.tendencies.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import kotlinx.android.synthetic.main.item_tendency_details_image.view.*

class TendencyDetailsImagesAdapter(
    private val imagesId: List<Int>, val listener: OnTendencyImageClickListener
) :
    RecyclerView.Adapter<TendencyDetailsImagesAdapter.TendencyDetailsViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): TendencyDetailsViewHolder {
        return TendencyDetailsViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_tendency_details_image, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return imagesId.size
    }

    override fun onBindViewHolder(holder: TendencyDetailsViewHolder, position: Int) {
        // The position is passed along so a tap reports the index within imagesId, not the
        // drawable resource id.
        holder.bind(imagesId[position], position)
    }

    inner class TendencyDetailsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: Int, position: Int) {
            itemView.itemTendencyDetailsImage.setImageResource(item)
            itemView.setOnClickListener {
                listener.onTendencyImageClick(position)
            }
        }
    }
}
