/*
 * Callback that receives only the list position of a tapped image.
 */
package br.com.velsaro.suvinil.ui.tendencies.adapters

interface OnTendencyImageClickListener {
    fun onTendencyImageClick(position: Int)
}
