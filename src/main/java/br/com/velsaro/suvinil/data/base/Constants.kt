/*
 * Pairs a query key name with a float value, both internal to this module.
 */
package br.com.velsaro.suvinil.data.base

internal const val VERSION_QUERY = "version"
internal const val VERSION_VALUE = 6.1f
