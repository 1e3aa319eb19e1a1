/*
 * Supplies a screen name that never varies: it returns the string given at construction and
 * ignores the helper, intent and bundle.
 */
package br.com.velsaro.suvinil.data.models.domain

import android.content.Intent
import android.os.Bundle

import br.com.velsaro.suvinil.utils.analytics.ScreenNameHelper

internal class FixedScreenName(
    private val screenName: String
) : Function3<ScreenNameHelper, Intent?, Bundle?, String> {
    override fun invoke(
        helper: ScreenNameHelper,
        intent: Intent?,
        bundle: Bundle?
    ): String = screenName
}
