/*
 * Shows one palette passed in the intent: it fills the info header from the PalletModel, then
 * lists its colors vertically. It waits for the list to be measured so each row can take an equal
 * share of the list's height. The toolbar is made transparent, and only a black back button is
 * left.
 */
package br.com.velsaro.suvinil.ui.tabSimulator.activitypico.combinations

import android.content.Intent
import android.os.Bundle
import android.view.ViewTreeObserver

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.data.models.presentation.PalletModel
import br.com.velsaro.suvinil.ui.base.BaseActivity
import br.com.velsaro.suvinil.utils.extensions.getColorR
import br.com.velsaro.suvinil.utils.extensions.projectOnly.fillPaletData
import br.com.velsaro.suvinil.utils.extensions.view.gone

import kotlinx.android.synthetic.main.activity_combination_detail_pico.*

class CombinationDetailPicoActivity : BaseActivity() {

    companion object {
        private const val PALET = "palet"

        /**
         * The palette travels as a Serializable extra, which matches the getSerializableExtra read
         * in mPalet.
         */
        fun newIntent(palet: PalletModel): Intent {
            val intent = Intent(SuvinilApplication.instance, CombinationDetailPicoActivity::class.java)
            intent.putExtra(PALET, palet)
            return intent
        }
    }

    // The cast throws if the activity was started without the extra, so launch it through
    // newIntent.
    internal val mPalet: PalletModel by lazy {
        intent?.getSerializableExtra(PALET) as PalletModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_combination_detail_pico)

        configureToolbar()

        layout_info_palet_detail?.fillPaletData(mPalet)

        setupColors()
    }

    private fun setupColors() {
        // Returning on an empty list also keeps the division by colors.size below from dividing by
        // zero.
        if (mPalet.colors.isEmpty())
            return

        recyclerViewPalet?.let { view ->
            // Wait until the list is measured so each row can take an equal share of its height
            view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Global layout can fire before the list has a size; the listener is removed
                    // on the first sized pass, so the adapter is set once.
                    if (view.measuredWidth > 0 && view.measuredHeight > 0) {
                        view.viewTreeObserver.removeOnGlobalLayoutListener(this)

                        // For example, a 900 px list with 4 colors gives 225 px rows; integer
                        // division leaves any remainder pixels unused. The empty lambda means
                        // tapping a color does nothing here.
                        val adapter = CombinationDetailPicoAdapter(mPalet.colors, view.height / mPalet.colors.size) {}

                        recyclerViewPalet.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.VERTICAL, false)
                        recyclerViewPalet.adapter = adapter
                    }
                }
            })
        }
    }

    fun configureToolbar() {
        setTransparentStatusBar()

        // A transparent toolbar lets the content behind it show through under the transparent
        // status bar.
        layout_toolbar.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent))

        tv_toolbar_title.gone()
        ic_toolbar_item.gone()

        ic_back.setColorFilter(getColorR(R.color.black))

        bt_back.setOnClickListener {
            onBackPressed()
        }
    }
}
