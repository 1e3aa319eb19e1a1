/*
 * Serializable holder for an action type's id, title, deck and last-step flags, and finishings.
 */
package br.com.velsaro.suvinil.data.models.domain

import java.io.Serializable

class ActionType(
        var id: Int,
        var title: String,
        var hasDeck: Boolean = false,
        var lastStep: Boolean = false,
        var listFinishing: Array<Finishing> = arrayOf()
) : Serializable
