/*
 * Category, action and label strings for color interactions, all under the cores category. Several
 * actions share a value and differ only by label. A label containing %s or %d is a format pattern
 * that needs one argument per placeholder, in order.
 */
package br.com.velsaro.suvinil.utils.analytics

object ColorsConstants {

    const val INTERACTION_COLORS_CATEGORY = "cores"

    //Identificadores
    const val INTERACTION_COLORS_ACTION_IDENTIFY_COLORS = "identificadores-de-cor"
    const val INTERACTION_COLORS_LABEL_IDENTIFY_COLORS = "card"

    /**
     * The action values for the card, Colori, connect and camera events are all identical, so only
     * the label tells these events apart.
     */
    const val INTERACTION_COLORS_ACTION_IDENTIFY_COLORS_COLORI = "identificadores-de-cor"
    const val INTERACTION_COLORS_LABEL_IDENTIFY_COLORS_COLORI = "com-o-colori"

    const val INTERACTION_COLORS_ACTION_IDENTIFY_CONNECT_COLORI = "identificadores-de-cor"
    const val INTERACTION_COLORS_LABEL_IDENTIFY_CONNECT_COLORI = "com-o-colori:conectar"

    const val INTERACTION_COLORS_ACTION_IDENTIFY_COLORS_CAMERA = "identificadores-de-cor"
    /**
     * Needs one argument. For example, the argument azul gives com-a-camera:ver-combinacao:azul.
     */
    const val INTERACTION_COLORS_LABEL_IDENTIFY_COLORS_CAMERA = "com-a-camera:ver-combinacao:%s"

    const val INTERACTION_COLORS_ACTION_NAVIGATE_ALL_COLORS = "navegue-por-todas-as-cores"
    const val INTERACTION_COLORS_LABEL_NAVIGATE_ALL_COLORS = "card"

    /**
     * Needs two arguments. For example, a and b give selecione-familia:a:b.
     */
    const val INTERACTION_COLORS_LABEL_SELECT_FAMILY_COLOR = "selecione-familia:%s:%s"
    const val INTERACTION_COLORS_LABEL_SELECT_FAMILY = "selecione-familia:%s"
    const val INTERACTION_COLORS_LABEL_SELECT_FAMILY2 = "familia:%s"

    // Cor do ano
    const val INTERACTION_COLORS_ACTION_COLOR_OF_YEAR = "suvinil-revela-2020"
    /**
     * Both of these actions have the same value as INTERACTION_COLORS_ACTION_COLOR_OF_YEAR.
     */
    const val INTERACTION_COLORS_ACTION_COLOR_OF_YEAR_SEE_DETAILS = "suvinil-revela-2020"
    const val INTERACTION_COLORS_ACTION_COLOR_OF_YEAR_SEE_MORE = "suvinil-revela-2020"

    const val INTERACTION_COLORS_LABEL_COLOR_OF_YEAR = "card"
    const val INTERACTION_COLORS_LABEL_COLOR_OF_YEAR_SEE_MORE = "%s:ver-mais"
    const val INTERACTION_COLORS_LABEL_COLOR_OF_YEAR_SEE_PRODUCTS = "%s:veja-os-produtos"
    /**
     * Needs two arguments: the first fills the slot before ver-detalhes and the second the slot
     * after it.
     */
    const val INTERACTION_COLORS_LABEL_COLOR_OF_YEAR_SEE_DETAILS = "%s:ver-detalhes:%s"
    const val INTERACTION_COLORS_LABEL_COLOR_OF_YEAR_CLICK_COLOR = "%s:%s:card"

    // Tendencias
    const val INTERACTION_COLORS_LABEL_TENDENCY_SEE_PRODUCTS = "%s:veja-produtos-selecionados-para-voce"
    const val INTERACTION_COLORS_LABEL_TENDENCY_CREATE_COMBINATION = "%s:combinacoes:criar-combinacao"
    /**
     * The second placeholder is %d, so it needs an integer. Passing a String there throws
     * IllegalFormatConversionException.
     */
    const val INTERACTION_COLORS_LABEL_TENDENCY_FAVORITE_ITEM = "%s:%d:favoritou"

}
