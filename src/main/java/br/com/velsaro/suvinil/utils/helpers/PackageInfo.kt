/*
 * A plain value holder for two Int version codes and two Long time values.
 */
package br.com.velsaro.suvinil.utils.helpers

data class PackageInfo(
		val buildVersionCode: Int,
		val installedVersionCode: Int,
		val updateDate: Long,
		val installDate: Long
)
