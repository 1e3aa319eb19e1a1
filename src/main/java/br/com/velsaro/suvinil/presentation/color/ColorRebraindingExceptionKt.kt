/*
 * Adds a flag that compares the exception's new query with its old name.
 */
@file:JvmName("ColorRebraindingExceptionKt")

package br.com.velsaro.suvinil.presentation.color

val ColorRebraindingException.isCodeSearch get() = newQuery != oldColorName
