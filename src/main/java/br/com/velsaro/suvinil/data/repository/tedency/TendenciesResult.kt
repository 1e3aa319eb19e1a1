/*
 * Fetches the tendencies from the remote service inside dataWrapper, then maps them into
 * presentation models. The mapper gets a lambda that looks up each color id in the local database
 * and converts the row into a presentation color.
 */
package br.com.velsaro.suvinil.data.repository.tedency

import br.com.velsaro.suvinil.data.base.dataWrapper
import br.com.velsaro.suvinil.data.mappers.ColorsMappers
import br.com.velsaro.suvinil.data.mappers.TendencyMappers
import br.com.velsaro.suvinil.data_local.database.datasource.color.ColorLocalDataSource
import br.com.velsaro.suvinil.data_remote.webservices.TendencyService

// Loads the tendencies remotely and resolves each color id through the local color database.
internal suspend fun getTendenciesResult(
    tendenciesService: TendencyService,
    colorLocalDataSource: ColorLocalDataSource
) = dataWrapper {
    // The remote call must finish before any local lookup, because the mapper needs this response
    // to know which ids to resolve.
    val response = tendenciesService.getTendencies()
    return@dataWrapper TendencyMappers.tendenciesToPresentationTendenciesModel(response) {
        // Each call of this lambda runs its own local query.
        ColorsMappers.toPresentationColorModel(
            colorLocalDataSource.getColorById(
                it
            )
        )
    }
}
