/*
 * Category, action and label strings for combination interactions, all under the combinacoes
 * category. Some action values also contain %s, so both the action and the label may need
 * formatting before use.
 */
package br.com.velsaro.suvinil.utils.analytics

object CombinationsConstants {

    const val INTERACTION_COMBINATIONS_CATEGORY = "combinacoes"

    // Combinações
    // lista de combinações

    const val INTERACTION_COMBINATIONS_CLICK_COMBINATIONS_ACTION = "clique"
    const val INTERACTION_COMBINATIONS_LABEL_CLICK_COMBINATIONS = "principais-combinacoes-de-arquitetos"
    const val INTERACTION_COMBINATIONS_LABEL_CLICK_SEE_ALL_COMBINATIONS = "ver-todas-as-combinacoes"
    /**
     * Needs one argument. For example, x gives favoritar:x.
     */
    const val INTERACTION_COMBINATIONS_LABEL_CLICK_FAVORITE_COMBINATION = "favoritar:%s"

    const val INTERACTION_COMBINATIONS_ACTION_SEARCH = "busca"
    const val INTERACTION_COMBINATIONS_ACTION_FILTER = "filtro"

    // criar combinação
    const val INTERACTION_COMBINATIONS_ACTION_CREATE_COMBINATION = "clique"
    /**
     * Its action, INTERACTION_COMBINATIONS_ACTION_CREATE_COMBINATION, has the same clique value as
     * the click combinations action, so only this label separates the two events.
     */
    const val INTERACTION_COMBINATIONS_LABEL_CREATE_COMBINATION = "criar-combinacao"
    const val INTERACTION_COMBINATIONS_ACTION_PUBLISH = "publicar-combinacao"

    // criar combinação -> click add color
    const val INTERACTION_COMBINATIONS_ACTION_CREATE_COMBINATION_CLICK_ADD_COLOR = "criar-combinacao"
    const val INTERACTION_COMBINATIONS_LABEL_CREATE_COMBINATION_CLICK_ADD_COLOR = "adicione-uma-nova-cor"

    // criar combinação -> add color
    const val INTERACTION_COMBINATIONS_ACTION_CREATE_COMBINATION_ADD_COLOR = "criar-combinacao"
    /**
     * Needs one argument, which fills the slot after adicione-uma-nova-cor.
     */
    const val INTERACTION_COMBINATIONS_LABEL_CREATE_COMBINATION_ADD_COLOR = "adicione-uma-nova-cor:%s"

    // criar combinação -> selecionar cor
    const val INTERACTION_COMBINATIONS_ACTION_CREATE_COMBINATION_SELECT_COLOR = "criar-combinacao:%s"
    const val INTERACTION_COMBINATIONS_LABEL_CREATE_COMBINATION_SELECT_COLOR = "adicionar-a-combinacao:%s"

    /**
     * Needs one argument, exactly like the select color action above, and its label below needs
     * one more.
     */
    const val INTERACTION_COMBINATIONS_ACTION_CONFIRM_COMBINATION = "criar-combinacao:%s"
    const val INTERACTION_COMBINATIONS_LABEL_CONFIRM_COMBINATION = "confirmar-combinacao:%s"

}
