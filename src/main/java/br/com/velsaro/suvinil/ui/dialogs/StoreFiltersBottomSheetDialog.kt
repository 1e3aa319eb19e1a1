/*
 * Bottom sheet with one switch for the delivery filter. onCreateView sets the switch from the
 * "isDelivery" argument. onViewCreated attaches the listener afterwards, so that initial state
 * does not trigger it. A toggle passes the new value to the target fragment and closes the sheet.
 */
package br.com.velsaro.suvinil.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.ui.tabProducts.store.ListStoresFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class StoreFiltersBottomSheetDialog : BottomSheetDialogFragment() {


    companion object {
        fun newInstance(): StoreFiltersBottomSheetDialog = StoreFiltersBottomSheetDialog()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.store_filter_bottom_sheet_dialog, container, false)

        // This is null only when no arguments Bundle was set. A Bundle without the key gives
        // false.
        val flag = arguments?.getBoolean("isDelivery")

        if(flag != null){
            view.findViewById<SwitchCompat>(R.id.switchSheetDialog).isChecked = flag
        }
        return view
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The target fragment must be a ListStoresFragment before the switch is toggled, or the
        // cast throws.
        this.view!!.findViewById<SwitchCompat>(R.id.switchSheetDialog).setOnCheckedChangeListener { _, isChecked ->
            (targetFragment as ListStoresFragment).setFilters(isChecked)
            dismiss()
        }
    }


}
