/*
 * Closes the held dialog whenever the view it is attached to is clicked.
 */
package br.com.velsaro.suvinil.ui.tabSimulator.activitysimulator

import android.view.View

import br.com.velsaro.suvinil.ui.dialogs.DefaultDialog

internal class Coachmark2FirstDismissListener(private val dialog: DefaultDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
