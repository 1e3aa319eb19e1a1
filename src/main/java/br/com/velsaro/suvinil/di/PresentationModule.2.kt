package br.com.velsaro.suvinil.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * createdAtStart = false keeps Koin from building anything when this module loads. Each view model
 * below is created only when a screen first requests it.
 */
val presentationModule: Module = module(createdAtStart = false) {
    viewModel(ColorHomeViewModelDefinition)
    viewModel(ColorSearchViewModelDefinition)
    viewModel(ColorFamiliesViewModelDefinition)
    viewModel(FilterCombinationViewModelDefinition)
    viewModel(CreateEditCombinationViewModelDefinition)
    viewModel(CombinationListPicoViewModelDefinition)
    viewModel(CombinationsViewModelDefinition)
    viewModel(CombinationSearchViewModelDefinition)
    viewModel(CombinationDetailViewModelDefinition)
    viewModel(PaletListViewModelDefinition)
    viewModel(PaletHomeViewModelDefinition)
    viewModel(ProductDetailViewModelDefinition)
    viewModel(AllProductsViewModelDefinition)
    viewModel(MyColorsViewModelDefinition)
}
