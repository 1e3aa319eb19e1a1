/*
 * Holds the welcome tutorial strings: one category, one label and three actions, none of which
 * take format arguments.
 */
package br.com.velsaro.suvinil.utils.analytics

object TutorialConstants {

    const val INTERACTION_TUTORIAL_CATEGORY =
        "bem-vindo"

    const val INTERACTION_TUTORIAL_LABEL =
        "conheca-os-perfis"

    const val INTERACTION_TUTORIAL_ACTION_SKIP =
        "pular"

    const val INTERACTION_TUTORIAL_ACTION_CLOSE =
        "fechar"

    const val INTERACTION_TUTORIAL_ACTION_START =
        "comecar"

}
