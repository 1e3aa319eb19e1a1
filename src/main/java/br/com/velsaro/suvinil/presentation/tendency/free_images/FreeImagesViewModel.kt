/*
 * Declares a view model for free images that adds nothing to BaseViewModel.
 */
package br.com.velsaro.suvinil.presentation.tendency.free_images

import br.com.velsaro.suvinil.presentation.base.BaseViewModel

class FreeImagesViewModel : BaseViewModel() {
}
