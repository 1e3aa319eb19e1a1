/*
 * Groups a category value with its action and label strings; none of them holds a format
 * placeholder, so each is used exactly as written.
 */
package br.com.velsaro.suvinil.utils.analytics

object MySpaceConstants {

    const val INTERACTION_MY_SPACE_CATEGORY = "meu-espaco"
    const val INTERACTION_MY_SPACE_ACTION_CLICK = "clique"
    const val INTERACTION_MY_SPACE_LABEL_OPEN = "sistemas-de-pintura"
    const val INTERACTION_MY_SPACE_ACTION_NEW_BUDGET = "novo-orcamento"
    const val INTERACTION_MY_SPACE_LABEL_NEW_BUDGET = "gerar-orcamento"
    const val INTERACTION_MY_SPACE_LABEL_NEW_BUDGET_SHARE = "compartilhar-orcamento"
    const val INTERACTION_MY_SPACE_LABEL_BUDGET = "orcamentos"

}
