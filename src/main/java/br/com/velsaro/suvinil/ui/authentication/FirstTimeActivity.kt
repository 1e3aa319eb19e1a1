/*
 * Acts as the entry screen that either sends a returning user straight to the main screen or
 * offers login choices. onCreate reads the first-access flag from PreferencesHelper, and
 * resetIntentLogout writes that flag back to true after logging out, so the next launch of this
 * screen shows the choices again.
 */
package br.com.velsaro.suvinil.ui.authentication

import android.content.Intent
import android.os.Bundle

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.ui.base.BaseActivity
import br.com.velsaro.suvinil.ui.home.MainActivity

import kotlinx.android.synthetic.main.activity_first_time.*
import org.koin.android.ext.android.inject

class FirstTimeActivity : BaseActivity() {
    private val mPreferencesHelper : PreferencesHelper by inject()

    companion object {

        fun newIntent(): Intent = Intent (SuvinilApplication.instance, FirstTimeActivity::class.java)

        // Logout and the flag reset run when this intent is built, not when it is started. The
        // clear-task and new-task flags drop the existing back stack, so this screen becomes the
        // only one.
        fun resetIntentLogout(): Intent {
            val intent = Intent (SuvinilApplication.instance.baseContext, FirstTimeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            PreferencesHelper(SuvinilApplication.instance.baseContext).logout()
            PreferencesHelper(SuvinilApplication.instance.baseContext).setFirstAppAccess(true)
            return intent
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_first_time)

        setTransparentStatusBar()

        // Calling finish() does not end onCreate, so the button listeners below are still set up
        // on this path.
        if (!mPreferencesHelper.isFirstAppAccess()) {
            startActivity(MainActivity.resetIntentLoginSkip())
            finish()
        }

        bt_login_arch.setOnClickListener { startActivity(LoginActivity.newIntent(0)) }
        bt_login_painter.setOnClickListener { startActivity(LoginActivity.newIntent(1))}
        bt_login_consumer.setOnClickListener { startActivity(LoginActivity.newIntent(2)) }
        bt_login_salesman.setOnClickListener { startActivity(LoginActivity.newIntent(3)) }
        bt_login_skip.setOnClickListener { startActivity(MainActivity.resetIntentLoginSkip()) }
    }
}
