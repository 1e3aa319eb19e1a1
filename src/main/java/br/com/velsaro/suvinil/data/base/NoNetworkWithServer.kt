/*
 * Replaces host-lookup and timeout failures, with a default message when none is passed.
 */
package br.com.velsaro.suvinil.data.base

internal class NoNetworkWithServer(message: String? = "Connection Lost") : Exception(message)
