/*
 * Shows painting-system steps in a RecyclerView, one row per Steps entry in the list given at
 * construction. getItemCount takes the row count from that list. onCreateViewHolder inflates a row
 * layout for each holder, and onBindViewHolder passes the Steps at that index to bind, which fills
 * the number and text labels.
 */
package br.com.velsaro.suvinil.ui.tabProfile.activitypaintingsystem.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.domain.Steps
import kotlinx.android.synthetic.main.row_painting_system_steps.view.*

class PaintingResultAdapter(private var mList: ArrayList<Steps>) : RecyclerView.Adapter<PaintingResultAdapter.CellViewHolder>() {

    inner class CellViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: Steps) {
            // The prefix comes from the step's own position field, not the row index, so a step
            // with position 3 shows "3. " wherever its row sits.
            itemView.lbl_pos.text = "${item.position}. "
            itemView.lbl_title.text = item.description
        }

    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CellViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.row_painting_system_steps, viewGroup, false)
        return CellViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(viewHolder: CellViewHolder, position: Int) {
        viewHolder.bind(mList[position])
    }

}
