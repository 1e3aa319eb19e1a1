/*
 * Builds the analytics screen name for a color modal opened from a tendency. It passes the helper
 * the intent's "color" serializable extra and its "tendency" and "subgroup" string extras, and
 * returns an empty string if the helper returns null.
 */
package br.com.velsaro.suvinil.data.models.domain

import android.content.Intent
import android.os.Bundle

import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.utils.analytics.ScreenNameHelper

internal object TendencyColorScreenName : Function3<ScreenNameHelper, Intent?, Bundle?, String> {
    override fun invoke(
        helper: ScreenNameHelper,
        intent: Intent?,
        bundle: Bundle?
    ): String {
        return helper.buildColorModalFromTendenciesScreenName(
            intent?.getSerializableExtra("color") as ColorModel,
            intent!!.getStringExtra("tendency"),
            intent.getStringExtra("subgroup")
        ) ?: ""
    }
}
