/*
 * Declares the analytics contract the app calls to report screen views and user interactions. It
 * has one method per tracked action, grouped by area: signup, budgets, tutorial, color
 * identification, tendencies, combinations, colors, calculator and products. Screen tracking goes
 * through setCurrentScreen, setScreenName, detachCurrentScreen and logScreenView. All other
 * methods are register calls that receive the details to report as arguments. Because this is an
 * interface, each implementing class decides how a call becomes an event.
 */
package br.com.velsaro.suvinil.utils.analytics

import android.content.ComponentCallbacks

import br.com.velsaro.suvinil.data.models.domain.ProfileTypeEnum
import br.com.velsaro.suvinil.data.models.presentation.BudgetsModel
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.data.models.presentation.ProductModel

interface Analytics {

    /**
     * The where clause limits screen to ComponentCallbacks types, which on Android include
     * Activity and Fragment. The concrete type stays generic for implementations.
     */
    fun <T> setCurrentScreen(screen: T) where T : ComponentCallbacks

    /**
     * The name is nullable, so callers may pass an absent value without checking it first.
     */
    fun setScreenName(screenName: String?)
    fun detachCurrentScreen()
    fun logScreenView(screenName: String)
    /**
     * This overload receives no screen data. Whatever it reports can only come from state the
     * implementing class already holds.
     */
    fun logScreenView()
    /**
     * Here year is an Int, as in registerClickDownloadStudy, while the other tendency calls take
     * year as a String. Callers must convert to the type each method expects.
     */
    fun registerClickOnFreeImageEvent(year: Int, title: String)
    fun registerDoesntHaveAccountEvent()
    fun registerEnterWithoutAccountEvent()
    fun registerLoginSignupEvent()
    fun registerSucessfulLoginEvent()
    /**
     * Takes the enum rather than free text, so only declared ProfileTypeEnum values can be
     * reported.
     */
    fun registerSelectProfileSingUpEvent(profileTypeEnum: ProfileTypeEnum)
    fun registerSingupFillInfosEvent()

    /*Budget*/
    fun registerNewBudgetEvent()
    /**
     * Takes the budget plus five string lists. The six-argument registerNewBudgetEvent has exactly
     * the same parameters, so the caller can build the lists once and pass them to either method.
     */
    fun registerShareBudgetEvent(
        budget: BudgetsModel,
        localList: List<String>,
        surface: List<String>,
        preparation: List<String>,
        products: List<String>,
        materials: List<String>
    )

    /**
     * Overloads the no-argument registerNewBudgetEvent. Kotlin picks this version whenever all six
     * arguments are supplied.
     */
    fun registerNewBudgetEvent(
        budget: BudgetsModel,
        localList: List<String>,
        surface: List<String>,
        preparation: List<String>,
        products: List<String>,
        materials: List<String>
    )

    fun registerOpenBudgetsEvent()

    /*Tutorial*/
    fun registerStartTutorialEvent()
    fun registerSkipTutorialEvent()
    fun registerCloseTutorialEvent()

    // identificadores de cor
    fun registerIdentifyColorEvent()
    fun registerIdentifyColorWithColoriEvent()
    fun registerConnectToColoriEvent()
    fun registerIdentifyColorWithCameraEvent(colorName: String)
    fun registerNavigateAllColorsEvent()
    fun registerSelectColorEvent(colorName: String)

    /*Arquitetos*/
    fun registerAddColorCatalogToCombinationEvent()
    fun registerBackOnImageFromColorOfTheYear(year: String, linkImage: String)
    fun registerClickInCombinationTendencyEvent(year: String, action: String, label: String)
    fun registerClickInHeaderImageEvent(year: String, namePhoto: String)
    fun registerClickInImageThemeEvent(year: String, namePhoto: String, theme: String)
    fun registerClickInMenuInternalTheme(year: String, parentTheme: String)
    fun registerClickInColorOfTheYearEvent(year: String, colorName: String)
    fun registerClickInColorOfTheYearImageEvent(year: String, linkImage: String)
    fun registerClickChipInternThemeEvent(year: String, theme: String, subTheme: String, colorName: String)
    fun registerClickDownloadStudy(year: Int)
    fun registerClickChipThemeEvent(year: String, theme: String, colorName: String)
    fun registerScrollOnImageThemeEvent(year: String, theme: String, namePhoto: String)
    /**
     * Scroll direction arrives as a Boolean, the same as in registerScrollOnColorsThemeEvent and
     * registerScrollCombinationEvent.
     */
    fun registerScrollOnColorsPaletteYearEvent(year: String, isRight: Boolean)
    fun registerScrollOnColorsThemeEvent(year: String, theme: String, isRight: Boolean)

    /*Paletas*/
    fun registerClickAllCombinationsEvent()
    fun registerClickInMenuSimulatorEvent(action: String)
    /**
     * Here colors is a list of ColorModel, whereas registerFavoriteCombinationEvent takes its
     * colors as a single String that the caller must join beforehand.
     */
    fun registerPublishCombinationEvent(nameCombination: String, authorName: String, colors: List<ColorModel>)
    fun registerScrollCombinationEvent(isRight: Boolean)
    /**
     * Takes the same surface, ambient and objective values as registerProductIdealEvent, plus the
     * chosen productName.
     */
    fun registerClickInProductIdealEvent(productName: String, surfaceType: String, ambientName: String, objective: String)
    fun registerConfirmCombinationEvent(colors: List<ColorModel>, optionList: List<String>)
    fun registerSearchCombinationEvent(searchTerm: String)
    fun registerAddColorSimulatorToCombinationEvent()
    fun registerAddColorFavoriteToCombinationEvent()
    fun registerClickAdaptoEvent()
    fun registerAddColorColoriToCombinationEvent()
    fun registerClickCombinationsEvent()
    fun registerCreateCombinationEvent()
    /**
     * Both parameters have defaults, so a caller may pass only one filter by name. Under Kotlin
     * rules, implementations inherit these defaults and cannot declare their own.
     */
    fun registerFilterCombinationEvent(author: String = "", family: String = "")
    fun registerFavoriteCombinationEvent(combinationName: String, colors: String, authorName: String)
    fun registerPaintingSystemEvent(surfaceType: String, surface: String, state: String)
    fun registerProductIdealEvent(surface: String, ambientName: String, objective: String)
    /**
     * Because effect is a CharSequence, text taken straight from a view can be passed without
     * calling toString.
     */
    fun registerStartSimulationEnviromentEvent(combinationName: String, colors: List<ColorModel>, effect: CharSequence, ambientName: String)
    fun registerStartSimulationEvent(mode: String)
    fun registerStartSimulationCameraEvent(colorName: String)
    fun registerClickAddColorToCombinationEvent()
    fun registerOpenPaintingSystemEvent()
    fun registerClickProductsEvent()
    fun registerClickColorOfYearEvent()
    fun registerClickSimulatorEvent()
    fun registerClickRepensoEvent()
    fun registerClickTendenciesEvent()
    fun registerClickEquilibrioEvent()
    fun registerClickStartSimulationEvent()

    fun registerClickStoreContactInfoEvent(contactType: String)

    /*Cores*/
    fun registerClickFamilyEvent(familyName: String)
    fun registerClickFamilyColorEvent(familyName: String, colorName: String, hue: String)
    fun registerSearchColorSimulationEvent(colorName: String)
    /**
     * subGroupName has a default, so callers without a subgroup can leave it out. Overriding
     * classes keep this default.
     */
    fun registerTendecyColorOfYearSeeColorEvent(tendecyName: String, colorName: String, subGroupName: String = "")
    fun registerTendecyColorOfYearSeeProductsEvent(tendecyName: String, colorName: String)
    fun registerTendencyCreateCombinationEvent(tendencyName: String)
    /**
     * Here card is an Int, as is itemPosition in registerTendencyFavoriteItemEvent, unlike the
     * String names around them.
     */
    fun registerTendenciesSeeDetailsCardEvent(tendecyName: String, colorName: String, card: Int)
    fun registerTendecySeeProductsEvent(tendecyName: String)
    fun registerTendencyFavoriteItemEvent(tendecyName: String, itemPosition: Int)

    /**
     * This method and the first three calculator calls receive the whole ProductModel, so the
     * implementation chooses which fields to report. registerClickOkCalculatorEvent takes only the
     * product name and the maos count.
     */
    fun registerAvailablePackingEvent(productModel: ProductModel)

    fun registerClickInkCalculatorEvent(productModel: ProductModel)
    fun registerClickNextCalculatorEvent(productModel: ProductModel)
    fun registerClickBackCalculatorEvent(productModel: ProductModel)
    fun registerClickOkCalculatorEvent(productName: String, maos: Int)

    /*Produtos*/
    fun registerActionProductsEvent(action: String, productName: String)
    fun registerClickCardHomeProductEvent(name: String)
    fun registerClickSeeAllProductsEvent()
    fun registerFilterProductsEvent(filters: String)
    fun registerFilterStoresProductsEvent()
    fun registerSeeProductDetailsEvent(productName: String)
    fun registerBuyProductEvent(productName: String)
    fun registerSearchProductsEvent(searchTerm: String)
    fun registerClickIdealProductSurfaceEvent(surfaceName: String)
    fun registerFindStoreWithLocationEvent()
    fun registerOccupationTypeEvent(occupation: String)

    fun registerClickBannerServices(bannerName: String)
}
