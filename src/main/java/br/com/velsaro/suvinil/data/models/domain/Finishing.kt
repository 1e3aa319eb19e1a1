/*
 * Serializable id and title; lastStep defaults to true when not passed.
 */
package br.com.velsaro.suvinil.data.models.domain

import java.io.Serializable

data class Finishing(
    var id: Int,
    var title: String,
    var lastStep: Boolean = true
) : Serializable
