/*
 * Shows a three-page tutorial in a ViewPager with a dots indicator. When the user taps skip, or
 * the finish button on the last page, it records in preferences that the simulator tutorial has
 * been read and calls setResultOk(true). Callers get the Intent from newIntent, which stores an
 * optional result callback in the companion object. Whether that callback exists decides if the
 * screen opens and closes with modal animations. On back press the callback, if any, receives
 * activityResultDelegate. A page-change listener shows the skip button on every page except the
 * last, where the page's own finish button appears.
 */
package br.com.velsaro.suvinil.ui.tabSimulator.activitytutorial

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.ui.base.BaseActivity
import br.com.velsaro.suvinil.utils.extensions.view.invisible
import br.com.velsaro.suvinil.utils.extensions.view.visible
import kotlinx.android.synthetic.main.activity_tutorial.*
import org.koin.android.ext.android.inject

class TutorialActivity : BaseActivity() {

    companion object {
        /**
         * This lives in the companion object, so every instance shares it. It stays set until the
         * next newIntent call replaces it, and mIsModal reads it only on first access.
         */
        var mListenerResult: ((Boolean) -> Unit)? = null

        /**
         * Call this before starting the activity, because the listener is kept here rather than
         * placed in the Intent. Passing null makes the next instance non-modal.
         */
        fun newIntent(listenerResultModal: ((Boolean) -> (Unit))? = null): Intent {
            val noteIntent = Intent(SuvinilApplication.getInstance(), TutorialActivity::class.java)
            mListenerResult = listenerResultModal
            return noteIntent
        }
    }

    private val mPreferencesHelper: PreferencesHelper by inject()

    // Shown as a modal when a result listener was supplied
    private val mIsModal by lazy {
        (mListenerResult != null)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tutorial)
        setTransparentStatusBar()
        // The enter animation runs only in modal mode, and onBackPressed plays the matching close
        // animation.
        if (mIsModal) overridePendingTransition(R.anim.open_enter_bottom, R.anim.stay)
        // The adapter's finish button and the skip button take the same path: they set the read
        // flag, then call setResultOk(true).
        val mCustomPagerAdapter = TutorialPagerAdapter(
            this,
            object : TutorialPagerAdapter.CustomPagerListener {
                override fun onClickStartButton() {
                    mPreferencesHelper.setHasReadSimulatorTutorial(true)
                    setResultOk(true)
                }
            })
        viewpager_tutorial.adapter = mCustomPagerAdapter
        dots_indicator.setViewPager(viewpager_tutorial)
        bt_skip_tutorial.setOnClickListener(View.OnClickListener {
            mPreferencesHelper.setHasReadSimulatorTutorial(true)
            setResultOk(true)
        })
        viewpager_tutorial.addOnPageChangeListener(onPageChangeListener)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        if (mIsModal) overridePendingTransition(0, R.anim.modal_close)
        // The stored callback, if one was supplied, is called only on this back path.
        mListenerResult?.invoke(activityResultDelegate)
    }

    private val onPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        override fun onPageSelected(position: Int) {
            // Position 2 is the last of the adapter's three pages. If getCount changes, this index
            // must change with it.
            if (position == 2) bt_skip_tutorial.invisible() else bt_skip_tutorial.visible()
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }


}
