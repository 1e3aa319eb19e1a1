/*
 * Reads a StoreModel parcel from the arguments and fills in the name, address, distance and phone.
 * Each contact action is first recorded in analytics with its own label: "telefone", "whatsapp" or
 * "como chegar". It is then handed to an extension that opens the dialer, WhatsApp or a map.
 */
package br.com.velsaro.suvinil.ui.tabProducts.store

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.StoreModel
import br.com.velsaro.suvinil.ui.base.BaseFragment
import br.com.velsaro.suvinil.utils.extensions.openIntentPhone
import br.com.velsaro.suvinil.utils.extensions.openIntentWhatsAppMessage
import br.com.velsaro.suvinil.utils.extensions.openMapsByLocation
import kotlinx.android.synthetic.main.fragment_store_detail.view.*

/**
 * Shows the store passed under "store" and its contacts: phone, WhatsApp and the way there.
 */
class StoreDetailFragment : BaseFragment() {

    companion object {
        fun newInstance() = StoreDetailFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_store_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.ic_back.setOnClickListener { activity?.onBackPressed() }
        // A missing or null "store" argument leaves the texts unfilled, though the back arrow
        // still works. requireArguments throws if the fragment has no arguments at all.
        requireArguments().getParcelable<StoreModel>("store")?.let { fillStore(view, it) }
    }

    private fun fillStore(view: View, store: StoreModel) {
        view.storeDetailName.text = store.name
        view.storeDetailAddress.text = store.fullAddress
        view.storeDetailDistance.text = store.distanceKm
        view.storeDetailPhone.text = store.phone

        view.storeDetailPhone.setOnClickListener {
            analytics.registerClickStoreContactInfoEvent("telefone")
            requireContext().openIntentPhone(store.phone)
        }
        // A store without WhatsApp shows no button for it.
        view.storeDetailWhatsApp.isVisible = store.whatsApp.isNotBlank()
        // The listener is set even when the button is hidden, but a hidden view receives no taps.
        view.storeDetailWhatsApp.setOnClickListener {
            analytics.registerClickStoreContactInfoEvent("whatsapp")
            requireContext().openIntentWhatsAppMessage(store.whatsApp)
        }
        view.storeDetailRoute.setOnClickListener {
            analytics.registerClickStoreContactInfoEvent("como chegar")
            requireContext().openMapsByLocation(store.latitude, store.longitude, store.name)
        }
    }
}
