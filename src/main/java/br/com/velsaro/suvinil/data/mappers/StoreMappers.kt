/*
 * Converts store data from the remote API into presentation models, and those models into the
 * store-tab UI model. Paged responses keep their meta while each Store is mapped one by one. The
 * mapping adds two display strings: a cased address line and a distance in kilometres.
 */
package br.com.velsaro.suvinil.data.mappers

import br.com.velsaro.suvinil.data.models.presentation.StoreModel
import br.com.velsaro.suvinil.data_remote.response.DataResponseList
import br.com.velsaro.suvinil.data_remote.response.Store
import br.com.velsaro.suvinil.utils.extensions.stringspan.capitalizeSentence
import java.text.DecimalFormat
import java.util.Locale

object StoreMappers {

    fun DataResponseList<Store>.toStorePresentationModel(): DataResponseList<StoreModel> {
        // The meta object is passed through unchanged and only the list is converted, so a null
        // list becomes an empty one.
        return DataResponseList<StoreModel>(list.toStorePresentationModel(), meta)
    }

    /**
     * A null receiver yields an empty list, so callers never get null back, and the output order
     * follows the source list.
     */
    fun List<Store>?.toStorePresentationModel(): MutableList<StoreModel> {
        val mutableList: MutableList<StoreModel> = mutableListOf()
        this?.forEach {
            mutableList.add(it.toStorePresentationModel())
        }
        return mutableList
    }

    /**
     * A null distance becomes 0.0 for both the numeric field and its text, so such a store shows
     * "0 km". A null phone or WhatsApp becomes an empty string.
     */
    fun Store.toStorePresentationModel(): StoreModel {
        return StoreModel(
            id,
            name,
            address,
            neighborhood,
            city,
            state,
            zipCode,
            phone.orEmpty(),
            latitude,
            longitude,
            active,
            viracor,
            partnership,
            whatsApp.orEmpty(),
            distance?.toDouble() ?: 0.0,
            isDelivery,
            stringAddress(address, neighborhood, city, state),
            distanceToKmString(distance?.toDouble() ?: 0.0)
        )
    }

    /**
     * Copies only the fields the UI model takes, dropping id, active, viracor, partnership and the
     * two display strings.
     */
    fun StoreModel.toStore(): br.com.velsaro.suvinil.ui.tabProducts.store.model.Store {
        return br.com.velsaro.suvinil.ui.tabProducts.store.model.Store(
            name,
            address,
            neighborhood,
            city,
            state,
            zipCode,
            distance,
            phone,
            latitude,
            longitude,
            whatsApp,
            isDelivery
        )
    }

    private fun stringAddress(
        address: String,
        neighborhood: String,
        city: String,
        state: String
    ): String {
        // Lowercasing with Locale.ROOT keeps the case rules independent of the device language
        // before capitalizeSentence runs. The state is uppercased on its own, so "sp" ends as " -
        // SP.".
        val end = "$address, $neighborhood. $city".lowercase(Locale.ROOT).capitalizeSentence()
        return "$end - ${state.uppercase(Locale.ROOT)}."
    }

    private fun distanceToKmString(distance: Double): String {
        val distance = (distance / 1000)
        // The value is divided by 1000, so it is treated as metres. DecimalFormat uses the default
        // locale's separators and keeps at most one decimal, so 12345.0 becomes 12.345 and prints
        // as "12.3" in an English locale.
        val formatted = DecimalFormat("###,###.#").format(distance)
        return "$formatted km"
    }
}
