/*
 * Adds an extension on PalettesService that calls favoritePalettes() and converts the result into
 * presentation PalletModel items with PalettesMappers' toPresentationPalletModel.
 */
package br.com.velsaro.suvinil.data.repository.palettes

import br.com.velsaro.suvinil.data.mappers.PalettesMappers
import br.com.velsaro.suvinil.data.models.presentation.PalletModel
import br.com.velsaro.suvinil.data_remote.response.DataResponseList
import br.com.velsaro.suvinil.data_remote.webservices.PalettesService

suspend fun PalettesService.favoritePalettesPresentation(): DataResponseList<PalletModel> {
    return with(PalettesMappers) { favoritePalettes().toPresentationPalletModel() }
}
