/*
 * Builds the screen-path strings sent to analytics. setScreen works out a path for a shown
 * Activity or Fragment and keeps it in screenPath until clear() runs or a later non-empty name
 * replaces it; the path is either taken as given or looked up by exact class in
 * ScreenNameConstants.SCREEN_NAMES. The build methods return paths without touching that state,
 * filling ScreenNameConstants templates through String.format with values passed through
 * formatToAnalytics. Three of them read an origin key from an Intent or a Bundle and hand control
 * to the matching OriginScreenEnum nameBuilder, passing this object back to it.
 */
package br.com.velsaro.suvinil.utils.analytics

import android.content.ComponentCallbacks
import android.content.Intent
import android.os.Bundle

import br.com.velsaro.suvinil.data.models.domain.OriginScreenEnum
import br.com.velsaro.suvinil.data.models.domain.TendenciesEnum
import br.com.velsaro.suvinil.data.models.domain.TendencyModel
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.data.models.presentation.ProductModel
import br.com.velsaro.suvinil.data.models.presentation.SurfaceFeaturesModel
import br.com.velsaro.suvinil.data.models.presentation.SurfaceModel
import br.com.velsaro.suvinil.utils.extensions.formatToAnalytics

class ScreenNameBuilderImpl : ScreenNameBuilder,
    ScreenNameHelper {

    /**
     * Last resolved screen path. It starts empty, getCurrentPath returns it, and clear resets it
     * to empty.
     */
    private var screenPath = ""

    /**
     * With isDynamicName true, name is used verbatim; otherwise name is ignored and the class of
     * screen is looked up. An empty result, including a class mapped to "" in SCREEN_NAMES, only
     * logs and leaves the previous screenPath in place, so getCurrentPath keeps reporting the
     * earlier screen.
     */
    override fun <T : ComponentCallbacks> setScreen(
        screen: T?,
        isDynamicName: Boolean,
        name: String,
    ) {
        if (screen != null) {
            var screenName = name
            if (!isDynamicName) {
                screenName = getScreenName(screen.javaClass)
            }

            if (screenName.isNotEmpty()) {
                log("ScreenNameBuilder", "Screen name: $screenName ")
                screenPath = screenName
            } else {
                log("ScreenNameBuilder", "Screen ${screen.javaClass.name} not mapped!")
            }
        } else {
            log("ScreenNameBuilder", "Screen is null!")
        }
    }

    /**
     * Matches on the exact runtime class, so a subclass of a mapped Activity or Fragment gets an
     * empty string, as an absent key does.
     */
    private fun getScreenName(screen: Class<*>): String {
        return if (ScreenNameConstants.SCREEN_NAMES.containsKey(screen)) {
            ScreenNameConstants.SCREEN_NAMES[screen] ?: ""
        } else {
            ""
        }
    }

    override fun getCurrentPath(): String = screenPath

    override fun clear() {
        screenPath = ""
    }

    override fun buildTendencyImageScreenName(
        tendency: TendenciesEnum,
        colorName: String?,
    ): String {
        // For ADAPTO, EQUILIBRO and REPENSO the segment ends in ver-mais and colorName is ignored;
        // any other tendency puts the formatted colorName after the tendency. For example, ADAPTO
        // with formatted value t gives cores/suvinil-revela/t/ver-mais/ver-detalhes.
        val name = when (tendency) {
            TendenciesEnum.ADAPTO,
            TendenciesEnum.EQUILIBRO,
            TendenciesEnum.REPENSO,
            -> "${tendency.value.formatToAnalytics()}/ver-mais"
            else -> "${tendency.value.formatToAnalytics()}/${colorName?.formatToAnalytics()}"
        }

        return String.format(ScreenNameConstants.SCREEN_VIEW_COLOR_DETAIL_TENDENCIES_DETAILS, name)
    }

    override fun buildTendencyDetailScreenName(tendency: TendencyModel): String {
        // The when has no else branch, so it must name every TendenciesEnum constant, and a new
        // constant in that enum will not compile until a branch is added here.
        return when (tendency.title) {
            TendenciesEnum.COLOR_OF_THE_YEAR -> "${ScreenNameConstants.SCREEN_VIEW_DETAIL_TENDENCIES_COLOR_OF_YEAR}${
                tendency.colorName.formatToAnalytics()
            }"
            TendenciesEnum.EQUILIBRO,
            TendenciesEnum.ADAPTO,
            TendenciesEnum.REPENSO,
            -> String.format(
                ScreenNameConstants.SCREEN_VIEW_DETAIL_TENDENCIES_COLOR,
                tendency.title.value.formatToAnalytics()
            )
        }
    }

    override fun buildColorModalScreenName(intent: Intent): String {
        // Returns an empty string when the origin extra is absent, when findEnum returns null, or
        // when the match has no nameBuilder. Otherwise the builder receives this helper, the
        // intent and a null Bundle.
        return if (intent.hasExtra("origin")) {
            OriginScreenEnum.findEnum(intent.getStringExtra("origin"))?.nameBuilder?.invoke(
                this,
                intent,
                null
            ) ?: ""
        } else
            ""
    }

    override fun buildColorModalFromTendenciesColorOfYearScreenName(color: ColorModel): String {
        return String.format(
            ScreenNameConstants.SCREEN_VIEW_COLOR_DETAIL_TENDENCIES_COLOR_OF_YEAR,
            color.name.formatToAnalytics()
        )
    }

    override fun buildColorModalFromTendenciesScreenName(
        color: ColorModel,
        tendency: String?,
        subGroup: String?,
    ): String {
        // The arguments fill the three placeholders in order: tendency, subGroup, then colour
        // name.
        return String.format(
            ScreenNameConstants.SCREEN_VIEW_COLOR_DETAIL_TENDENCIES,
            tendency?.formatToAnalytics(),
            subGroup?.formatToAnalytics(),
            color.name.formatToAnalytics()
        )
    }

    override fun builConnectDeviceScreenName(intent: Intent): String {
        // Same dispatch as buildColorModalScreenName, but keyed on the from extra.
        return if (intent.hasExtra("from")) {
            OriginScreenEnum.findEnum(intent.getStringExtra("from"))?.nameBuilder?.invoke(
                this,
                intent,
                null
            ) ?: ""
        } else
            ""
    }

    override fun buildProductDetailFromAllScreenName(productModel: ProductModel): String {
        return String.format(
            ScreenNameConstants.SCREEN_VIEW_PRODUCT_DETAIL,
            productModel.name.formatToAnalytics()
        )
    }

    override fun buildProductDetailScreenName(arguments: Bundle): String {
        // Bundle form of the origin dispatch: the nameBuilder receives a null Intent together with
        // these arguments.
        return if (arguments.containsKey("from")) {
            OriginScreenEnum.findEnum(arguments.getString("from"))?.nameBuilder?.invoke(
                this,
                null,
                arguments
            ) ?: ""
        } else
            ""
    }

    override fun builPaintMeasurePhaseOneScreenName(productModel: ProductModel): String {
        return String.format(
            ScreenNameConstants.SCREEN_VIEW_PRODUCT_MEASURE_PHASE_ONE,
            productModel.name.formatToAnalytics()
        )
    }
    override fun builPaintMeasurePhaseTwoScreenName(productModel: ProductModel): String {
        return String.format(
            ScreenNameConstants.SCREEN_VIEW_PRODUCT_MEASURE_PHASE_TWO,
            productModel.name.formatToAnalytics()
        )
    }

    override fun buildSurfaceScreenName(surface: SurfaceModel): String {
        return String.format(
            ScreenNameConstants.SCREEN_VIEW_PAINTING_SURFACE,
            surface.name.formatToAnalytics()
        )
    }

    override fun buildStateSurfaceScreenName(
        surface: SurfaceModel,
        featuresModel: SurfaceFeaturesModel,
    ): String {
        // The surface name fills the first placeholder and the feature name fills the second.
        return String.format(
            ScreenNameConstants.SCRREN_VIEW_PAITING_SURFACE_STATE,
            surface.name.formatToAnalytics(),
            featuresModel.name.formatToAnalytics()
        )
    }
}
