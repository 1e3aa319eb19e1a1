package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.presentation.tendency.free_images.FreeImagesViewModel
import org.koin.core.definition.Definition

/**
 * Definição do ViewModel FreeImages para injeção de dependência.
 */
internal val FreeImagesViewModelDefinition: Definition<FreeImagesViewModel> = { FreeImagesViewModel() }
