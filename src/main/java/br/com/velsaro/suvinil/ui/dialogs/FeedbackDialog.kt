/*
 * Shows a dialog with no title, an optional image and a text message, and closes it three seconds
 * after show. show posts a delayed dismiss on a Handler. dismiss, whether the timer or another
 * caller triggers it, first clears pending callbacks, then closes the dialog and calls the dismiss
 * listener.
 */
package br.com.velsaro.suvinil.ui.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.utils.extensions.view.gone

class FeedbackDialog(context: Context, resImgId: Int?, text: String,
                     private val mListenerDismiss: () -> Unit = {}) : Dialog(context) {

    // Milliseconds from show until the automatic dismiss.
    private val mDuration: Long = 3000L

    private var mHandler: Handler? = null

    init {

        this.requestWindowFeature(Window.FEATURE_NO_TITLE)

        val view = this.layoutInflater.inflate(R.layout.dialog_feedback, null)

        // A null image id hides the image view instead of leaving it blank.
        if (resImgId != null) view.findViewById<ImageView>(R.id.img_feedback_dialog).setImageResource(resImgId)
        else view.findViewById<ImageView>(R.id.img_feedback_dialog).gone()

        view.findViewById<TextView>(R.id.tv_feedback_dialog).text = text

        this.setContentView(view)
    }

    override fun dismiss() {
        // Drops the pending auto-dismiss so it cannot fire after an earlier dismiss.
        mHandler?.removeCallbacksAndMessages(null)
        super.dismiss()
        // The listener runs after the window closes, once for each dismiss call.
        mListenerDismiss()
    }

    override fun show() {
        super.show()
        // A Handler with no arguments binds to the calling thread's Looper, so show must run on a
        // Looper thread such as the main thread.
        mHandler = Handler()
        mHandler?.postDelayed(object: Runnable {
            override fun run() {
                this@FeedbackDialog.dismiss()
            }
        }, mDuration)

    }
}
