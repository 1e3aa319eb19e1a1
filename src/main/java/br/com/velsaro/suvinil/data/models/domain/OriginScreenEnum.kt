package br.com.velsaro.suvinil.data.models.domain

import android.content.Intent
import android.os.Bundle

import br.com.velsaro.suvinil.ui.tabProducts.fragmentallproducts.AllProductsFragment
import br.com.velsaro.suvinil.ui.tendencies.TendencyGroupDetailsActivity
import br.com.velsaro.suvinil.utils.analytics.ScreenNameConstants
import br.com.velsaro.suvinil.utils.analytics.ScreenNameHelper

/**
 * value is the origin sent in the "origin" or "from" extra; nameBuilder turns that origin into the
 * analytics screen name.
 */
enum class OriginScreenEnum(
    val value: String,
    val nameBuilder: Function3<ScreenNameHelper, Intent?, Bundle?, String>
) {
    DISCOVER_COLOR(
        "discover_color",
        FixedScreenName(ScreenNameConstants.SCREEN_VIEW_COLOR_DISCOVERY)
    ),
    DISCOVER_COLOR_ADD_COLOR(
        "discover_color_add_color",
        FixedScreenName(ScreenNameConstants.SCREEN_VIEW_COLOR_DISCOVERY_ADD_TO_COMBINATION)
    ),
    DISCOVER_COLOR_SIMULATOR(
        "discover_color_simulator",
        FixedScreenName(ScreenNameConstants.SCREEN_VIEW_COLOR_DISCOVERY_SIMULATOR)
    ),
    TENDENCY_DETAILS(TendencyGroupDetailsActivity.TAG, TendencyColorScreenName),
    TENDENCY_DETAILS_COLOR_OF_YEAR(TendencyGroupDetailsActivity.TAG_COLOR_OF_YEAR, ColorOfYearScreenName),
    ALL_PRODUCTS(AllProductsFragment::class.java.toString(), AllProductsProductScreenName);

    companion object {
        /**
         * Null when value is null or matches no entry.
         */
        fun findEnum(value: String?): OriginScreenEnum? = values().firstOrNull { it.value == value }
    }
}
