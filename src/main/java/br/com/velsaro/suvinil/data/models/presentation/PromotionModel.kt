package br.com.velsaro.suvinil.data.models.presentation

import java.io.Serializable

/**
 * Carried inside ProductModel, so it must be Serializable too.
 */
data class PromotionModel(
    val count: Int,
    val tag: String,
    val textColor: String,
    val bgColor: String,
    val startDate: String,
    val starendDatetDate: String
) : Serializable
