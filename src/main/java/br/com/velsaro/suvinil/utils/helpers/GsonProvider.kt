/*
 * Shares one default-configured Gson, built on first access to instance.
 */
package br.com.velsaro.suvinil.utils.helpers

import com.google.gson.Gson
import com.google.gson.GsonBuilder

interface GsonProvider {

	companion object {
		val instance: Gson by lazy { GsonBuilder().create() }
	}

}
