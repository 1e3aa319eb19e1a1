/*
 * Exception carrying a message and a shouldLogin flag that catch sites can read.
 */
package br.com.velsaro.suvinil.data_remote.base

class InvalidFieldException(message: String, val shouldLogin: Boolean) : Exception(message)
