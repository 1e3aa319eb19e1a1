/*
 * Holds string constants for trends interactions. The category itself is a format template, so it
 * needs an argument, as several of the actions and labels do.
 */
package br.com.velsaro.suvinil.utils.analytics

object TendenciesConstants {

    /**
     * Needs one argument; for example, "x" yields "tendencias:x".
     */
    const val INTERACTION_TENDENCIES_CATEGORY =
        "tendencias:%s"

    const val INTERACTION_TENDENCIES_ACTION_COLOR_OF_THE_YEAR =
        "a-cor-do-ano"

    const val INTERACTION_TENDENCIES_ACTION_DOWNLOAD =
        "deseja-saber-mais-sobre-o-estudo"

    const val INTERACTION_TENDENCIES_ACTION_PALETTE =
        "paleta-%s"

    const val INTERACTION_TENDENCIES_LABEL_DOWNLOAD =
        "catalogo-baixar"

    /**
     * The slot comes first here, so the argument becomes a prefix: "x" gives "x:criar-combinacao".
     */
    const val INTERACTION_TENDENCIES_LABEL_THEME_COMBINATION =
        "%s:criar-combinacao"

    /**
     * This is the plain picture label; the next constant adds one %s suffix after a colon.
     */
    const val INTERACTION_TENDENCIES_LABEL_PICTURE =
        "detalhe-foto"

    const val INTERACTION_TENDENCIES_LABEL_PICTURE_WITH_EXTRA =
        "detalhe-foto:%s"

    const val INTERACTION_TENDENCIES_LABEL_SCROLL =
        "scroll:%s"

    const val INTERACTION_TENDENCIES_ACTION_INTERN_PALETTE =
        "paleta-interna:%s"

    const val INTERACTION_TENDENCIES_ACTION_PALETTE_YEAR =
        "paleta-suvinil-revela"

    const val INTERACTION_TENDENCIES_ACTION_PALETTE_YEAR2 =
        "paleta-suvinil"

    const val INTERACTION_TENDENCIES_ACTION_FREE_IMAGES =
        "circulos-cromaticos"

    const val INTERACTION_TENDENCIES_LABEL_MENU =
        "menu"

}
