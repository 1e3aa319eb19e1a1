/*
 * Turns screen changes and user actions into analytics events. Each register method formats its
 * free-text inputs with formatToAnalytics, asks EventBundleBuilder for a Bundle, and passes it to
 * EventLogger under the single event name "interaction". Screen views go out as "screenView" and
 * also set the logger's current screen. Screen state lives in a weak reference to the current
 * ComponentCallbacks plus the path kept by ScreenNameBuilder, so setCurrentScreen has to run
 * before setScreenName can name anything. Two string fields carry context across calls: the home
 * product card that was last clicked, and the last source chosen for adding a combination color.
 */
package br.com.velsaro.suvinil.utils.analytics

import android.content.ComponentCallbacks
import android.os.Bundle

import br.com.velsaro.suvinil.data.models.domain.ProfileTypeEnum
import br.com.velsaro.suvinil.data.models.domain.TendenciesEnum
import br.com.velsaro.suvinil.data.models.presentation.BudgetsModel
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.data.models.presentation.ProductModel
import br.com.velsaro.suvinil.utils.extensions.asWeakReference
import br.com.velsaro.suvinil.utils.extensions.formatToAnalytics

import java.lang.ref.WeakReference

/**
 * Implements Analytics by forwarding to three collaborators. The only state held here is the three
 * private fields below, and several events read that state instead of taking it as arguments.
 */
class SuvinilAnalytics(
    private val eventLogger: EventLogger,
    private val screenNameBuilder: ScreenNameBuilder,
    private val eventBundleBuilder: EventBundleBuilder
): Analytics{
    /**
     * A WeakReference, so holding the current screen here does not keep that screen object
     * reachable. get() can return null once it is collected or after detachCurrentScreen, and
     * callers must handle that.
     */
    private var currentScreen = WeakReference<ComponentCallbacks?>(null)
    /**
     * Stays empty until registerClickCardHomeProductEvent runs. It is stored already formatted.
     * The product details and buy events send whatever is here, so an empty string goes out if no
     * card was clicked first. Nothing resets it except the next card click.
     */
    private var currentCardHomeName: String = String()
    /**
     * Set to "camera", "colori", "catalogo" or "favoritas" by the four add-color methods, then
     * read by registerSelectColorEvent and registerConfirmCombinationEvent. It is never cleared,
     * so a later combination reports the previous source until a new source is chosen.
     */
    private var currentCombinationSelectionType: String = String()

    /**
     * Logs the path ScreenNameBuilder currently holds. If that path is empty, logScreenEvent skips
     * the event.
     */
    override fun logScreenView() {
        logScreenEvent(screenNameBuilder.getCurrentPath())
    }

    /**
     * Records the name against the currently held screen (which may be null) and then logs the
     * given name itself, not the builder's path.
     */
    override fun logScreenView(screenName: String) {
        screenNameBuilder.setScreen(currentScreen.get(), true, screenName)
        logScreenEvent(screenName)
    }

    /**
     * Empty names are dropped with a log line and nothing is sent. Otherwise a single bundle is
     * built and used both to set the logger's current screen and as the payload of the
     * "screenView" event, so the two always agree.
     */
    private fun logScreenEvent(screenName: String) {
        // This local shadows the WeakReference field of the same name, so inside this method
        // currentScreen is the screen name string.
        val currentScreen = screenName
        if (currentScreen.isNotEmpty()) {
            val bundle = eventBundleBuilder.buildScreenViewBundle(currentScreen)
            eventLogger.setCurrentScreen(bundle)
            eventLogger.logEvent("screenView", bundle)
        } else {
            log("SuvinilAnalytics", "Skipping logScreen!")
        }
    }

    /**
     * Every non-screen event shares the name "interaction". What tells events apart is only the
     * content of the bundle each builder method produces.
     */
    private fun logInteractionEvent(args: Bundle) {
        val eventName = "interaction"
        eventLogger.logEvent(eventName, args)
    }

    /**
     * Replaces the held screen and tells the builder about it without an explicit name. Later
     * setScreenName or logScreenView(String) calls attach names to this screen.
     */
    override fun <T : ComponentCallbacks> setCurrentScreen(screen: T) {
        log("SuvinilAnalytics", "Screen ${screen.javaClass.name}")

        currentScreen = screen.asWeakReference()
        screenNameBuilder.setScreen(screen)
    }

    /**
     * Does nothing when no screen is held or the held one has been collected. A null name is sent
     * to the builder as an empty string.
     */
    override fun setScreenName(screenName: String?) {
        currentScreen.get()?.let {
            screenNameBuilder.setScreen(it, true, screenName.orEmpty())
        }
    }

    /**
     * Clears the builder's path and replaces the screen reference with one made from null, so
     * setScreenName has no effect until setCurrentScreen is called again.
     */
    override fun detachCurrentScreen() {
        screenNameBuilder.clear()
        currentScreen = null.asWeakReference()
    }

    override fun registerSkipTutorialEvent() {
        logInteractionEvent(eventBundleBuilder.buildSkipTutorialEventBundle())
    }

    override fun registerCloseTutorialEvent() {
        logInteractionEvent(eventBundleBuilder.buildCloseTutorialEventBundle())
    }

    override fun registerStartTutorialEvent() {
        logInteractionEvent(eventBundleBuilder.buildStartTutorialEventBundle())
    }

    override fun registerLoginSignupEvent() {
        logInteractionEvent(eventBundleBuilder.buildLoginSingUpEventBundle())
    }

    /**
     * Maps the profile to a fixed label. CONSUMER, SHOPKEEPER and PAINTER each get their own
     * label, and every other enum value falls into the architect/designer/engineer label.
     */
    override fun registerSelectProfileSingUpEvent(profileTypeEnum: ProfileTypeEnum) {

        val name = with(profileTypeEnum) {
            when (this) {
                ProfileTypeEnum.CONSUMER -> "consumidor"
                ProfileTypeEnum.SHOPKEEPER -> "lojista"
                ProfileTypeEnum.PAINTER -> "profissional-de-pintura"
                else -> "arquiteto-designer-engenheiro"
            }
        }

        logInteractionEvent(eventBundleBuilder.buildSelectProfileSignUpEventBundle(name))
    }

    /**
     * Free text such as the occupation goes through formatToAnalytics before it reaches the
     * bundle, as most user-visible names in this class do.
     */
    override fun registerOccupationTypeEvent(occupation: String) {
        logInteractionEvent(eventBundleBuilder.buildSelectOccupationSingUpEventBundle(formatToAnalytics(occupation)))
    }

    override fun registerSucessfulLoginEvent() {
        logInteractionEvent(eventBundleBuilder.buildLoginSuccessfulEventBundle())
    }

    override fun registerDoesntHaveAccountEvent() {
        logInteractionEvent(eventBundleBuilder.buildDoesntHaveAccountEventBundle())
    }

    override fun registerSingupFillInfosEvent() {
        logInteractionEvent(eventBundleBuilder.buildSingupFillInfosEventBundle())
    }

    override fun registerEnterWithoutAccountEvent() {
        logInteractionEvent(eventBundleBuilder.buildEnterWithoutAccountEventBundle())
    }

    override fun registerNavigateAllColorsEvent() {
        logInteractionEvent(eventBundleBuilder.buildSeeAllColorsEventBundle())
    }

    override fun registerClickFamilyEvent(familyName: String) {
        logInteractionEvent(eventBundleBuilder.buildClickFamilyEventBundle(formatToAnalytics(familyName)))
    }

    /**
     * Family, color and hue are each formatted separately and passed in that order.
     */
    override fun registerClickFamilyColorEvent(familyName: String, colorName: String, hue: String) {
        logInteractionEvent(
            eventBundleBuilder.buildClickFamilyColorEventBundle(
                formatToAnalytics(familyName),
                formatToAnalytics(colorName),
                formatToAnalytics(hue)
            )
        )
    }

    override fun registerIdentifyColorEvent() {
        logInteractionEvent(eventBundleBuilder.buildIdentifyColorEventBundle())
    }

    override fun registerIdentifyColorWithCameraEvent(colorName: String) {
        logInteractionEvent(eventBundleBuilder.buildIdentifyColorWithCameraEventBundle(formatToAnalytics(colorName)))
    }

    override fun registerIdentifyColorWithColoriEvent() {
        logInteractionEvent(eventBundleBuilder.buildIdentifyColorWithColoriEventBundle())
    }

    override fun registerConnectToColoriEvent() {
        logInteractionEvent(eventBundleBuilder.buildConnectToColoriEventBundle())
    }

    override fun registerClickTendenciesEvent() {
        logInteractionEvent(eventBundleBuilder.buildClickColorOfYearEventBundle())
    }

    /**
     * The next four methods share one builder call and differ only in the fixed tendency slug they
     * pass.
     */
    override fun registerClickRepensoEvent() {
        logInteractionEvent(eventBundleBuilder.buildTendecyEventBundle("repenso"))
    }

    override fun registerClickEquilibrioEvent() {
        logInteractionEvent(eventBundleBuilder.buildTendecyEventBundle("equilibrio"))
    }

    override fun registerClickAdaptoEvent() {
        logInteractionEvent(eventBundleBuilder.buildTendecyEventBundle("adapto"))
    }

    override fun registerClickColorOfYearEvent() {
        logInteractionEvent(eventBundleBuilder.buildTendecyEventBundle("cor-do-ano"))
    }

    /**
     * The color is appended only for the color-of-the-year tendency. If tendecyName equals
     * TendenciesEnum.COLOR_OF_THE_YEAR.value and colorName is "Azul", the label is "<value>:Azul"
     * before formatting. Other tendencies send just their name.
     */
    override fun registerTendenciesSeeDetailsCardEvent(
        tendecyName: String,
        colorName: String,
        card: Int
    ) {
        val tendenciesName =
            if (tendecyName == TendenciesEnum.COLOR_OF_THE_YEAR.value) "$tendecyName:$colorName"
            else tendecyName

        // The card index is zero-based: 0 gives "card1", 1 gives "card2", and any other index
        // gives an empty string.
        val cardOptions = when (card) {
            0 -> "card1"
            1 -> "card2"
            else -> ""
        }
        logInteractionEvent(
            eventBundleBuilder.buildTendenciesSeeDetailsEventBundle(
                formatToAnalytics(tendenciesName),
                formatToAnalytics(cardOptions)
            )
        )
    }

    /**
     * The subgroup is joined to the tendency with a colon only when it is non-empty. The color
     * name always goes in its own field.
     */
    override fun registerTendecyColorOfYearSeeColorEvent(
        tendecyName: String,
        colorName: String,
        subGroupName: String
    ) {
        val colorTapped = if (subGroupName.isNotEmpty()) {
            "$tendecyName:$subGroupName"
        } else {
            tendecyName
        }
        logInteractionEvent(
            eventBundleBuilder.buildTendecyColorOfYearSeeColorEventBundle(
                formatToAnalytics(colorTapped),
                formatToAnalytics(colorName)
            )
        )
    }

    /**
     * Always joins tendency and color with a colon, then formats the combined string as one value.
     */
    override fun registerTendecyColorOfYearSeeProductsEvent(tendecyName: String, colorName: String) {
        val colorTapped = "$tendecyName:$colorName"
        logInteractionEvent(
            eventBundleBuilder.buildTendecyColorOfYearSeeProducts(formatToAnalytics(colorTapped))
        )
    }

    override fun registerTendecySeeProductsEvent(tendecyName: String) {
        logInteractionEvent(eventBundleBuilder.buildTendencySeeProducts(formatToAnalytics(tendecyName)))
    }

    /**
     * The position is sent one-based: an item at index 0 is reported as 1.
     */
    override fun registerTendencyFavoriteItemEvent(
        tendecyName: String,
        itemPosition: Int
    ) {
        logInteractionEvent(
            eventBundleBuilder.buildTendencyFavoriteItemEventBundle(
                formatToAnalytics(tendecyName),
                itemPosition + 1
            )
        )
    }

    override fun registerTendencyCreateCombinationEvent(tendencyName: String) {
        logInteractionEvent(
            eventBundleBuilder.buildTendencyCreateCombinationEventBundle(formatToAnalytics(tendencyName))
        )
    }

    override fun registerClickCombinationsEvent() {
        logInteractionEvent(eventBundleBuilder.buildClickCombinationsEventBundle())
    }

    override fun registerFavoriteCombinationEvent(
        combinationName: String,
        colors: String,
        authorName: String
    ) {
        logInteractionEvent(
            eventBundleBuilder.buildFavoriteCombinationEventBundle(
                formatToAnalytics(combinationName),
                formatToAnalytics(colors),
                formatToAnalytics(authorName)
            )
        )
    }

    /**
     * Direction is passed as the raw boolean, and the builder decides how it is labelled.
     */
    override fun registerScrollCombinationEvent(isRight: Boolean) {
        logInteractionEvent(eventBundleBuilder.buildScrollCombinationEventBundle(isRight))
    }

    override fun registerClickAllCombinationsEvent() {
        logInteractionEvent(eventBundleBuilder.buildClickAllCombinationsEventBundle())
    }

    override fun registerCreateCombinationEvent() {
        logInteractionEvent(eventBundleBuilder.buildCreateCombinationEventBundle())
    }

    override fun registerClickAddColorToCombinationEvent() {
        logInteractionEvent(eventBundleBuilder.buildClickAddColorToCombinationEventBundle())
    }

    /**
     * Each of the four add-color methods stores its source before logging, so the select and
     * confirm events that follow report the same source.
     */
    override fun registerAddColorSimulatorToCombinationEvent() {
        currentCombinationSelectionType = "camera"
        logInteractionEvent(eventBundleBuilder.buildAddColorToCombinationEventBundle(
            "camera"
        ))
    }

    override fun registerAddColorColoriToCombinationEvent() {
        currentCombinationSelectionType = "colori"
        logInteractionEvent(eventBundleBuilder.buildAddColorToCombinationEventBundle(
            "colori"
        ))
    }

    override fun registerAddColorCatalogToCombinationEvent() {
        currentCombinationSelectionType = "catalogo"
        logInteractionEvent(eventBundleBuilder.buildAddColorToCombinationEventBundle(
            "catalogo"
        ))
    }

    override fun registerAddColorFavoriteToCombinationEvent() {
        currentCombinationSelectionType = "favoritas"
        logInteractionEvent(eventBundleBuilder.buildAddColorToCombinationEventBundle(
            "favoritas"
        ))
    }

    /**
     * Reports the last stored source with the chosen color. It sends an empty string if no
     * add-color method has run yet.
     */
    override fun registerSelectColorEvent(colorName: String) {
        logInteractionEvent(eventBundleBuilder.buildSelectColorCombinationEventBundle(
            currentCombinationSelectionType,
            formatToAnalytics(colorName)
        ))
    }

    /**
     * Color names are formatted and joined with "|" in list order. Options are de-duplicated and
     * sorted on their raw text before formatting, so ["piso", "parede", "piso"] becomes
     * "parede|piso" before each part is formatted.
     */
    override fun registerConfirmCombinationEvent(colors: List<ColorModel>, optionList: List<String>) {
        logInteractionEvent(eventBundleBuilder.buildConfirmCombinationEventBundle(
            currentCombinationSelectionType,
            colors.joinToString(separator = "|") { formatToAnalytics(it.name) },
            optionList.distinct().sorted().joinToString(separator = "|") { formatToAnalytics(it) }
        ))
    }

    /**
     * The search term is passed as typed, without formatToAnalytics.
     */
    override fun registerSearchCombinationEvent(searchTerm: String) {
        logInteractionEvent(eventBundleBuilder.buildSearchCombinationEventBundle(searchTerm))
    }

    override fun registerFilterCombinationEvent(
        author: String,
        family: String
    ) {
        logInteractionEvent(
            eventBundleBuilder.buildFilterCombinationEventBundle(
                formatToAnalytics(author),
                formatToAnalytics(family),
            )
        )
    }

    /**
     * Name and author are formatted, and the colors are joined with "|" in list order, the same
     * way as in the confirm event.
     */
    override fun registerPublishCombinationEvent(
        nameCombination: String,
        authorName: String,
        colors: List<ColorModel>
    ) {
        logInteractionEvent(
            eventBundleBuilder.buildRegisterPublishCombinationEventBundle(
                formatToAnalytics(nameCombination),
                formatToAnalytics(authorName),
                colors.joinToString(separator = "|") { formatToAnalytics(it.name) }
            )
        )
    }

    override fun registerClickSimulatorEvent() {
        logInteractionEvent(eventBundleBuilder.buildClickSimulatorEventBundle())
    }

    override fun registerClickStartSimulationEvent() {
        logInteractionEvent(eventBundleBuilder.buildClickStartSimulationEventBundle())
    }

    /**
     * The mode string is passed to the builder unformatted.
     */
    override fun registerStartSimulationEvent(mode: String) {
        logInteractionEvent(eventBundleBuilder.buildStartSimulationEventBundle2(mode))
    }

    /**
     * Only the color name is formatted. The "camera:" prefix is added after formatting, so it
     * always appears as written here.
     */
    override fun registerStartSimulationCameraEvent(colorName: String) {
        logInteractionEvent(eventBundleBuilder.buildStartSimulationCameraEventBundle("camera:${formatToAnalytics(colorName)}"))
    }

    /**
     * The effect arrives as a CharSequence and is converted with toString before formatting. The
     * builder receives the ambient name before the effect, which is the reverse of this method's
     * parameter order.
     */
    override fun registerStartSimulationEnviromentEvent(
        combinationName: String,
        colors: List<ColorModel>,
        effect: CharSequence,
        ambientName: String
    ) {
        logInteractionEvent(
            eventBundleBuilder.buildStartSimulationEverionamentEventBundle(
                formatToAnalytics(combinationName),
                colors.joinToString(separator = "|") { formatToAnalytics(it.name) },
                formatToAnalytics(ambientName),
                formatToAnalytics(effect.toString())
            )
        )
    }

    /**
     * The action is passed as received, without formatting.
     */
    override fun registerClickInMenuSimulatorEvent(action: String) {
        logInteractionEvent(
            eventBundleBuilder.buildClickInMenuSimulatorEventBundle(action)
        )
    }

    override fun registerSearchColorSimulationEvent(colorName: String) {
        logInteractionEvent(
            eventBundleBuilder.buildRegisterSearchColorSimulationEventBundle(
                formatToAnalytics(colorName)
            )
        )
    }

    override fun registerClickProductsEvent() {
        logInteractionEvent(eventBundleBuilder.buildClickProducstEventBundle())
    }

    /**
     * Keeps the formatted card name so registerSeeProductDetailsEvent and registerBuyProductEvent
     * can attach it to later product events.
     */
    override fun registerClickCardHomeProductEvent(name: String) {
        currentCardHomeName = formatToAnalytics(name)
        logInteractionEvent(eventBundleBuilder.buildClickInkEventBundle(currentCardHomeName))
    }
    /**
     * Pairs the product with the last home card clicked. This is the context kept in
     * currentCardHomeName.
     */
    override fun registerSeeProductDetailsEvent(productName: String) {
        logInteractionEvent(eventBundleBuilder.buildSeeProductDetailsEventBundle(
            currentCardHomeName,
            formatToAnalytics(productName)
        ))
    }

    /**
     * Uses the same card context as the details event, so a purchase is attributed to the last
     * clicked card.
     */
    override fun registerBuyProductEvent(productName: String) {
        logInteractionEvent(eventBundleBuilder.buildBuyProductEventBundle(
            currentCardHomeName,
            formatToAnalytics(productName)
        ))
    }

    /**
     * The calculator and packaging events reuse buildInkCalculatorBundle and differ only in their
     * fixed action label.
     */
    override fun registerAvailablePackingEvent(productModel: ProductModel) {
        logInteractionEvent(
            buildInkCalculatorBundle(productModel, "embalagens-disponiveis")
        )
    }

    override fun registerClickInkCalculatorEvent(productModel: ProductModel) {
        logInteractionEvent(
            buildInkCalculatorBundle(productModel, "calculadora-de-tinta")
        )
    }

    override fun registerClickNextCalculatorEvent(productModel: ProductModel) {
        logInteractionEvent(
            buildInkCalculatorBundle(productModel, "calculadora-de-tinta:proximo")
        )
    }

    /**
     * The coat count is passed as a number. Only the product name is formatted.
     */
    override fun registerClickOkCalculatorEvent(productName: String, maos: Int) {
        logInteractionEvent(
            eventBundleBuilder.buildRegisterClickOkCalculatorEvent(
                formatToAnalytics(productName),
                maos
            )
        )
    }

    override fun registerClickBackCalculatorEvent(productModel: ProductModel) {
        logInteractionEvent(
            buildInkCalculatorBundle(productModel, "calculadora-de-tinta:voltar")
        )
    }

    override fun registerClickSeeAllProductsEvent() {
        logInteractionEvent(eventBundleBuilder.buildClickSeeAllProductsEventBundle())
    }

    override fun registerClickBannerServices(bannerName: String) {
        logInteractionEvent(
            eventBundleBuilder.buildClickBannerServiceEventBundle(
                formatToAnalytics(bannerName)
            )
        )
    }

    override fun registerFindStoreWithLocationEvent() {
        logInteractionEvent(eventBundleBuilder.buildFindStoreWithLocationEventBundle())
    }

    override fun registerClickStoreContactInfoEvent(contactType: String) {
        logInteractionEvent(
            eventBundleBuilder.buildClickStoreContactInfoEventBundle(
                formatToAnalytics(contactType)
            )
        )
    }

    override fun registerClickIdealProductSurfaceEvent(surfaceName: String) {
        logInteractionEvent(
            eventBundleBuilder.buildregisterClickIdealProductSurfaceEventBundle(
                formatToAnalytics(surfaceName)
            )
        )
    }

    /**
     * The filters arrive as one string and are formatted as a single value.
     */
    override fun registerFilterProductsEvent(filters: String) {
        logInteractionEvent(
            eventBundleBuilder.buildRegisterFilterProductsEvent(
                formatToAnalytics(filters)
            )
        )
    }

    override fun registerSearchProductsEvent(searchTerm: String) {
        logInteractionEvent(
            eventBundleBuilder.buildRegisterSearchProductsEvent(
                formatToAnalytics(searchTerm)
            )
        )
    }

    /**
     * Both the action and the product name are formatted before they are sent.
     */
    override fun registerActionProductsEvent(action: String, productName: String) {
        logInteractionEvent(
            eventBundleBuilder.buildRegisterActionProductsEvent(
                formatToAnalytics(action),
                formatToAnalytics(productName)
            )
        )
    }

    /**
     * From here on, the year-based theme events pass year, theme, photo and color strings to the
     * builder unformatted.
     */
    override fun registerClickInHeaderImageEvent(year: String, namePhoto: String) {
        logInteractionEvent(
            eventBundleBuilder.buildRegisterClickInHeaderImageEvent(
                year,
                namePhoto
            )
        )
    }

    override fun registerFilterStoresProductsEvent() {
        logInteractionEvent(
            eventBundleBuilder.buildRegisterFilterStoresProductsEventBundle()
        )
    }

    override fun registerProductIdealEvent(
        surface: String,
        ambientName: String,
        objective: String
    ) {
        logInteractionEvent(
            eventBundleBuilder.buildRegisterProductIdealEvent(
                formatToAnalytics(surface),
                formatToAnalytics(ambientName),
                formatToAnalytics(objective)
            )
        )
    }

    override fun registerClickInProductIdealEvent(
        productName: String,
        surfaceType: String,
        ambientName: String,
        objective: String
    ) {
        logInteractionEvent(
            eventBundleBuilder.buildRegisterClickInProductIdealEvent(
                formatToAnalytics(productName),
                formatToAnalytics(surfaceType),
                formatToAnalytics(ambientName),
                formatToAnalytics(objective)
            )
        )
    }

    override fun registerClickInColorOfTheYearImageEvent(year: String, linkImage: String) {
        logInteractionEvent(eventBundleBuilder.buildRegisterClickInColorOfTheYearImageEvent(year, linkImage))
    }

    override fun registerClickChipInternThemeEvent(
        year: String,
        theme: String,
        subTheme: String,
        colorName: String,
    ) {
        logInteractionEvent(
            eventBundleBuilder.buildRegisterClickChipInternThemeEvent(
                year, theme, subTheme, colorName
            )
        )
    }

    override fun registerClickChipThemeEvent(year: String, theme: String, colorName: String) {
        logInteractionEvent(
            eventBundleBuilder.buildRegisterClickChipThemeEvent(year, theme, colorName)
        )
    }

    override fun registerClickInImageThemeEvent(year: String, namePhoto: String, theme: String) {
        logInteractionEvent(eventBundleBuilder.buildRegisterClickInImageThemeEvent(year, namePhoto, theme))
    }

    override fun registerClickInColorOfTheYearEvent(year: String, colorName: String) {
        logInteractionEvent(eventBundleBuilder.buildRegisterClickInColorOfTheYearEvent(year, colorName))
    }

    /**
     * Unlike the string years used by the neighbouring events, the year here and in
     * registerClickDownloadStudy is an Int.
     */
    override fun registerClickOnFreeImageEvent(year: Int, title: String) {
        logInteractionEvent(eventBundleBuilder.buildRegisterClickOnFreeImageEvent(year, title))
    }

    override fun registerClickDownloadStudy(year: Int) {
        logInteractionEvent(eventBundleBuilder.buildRegisterClickDownloadStudy(year))
    }

    /**
     * The year, theme and raw direction flag are forwarded in that order.
     */
    override fun registerScrollOnColorsThemeEvent(year: String, theme: String, isRight: Boolean) {
        logInteractionEvent(eventBundleBuilder.buildRegisterScrollOnColorsThemeEvent(year, theme, isRight))
    }

    override fun registerScrollOnColorsPaletteYearEvent(year: String, isRight: Boolean) {
        logInteractionEvent(
            eventBundleBuilder.buildregisterScrollOnColorsPaletteYearEvent(
                year, isRight
            )
        )
    }

    override fun registerClickInCombinationTendencyEvent(
        year: String,
        action: String,
        label: String
    ) {
        logInteractionEvent(
            eventBundleBuilder.buildRegisterClickInCombinationTendencyEvent(
                year, action, label
            )
        )
    }

    override fun registerScrollOnImageThemeEvent(
        year: String,
        theme: String,
        namePhoto: String
    ) {
        logInteractionEvent(
            eventBundleBuilder.buildRegisterScrollOnImageThemeEvent(
                year, theme, namePhoto
            )
        )
    }

    override fun registerBackOnImageFromColorOfTheYear(
        year: String,
        linkImage: String
    ) {
        logInteractionEvent(
            eventBundleBuilder.buildRegisterBackOnImageFromColorOfTheYear(year, linkImage)
        )
    }

    override fun registerClickInMenuInternalTheme(year: String, parentTheme: String) {
        logInteractionEvent(
            eventBundleBuilder.buildRegisterClickInMenuInternalTheme(
                year, parentTheme
            )
        )
    }

    override fun registerOpenPaintingSystemEvent() {
        logInteractionEvent(eventBundleBuilder.buildRegisterOpenPaintingSystemEvent())
    }

    /**
     * Surface type, surface and state are formatted separately and keep their order in the builder
     * call.
     */
    override fun registerPaintingSystemEvent(
        surfaceType: String,
        surface: String,
        state: String
    ) {
        logInteractionEvent(
            eventBundleBuilder.buildRegisterPaintingSystemEvent(
                formatToAnalytics(surfaceType),
                formatToAnalytics(surface),
                formatToAnalytics(state)
            )
        )
    }

    override fun registerOpenBudgetsEvent() {
        logInteractionEvent(eventBundleBuilder.buildRegisterOpenBudgetsEvent())
    }

    /**
     * This no-argument overload sends a fixed bundle. The overload below sends the full budget
     * details.
     */
    override fun registerNewBudgetEvent() {
        logInteractionEvent(eventBundleBuilder.buildregisterNewBudgetEvent())
    }

    override fun registerNewBudgetEvent(
        budget: BudgetsModel,
        localList: List<String>,
        surface: List<String>,
        preparation: List<String>,
        products: List<String>,
        materials: List<String>
    ) {
        // Derives the budget type from the two integer flags. When both equal 1 the type is
        // "externa|interna". When only isExternal is 1 it is "externa". In every other case it is
        // "interna", including when neither flag is 1.
        val budgetType = if (budget.isExternal == 1 && budget.isInternal == 1) {
            "externa|interna"
        } else {
            if (budget.isExternal == 1) {
                "externa"
            } else {
                "interna"
            }
        }

        // Each list is formatted item by item and joined with "|". An empty list is sent as an
        // empty string.
        logInteractionEvent(
            eventBundleBuilder.buildRegisterNewBudgetEvent(
                budgetType,
                localList.joinToString("|") {
                    formatToAnalytics(it)
                },
                surface.joinToString("|") {
                    formatToAnalytics(it)
                },
                preparation.joinToString("|") {
                    formatToAnalytics(it)
                },
                products.joinToString("|") {
                    formatToAnalytics(it)
                },
                materials.joinToString("|") {
                    formatToAnalytics(it)
                }
            )
        )
    }

    override fun registerShareBudgetEvent(
        budget: BudgetsModel,
        localList: List<String>,
        surface: List<String>,
        preparation: List<String>,
        products: List<String>,
        materials: List<String>
    ) {
        // Same type derivation as registerNewBudgetEvent, so a change to one should be mirrored in
        // the other to keep both events comparable.
        val budgetType = if (budget.isExternal == 1 && budget.isInternal == 1) {
            "externa|interna"
        } else {
            if (budget.isExternal == 1) {
                "externa"
            } else {
                "interna"
            }
        }
        // The lists are joined the same way as in the new-budget event and passed in the same
        // order.
        logInteractionEvent(
            eventBundleBuilder.buildRegisterShareBudgetEvent(
                budgetType,
                localList.joinToString("|") {
                    formatToAnalytics(it)
                },
                surface.joinToString("|") {
                    formatToAnalytics(it)
                },
                preparation.joinToString("|") {
                    formatToAnalytics(it)
                },
                products.joinToString("|") {
                    formatToAnalytics(it)
                },
                materials.joinToString("|") {
                    formatToAnalytics(it)
                }
            )
        )
    }

    /**
     * Shared by the packaging and calculator events. It passes the fixed action first and the
     * formatted product name second.
     */
    private fun buildInkCalculatorBundle(productModel: ProductModel, action: String): Bundle {
        return eventBundleBuilder.buildInkCalculatorEventBundle(
            action,
            formatToAnalytics(productModel.name)
        )
    }
}
