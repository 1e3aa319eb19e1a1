/*
 * Lets the user pick one of four profile types and opens registration for it. Each registration
 * gets a callback that reports success through setResultOk. A listener passed to newIntent is kept
 * in the companion object, then cleared and called once when the user backs out of this screen.
 */
package br.com.velsaro.suvinil.ui.authentication

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.ui.base.BaseActivity
import br.com.velsaro.suvinil.utils.PROFILE_TYPE_ARCHITECT
import br.com.velsaro.suvinil.utils.PROFILE_TYPE_CLERK
import br.com.velsaro.suvinil.utils.PROFILE_TYPE_CONSUMER
import br.com.velsaro.suvinil.utils.PROFILE_TYPE_PAINTER

class RegisterChoiceActivity : BaseActivity() {

    companion object {
        // Receives the activity result when the user leaves this screen
        var mListenerResult: ((Boolean) -> Unit)? = null

        fun newIntent(listenerResult: ((Boolean) -> Unit)? = null): Intent {
            val intent = Intent(SuvinilApplication.instance, RegisterChoiceActivity::class.java)
            // The listener is stored statically rather than in the Intent, so each call replaces
            // any listener from an earlier call; onBackPressed reads it later.
            mListenerResult = listenerResult
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_choice)
        setTransparentStatusBar()

        configureToolbar()

        findViewById<TextView>(R.id.bt_login_arch).setOnClickListener {
            // The four buttons differ only in the profile constant. The callback ignores false, so
            // a failed or abandoned registration leaves this screen's result unchanged.
            startActivity(RegisterActivity.newIntent(PROFILE_TYPE_ARCHITECT) {
                if (it) setResultOk(it)
            })
        }

        findViewById<TextView>(R.id.bt_login_painter).setOnClickListener {
            startActivity(RegisterActivity.newIntent(PROFILE_TYPE_PAINTER) {
                if (it) setResultOk(it)
            })
        }

        findViewById<TextView>(R.id.bt_login_salesman).setOnClickListener {
            startActivity(RegisterActivity.newIntent(PROFILE_TYPE_CLERK) {
                if (it) setResultOk(it)
            })
        }

        findViewById<TextView>(R.id.bt_login_consumer).setOnClickListener {
            startActivity(RegisterActivity.newIntent(PROFILE_TYPE_CONSUMER) {
                if (it) setResultOk(it)
            })
        }
    }

    fun configureToolbar() {
        findViewById<LinearLayout>(R.id.layout_toolbar)
            .setBackgroundColor(ContextCompat.getColor(this,R.color.auth_background))

        // INVISIBLE rather than GONE, so the icon still keeps its space in the toolbar layout.
        findViewById<ImageView>(R.id.ic_toolbar_item).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.bt_back).setOnClickListener { onBackPressed() }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The listener is copied and the field nulled before the call, so it fires at most once
        // and is not kept after this screen closes.
        val listener = mListenerResult
        mListenerResult = null
        listener?.invoke(activityResultDelegate)
    }
}
