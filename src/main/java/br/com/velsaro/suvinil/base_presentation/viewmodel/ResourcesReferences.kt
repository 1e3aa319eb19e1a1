/*
 * Resolves string resource ids to text through the Application instance it is given.
 */
package br.com.velsaro.suvinil.base_presentation.viewmodel

import android.app.Application

class ResourcesReferences(
    private val app: Application
) {

    fun getString(stringId: Int): String {
        return app.getString(stringId)
    }
}
