/*
 * Builds a SurfaceRepositoryImpl around the SurfaceLocalDataSource resolved from the Koin scope.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data.repository.surface.SurfaceRepositoryImpl
import br.com.velsaro.suvinil.data_local.database.datasource.surface.SurfaceLocalDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SurfaceRepositoryFactory : Function2<Scope, DefinitionParameters, SurfaceRepositoryImpl> {

    /**
     * If SurfaceLocalDataSource is not defined in the scope, get throws and no repository is
     * built.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters) =
        SurfaceRepositoryImpl(
            surfaceLocalDataSource = p1.get<SurfaceLocalDataSource>()
        )
}
