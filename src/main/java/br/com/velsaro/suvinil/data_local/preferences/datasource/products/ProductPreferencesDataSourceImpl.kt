/*
 * Forwards reads and writes of the products flag directly to PreferencesHelper, leaving storage
 * and defaults to that helper.
 */
package br.com.velsaro.suvinil.data_local.preferences.datasource.products

import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper

class ProductPreferencesDataSourceImpl(private val preferences: PreferencesHelper) :
    ProductPreferencesDataSource {

    override fun reqProducts(): Boolean {
        return preferences.reqProducts()
    }

    override fun setReqProducts(v: Boolean) {
        preferences.setReqProducts(v)
    }
}
