/*
 * Resolves a TendencyRepository from the given Koin scope and hands it to a newly built
 * TendencyImageViewModel; the DefinitionParameters argument is ignored, so nothing extra is passed
 * at injection time.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data.repository.tedency.TendencyRepository
import br.com.velsaro.suvinil.presentation.tendency.TendencyImageViewModel
import org.koin.core.parameter.DefinitionParameters

internal object TendencyImageViewModelFactory: Function2<org.koin.core.scope.Scope, DefinitionParameters, TendencyImageViewModel> {
    override fun invoke(scope: org.koin.core.scope.Scope, parameters:  DefinitionParameters): TendencyImageViewModel {
        val tendencyRepository = scope.get<TendencyRepository>()
        return TendencyImageViewModel(tendencyRepository)
    }
}
