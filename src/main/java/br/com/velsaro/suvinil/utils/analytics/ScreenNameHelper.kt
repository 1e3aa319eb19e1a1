/*
 * Declares the builders that turn tendencies, colours, products, surfaces, Intents or Bundles into
 * analytics screen paths. ScreenNameBuilderImpl implements them and passes itself to
 * OriginScreenEnum nameBuilder callbacks.
 */
package br.com.velsaro.suvinil.utils.analytics

import android.content.Intent
import android.os.Bundle

import br.com.velsaro.suvinil.data.models.domain.TendenciesEnum
import br.com.velsaro.suvinil.data.models.domain.TendencyModel
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.data.models.presentation.ProductModel
import br.com.velsaro.suvinil.data.models.presentation.SurfaceFeaturesModel
import br.com.velsaro.suvinil.data.models.presentation.SurfaceModel

interface ScreenNameHelper {
    /**
     * Each method is declared to return String?, while ScreenNameBuilderImpl narrows every one to
     * a non-null String. Callers that hold only this interface still have to handle null.
     */
    fun buildTendencyImageScreenName(tendency: TendenciesEnum, colorName: String?): String?
    fun buildTendencyDetailScreenName(tendency: TendencyModel): String?
    fun buildColorModalScreenName(intent: Intent): String?
    fun buildColorModalFromTendenciesColorOfYearScreenName(color: ColorModel): String?
    fun buildColorModalFromTendenciesScreenName(color: ColorModel, tendency: String?, subGroup: String?): String?
    fun builConnectDeviceScreenName(intent: Intent): String?
    fun buildProductDetailFromAllScreenName(productModel: ProductModel): String?
    fun buildProductDetailScreenName(arguments: Bundle): String?
    fun builPaintMeasurePhaseOneScreenName(productModel: ProductModel): String?
    fun builPaintMeasurePhaseTwoScreenName(productModel: ProductModel): String?
    fun buildSurfaceScreenName(surface: SurfaceModel): String?
    fun buildStateSurfaceScreenName(surface: SurfaceModel, featuresModel: SurfaceFeaturesModel): String?
}
