/*
 * Makes each subclass's bottom sheet open fully expanded: at onStart it finds the sheet's frame in
 * the dialog and sets that frame's behaviour to expanded.
 */
package com.melrera.suvinil.uikit.widget

import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melrera.suvinil.uikit.R

/**
 * Bottom sheet that opens fully expanded, so its whole content shows without dragging.
 */
abstract class BaseBottomSheet : BottomSheetDialogFragment() {

    override fun onStart() {
        super.onStart()
        // Without a BottomSheetDialog or its sheet view, the sheet keeps its default state.
        val sheet = (dialog as? BottomSheetDialog)
            ?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            ?: return
        BottomSheetBehavior.from(sheet).state = BottomSheetBehavior.STATE_EXPANDED
    }
}
