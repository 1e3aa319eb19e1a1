/*
 * Turns app interactions into analytics Bundles that combine fixed strings with caller data.
 * Almost every public method passes a category, label and action to buildInteractionBundle, or to
 * the budget or painting-system helpers that add more keys. Each helper first hands its inputs to
 * log and then fills the shared BundleBuilder. Only buildScreenViewBundle skips that path; it
 * writes just a "screenName" key. One BundleBuilder and one Bundle back every call, so each
 * returned Bundle is the same object, and the next build call clears and refills it.
 */
package br.com.velsaro.suvinil.utils.analytics

import android.os.Bundle

import br.com.velsaro.suvinil.utils.extensions.formatToAnalytics

class EventBundleBuilderImpl :
    EventBundleBuilder {

    /**
     * One builder serves the whole instance. Every build method starts with createBundle() on it,
     * which wipes the previous event's keys before the new ones are written.
     */
    private val bundleBuilder = BundleBuilder()

//Builders

    override fun buildScreenViewBundle(screenName: String) =
        bundleBuilder.createBundle()
            .withParameter("screenName", screenName)
            .build()

//Welcome Screen

    override fun buildSkipTutorialEventBundle() =
        buildInteractionBundle("bem-vindo", "conheca-os-perfis", "pular").build()

    /**
     * Category and label match the skip event. Only the action differs, "comecar" instead of
     * "pular", and that is what tells the three tutorial events apart.
     */
    override fun buildStartTutorialEventBundle() =
        buildInteractionBundle("bem-vindo", "conheca-os-perfis", "comecar").build()

    override fun buildCloseTutorialEventBundle() =
        buildInteractionBundle("bem-vindo", "conheca-os-perfis", "fechar").build()

//Login Screen

    override fun buildLoginSingUpEventBundle() =
        buildInteractionBundle("login", "cadastrar", "cadastrar").build()

    /**
     * The caller's eventLabel goes in unchanged as the label, and the action is the fixed
     * "qual-seu-perfil".
     */
    override fun buildSelectProfileSignUpEventBundle(eventLabel: String) =
        buildInteractionBundle("login", eventLabel, "qual-seu-perfil").build()

    /**
     * The occupation goes into the label as "profissao:<occupation>", so "engenheiro" gives
     * "profissao:engenheiro". The action stays "arquiteto-design-engenheiro" whatever occupation
     * is passed.
     */
    override fun buildSelectOccupationSingUpEventBundle(occupation: String) =
        buildInteractionBundle(
            "login",
            String.format("profissao:%s", occupation),
            "arquiteto-design-engenheiro"
        ).build()

    override fun buildLoginSuccessfulEventBundle() =
        buildInteractionBundle("login", "entrar", "e-mail").build()

    override fun buildDoesntHaveAccountEventBundle() =
        buildInteractionBundle("login", "cadastre-se", "nao-tem-uma-conta").build()

    override fun buildSingupFillInfosEventBundle() =
        buildInteractionBundle("login", "dados-pessoais", "confirmar").build()

    /**
     * The label is an empty string here, so only the action "entrar-sem-cadastro" sets this event
     * apart.
     */
    override fun buildEnterWithoutAccountEventBundle() =
        buildInteractionBundle("login", "", "entrar-sem-cadastro").build()

//Color Screen

    override fun buildSeeAllColorsEventBundle() =
        buildInteractionBundle("cores", "card", "navegue-por-todas-as-cores").build()

    /**
     * For example, familyName "azuis" yields label "navegue-por-todas-as-cores" and action
     * "familia:azuis".
     */
    override fun buildClickFamilyEventBundle(familyName: String) =
        buildInteractionBundle(
            "cores",
            "navegue-por-todas-as-cores",
            String.format("familia:%s", familyName)
        ).build()

    /**
     * The hue becomes the label, and family and color are joined with ":" into the action. For
     * example, ("verdes", "musgo", "frio") gives label "frio" and action "verdes:musgo".
     */
    override fun buildClickFamilyColorEventBundle(
        familyName: String,
        colorName: String,
        hue: String
    ) = buildInteractionBundle("cores", hue, "$familyName:$colorName").build()

    override fun buildIdentifyColorEventBundle() =
        buildInteractionBundle("cores", "card", "identificadores-de-cor").build()

    /**
     * The color name goes at the end of the label, after "com-a-camera:ver-combinacao:", and the
     * action is "identificadores-de-cor".
     */
    override fun buildIdentifyColorWithCameraEventBundle(colorName: String) =
        buildInteractionBundle(
            "cores",
            String.format("com-a-camera:ver-combinacao:%s", colorName),
            "identificadores-de-cor"
        ).build()

    override fun buildIdentifyColorWithColoriEventBundle() =
        buildInteractionBundle("cores", "com-o-colori", "identificadores-de-cor").build()

    /**
     * The label is the Colori one with ":conectar" appended, and the action is shared with the
     * other color-identifier events.
     */
    override fun buildConnectToColoriEventBundle() =
        buildInteractionBundle("cores", "com-o-colori:conectar", "identificadores-de-cor").build()

    override fun buildClickColorOfYearEventBundle() =
        buildInteractionBundle("cores", "card", "suvinil-revela-2020").build()

    /**
     * The trend name passes through formatToAnalytics before "%s:ver-mais" is applied. The trend
     * methods that follow insert their names as given.
     */
    override fun buildTendecyEventBundle(tendecyName: String) =
        buildInteractionBundle(
            "cores",
            String.format("%s:ver-mais", formatToAnalytics(tendecyName)),
            "suvinil-revela-2020"
        ).build()

    /**
     * Builds "<trend>:ver-detalhes:<card>" from the raw arguments, so ("urbano", "sala") gives
     * "urbano:ver-detalhes:sala".
     */
    override fun buildTendenciesSeeDetailsEventBundle(tendecyName: String, cardName: String) =
        buildInteractionBundle(
            "cores",
            String.format("%s:ver-detalhes:%s", tendecyName, cardName),
            "suvinil-revela-2020"
        ).build()

    /**
     * The label is "<trend>:<color>:card". Every "suvinil-revela-2020" event shares that action,
     * so the label carries all the detail.
     */
    override fun buildTendecyColorOfYearSeeColorEventBundle(
        tendencyName: String,
        colorName: String
    ) =
        buildInteractionBundle(
            "cores",
            String.format("%s:%s:card", tendencyName, colorName),
            "suvinil-revela-2020"
        ).build()

    override fun buildTendecyColorOfYearSeeProducts(tendencyName: String) =
        buildInteractionBundle(
            "cores",
            String.format("%s:veja-os-produtos", tendencyName),
            "suvinil-revela-2020"
        ).build()

    override fun buildTendencySeeProducts(tendencyName: String) =
        buildInteractionBundle(
            "cores",
            String.format("%s:veja-produtos-selecionados-para-voce", tendencyName),
            "suvinil-revela-2020"
        ).build()

    /**
     * %d writes the position as a decimal number, so ("verao", 2) gives the label
     * "verao:2:favoritou".
     */
    override fun buildTendencyFavoriteItemEventBundle(tendencyName: String, itemPostion: Int) =
        buildInteractionBundle(
            "cores",
            String.format("%s:%d:favoritou", tendencyName, itemPostion),
            "suvinil-revela-2020"
        ).build()

    override fun buildTendencyCreateCombinationEventBundle(tendencyName: String) =
        buildInteractionBundle(
            "cores",
            String.format("%s:combinacoes:criar-combinacao", tendencyName),
            "suvinil-revela-2020"
        ).build()

//Combination Screen

    override fun buildClickCombinationsEventBundle() =
        buildInteractionBundle(
            "combinacoes",
            "principais-combinacoes-de-arquitetos",
            "clique"
        ).build()

    override fun buildClickAllCombinationsEventBundle() =
        buildInteractionBundle("combinacoes", "ver-todas-as-combinacoes", "clique").build()

    /**
     * The combination name goes into the label after "favoritar:", while author and colors form
     * the action "author:colors".
     */
    override fun buildFavoriteCombinationEventBundle(
        combinationName: String,
        colors: String,
        authorName: String
    ) =
        buildInteractionBundle(
            "combinacoes",
            String.format("favoritar:%s", combinationName),
            "$authorName:$colors"
        ).build()

    /**
     * isRight picks the label: true gives "direita" and false gives "esquerda". The action is
     * always "scroll".
     */
    override fun buildScrollCombinationEventBundle(isRight: Boolean) =
        buildInteractionBundle("combinacoes", if (isRight) "direita" else "esquerda", "scroll")
            .build()

    override fun buildCreateCombinationEventBundle() =
        buildInteractionBundle("combinacoes", "criar-combinacao", "clique").build()

    override fun buildClickAddColorToCombinationEventBundle() =
        buildInteractionBundle(
            "combinacoes",
            "adicione-uma-nova-cor",
            "criar-combinacao"
        ).build()

    override fun buildAddColorToCombinationEventBundle(method: String) =
        buildInteractionBundle(
            "combinacoes",
            String.format("adicione-uma-nova-cor:%s", method),
            "criar-combinacao"
        ).build()

    /**
     * Both parts carry caller data. method goes into the label after "adicionar-a-combinacao:",
     * and colorName goes into the action after "criar-combinacao:".
     */
    override fun buildSelectColorCombinationEventBundle(method: String, colorName: String) =
        buildInteractionBundle(
            "combinacoes",
            String.format("adicionar-a-combinacao:%s", method),
            String.format("criar-combinacao:%s", colorName)
        ).build()

    /**
     * The label is "confirmar-combinacao:" plus optionList, and the action is "criar-combinacao:"
     * plus colors.
     */
    override fun buildConfirmCombinationEventBundle(
        method: String,
        colors: String,
        optionList: String
    ) =
        buildInteractionBundle(
            "combinacoes",
            String.format("confirmar-combinacao:%s", optionList),
            String.format("criar-combinacao:%s", colors)
        ).build()

    override fun buildSearchCombinationEventBundle(searchTerm: String) =
        buildInteractionBundle("combinacoes", searchTerm, "busca").build()

    /**
     * The label depends on which filters are non-empty, tested in the order below. If both are
     * empty the label is an empty string.
     */
    override fun buildFilterCombinationEventBundle(author: String, family: String) =
        buildInteractionBundle(
            "combinacoes", when {
                // With both set, ("ana", "azuis") gives "ana:azuis".
                author.isNotEmpty() && family.isNotEmpty() -> "$author:$family"
                family.isNotEmpty() -> family
                // This is reached only when family is empty, so ("ana", "") gives "ana".
                author.isNotEmpty() -> author
                else -> ""
            }, "filtro"
        ).build()

    /**
     * The label joins name, author and colors with ":", in that order.
     */
    override fun buildRegisterPublishCombinationEventBundle(
        nameCombination: String,
        authorName: String,
        colors: String
    ) =
        buildInteractionBundle(
            "combinacoes",
            "$nameCombination:$authorName:$colors",
            "publicar-combinacao"
        ).build()


//Simulator Screen

    override fun buildClickSimulatorEventBundle() =
        buildInteractionBundle("simulador", "simule", "clique").build()

    override fun buildClickStartSimulationEventBundle() =
        buildInteractionBundle("simulador", "simule", "comecar").build()

    override fun buildStartSimulationCameraEventBundle(method: String) =
        buildInteractionBundle("simulador", "simule", method).build()

    override fun buildStartSimulationEventBundle2(method: String) =
        buildInteractionBundle("simulador", "simule", method).build()

    /**
     * The label joins ambient and effect. The action embeds the combination name and colors after
     * "efeitos:escolher-combinacao:".
     */
    override fun buildStartSimulationEverionamentEventBundle(
        combinationName: String,
        colors: String,
        ambientName: String,
        effect: String
    ) =
        buildInteractionBundle(
            "simulador",
            "$ambientName:$effect",
            String.format("efeitos:escolher-combinacao:%s:%s", combinationName, colors)
        ).build()

    override fun buildClickInMenuSimulatorEventBundle(action: String) =
        buildInteractionBundle("simulador", action, "clique").build()

    /**
     * The color goes into the action as "buscou:<color>" and the label stays "busca". This is the
     * reverse of the combination search, where the term is the label.
     */
    override fun buildRegisterSearchColorSimulationEventBundle(colorName: String) =
        buildInteractionBundle("simulador", "busca", String.format("buscou:%s", colorName)).build()

//Products Screen

    override fun buildClickProducstEventBundle() =
        buildInteractionBundle("produtos", "lata-de-tinta", "clique").build()

    override fun buildClickInkEventBundle(nameLabel: String) =
        buildInteractionBundle("produtos", nameLabel, "clique").build()

    /**
     * Card and product are joined as "<card>:<product>" in the label. The buy event below builds
     * the same label with action "comprar" instead of "saiba-mais".
     */
    override fun buildSeeProductDetailsEventBundle(cardName: String, productName: String) =
        buildInteractionBundle("produtos", String.format("%s:%s", cardName, productName), "saiba-mais")
            .build()

    override fun buildBuyProductEventBundle(cardName: String, productName: String) =
        buildInteractionBundle("produtos", String.format("%s:%s", cardName, productName), "comprar").build()

    /**
     * The caller's action becomes the event action as given, and the product gets a "tintas:"
     * prefix in the label.
     */
    override fun buildInkCalculatorEventBundle(action: String, productName: String) =
        buildInteractionBundle("produtos", String.format("tintas:%s", productName), action).build()

    override fun buildClickSeeAllProductsEventBundle() =
        buildInteractionBundle("produtos", "ver-todos-os-produtos", "clique").build()

    override fun buildClickBannerServiceEventBundle(bannerName: String) =
        buildInteractionBundle("produtos", bannerName, "servicos").build()

    override fun buildFindStoreWithLocationEventBundle() =
        buildInteractionBundle(
            "produtos",
            "encontre-uma-loja:usar-minha-localizacao",
            "servicos"
        ).build()

    /**
     * contactType is the label, under the fixed action "servicos:resultados".
     */
    override fun buildClickStoreContactInfoEventBundle(contactType: String) =
        buildInteractionBundle("produtos", contactType, "servicos:resultados").build()

    override fun buildregisterClickIdealProductSurfaceEventBundle(surfaceName: String) =
        buildInteractionBundle(
            "produtos",
            String.format("encontre-seu-produto-ideal:%s", surfaceName),
            "servicos"
        ).build()

    override fun buildRegisterFilterProductsEvent(filters: String) =
        buildInteractionBundle("produtos", filters, "filtrar").build()

    override fun buildRegisterSearchProductsEvent(searchTerm: String) =
        buildInteractionBundle("produtos", searchTerm, "buscar").build()

    /**
     * Arguments come as (action, productName), but the product is passed first, as the label, and
     * the action last.
     */
    override fun buildRegisterActionProductsEvent(action: String, productName: String) =
        buildInteractionBundle("produtos", productName, action).build()

    override fun buildRegisterFilterStoresProductsEventBundle() =
        buildInteractionBundle(
            "produtos",
            "mostrar-apenas-lojas-com-delivery",
            "encontre-uma-loja:filtro"
        ).build()

    /**
     * %S renders maos as its decimal text in upper case, which leaves digits unchanged, so
     * ("acrilico", 2) gives "tintas:acrilico:2". productName uses %s and keeps its case.
     */
    override fun buildRegisterClickOkCalculatorEvent(productName: String, maos: Int) =
        buildInteractionBundle(
            "produtos",
            String.format("tintas:%s:%S", productName, maos),
            "calculadora-de-tinta:ok"
        ).build()

    /**
     * An empty ambientName drops the ambient part. ("parede", "", "proteger") gives label
     * "proteger", while ambient "sala" gives "sala:proteger". The action is "servicos:parede" in
     * both cases.
     */
    override fun buildRegisterProductIdealEvent(
        surface: String,
        ambientName: String,
        objective: String
    ) =
        buildInteractionBundle(
            "produtos",
            if (ambientName.isNotEmpty()) "$ambientName:$objective" else objective,
            String.format("servicos:%s", surface)
        ).build()

    /**
     * Same rule as buildRegisterProductIdealEvent with the product appended. Ambient "sala" gives
     * "sala:proteger:tinta-x", and an empty ambient gives "proteger:tinta-x".
     */
    override fun buildRegisterClickInProductIdealEvent(
        productName: String,
        surface: String,
        ambientName: String,
        objective: String
    ) = buildInteractionBundle(
        "produtos",
        if (ambientName.isNotEmpty()) "$ambientName:$objective:$productName"
        else "$objective:$productName",
        String.format("servicos:%s", surface)
    ).build()


//Trends Screen

    override fun buildRegisterClickInHeaderImageEvent(year: String, namePhoto: String) =
        buildInteractionBundle(
            String.format("tendencias:%s", year),
            "detalhe-foto",
            formatToAnalytics(namePhoto)
        ).build()

    /**
     * The label uses the file name between the last "/" and the last "." of the link, so
     * "a/b/foto-sala.jpg" gives "detalhe-foto:" plus formatToAnalytics("foto-sala"). With no "/"
     * the name starts at index 0. With no "." after the last "/", the name runs to the end of the
     * link.
     */
    override fun buildRegisterClickInColorOfTheYearImageEvent(year: String, linkImage: String) =
        buildInteractionBundle(
            String.format("tendencias:%s", year),
            String.format(
                "detalhe-foto:%s",
                formatToAnalytics(
                    linkImage.substringAfterLast("/").substringBeforeLast(".")
                )
            ),
            "a-cor-do-ano"
        ).build()

    /**
     * The category is "tendencias:<year>", as in every trends event. subTheme and color are each
     * formatted and then joined with ":". The action is "paleta-interna:" plus the formatted
     * theme.
     */
    override fun buildRegisterClickChipInternThemeEvent(
        year: String,
        theme: String,
        subTheme: String,
        colorName: String
    ) = buildInteractionBundle(
        String.format("tendencias:%s", year),
        "${formatToAnalytics(subTheme)}:${formatToAnalytics(colorName)}",
        String.format("paleta-interna:%s", formatToAnalytics(theme))
    ).build()

    /**
     * Unlike the internal chip event, the action joins "paleta-" and the formatted theme with a
     * hyphen, not a colon.
     */
    override fun buildRegisterClickChipThemeEvent(year: String, theme: String, colorName: String) =
        buildInteractionBundle(
            String.format("tendencias:%s", year),
            formatToAnalytics(colorName),
            String.format("paleta-%s", formatToAnalytics(theme))
        ).build()

    /**
     * Uses the same file-name extraction from linkImage as the color-of-the-year image event, so
     * "fotos/quarto.jpg" gives "detalhe-foto:" plus formatToAnalytics("quarto"). The formatted
     * theme is the action.
     */
    override fun buildRegisterClickInImageThemeEvent(
        year: String,
        linkImage: String,
        theme: String
    ) = buildInteractionBundle(
        String.format("tendencias:%s", year),
        String.format(
            "detalhe-foto:%s",
            formatToAnalytics(
                linkImage.substringAfterLast("/").substringBeforeLast(".")
            )
        ),
        formatToAnalytics(theme)
    ).build()

    override fun buildRegisterClickInColorOfTheYearEvent(year: String, colorName: String) =
        buildInteractionBundle(
            String.format("tendencias:%s", year),
            formatToAnalytics(colorName),
            "paleta-suvinil"
        ).build()

    /**
     * year is an Int here, and %s writes its decimal text, so the category reads the same as in
     * the String overloads.
     */
    override fun buildRegisterClickOnFreeImageEvent(year: Int, title: String) =
        buildInteractionBundle(
            String.format("tendencias:%s", year),
            formatToAnalytics(title),
            "circulos-cromaticos"
        ).build()

    override fun buildRegisterClickDownloadStudy(year: Int) =
        buildInteractionBundle(
            String.format("tendencias:%s", year),
            "catalogo-baixar",
            "deseja-saber-mais-sobre-o-estudo"
        ).build()

    /**
     * The label is "scroll:direita" or "scroll:esquerda", chosen by isRight. The action is
     * "paleta-" plus the formatted theme.
     */
    override fun buildRegisterScrollOnColorsThemeEvent(
        year: String,
        theme: String,
        isRight: Boolean
    ) =
        buildInteractionBundle(
            String.format("tendencias:%s", year),
            String.format("scroll:%s", if (isRight) "direita" else "esquerda"),
            String.format("paleta-%s", formatToAnalytics(theme))
        ).build()

    override fun buildregisterScrollOnColorsPaletteYearEvent(year: String, isRight: Boolean) =
        buildInteractionBundle(
            String.format("tendencias:%s", year),
            String.format("scroll:%s", if (isRight) "direita" else "esquerda"),
            "paleta-suvinil"
        ).build()

    /**
     * Both label and action go through formatToAnalytics. The arguments arrive as (year, action,
     * label), but the label is passed before the action.
     */
    override fun buildRegisterClickInCombinationTendencyEvent(
        year: String,
        action: String,
        label: String
    ) =
        buildInteractionBundle(
            String.format("tendencias:%s", year),
            formatToAnalytics(label),
            formatToAnalytics(action)
        ).build()

    /**
     * Uses the same file-name rule as the image events, but the label prefix is "scroll:", so
     * "img/praia.png" gives "scroll:" plus formatToAnalytics("praia").
     */
    override fun buildRegisterScrollOnImageThemeEvent(year: String, theme: String, linkImage: String) =
        buildInteractionBundle(
            String.format("tendencias:%s", year),
            String.format(
                "scroll:%s",
                formatToAnalytics(
                    linkImage.substringAfterLast("/").substringBeforeLast(".")
                )
            ),
            formatToAnalytics(theme)
        ).build()

    /**
     * For the same year and link, this produces the same keys and values as
     * buildRegisterClickInColorOfTheYearImageEvent.
     */
    override fun buildRegisterBackOnImageFromColorOfTheYear(year: String, linkImage: String) =
        buildInteractionBundle(
            String.format("tendencias:%s", year),
            String.format(
                "detalhe-foto:%s",
                formatToAnalytics(
                    linkImage.substringAfterLast("/").substringBeforeLast(".")

                )
            ),
            "a-cor-do-ano"
        ).build()

    override fun buildRegisterClickInMenuInternalTheme(year: String, parentTheme: String) =
        buildInteractionBundle(
            String.format("tendencias:%s", year),
            "menu",
            formatToAnalytics(parentTheme)
        ).build()

//Area Screen

    override fun buildRegisterOpenPaintingSystemEvent() =
        buildInteractionBundle("meu-espaco", "sistemas-de-pintura", "clique").build()

    /**
     * Goes through buildSystemPaintInteractionBundle, whose second and third parameters are action
     * then label. So "selecao-superficie" becomes the action and "sistemas-de-pintura" the label,
     * and surface and surfaceType follow in the helper's order.
     */
    override fun buildRegisterPaintingSystemEvent(
        surfaceType: String,
        surface: String,
        state: String
    ) =
        buildSystemPaintInteractionBundle(
            "meu-espaco",
            "selecao-superficie",
            "sistemas-de-pintura",
            surface,
            surfaceType,
            state
        ).build()

    override fun buildRegisterOpenBudgetsEvent() =
        buildInteractionBundle("meu-espaco", "orcamentos", "clique").build()

    override fun buildregisterNewBudgetEvent() =
        buildInteractionBundle("meu-espaco", "orcamentos", "novo-orcamento").build()

    /**
     * Budget bundles carry the six budget fields as extra keys. Here the label is
     * "gerar-orcamento" and the action is "novo-orcamento".
     */
    override fun buildRegisterNewBudgetEvent(
        area: String,
        local: String,
        surface: String,
        preparation: String,
        products: String,
        materials: String
    ) = buildBudgetInteractionBundle(
        "meu-espaco", "gerar-orcamento",
        "novo-orcamento",
        area,
        local,
        surface,
        preparation,
        products,
        materials
    ).build()

    /**
     * Differs from the new-budget event only in its label, "compartilhar-orcamento".
     */
    override fun buildRegisterShareBudgetEvent(
        area: String,
        local: String,
        surface: String,
        preparation: String,
        products: String,
        materials: String
    ) =
        buildBudgetInteractionBundle(
            "meu-espaco",
            "compartilhar-orcamento",
            "novo-orcamento",
            area,
            local,
            surface,
            preparation,
            products,
            materials
        ).build()

//Bundlers Helpers

    private fun buildBudgetInteractionBundle(
        category: String,
        label: String,
        action: String,
        area: String,
        local: String,
        surface: String,
        preparation: String,
        products: String,
        materials: String
    ): BundleBuilder {
        // Logging happens before createBundle(), so the log shows the inputs of the event about to
        // be written.
        logBudgetInteractionInfo(
            category, label, action, area, local, surface, preparation,
            products, materials
        )
        // Starts from a cleared Bundle, then writes the four common keys followed by the budget
        // keys. putString stores every value as a String.
        return bundleBuilder.createBundle()
            .withParameter("eventName", "interaction")
            .withParameter("event_category", category)
            .withParameter("event_label", label)
            .withParameter("event_action", action)
            .withParameter("area", area)
            .withParameter("local", local)
            .withParameter("superficie", surface)
            .withParameter("preparacao", preparation)
            .withParameter("produtos", products)
            .withParameter("materiais", materials)
    }

    /**
     * Parameters run category, action, label, unlike the other two helpers, which take category,
     * label, action. Callers must pass arguments in this order.
     */
    private fun buildSystemPaintInteractionBundle(
        category: String,
        action: String,
        label: String,
        surface: String,
        surfaceType: String,
        state: String
    ): BundleBuilder {
        // Passes label before action, which matches the (category, label, action, ...) order of
        // logPaintingSystemInteractionInfo.
        logPaintingSystemInteractionInfo(category, label, action, surface, surfaceType, state)
        // Adds the surface keys after the four common ones. These key strings are the stored
        // parameter names, so changing their spelling changes what is recorded.
        return bundleBuilder.createBundle()
            .withParameter("eventName", "interaction")
            .withParameter("event_category", category)
            .withParameter("event_label", label)
            .withParameter("event_action", action)
            .withParameter("tipo_surpeficie", surfaceType)
            .withParameter("superficie", surface)
            .withParameter("estado_superficie", state)
    }

    /**
     * This is the base path of nearly every event. It logs the three values, clears the shared
     * Bundle, and writes eventName "interaction" plus event_category, event_label and
     * event_action. It returns the builder, not the Bundle, so callers finish with build().
     */
    private fun buildInteractionBundle(category: String, label: String, action: String): BundleBuilder {
        logInteractionInfo(category, label, action)
        return bundleBuilder.createBundle()
            .withParameter("eventName", "interaction")
            .withParameter("event_category", category)
            .withParameter("event_label", label)
            .withParameter("event_action", action)
    }

    /**
     * Hands the six values to log under the tag "EventBundleBuilder", one per line. It returns
     * nothing and does not touch the Bundle.
     */
    private fun logPaintingSystemInteractionInfo(
        category: String,
        label: String,
        action: String,
        surface: String,
        surfaceType: String,
        state: String
    ) {
        log(
            "EventBundleBuilder",
            "Building interaction with info: \n" +
                    "Label : $label\n" +
                    "Category: $category\n" +
                    "Action: $action\n" +
                    "Superficie: $surface\n" +
                    "Tipo Surficie: $surfaceType\n" +
                    "Estado Surficie: $state"
        )
    }

    /**
     * Same as the painting-system logger, but lists the three common values followed by the six
     * budget fields.
     */
    private fun logBudgetInteractionInfo(
        category: String,
        label: String,
        action: String,
        area: String,
        local: String,
        surface: String,
        preparation: String,
        products: String,
        materials: String
    ) {
        log(
            "EventBundleBuilder",
            "Building interaction with info: \n" +
                    "Label : $label\n" +
                    "Category: $category\n" +
                    "Action: $action\n" +
                    "Area: $area\n" +
                    "Local: $local\n" +
                    "Superficie: $surface\n" +
                    "Preparacao: $preparation\n" +
                    "Produtos: $products\n" +
                    "Materiais: $materials"
        )
    }

    /**
     * Logs only label, category and action, one per line. That order differs from the order of the
     * parameters.
     */
    private fun logInteractionInfo(category: String, label: String, action: String) {
        log(
            "EventBundleBuilder",
            "Building interaction with info: \n" +
                    "Label : $label\n" +
                    "Category: $category\n" +
                    "Action: $action"
        )
    }

    // Reuses one Bundle instance, cleared on each createBundle()
    private class BundleBuilder {
        /**
         * This is the only Bundle the class hands out, and build() returns this same reference
         * every time.
         */
        private var currentBundleInstance: Bundle = Bundle()

        fun createBundle(): BundleBuilder {
            // Removes every key left by the previous event. Keys that only some helpers write,
            // such as "area" or "superficie", therefore don't remain in a later plain interaction
            // bundle.
            currentBundleInstance.clear()
            return this
        }

        fun withParameter(key: String, value: String): BundleBuilder {
            // A repeated key overwrites the earlier value instead of adding a second one.
            currentBundleInstance.putString(key, value)
            return this
        }

        fun build(): Bundle {
            // No copy is made, so a caller holding an earlier result sees it change once another
            // event is built.
            return currentBundleInstance
        }
    }
}
