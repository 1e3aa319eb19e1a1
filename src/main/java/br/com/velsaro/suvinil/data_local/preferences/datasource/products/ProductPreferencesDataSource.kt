/*
 * Declares a stored boolean flag for products, with a getter and a setter.
 */
package br.com.velsaro.suvinil.data_local.preferences.datasource.products

interface ProductPreferencesDataSource {
    fun reqProducts(): Boolean
    fun setReqProducts(v: Boolean)
}
