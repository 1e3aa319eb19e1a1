package br.com.velsaro.suvinil.data.models.presentation

import java.io.Serializable

/**
 * Every property has a default, so ColorHueModel(name = "Todas") builds the "all colors" entry,
 * whose id stays -1.
 */
data class ColorHueModel(
    val id: Int = -1,
    val name: String = "",
    val red: Int = -1,
    val green: Int = -1,
    val blue: Int = -1,
    val hex: String = "",
    val isColorOfYear: Boolean = false,
    val position: Int = -1
) : Serializable
