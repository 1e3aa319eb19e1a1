/*
 * Maps four trend event constants to the lowercase strings held in value.
 */
package br.com.velsaro.suvinil.data.models.domain

enum class AnalyticsTrendsEnum(val value: String){
    EVENT_REPENSO("repenso"),
    EVENT_ADAPTO("adapto"),
    EVENT_COLOR_OF_THE_YEAR("cor_do_ano_2020"),
    EVENT_EQUILIBRO("equilibro")
}
