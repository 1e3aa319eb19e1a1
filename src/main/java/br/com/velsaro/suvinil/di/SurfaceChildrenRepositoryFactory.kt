/*
 * Builds a SurfaceChildrenRepositoryImpl on top of the SurfaceLocalDataSource resolved from the
 * Koin scope.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data.repository.surfacechildrens.SurfaceChildrenRepositoryImpl
import br.com.velsaro.suvinil.data_local.database.datasource.surface.SurfaceLocalDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SurfaceChildrenRepositoryFactory :
    Function2<Scope, DefinitionParameters, SurfaceChildrenRepositoryImpl> {

    /**
     * SurfaceRepositoryFactory resolves the same SurfaceLocalDataSource type, so both repositories
     * receive whichever instance the scope provides for it.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters) =
        SurfaceChildrenRepositoryImpl(
            surfaceLocalDataSource = p1.get<SurfaceLocalDataSource>()
        )
}
