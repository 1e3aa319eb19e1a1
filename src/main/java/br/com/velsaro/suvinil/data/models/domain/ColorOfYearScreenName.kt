/*
 * Builds the analytics screen name for a color modal opened from the color-of-the-year tendency,
 * taking the color from the intent's "color" serializable extra.
 */
package br.com.velsaro.suvinil.data.models.domain

import android.content.Intent
import android.os.Bundle

import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.utils.analytics.ScreenNameHelper

internal object ColorOfYearScreenName : Function3<ScreenNameHelper, Intent?, Bundle?, String> {
    override fun invoke(
        helper: ScreenNameHelper,
        intent: Intent?,
        bundle: Bundle?
    ): String {
        // Falls back to an empty string when the helper returns null.
        return helper.buildColorModalFromTendenciesColorOfYearScreenName(
            intent?.getSerializableExtra("color") as ColorModel
        ) ?: ""
    }
}
