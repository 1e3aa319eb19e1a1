/*
 * Binds a fixed theme to a (photo, theme) callback, so callers invoke it with only a PhotoModel.
 */
package br.com.velsaro.suvinil.ui.tendencies.util

import br.com.velsaro.suvinil.data.models.domain.PhotoModel

class PhotoAndTheme(
    private val onClick: (PhotoModel, String) -> Unit,
    private val theme: String
) : (PhotoModel) -> Unit {
    override fun invoke(photoModel: PhotoModel) {
        onClick(photoModel, theme)
    }
}
