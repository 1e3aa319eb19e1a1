/*
 * Shows a swipeable tutorial, logs analytics for each page, and sends the user to the
 * authentication screen when they start, skip or close it. Launch settings are passed through
 * companion fields set by newIntent or newIntentScreen, and the activity reads them lazily. Start
 * and skip both mark the tutorial as read in preferences, while close only logs its event. On
 * back, a listener given to newIntent receives activityResultDelegate.
 */
package br.com.velsaro.suvinil.ui.authentication.activitychoicetutorial

import android.content.Intent
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.ui.base.BaseActivity
import br.com.velsaro.suvinil.ui.new_register.MainAuthenticationActivity
import br.com.velsaro.suvinil.utils.extensions.view.invisible
import br.com.velsaro.suvinil.utils.extensions.view.visible
import kotlinx.android.synthetic.main.activity_choice_tutorial.*
import org.koin.android.ext.android.inject

class ChoiceTutorialActivity : BaseActivity() {

    /**
     * Evaluated on first use, which happens only in onBackPressed; it is true when the latest
     * newIntent call stored a listener.
     */
    private val mIsModal by lazy { mListenerResult != null }

    /**
     * Copies the companion flag on first access in onCreate, so later factory calls do not change
     * it for this instance.
     */
    private val isFirstScreen by lazy { firstScreen }

    private val mPreferencesHelper: PreferencesHelper by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choice_tutorial)
        setTransparentStatusBar()
        overridePendingTransition(R.anim.open_enter_bottom, R.anim.stay)

        val adapter = ChoiceTutorialAdapter(
            analytics,
            this,
            isFirstScreen,
            object : ChoiceTutorialAdapter.CustomPagerListener {
                override fun onClickStartButton() {
                    analytics.registerStartTutorialEvent()
                    // Persisted before leaving, so the tutorial counts as read once the user taps
                    // start.
                    mPreferencesHelper.setHasReadTutorialChoice(true)
                    if(!isFirstScreen){
                        finish()
                        // startActivity still works after finish, because finish only schedules
                        // this activity's destruction.
                        startActivity(MainAuthenticationActivity.newIntent())
                    }else{
                        finish()
                        startActivity(MainAuthenticationActivity.newIntent())
                    }
                }
            }
        )



        viewpager_tutorial.adapter = adapter
        dots_indicator.setViewPager(viewpager_tutorial)

        bt_skip_tutorial.setOnClickListener {
            analytics.registerSkipTutorialEvent()
            mPreferencesHelper.setHasReadTutorialChoice(true)
            if(!isFirstScreen) {
                finish()
                startActivity(MainAuthenticationActivity.newIntent())
            }else{
                finish()
                startActivity(MainAuthenticationActivity.newIntent())
            }
        }
        bt_close_tutorial.setOnClickListener {
            // Unlike start and skip, closing logs its own event but does not set the read flag.
            analytics.registerCloseTutorialEvent()
            if(!isFirstScreen) {
                finish()
                startActivity(MainAuthenticationActivity.newIntent())
            }else{
                finish()
                startActivity(MainAuthenticationActivity.newIntent())
            }
        }

        viewpager_tutorial.addOnPageChangeListener(onPageChangeListener)
    }

    private val onPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {}
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        // Position 0 logs no screen view, and positions 1 to 4 each log one path. For example,
        // swiping to position 2 logs the lojista path.
        override fun onPageSelected(position: Int) {
            when (position) {
                1 -> analytics.logScreenView("bem-vindo/app-suvinil/profissional-de-pintura")
                2 -> analytics.logScreenView("bem-vindo/app-suvinil/lojista")
                3 -> analytics.logScreenView("bem-vindo/app-suvinil/arquiteto-ou-designer")
                4 -> analytics.logScreenView("bem-vindo/app-suvinil/consumidor")
            }

            // Skip is hidden on position 4 and shown again when the user swipes back to an earlier
            // page.
            if(position == 4)
                bt_skip_tutorial.invisible()
            else
                bt_skip_tutorial.visible()

        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super, so the modal close animation replaces the default exit transition, but
        // only when a listener was supplied.
        if (mIsModal)
            overridePendingTransition(0, R.anim.modal_close)

        // Does nothing when the activity was opened without a listener.
        mListenerResult?.invoke(activityResultDelegate)
    }

    companion object {
        // Shared with the next instance created from the intents below
        var mListenerResult: ((Boolean) -> Unit)? = null
        /**
         * Read by the next instance through isFirstScreen.
         */
        var firstScreen = false

        /**
         * Stores the listener and clears firstScreen before the activity exists, so these settings
         * apply to the next instance launched.
         */
        fun newIntent(listenerResultModal: ((Boolean) -> Unit)? = null): Intent {
            val mIntent = Intent(SuvinilApplication.instance, ChoiceTutorialActivity::class.java)
            mListenerResult = listenerResultModal
            firstScreen = false
            return mIntent
        }

        /**
         * Sets firstScreen but keeps any listener that an earlier newIntent call stored.
         */
        fun newIntentScreen(): Intent {
            val mIntent = Intent(SuvinilApplication.instance, ChoiceTutorialActivity::class.java)
            firstScreen = true
            return mIntent
        }
    }
}
