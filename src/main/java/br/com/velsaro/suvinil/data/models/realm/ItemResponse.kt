/*
 * Holds an id and name read by Gson. Equality and hash follow the id when it is set, and the text
 * form is only the name.
 */
package br.com.velsaro.suvinil.data.models.realm

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ItemResponse(
	@SerializedName("id")
	val id: Int? = null,

	@SerializedName("name")
	val name: String? = null
) : Serializable {
	override fun equals(other: Any?): Boolean {
		// With a null id this uses Any's identity check, so two separate instances are never
		// equal.
		return if (other is ItemResponse && id != null) {
			id == other.id
		}
		else super.equals(other)
	}

	override fun hashCode(): Int {
		return id ?: super.hashCode()
	}

	override fun toString(): String {
		return name.toString()
	}
}
