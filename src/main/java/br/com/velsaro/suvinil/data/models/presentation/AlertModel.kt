/*
 * Read-only alert record; as a plain class, instances compare by identity, not content.
 */
package br.com.velsaro.suvinil.data.models.presentation

class AlertModel (
    val id: Long,
    val description: String,
    val createdAt: String,
    val active: Boolean
)
