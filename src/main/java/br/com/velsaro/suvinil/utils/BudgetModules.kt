package br.com.velsaro.suvinil.utils

/**
 * Constante para definir os modulos de orçamento
 */
class BudgetModules {
    /**
     * Module numbers run from 1 to 6; none is numbered 0.
     */
    companion object {
        const val MODULE_1 = 1
        const val MODULE_2 = 2
        const val MODULE_3 = 3
        const val MODULE_4 = 4
        const val MODULE_5 = 5
        const val MODULE_6 = 6
    }
}
