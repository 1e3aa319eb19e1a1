/*
 * Serves paint color families, their hues and their colors from local database sources, with each
 * public query run inside dataWrapper to produce a ResultRequest. getColorFamilies loads the
 * families, then builds a map from family id to cover colors. The cover color codes come from each
 * family's comma-separated image_colors field, and each code is looked up one at a time. Hue and
 * color listings are sorted before mapping: hues by position, colors by a combined
 * page-and-position key.
 */
package br.com.velsaro.suvinil.data.repository.family

import br.com.velsaro.suvinil.data.base.dataWrapper
import br.com.velsaro.suvinil.data.mappers.ColorsMappers
import br.com.velsaro.suvinil.data.mappers.FamilyMappers
import br.com.velsaro.suvinil.data.models.presentation.ColorHueModel
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.data.models.presentation.FamilyModel
import br.com.velsaro.suvinil.data_local.database.datasource.color.ColorLocalDataSource
import br.com.velsaro.suvinil.data_local.database.datasource.color_hue.ColorHueLocalDataSource
import br.com.velsaro.suvinil.data_local.database.datasource.family.FamilyLocalDataSource
import br.com.velsaro.suvinil.data_local.database.entities.FamilyLocal
import br.com.velsaro.suvinil.data_remote.base.ResultRequest
import br.com.velsaro.suvinil.data_remote.response.DataResponseList

class FamilyRepositoryImpl(
    private val colorHueLocalDataSource: ColorHueLocalDataSource,
    private val familyLocalDataSource: FamilyLocalDataSource,
    private val colorsLocalDataSource: ColorLocalDataSource
) : FamilyRepository {

    override suspend fun getColorHues(familyId: Int):
            ResultRequest<DataResponseList<ColorHueModel>> {

        return dataWrapper {
            val data = colorHueLocalDataSource.getColorHueByFamily(familyId)
                .sortedBy { it.position }
            FamilyMappers.toPresentationModel(data)
        }
    }

    override suspend fun getColorFamilies(): ResultRequest<List<FamilyModel>> {
        return dataWrapper {
            val familyLocalData = familyLocalDataSource.getColorsFamilies()
            // The map is keyed by id, so building it from the unsorted list does not affect the
            // sorted output.
            val colorsMap = getColorsMap(familyLocalData)
            FamilyMappers.toPresentationModel(
                colorsFamiliesLocal = familyLocalData.sortedBy { it.position },
                colorsMap = colorsMap
            )
        }
    }


    suspend fun getColorsMap(familiesLocal: List<FamilyLocal>): MutableMap<Int, List<ColorModel>> {
        val mapColors: MutableMap<Int, List<ColorModel>> = mutableMapOf()
        // Families with a null id get no entry, and a repeated id overwrites the earlier entry.
        familiesLocal.forEach { familyLocal ->
            familyLocal.id?.let { familyId ->
                val coverColors = getCoverColors(familyLocal)
                mapColors[familyId] = getColorsFromDatabase(coverColors)
            }
        }
        return mapColors
    }

    suspend fun getColorsFromDatabase(colorsCode: List<String>): MutableList<ColorModel> {

        val colors = mutableListOf<ColorModel>()

        // One database lookup per code; codes with no matching row are dropped, and found colors
        // keep the code order.
        colorsCode.forEach { colorCode ->
            val localColor = colorsLocalDataSource.getColorByCode(colorCode)
            localColor?.let {
                colors.add(ColorsMappers.toColorModel(it))
            }
        }

        return colors
    }

    override suspend fun getHueColorsByFamily(colorHueId: Int, familyId: Int):
            ResultRequest<DataResponseList<ColorModel>> {
        return dataWrapper {
            val data = ColorsMappers.fromColorLocalToPresentationModel(
                list = colorsLocalDataSource.getColorsByHueAndFamily(colorHueId, familyId).sortedBy {
                    (it.page?.times(7) ?: 0) + (it.position ?: 0)
                }
            )
            data
        }
    }

    override suspend fun getAllColorsFamily(familyId: Int):
            ResultRequest<DataResponseList<ColorModel>> {
        return dataWrapper {
            val data = ColorsMappers.fromColorLocalToPresentationModel(
                list = colorsLocalDataSource.getAllColorsFamily(familyId).sortedBy {
                    (it.page?.times(7) ?: 0) + (it.position ?: 0)
                }
            )
            data
        }
    }

    private fun getCoverColors(familyLocal: FamilyLocal): List<String> {
        // A null field yields an empty list; pieces are used exactly as split, so any spaces
        // around commas stay in the codes.
        return familyLocal.image_colors?.split(",").orEmpty().toMutableList()
    }

}
