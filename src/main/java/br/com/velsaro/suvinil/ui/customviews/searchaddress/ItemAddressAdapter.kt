/*
 * Shows a list of Address entries in a RecyclerView, one row per entry with its name, and reports
 * a tapped row's Address to the given ItemClick listener. onCreateViewHolder inflates a row,
 * onBindViewHolder fills it with a click lambda, and the holder does the view lookups and listener
 * setup.
 */
package br.com.velsaro.suvinil.ui.customviews.searchaddress

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.utils.widget.ItemClick

class ItemAddressAdapter(private val addresses: List<Address>, private val context: Context, val listener: ItemClick<Address>)
    : RecyclerView.Adapter<ItemAddressAdapter.AddressViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_address, parent, false)
        return AddressViewHolder(view)
    }

    override fun getItemCount(): Int = addresses.size

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {

        // The lambda reads addresses at the position captured at bind time, so a click reports the
        // entry that was bound to this row.
        holder.bind(addresses[position], onItemClick = {
            listener.onItemClick(addresses[position])
        })

    }

    inner class AddressViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(address: Address, onItemClick: () -> Unit) {

            val name = view.findViewById<AppCompatTextView>(R.id.namePlace)
            name.text = address.name
            val divider = view.findViewById<View>(R.id.diviser)
            // The divider is set visible on every bind, so new and recycled rows both show it.
            divider.visibility = View.VISIBLE
            // The listener is replaced on each bind, so a recycled row calls only the lambda of
            // its latest entry.
            view.setOnClickListener {
                onItemClick()
            }
        }

    }
}
