/*
 * Exception with no message or cause, told apart only by its type.
 */
package br.com.velsaro.suvinil.data_remote.base

class ConfirmCodeException : Exception()
