/*
 * A parcelable surface feature that hands its id and name to PaintingStepsAdapter through the
 * Surfacable interface.
 */
package br.com.velsaro.suvinil.data.models.presentation

import android.os.Parcelable
import br.com.velsaro.suvinil.ui.tabProfile.activitypaintingsystem.adapters.PaintingStepsAdapter
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SurfaceFeaturesModel(
    val id: Int,
    val idSurface: Int,
    val name: String,
    val position: Int
) : Parcelable, PaintingStepsAdapter.Surfacable {

    /**
     * Nullable by the interface's signature; here it is never null.
     */
    override fun getIDObject(): Int? {
        return this.id
    }

    override fun getNameObject(): String {
        return this.name
    }
}
