/*
 * The search view reports a chosen place through getLatLonOfSelectedPlace and its progress through
 * showLoading. Choosing the device location is also recorded in analytics. The store list is then
 * pushed with the point's coordinates under "lat" and "lon".
 */
package br.com.velsaro.suvinil.ui.tabProducts.store

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.ui.base.BaseFragment
import br.com.velsaro.suvinil.ui.customviews.searchaddress.CustomSearchAddressView
import kotlinx.android.synthetic.main.fragment_set_address.view.*

/**
 * Asks where to look for stores, by a typed address or the device location, and opens the store
 * list around the chosen point.
 */
class SetAddressFragment : BaseFragment(), CustomSearchAddressView.OnSelectPlaceListener {

    companion object {
        fun newInstance() = SetAddressFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The back arrow is wired on the freshly inflated view, so it works before onViewCreated
        // sets up the search.
        return inflater.inflate(R.layout.fragment_set_address, container, false).apply {
            findViewById<AppCompatImageView>(R.id.ic_back).setOnClickListener {
                activity?.onBackPressed()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setAddressSearchView.apply {
            setOnSelectedPlace(this@SetAddressFragment)
            onSelectUseLocation = { analytics.registerFindStoreWithLocationEvent() }
        }
    }

    override fun getLatLonOfSelectedPlace(lat: Double?, lon: Double?) {
        // A place without coordinates opens no list, since the list is searched around them.
        if (lat == null || lon == null) return
        // ListStoresFragment gets the point only through these two arguments.
        pushFragment(ListStoresFragment.newInstance().apply {
            arguments = Bundle().apply {
                putDouble("lat", lat)
                putDouble("lon", lon)
            }
        })
    }

    override fun showLoading(isLoading: Boolean) {
        // INVISIBLE rather than GONE keeps the loader's space, so the layout does not shift as
        // loading starts and stops.
        requireView().setAddressLoading.visibility = if (isLoading) View.VISIBLE else View.INVISIBLE
    }
}
