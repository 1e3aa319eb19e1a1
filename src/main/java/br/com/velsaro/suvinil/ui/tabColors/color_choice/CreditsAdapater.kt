/*
 * Renders credits as a two-level list. CreditsAdapater makes one row per family, and each
 * CreditViewHolder shows the family name and gives its nested rvItens list a CreditItemAdapter
 * over that family's credits. CreditItemViewHolder then shows one credit's title and description.
 * The nested adapter and holders are inner classes, so each keeps a reference to the outer adapter
 * instance.
 */
package br.com.velsaro.suvinil.ui.tabColors.color_choice

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.CreditItemModel
import br.com.velsaro.suvinil.data.models.presentation.FamilyModel
import br.com.velsaro.suvinil.utils.extensions.projectOnly.inflate

class CreditsAdapater(private val families: List<FamilyModel>) : RecyclerView.Adapter<CreditsAdapater.CreditViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CreditViewHolder {
        return CreditViewHolder(parent.inflate(R.layout.item_credit, false))
    }

    override fun onBindViewHolder(holder: CreditViewHolder, position: Int) {
        holder.bind(families[position])
    }

    override fun getItemCount(): Int = families.size

    inner class CreditViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Both views are looked up once when the holder is created and are reused on every later
         * bind.
         */
        private val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        private val rvItens = view.findViewById<RecyclerView>(R.id.rvItens)

        fun bind(familyModel: FamilyModel) {
            tvTitle.text = familyModel.name
            // A new nested adapter is attached on every bind. A recycled row therefore shows the
            // credits of the family it now holds instead of the previous family's list.
            rvItens.adapter = CreditItemAdapter(familyModel.credits)
            rvItens.adapter?.notifyDataSetChanged()
        }

    }

    inner class CreditItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val tvItem = view.findViewById<TextView>(R.id.tvItem)
        private val tvDescription = view.findViewById<TextView>(R.id.tvItemDescritpion)

        fun bind(item: CreditItemModel) {
            tvItem.text = item.title
            tvDescription.text = item.description
        }
    }

    inner class CreditItemAdapter(val items: List<CreditItemModel>) : RecyclerView.Adapter<CreditItemViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CreditItemViewHolder {
            return CreditItemViewHolder(parent.inflate(R.layout.item_credit_item, false))
        }

        override fun onBindViewHolder(holder: CreditItemViewHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun getItemCount(): Int = items.size

    }
}
