/*
 * Shows the pico info screen, records in preferences that it was shown, then moves on to
 * PicoColorsActivity. newIntent stores the color list and the isSelectColor flag under fixed extra
 * keys. loadColors reads them back under the same keys, hands them to PicoColorsActivity.newIntent
 * and finishes this screen. The OK button and the close icon both lead to loadColors, so either
 * one continues the flow.
 */
package br.com.velsaro.suvinil.ui.tabColors.activitypicocolorinfo

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.ui.base.BaseActivity
import br.com.velsaro.suvinil.ui.tabColors.activitypicocolors.PicoColorsActivity
import br.com.velsaro.suvinil.utils.extensions.view.invisible

import org.koin.android.ext.android.inject

/**
 * Class reponsible to handler the pico info screen
 *
 */
class PicoColorInfoActivity : BaseActivity() {

    private val mColorPreferencesDataSource: PreferencesHelper by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pico_color_info)

        with(mColorPreferencesDataSource) {
            // Set as soon as the screen is created, so it counts as shown even if the user leaves
            // without tapping anything.
            setShowedColorInfo(true)
        }

        configureToolbar()

        findViewById<Button>(R.id.bt_pico_info_ok).setOnClickListener {
            loadColors()
        }
    }

    /**
     * Customize Toolbar
     *
     */
    fun configureToolbar() {
        findViewById<LinearLayout>(R.id.layout_toolbar)?.let {
            it.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent))
        }

        findViewById<ImageView>(R.id.ic_toolbar_item)?.let {
            it.invisible()
        }

        // The back icon is given the close drawable, and its click continues forward the same way
        // the OK button does instead of going back.
        findViewById<ImageView>(R.id.ic_pico_info_back).setImageResource(R.drawable.ic_close_coachmark)
        findViewById<ImageView>(R.id.ic_pico_info_back).setOnClickListener {
            loadColors()
        }
    }

    /**
     * Load color piccolors information
     *
     */
    private fun loadColors() {
        // The cast is unchecked and throws if the colors extra is missing; the key must match the
        // one written in newIntent.
        val listColor = intent!!.getSerializableExtra("colors") as ArrayList<ColorModel>
        startActivity(PicoColorsActivity.newIntent(listColor, intent!!.getBooleanExtra("isSelectColor", false)))
        // Finishing removes this screen from the back stack, so pressing back from
        // PicoColorsActivity does not return here.
        finish()
    }

    companion object{
        /**
         * Create a intent to use on start the activity
         *
         * @param colors info of the colors that was selected
         * @param isSelectColor identify if a color was selected
         * @return filled intent
         */
        fun newIntent(colors: ArrayList<ColorModel>, isSelectColor: Boolean): Intent {
            // Built from the application instance rather than an activity, so callers need no
            // Context of their own.
            val intent = Intent(SuvinilApplication.getInstance(), PicoColorInfoActivity::class.java)
            // Sent as a Serializable ArrayList, which is why loadColors reads it with
            // getSerializableExtra.
            intent.putExtra("colors", colors)
            intent.putExtra("isSelectColor", isSelectColor)
            return intent
        }
    }
}
