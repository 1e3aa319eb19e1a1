/*
 * Builds an analytics screen name for a product detail opened from the all-products list. It reads
 * the product from the bundle's "product" parcelable and returns an empty string when no bundle is
 * given.
 */
package br.com.velsaro.suvinil.data.models.domain

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable

import br.com.velsaro.suvinil.data.models.presentation.ProductModel
import br.com.velsaro.suvinil.utils.analytics.ScreenNameHelper

internal object AllProductsProductScreenName : Function3<ScreenNameHelper, Intent?, Bundle?, String> {
    override fun invoke(
        helper: ScreenNameHelper,
        intent: Intent?,
        bundle: Bundle?
    ): String {
        return bundle?.let {
            helper.buildProductDetailFromAllScreenName(
                it.getParcelable<Parcelable>("product") as ProductModel
            )
        } ?: ""
    }
}
