/*
 * Keeps color lists shared by all callers through a companion object; colorList copies the added
 * colors whose id is zero or above, and reset() swaps in new empty lists.
 */
package br.com.velsaro.suvinil.utils.helpers

import br.com.velsaro.suvinil.data.models.presentation.ColorModel

interface CreateCombinationHelper {
    companion object {

        var mColorsToBeAdded: ArrayList<ColorModel> = ArrayList()
        var mColorsAdded: ArrayList<ColorModel> = ArrayList()
        var mReset = false

        /**
         * Built anew on each read, so changes to the result leave mColorsAdded unchanged.
         */
        val colorList: ArrayList<ColorModel>
            get() = ArrayList<ColorModel>().apply {
                mColorsAdded.forEach {
                    if (it.id >= 0)
                        this.add(it)
                }
            }


        fun reset() {
            mColorsToBeAdded =
                ArrayList()
            mColorsAdded = ArrayList()
            mReset = false
        }
    }
}
