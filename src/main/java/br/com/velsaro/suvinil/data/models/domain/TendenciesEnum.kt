/*
 * Names four tendency categories, each paired with a display label.
 */
package br.com.velsaro.suvinil.data.models.domain

enum class TendenciesEnum(val value: String) {
    REPENSO("Repenso"),
    ADAPTO("Adapto"),
    COLOR_OF_THE_YEAR("Cor do ano"),
    EQUILIBRO("Equilibro")
}
