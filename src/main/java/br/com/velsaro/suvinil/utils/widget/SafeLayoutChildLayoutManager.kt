package br.com.velsaro.suvinil.utils.widget

import android.content.Context
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A LinearLayoutManager that survives the "Inconsistency detected" crash RecyclerView throws when
 * the adapter's data changes during a layout pass. That pass is skipped and the next one lays the
 * list out from the new data.
 */
class SafeLayoutChildLayoutManager(
    context: Context,
    orientation: Int,
    reverseLayout: Boolean
) : LinearLayoutManager(context, orientation, reverseLayout) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            Log.e(TAG, "Layout pass skipped after an adapter inconsistency", e)
        }
    }

    companion object {
        private const val TAG = "SafeLayoutManager"
    }
}
