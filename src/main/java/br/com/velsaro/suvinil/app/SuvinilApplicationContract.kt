/*
 * Operations the application implements as a view, handed to SuvinilApplicationViewModel when
 * constructed.
 */
package br.com.velsaro.suvinil.app

interface SuvinilApplicationContract {
    interface View{
        fun requestMyColorsBackground()

        fun requestMyProductsBackground()

        fun requestMyPalettesBackground()

        fun showMessage(message: String)
    }
}
