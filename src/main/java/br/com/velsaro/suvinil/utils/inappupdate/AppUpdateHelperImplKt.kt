/*
 * Request code used by callUpdateScreen when starting the update flow.
 */
package br.com.velsaro.suvinil.utils.inappupdate

const val UPDATE_APP_REQUEST_CODE = 9999
