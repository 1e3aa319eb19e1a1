/*
 * Shows the passed view at once, or, with no view, runs the block 200 milliseconds later through a
 * Handler.
 */
package br.com.velsaro.suvinil.utils.extensions.projectOnly

import android.content.Context
import android.os.Handler
import android.view.View

inline fun Context.forceVisibility(view: View?=null, crossinline delay: () -> Unit) {
   if (view != null) {
      view.visibility = View.VISIBLE
   } else {
      Handler().postDelayed({
         delay()
      }, 200)

   }
}
