/*
 * Shows the color families and lets the user pick a color either through a family's bottom-sheet
 * dialog or through the search screen; both routes pass the chosen color to a callback and then
 * close this screen. Callers launch it through newIntent, which stores the callback and the
 * preselected colors in static companion fields, since neither a lambda nor this list goes through
 * the Intent. On creation the activity observes familyState before asking the view model for
 * families, and the families that arrive fill the RecyclerView. Each instance remembers the
 * callback present when it was built and clears the static one only when it finishes with that
 * same callback still set.
 */
package br.com.velsaro.suvinil.ui.tabCombinations.fragmentcreatecombination.colorselections

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.data.models.presentation.FamilyModel
import br.com.velsaro.suvinil.presentation.color.ColorSelectionFamilyViewModel
import br.com.velsaro.suvinil.ui.base.BaseActivity
import br.com.velsaro.suvinil.ui.tabColors.color_choice.ColorFamiliesAdapter
import br.com.velsaro.suvinil.ui.tabColors.color_choice.SelectColorBottomShettDialog
import br.com.velsaro.suvinil.ui.tabSimulator.activitysearchcolor.SearchColorActivity

import com.melrera.suvinil.uikit.widget.SuvinilToolbar
import com.google.firebase.crashlytics.FirebaseCrashlytics

import org.koin.androidx.viewmodel.ext.android.viewModel

class ColorSelectionFamilyActivity : BaseActivity() {

    companion object {
        /**
         * Shared by all instances and written only by newIntent, so a later launch replaces the
         * callback of an earlier one.
         */
        var mListenerResult: ((ColorModel) -> Unit)? = null
        var mColorsSelected: ArrayList<ColorModel> = arrayListOf()

        fun newIntent(
            colorsSelected: List<ColorModel>,
            listenerResult: ((ColorModel) -> Unit)? = null
        ): Intent {
            // The application context starts nothing by itself, so FLAG_ACTIVITY_NEW_TASK is
            // needed for the Intent to start from a non-activity context.
            return Intent(SuvinilApplication.getInstance(), ColorSelectionFamilyActivity::class.java).run {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                mListenerResult = listenerResult
                // The selection is copied into a new list, so the caller's later changes to its
                // own list are not seen here.
                mColorsSelected = arrayListOf<ColorModel>().apply {
                    addAll(colorsSelected)
                }
                this
            }
        }
    }

    private val mViewModel: ColorSelectionFamilyViewModel by viewModel()
    private var mColor: ColorModel? = null
    /**
     * Captured as the instance is constructed, so onDestroy can tell whether a newer launch has
     * since replaced the static callback.
     */
    private val mOwnListener = mListenerResult

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_color_selection_family)
        // Events are observed before the family request below, so the result reaches
        // setupListCalatogue through familyState.
        observeEvents()
        //animation on start
        overridePendingTransition(R.anim.fade_in, R.anim.stay)
        configureToolbar()
        mViewModel.getColorFamily()
    }

    override fun observeEvents() {
        with(mViewModel) {
            observeEvent(familyState) {
                setupListCalatogue(it)
            }
        }
    }

    private fun setupListCalatogue(colorFamilies: List<FamilyModel>) {
        // A tapped family opens the selection dialog with the already selected colors; choosing a
        // color there calls the result callback and then goes back.
        val adapter = ColorFamiliesAdapter(colorFamilies) {
            val dialogColorSelection =
                SelectColorBottomShettDialog.newInstance(it, true, mColorsSelected)
            dialogColorSelection.selectColorListener = { color ->
                mListenerResult?.invoke(color)
                onBackPressed()
            }
            dialogColorSelection.show(supportFragmentManager, "SelectColorDialog")
        }

        findViewById<RecyclerView>(R.id.rvFamilies).adapter = adapter
        adapter.notifyDataSetChanged()
    }

    fun configureToolbar() {
        this.findViewById<SuvinilToolbar>(R.id.tbCatalogue).run {
            this.setNavigationOnClickListener { onBackPressed() }
        }

        this.findViewById<ImageView>(R.id.ivSearch).setOnClickListener {
            // The search screen reports through the same result callback, but this path uses
            // finish, so the fade-out from onBackPressed is not applied.
            startActivity(SearchColorActivity.newIntent(true) { color ->
                mListenerResult?.invoke(color)
                finish()
            })
        }
    }

    override fun onBackPressed() {
        // An exception from the default back handling is printed and recorded to Crashlytics
        // instead of crashing, and the exit transition is still applied.
        try {
            super.onBackPressed()
        } catch (ex: Exception) {
            ex.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
        overridePendingTransition(R.anim.stay, R.anim.fade_out)
    }

    override fun onDestroy() {
        super.onDestroy()
        // isFinishing leaves the callback in place across a configuration change, and the identity
        // check keeps a newer launch's callback from being cleared.
        if (isFinishing && mListenerResult === mOwnListener) {
            mListenerResult = null
        }
    }

}
