/*
 * Holds string constants for simulator interactions; the entries that contain %s are format
 * templates, and each needs one argument per slot.
 */
package br.com.velsaro.suvinil.utils.analytics

object SimulatorConstants {

    const val INTERACTION_SIMULATOR_CATEGORY =
        "simulador"

    const val INTERACTION_SIMULATOR_ACTION_START =
        "comecar"

    const val INTERACTION_SIMULATOR_ACTION_START_METHOD =
        "comecar:%s"

    const val INTERACTION_SIMULATOR_ACTION_SEARCH =
        "buscou:%s"

    const val INTERACTION_SIMULATOR_LABEL_SEARCH =
        "busca"

    /**
     * Takes two %s arguments, which are filled in order, so "a" and "b" give
     * "efeitos:escolher-combinacao:a:b".
     */
    const val INTERACTION_SIMULATOR_ACTION_START_EFFECT =
        "efeitos:escolher-combinacao:%s:%s"

    const val INTERACTION_SIMULATOR_LABEL_CLICK_SIMULATOR =
        "simule"

    const val INTERACTION_SIMULATOR_ACTION_CLICK_SIMULATOR =
        "clique"
}
