/*
 * Stands for a socket failure; the default message applies when none is given.
 */
package br.com.velsaro.suvinil.data.base

internal class NoNetworkException(message: String? = "No Internet Connection") : Exception(message)
