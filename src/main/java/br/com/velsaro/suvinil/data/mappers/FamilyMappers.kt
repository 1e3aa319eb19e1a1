/*
 * Converts locally stored family, color hue and credit records into presentation models. Each
 * family is joined with its colors from a map keyed by family id, and its credits are decoded from
 * a JSON string. Hue lists are wrapped in a DataResponseList. Missing text fields become empty
 * strings and missing numbers become -1.
 */
package br.com.velsaro.suvinil.data.mappers

import br.com.velsaro.suvinil.data.models.presentation.ColorHueModel
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.data.models.presentation.CreditItemModel
import br.com.velsaro.suvinil.data.models.presentation.FamilyModel
import br.com.velsaro.suvinil.data_local.database.entities.ColorHueLocal
import br.com.velsaro.suvinil.data_local.database.entities.CreditItemLocal
import br.com.velsaro.suvinil.data_local.database.entities.FamilyLocal
import br.com.velsaro.suvinil.data_remote.response.DataResponseList
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object FamilyMappers {
    /**
     * Passes null as the second DataResponseList argument.
     */
    fun toPresentationModel(colorHues: List<ColorHueLocal>) : DataResponseList<ColorHueModel> {
        return DataResponseList(colorHues.toListModel(), null)
    }


    private fun List<ColorHueLocal>.toListModel()      : List<ColorHueModel> = map { it.toFamilyModel() }.toMutableList()


    /**
     * A family whose id is absent from colorsMap, or maps to null, gets an empty topColors list.
     * Output order follows colorsFamiliesLocal.
     */
    fun toPresentationModel(colorsFamiliesLocal: List<FamilyLocal>, colorsMap: Map<Int,List<ColorModel>?>): List<FamilyModel> {
        return colorsFamiliesLocal.map { familyLocal ->
            familyLocal.toPresentationModel(if(colorsMap.containsKey(familyLocal.id)){
                colorsMap[familyLocal.id]
            }else{
                emptyList()
            })
        }.toMutableList()
    }



    /**
     * The image name gets the covers directory as a prefix, so "sea.jpg" becomes
     * "families_covers/sea.jpg".
     */
    fun FamilyLocal.toPresentationModel(colors: List<ColorModel>?) : FamilyModel {
        return FamilyModel(
            image   = FAMILIES_IMAGES_DIR + image,
            name        = name ?: "",
            id    = id ?: -1,
            description = family_description ?: "",
            credits = parseJsonCredits(image_credits),
            topColors = colors ?: emptyList()
        )
    }

    /**
     * Null input, JSON that Gson reads as null, or an empty array all give an empty list.
     * Malformed JSON makes Gson throw.
     */
    private fun parseJsonCredits(imageCredits: String?): List<CreditItemModel> {
        return imageCredits?.let {
            val typeToken = object : TypeToken<List<CreditItemLocal>>() {}.type
            val creditItems: List<CreditItemLocal>? = Gson().fromJson(imageCredits, typeToken)
            creditItems?.takeIf { it.isNotEmpty() }?.map {
                it.toPresentationModel()
            } ?: emptyList()

        } ?: emptyList()
    }

    /**
     * A title such as "photo" becomes "Photo:".
     */
    fun CreditItemLocal.toPresentationModel(): CreditItemModel {
        return CreditItemModel(
            title = "${title.capitalize()}:",
            description = descritpion
        )
    }

    /**
     * Copies into a new ArrayList in the same order.
     */
    fun List<ColorHueModel>.toArrayListFamilyModel(): ArrayList<ColorHueModel> {
        return  ArrayList<ColorHueModel>().apply {
            this@toArrayListFamilyModel.forEach {
                add(it)
            }
        }
    }


    /**
     * The flag checks this hue's own id against COLOR_OF_YEAR_FAMILY_ID, so a hue with id 11 is
     * marked.
     */
    private fun ColorHueLocal.toFamilyModel(): ColorHueModel {
        return ColorHueModel(
            id = id ?: -1,
                name = name ?: "",
                red = red ?: -1,
                green = green ?: -1,
                blue = blue ?: -1,
                hex  = hex ?: "",
                isColorOfYear = id == COLOR_OF_YEAR_FAMILY_ID,
                position = position ?: -1,
        )
    }
}
