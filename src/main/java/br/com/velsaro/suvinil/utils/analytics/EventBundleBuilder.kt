/*
 * Declares one factory method per tracked interaction, each turning its arguments into an
 * android.os.Bundle. That Bundle fits the args parameter of EventLogger.logEvent, or
 * EventLogger.setCurrentScreen for screen views. Methods without parameters leave all of the
 * payload content to the implementation. The others take String labels and, in a few cases, Int or
 * Boolean values that the implementation must place into the Bundle. The interface declares no
 * state and requires no call order.
 */
package br.com.velsaro.suvinil.utils.analytics

import android.os.Bundle

interface EventBundleBuilder {

    /**
     * Builds the screen-view payload from the screen name alone, which fits
     * EventLogger.setCurrentScreen because that method takes only a Bundle and no event name.
     */
    fun buildScreenViewBundle(screenName: String): Bundle

    fun buildRegisterClickInHeaderImageEvent(year: String, namePhoto: String): Bundle
    fun buildRegisterOpenPaintingSystemEvent(): Bundle
    fun buildIdentifyColorEventBundle(): Bundle
    fun buildIdentifyColorWithColoriEventBundle(): Bundle
    fun buildConnectToColoriEventBundle(): Bundle
    fun buildIdentifyColorWithCameraEventBundle(colorName: String): Bundle
    fun buildClickColorOfYearEventBundle(): Bundle
    fun buildClickFamilyEventBundle(familyName: String): Bundle
    fun buildClickFamilyColorEventBundle(familyName: String, colorName: String, hue: String): Bundle
    fun buildSeeAllColorsEventBundle(): Bundle
    fun buildClickSimulatorEventBundle(): Bundle
    fun buildClickInMenuSimulatorEventBundle(action: String): Bundle
    fun buildStartSimulationCameraEventBundle(method: String): Bundle
    fun buildClickInkEventBundle(nameLabel: String): Bundle
    fun buildClickProducstEventBundle(): Bundle
    fun buildClickCombinationsEventBundle(): Bundle
    fun buildClickStartSimulationEventBundle(): Bundle
    /**
     * The position is an Int, unlike the String names passed to the neighbouring tendency methods.
     */
    fun buildTendencyFavoriteItemEventBundle(tendencyName: String, itemPostion: Int): Bundle
    fun buildTendenciesSeeDetailsEventBundle(tendecyName: String, cardName: String): Bundle
    fun buildTendencyCreateCombinationEventBundle(tendencyName: String): Bundle
    fun buildTendencySeeProducts(tendencyName: String): Bundle
    fun buildTendecyEventBundle(tendecyName: String): Bundle
    fun buildClickAddColorToCombinationEventBundle(): Bundle
    fun buildClickAllCombinationsEventBundle(): Bundle
    fun buildClickSeeAllProductsEventBundle(): Bundle
    fun buildCreateCombinationEventBundle(): Bundle
    fun buildFindStoreWithLocationEventBundle(): Bundle
    fun buildAddColorToCombinationEventBundle(method: String): Bundle
    fun buildSelectColorCombinationEventBundle(method: String, colorName: String): Bundle
    fun buildClickStoreContactInfoEventBundle(contactType: String): Bundle
    fun buildStartSimulationEventBundle2(method: String): Bundle
    /**
     * colors and optionList are single Strings, so a caller holding several colours or options
     * must join them into one String before this call.
     */
    fun buildConfirmCombinationEventBundle(method: String, colors: String, optionList: String): Bundle
    /**
     * All four values are plain Strings, so any list, such as several colours, must be joined by
     * the caller first.
     */
    fun buildStartSimulationEverionamentEventBundle(
        combinationName: String,
        colors: String,
        ambientName: String,
        effect: String
    ): Bundle

    fun buildTendecyColorOfYearSeeColorEventBundle(tendencyName: String, colorName: String): Bundle
    fun buildTendecyColorOfYearSeeProducts(tendencyName: String): Bundle
    fun buildInkCalculatorEventBundle(action: String, productName: String): Bundle
    fun buildClickBannerServiceEventBundle(bannerName: String): Bundle
    fun buildFavoriteCombinationEventBundle(combinationName: String, colors: String, authorName: String): Bundle
    fun buildSearchCombinationEventBundle(searchTerm: String): Bundle
    fun buildFilterCombinationEventBundle(author: String, family: String): Bundle
    /**
     * The scroll direction arrives as a Boolean, and the implementation chooses the text written
     * for true and false; buildRegisterScrollOnColorsThemeEvent and
     * buildregisterScrollOnColorsPaletteYearEvent take the same kind of flag.
     */
    fun buildScrollCombinationEventBundle(isRight: Boolean): Bundle
    fun buildSeeProductDetailsEventBundle(cardName: String, productName: String): Bundle
    fun buildBuyProductEventBundle(cardName: String, productName: String): Bundle
    fun buildRegisterFilterStoresProductsEventBundle(): Bundle
    fun buildRegisterPublishCombinationEventBundle(
        nameCombination: String,
        authorName: String,
        colors: String
    ): Bundle

    fun buildRegisterClickInProductIdealEvent(
        productName: String,
        surface: String,
        ambientName: String,
        objective: String
    ): Bundle

    /**
     * The theme-related methods from here on all take year as a String first, followed by the
     * theme, image link, sub-theme or colour name that goes with that interaction.
     */
    fun buildRegisterScrollOnImageThemeEvent(year: String, theme: String, linkImage: String): Bundle
    fun buildRegisterScrollOnColorsThemeEvent(year: String, theme: String, isRight: Boolean): Bundle
    fun buildRegisterClickChipThemeEvent(year: String, theme: String, colorName: String): Bundle
    fun buildRegisterClickChipInternThemeEvent(year: String, theme: String, subTheme: String, colorName: String): Bundle
    fun buildRegisterBackOnImageFromColorOfTheYear(year: String, linkImage: String): Bundle
    fun buildRegisterClickInCombinationTendencyEvent(year: String, action: String, label: String): Bundle
    fun buildRegisterClickInImageThemeEvent(year: String, linkImage: String, theme: String): Bundle
    fun buildRegisterClickInColorOfTheYearEvent(year: String, colorName: String): Bundle
    fun buildRegisterClickInColorOfTheYearImageEvent(year: String, linkImage: String): Bundle
    fun buildRegisterClickInMenuInternalTheme(year: String, parentTheme: String): Bundle
    fun buildregisterClickIdealProductSurfaceEventBundle(surfaceName: String): Bundle
    /**
     * Kotlin names are case-sensitive, so this no-argument method is separate from the
     * six-argument buildRegisterNewBudgetEvent below, and callers must match both case and arity.
     */
    fun buildregisterNewBudgetEvent(): Bundle
    fun buildregisterScrollOnColorsPaletteYearEvent(year: String, isRight: Boolean): Bundle
    /**
     * Takes six String fields for a budget; buildRegisterShareBudgetEvent takes the same six in
     * the same order, so a caller can pass identical values to both.
     */
    fun buildRegisterNewBudgetEvent(
        area: String,
        local: String,
        surface: String,
        preparation: String,
        products: String,
        materials: String
    ): Bundle

    fun buildRegisterShareBudgetEvent(
        area: String,
        local: String,
        surface: String,
        preparation: String,
        products: String,
        materials: String
    ): Bundle

    fun buildRegisterPaintingSystemEvent(surfaceType: String, surface: String, state: String): Bundle
    fun buildRegisterOpenBudgetsEvent(): Bundle

    fun buildRegisterSearchProductsEvent(searchTerm: String): Bundle
    fun buildRegisterSearchColorSimulationEventBundle(colorName: String): Bundle
    fun buildRegisterFilterProductsEvent(filters: String): Bundle
    /**
     * year is an Int here and in buildRegisterClickDownloadStudy, while the other year-taking
     * methods expect a String, so the caller must convert the year to the type each method
     * expects.
     */
    fun buildRegisterClickOnFreeImageEvent(year: Int, title: String): Bundle
    fun buildRegisterClickDownloadStudy(year: Int): Bundle
    fun buildRegisterClickOkCalculatorEvent(productName: String, maos: Int): Bundle
    fun buildRegisterActionProductsEvent(action: String, productName: String): Bundle
    /**
     * Takes the same surface, ambientName and objective as buildRegisterClickInProductIdealEvent,
     * but without productName.
     */
    fun buildRegisterProductIdealEvent(
        surface: String,
        ambientName: String,
        objective: String
    ): Bundle

    /**
     * Covers login, sign-up and tutorial events; all but two take no arguments, and the profile
     * and occupation selections carry one String each.
     */
    fun buildLoginSuccessfulEventBundle(): Bundle
    fun buildSkipTutorialEventBundle(): Bundle
    fun buildDoesntHaveAccountEventBundle(): Bundle
    fun buildEnterWithoutAccountEventBundle(): Bundle
    fun buildSingupFillInfosEventBundle(): Bundle
    fun buildSelectProfileSignUpEventBundle(eventLabel: String): Bundle
    fun buildSelectOccupationSingUpEventBundle(occupation: String): Bundle
    fun buildLoginSingUpEventBundle(): Bundle
    fun buildStartTutorialEventBundle(): Bundle
    fun buildCloseTutorialEventBundle(): Bundle
}
