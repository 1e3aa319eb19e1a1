/*
 * Assembles a ColorModalViewModel from palette, product and color repositories fetched from the
 * Koin scope, so creating it needs all three types registered.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data.repository.colors.ColorRepository
import br.com.velsaro.suvinil.data.repository.palettes.PalettesRepository
import br.com.velsaro.suvinil.data.repository.products.ProductRepository
import br.com.velsaro.suvinil.presentation.color.ColorModalViewModel
import org.koin.core.parameter.DefinitionParameters

internal object ColorModalViewModelFactory: Function2<org.koin.core.scope.Scope, DefinitionParameters, ColorModalViewModel>  {
    override fun invoke(scope: org.koin.core.scope.Scope, parameters: DefinitionParameters): ColorModalViewModel {
        val palettesRepository = scope.get<PalettesRepository>()
        val productRepository = scope.get<ProductRepository>()
        val colorRepository = scope.get<ColorRepository>()
        // The constructor receives palettes, products, colors in that order, which differs from
        // the order of the imports above.
        return ColorModalViewModel(palettesRepository, productRepository, colorRepository)
    }
}
