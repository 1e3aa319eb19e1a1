/*
 * Converts Realm colors, singly or in lists, into local color entities along with their nested
 * combinations. The list converter maps each element through the single-color converter, which
 * derives a hex value from the RGB channels and hands its combinations to toCombinationsLocal.
 * That converter maps each combination's colors back through the list converter, so the two
 * recurse into each other as deep as the data nests.
 */
package br.com.velsaro.suvinil.data.mappers.realm

import br.com.velsaro.suvinil.data.models.realm.Color
import br.com.velsaro.suvinil.data.models.realm.Combinations
import br.com.velsaro.suvinil.data_local.database.entities.ColorLocal
import br.com.velsaro.suvinil.data_local.database.entities.CombinationsLocal
import br.com.velsaro.suvinil.utils.extensions.rgbToHex

object RealmColorMapper {

    /**
     * A null list gives an empty list, not null.
     */
    fun List<Color>?.toColorLocal(): List<ColorLocal> {
        return this?.map { it.toColorLocal() } ?: emptyList()
    }

    /**
     * Accepts a null receiver: every field then becomes null except preparator_disclaimer, which
     * falls back to false, and combinations, which becomes an empty list.
     */
    fun Color?.toColorLocal(): ColorLocal {
        // Missing channels count as 0, so the hex is still computed, for example from 0, 0, 0 when
        // the color is null, while the red, green and blue fields below stay null.
        val rgbToHex = rgbToHex(this?.red ?: 0, this?.green ?: 0, this?.blue ?: 0)

        return ColorLocal(
            id = this?.id,
            code = this?.code,
            family_id = this?.family_id,
            name = this?.name,
            descriptionColor = this?.descriptionColor,
            detail = this?.detail,
            red = this?.red,
            blue = this?.blue,
            green = this?.green,
            gradient = this?.gradient,
            score = this?.score,
            bright = this?.bright,
            favorited = this?.favorited,
            hex = rgbToHex,
            position = this?.position,
            page = this?.page,
            lValue = this?.lValue,
            aValue = this?.aValue,
            bValue = this?.bValue,
            preparator_disclaimer = this?.preparator_disclaimer ?: false,
            distance = this?.distance,
            combinations = (this?.combinations).toCombinationsLocal()
        )
    }

    fun List<Combinations>?.toCombinationsLocal(): List<CombinationsLocal> {
        return this?.map { combination ->
            CombinationsLocal(
                id = combination.id,
                name = combination.name,
                color_id = combination.color_id,
                colors = combination.colors?.let {
                    // This calls the list overload, so nested colors recurse back into
                    // toColorLocal; a null colors list stays null here because of let, rather than
                    // becoming empty.
                    it.toColorLocal()
                }
            )
        } ?: emptyList()
    }
}
