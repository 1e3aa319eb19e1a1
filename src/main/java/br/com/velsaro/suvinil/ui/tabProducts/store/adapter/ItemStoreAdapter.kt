package br.com.velsaro.suvinil.ui.tabProducts.store.adapter

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.StoreModel
import br.com.velsaro.suvinil.ui.home.MainActivity
import br.com.velsaro.suvinil.utils.analytics.Analytics
import br.com.velsaro.suvinil.utils.widget.ItemClick

/**
 * Store search results. stores is the adapter's own list: pages loaded later are appended to it
 * by the caller, which then notifies the inserted range.
 */
class ItemStoreAdapter(
    private val analytics: Analytics,
    val stores: MutableList<StoreModel>,
    private val activity: MainActivity,
    private val listener: ItemClick<StoreModel>
) : RecyclerView.Adapter<ItemStoreAdapter.StoreViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_store, parent, false)
        return StoreViewHolder(view)
    }

    override fun getItemCount(): Int = stores.size

    override fun onBindViewHolder(holder: StoreViewHolder, position: Int) {
        holder.bind(stores[position])
    }

    private fun callStore(store: StoreModel) {
        analytics.registerClickStoreContactInfoEvent(CONTACT_TYPE_PHONE)
        // A device without a dialer has nothing to open; the tap is then only recorded.
        try {
            activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${store.phone}")))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    inner class StoreViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(store: StoreModel) {
            view.findViewById<AppCompatTextView>(R.id.tvStoreName).text = store.name
            view.findViewById<AppCompatTextView>(R.id.tvStoreAddress).text = store.fullAddress
            view.findViewById<AppCompatTextView>(R.id.tvStoreDistance).text = store.distanceKm

            // Set on every bind, because a recycled holder keeps the last store's phone state.
            val phone = view.findViewById<AppCompatTextView>(R.id.tvStorePhone)
            if (store.phone.isBlank()) {
                phone.visibility = View.GONE
                phone.setOnClickListener(null)
            } else {
                phone.visibility = View.VISIBLE
                phone.text = store.phone
                phone.setOnClickListener { callStore(store) }
            }

            view.setOnClickListener { listener.onItemClick(store) }
        }
    }

    companion object {
        private const val CONTACT_TYPE_PHONE = "telefone"
    }
}
