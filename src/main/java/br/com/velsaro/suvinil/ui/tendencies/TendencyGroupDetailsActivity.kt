/*
 * Shows the detail screen for one trend, passed in as a TendencyModel parcelable under the
 * "result_tag" extra: a header image and text, an image carousel, a one-row color grid, color
 * sub-groups and, except for the color of the year, a horizontal list of palette combinations that
 * can be favorited. onCreate registers the view-model observers first, then reads the extra, asks
 * the view model for combinations and sub-groups, and wires up the views. The results come back
 * through the three observers, which fill the combinations and sub-group lists. Image and color
 * clicks open other screens carrying the tendency title and an origin tag, while banner and
 * create-combination clicks record analytics before opening a link or the main screen.
 * COLOR_OF_THE_YEAR is the special case throughout: it adds the color name to texts, hides the
 * combinations group and re-anchors the sub-group list.
 */
package br.com.velsaro.suvinil.ui.tendencies

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.view.View
import android.view.animation.TranslateAnimation

import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.data.models.domain.AnalyticsTrendsEnum
import br.com.velsaro.suvinil.data.models.domain.TendenciesEnum
import br.com.velsaro.suvinil.data.models.domain.TendencyModel
import br.com.velsaro.suvinil.data.models.domain.TendencySubGroup
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.data.models.presentation.PalletModel
import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.presentation.tendency.TendencyGroupDetailsViewModel
import br.com.velsaro.suvinil.ui.base.BaseActivity
import br.com.velsaro.suvinil.ui.home.MainActivity
import br.com.velsaro.suvinil.ui.new_register.MainAuthenticationActivity
import br.com.velsaro.suvinil.ui.tabColors.activitycolormodal.ColorModalActivity
import br.com.velsaro.suvinil.ui.tendencies.adapters.OnTendencyColorClickListener
import br.com.velsaro.suvinil.ui.tendencies.adapters.OnTendencyImageClickListener
import br.com.velsaro.suvinil.ui.tendencies.adapters.OnTendencySubGroupColorClickListener
import br.com.velsaro.suvinil.ui.tendencies.adapters.TendencyColorsAdapter
import br.com.velsaro.suvinil.ui.tendencies.adapters.TendencyCombinationsAdapter
import br.com.velsaro.suvinil.ui.tendencies.adapters.TendencyDetailsImagesAdapter
import br.com.velsaro.suvinil.ui.tendencies.adapters.TendencySubGroupAdapter
import br.com.velsaro.suvinil.utils.extensions.message
import br.com.velsaro.suvinil.utils.extensions.openUrl
import br.com.velsaro.suvinil.utils.extensions.isUnauthorized
import br.com.velsaro.suvinil.utils.extensions.stringspan.CustomTypefaceSpan
import br.com.velsaro.suvinil.utils.extensions.stringspan.changeFontAt
import br.com.velsaro.suvinil.utils.extensions.view.visible
import br.com.velsaro.suvinil.utils.extensions.view.gone
import br.com.velsaro.suvinil.utils.helpers.FirebaseManagerHelper

import kotlinx.android.synthetic.main.activity_tendency_group_details.*

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Acts as the click listener for the image carousel, the top color grid and the sub-group color
 * lists, so each adapter gets this activity instead of separate lambdas.
 */
class TendencyGroupDetailsActivity : BaseActivity(),
    OnTendencyImageClickListener,
    OnTendencyColorClickListener,
    OnTendencySubGroupColorClickListener {
    companion object {
        /**
         * Passed as the origin to ColorModalActivity for every trend except the color of the year,
         * which uses TAG_COLOR_OF_YEAR instead.
         */
        const val TAG = "tendencias_detalhes"
        const val TAG_COLOR_OF_YEAR = "tendencias_detalhes_cor_do_ano"
        /**
         * The four banner links below are picked by tendency title in the banner click handler
         * inside observeEvents(tendency).
         */
        const val REPENSO_URL = "https://store.example/tendencias-repenso"
        const val EQUILIBRO_URL = "https://store.example/tendencias-equilibro"
        const val ADAPTO_URL = "https://store.example/tendencias-adapto"
        const val YEAR_COLOR_URL = "https://store.example/tendencias-cor-do-ano"

        /**
         * Builds the intent from the application instance, so callers need no Activity context;
         * the "result_tag" key must match every getParcelableExtra call in this class.
         */
        fun newIntent(tendency: TendencyModel) =
            Intent(SuvinilApplication.instance, TendencyGroupDetailsActivity::class.java).apply {
                putExtra("result_tag", tendency)
            }
    }

    /**
     * Set at the end of onCreate's extra block, so it stays uninitialized if the extra is missing,
     * and any click handler reading it would then throw UninitializedPropertyAccessException.
     */
    private lateinit var tendency: TendencyModel
    private val mViewModel: TendencyGroupDetailsViewModel by viewModel()
    private val mPreferencesHelper: PreferencesHelper by inject()

    /**
     * Logs the tapped card position, then opens the full image; only the color of the year also
     * passes colorName, and both branches re-read the title from the intent with !!, which throws
     * if the extra is absent.
     */
    override fun onTendencyImageClick(position: Int) {
        analytics.registerTendenciesSeeDetailsCardEvent(tendency.title.value, tendency.colorName, position)
        if (tendency.title == TendenciesEnum.COLOR_OF_THE_YEAR) {
            TendencyImageActivity.newIntent(intent.getParcelableExtra<TendencyModel>("result_tag")!!.title, position, tendency.colorName).apply {
                startActivity(this)
            }
        } else {
            TendencyImageActivity.newIntent(
                intent.getParcelableExtra<TendencyModel>("result_tag")!!.title,
                position
            )
                .apply {
                    startActivity(this)
                }
        }
    }

    /**
     * Handles taps on the top color grid; the only difference between branches is the origin tag
     * given to ColorModalActivity.
     */
    override fun onTendencyColorClick(color: ColorModel) {
        if (tendency.title == TendenciesEnum.COLOR_OF_THE_YEAR) {
            ColorModalActivity.newIntent(
                color, origin = TAG_COLOR_OF_YEAR
            ).apply {
                startActivity(this)
            }
        } else {
            ColorModalActivity.newIntent(
                color, origin = TAG
            ).apply {
                startActivity(this)
            }
        }
    }

    /**
     * Handles taps inside a sub-group and, unlike the other color click, logs an analytics event
     * and forwards the sub-group title and tendency value to the color screen.
     */
    override fun onTendencyColorClick(color: ColorModel, subgroup: TendencySubGroup) {
        analytics.registerTendecyColorOfYearSeeColorEvent(tendency.title.value, color.name, subgroup.title)
        ColorModalActivity.newIntent(
            color, origin = if (tendency.title == TendenciesEnum.COLOR_OF_THE_YEAR) TAG_COLOR_OF_YEAR else TAG,
            subGroup = subgroup.title,
            tendency = tendency.title.value
        ).apply {
            startActivity(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tendency_group_details)
        // Observers are registered before any fetch is started, so a loading or result event from
        // the view model is not missed.
        observeEvents()
        intent.getParcelableExtra<TendencyModel>("result_tag")?.apply {
            // Starts the combinations request; its result arrives through
            // observeTendencyCombination and ends in setupTendencyList.
            mViewModel.fetchCombinationsWithTendency(title)
            setupRecyclerViews(this)
            setupTextViews(this)
            setupImageView(this)
            setupToolbar(this)
            observeEvents(this)
            tendency = this

        }

        // After 900 ms the views have normally been laid out, so slideToTop reads a real height; a
        // view still at height 0 would appear without moving.
        Handler().postDelayed({
           tendencyDetailsColorsRecyclerView.slideToTop()
            tendencyDetailsView.slideToTop()
            tendencyDetailsDescriptionTextView.slideToTop()
            tendencyDetailsTitleTextView.slideToTop()
            tendencyDetailsImagesRecyclerView.slideToTop()
        }, 900)
    }

    /**
     * This parameterless override only hooks up LiveData; the overload taking a TendencyModel sets
     * the button click listeners instead.
     */
    override fun observeEvents() {
        observeTendencyCombination()
        observeTendencySubGroup()
        observeFavoriteCombination()
    }

    private fun observeTendencyCombination() {
        mViewModel.getTendencyCombinationsState().observeEvent(
            onLoading = {
                loading(it)
            },
            onFailure = {
                handleWithError()
            },
            onSuccess = {
                setupTendencyCombinations(it)
            }
        )
    }

    private fun observeTendencySubGroup() {
        mViewModel.getTendencySubGroupState().observeEvent(
            onLoading = {
                loading(it)
            },
            onFailure = {
                handleWithError()
            },
            onSuccess = {
                onGetTendencySubGroup(it)
            }
        )
    }

    /**
     * Only unauthorized failures get a response here, by sending the user to log in; other
     * favorite failures show nothing.
     */
    private fun observeFavoriteCombination() {
        mViewModel.getFavoriteCombinationsState().observeEvent(
            onLoading = {
                loading(it)
            },
            onFailure = {
                if (it.isUnauthorized()) onUnauthorizedFavorite()
            },
            onSuccess = {
                onSuccessFavorite(it)
            }
        )
    }

    /**
     * Makes the view visible and slides it up from one full height below its place to its final
     * spot over 500 ms; fillAfter keeps it at the end position.
     */
    private fun View.slideToTop() {
        this.visibility = View.VISIBLE


        val animate = TranslateAnimation(
            0f,
            0f,  // fromXDelta,toXDelta
            this.height.toFloat(),
            0f
        )

        animate.duration = 500.toLong()
        animate.fillAfter = true
        this.startAnimation(animate)
    }

    override fun registerScreen() {
        super.registerScreen()
        // The screen name is built from the extra, so nothing is reported when the intent carries
        // no tendency.
        intent?.getParcelableExtra<TendencyModel>("result_tag")?.apply {
            analytics.setScreenName(screenNameHelper.buildTendencyDetailScreenName(this))
        }
    }


    private fun setupToolbar(argument: TendencyModel) {
        // On every scroll the toolbar text is set again, to "title: colorName" for the color of
        // the year or the title alone for the others.
        tendencyDetailsNestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            toolbarTendencyTextView.text = if (argument.title == TendenciesEnum.COLOR_OF_THE_YEAR) {
                "${argument.title.value}: ${argument.colorName}"
            } else {
                argument.title.value
            }
            // Once the content scrolls past the top edge of the big title, the compact toolbar
            // appears and the back icon switches to its solid version; scrolling back above it
            // restores the transparent icon.
            if (scrollY > tendencyDetailsTitleTextView.top) {
                tendencyDetailsBackButton.setImageResource(R.drawable.icon_tendency_back)
                tendencyDetailsToolbar.visible()
            } else {
                tendencyDetailsBackButton.setImageResource(R.drawable.ic_back_transparent)
                tendencyDetailsToolbar.gone()
            }
        })
    }

    private fun observeEvents(tendency: TendencyModel) {

        tendencyDetailsBannerImageButton.setOnClickListener {
            // The when over TendenciesEnum has no other explicit branches, so else is reached only
            // by COLOR_OF_THE_YEAR, the only branch that also logs colorName.
            when (tendency.title) {
                TendenciesEnum.REPENSO -> {
                    analytics.registerTendecySeeProductsEvent(tendency.title.value)
                    FirebaseManagerHelper.recordView(
                        FirebaseManagerHelper.Record.create(
                            "",
                            AnalyticsTrendsEnum.EVENT_REPENSO.value,
                            "banner_tendencias"
                        )
                    )
                    openUrl(REPENSO_URL)
                }
                TendenciesEnum.EQUILIBRO -> {
                    analytics.registerTendecySeeProductsEvent(tendency.title.value)
                    FirebaseManagerHelper.recordView(
                        FirebaseManagerHelper.Record.create(
                            "",
                            AnalyticsTrendsEnum.EVENT_EQUILIBRO.value,
                            "banner_tendencias"
                        )
                    )
                    openUrl(EQUILIBRO_URL)
                }
                TendenciesEnum.ADAPTO -> {
                    analytics.registerTendecySeeProductsEvent(tendency.title.value)
                    FirebaseManagerHelper.recordView(
                        FirebaseManagerHelper.Record.create(
                            "",
                            AnalyticsTrendsEnum.EVENT_ADAPTO.value,
                            "banner_tendencias"
                        )
                    )
                    openUrl(ADAPTO_URL)
                }
                else -> {
                    analytics.registerTendecyColorOfYearSeeProductsEvent(tendency.title.value, tendency.colorName)
                    FirebaseManagerHelper.recordView(
                        FirebaseManagerHelper.Record.create(
                            "",
                            AnalyticsTrendsEnum.EVENT_COLOR_OF_THE_YEAR.value,
                            "banner_tendencias"
                        )
                    )
                    openUrl(YEAR_COLOR_URL)
                }
            }
        }
        tendencyDetailsCreateCombinationButton.setOnClickListener {
            analytics.registerTendencyCreateCombinationEvent(tendency.title.value)
            intent.getParcelableExtra<TendencyModel>("result_tag")?.title?.let {
                // Maps the trend to its analytics event by ordinal, so both enums must declare
                // their matching constants in the same order; an ordinal past the end of
                // AnalyticsTrendsEnum throws ArrayIndexOutOfBoundsException.
                val value = AnalyticsTrendsEnum.values()[it.ordinal]
                FirebaseManagerHelper.recordView(
                    FirebaseManagerHelper.Record.create(
                        "",
                        value.value,
                        "tendencias_combinacao_criar_combinacao"
                    )
                )
                // Logged-out users go to authentication first; only a successful login, signalled
                // by the callback's true, resets to MainActivity's login entry.
                if (!mPreferencesHelper.isLogged()) {
                    MainAuthenticationActivity.newIntentResult {
                        if (it) {
                            startActivity(MainActivity.resetIntentLogin())
                        }
                    }.apply {
                        startActivity(this)
                    }
                } else {
                    startActivity(MainActivity.resetIntentCreateCombination())
                }
            }
        }
    }

    private fun setupImageView(argument: TendencyModel) {
        tendencyDetailsImageView.setImageResource(argument.mainImageRes)
        tendencyDetailsBackButton.setOnClickListener { finish() }
    }

    private fun setupTextViews(tendency: TendencyModel) {
        if (tendency.title == TendenciesEnum.COLOR_OF_THE_YEAR) {
            // Produces "title:\ncolorName"; colorName must not be empty, because first() throws on
            // an empty string.
            val text = "${tendency.title.value}:\n${tendency.colorName}"
            val typeface = Typeface.createFromAsset(assets, "fonts/suvinilsans_book.ttf")
            val typefaceSpan = CustomTypefaceSpan("", typeface)
            // The book font covers from index 0 up to the first occurrence of colorName's first
            // character; for a title "T" and color "Blue" the text is "T:\nBlue", indexOf('B') is
            // 3, so "T:\n" gets the font.
            tendencyDetailsTitleTextView.text = SpannableString(text).changeFontAt(
                0,
                text.indexOf(tendency.colorName.first()),
                typefaceSpan
            )
            // The second description part is shown only for the color of the year;
            // setConstraintTop later anchors the sub-group list under it.
            tendencyDetailsDescriptionPt2TextView.visible()
        } else {
            tendencyDetailsTitleTextView.text = tendency.title.value
            tendencyDetailsDescriptionPt2TextView.gone()
        }
        tendencyDetailsDescriptionTextView.text = tendency.description
    }

    /**
     * Re-reads the extra rather than using the tendency field, so a missing extra simply leaves
     * the combinations list empty.
     */
    private fun setupTendencyCombinations(palletList: List<PalletModel>) {
        intent.getParcelableExtra<TendencyModel>("result_tag")?.let {
            setupTendencyList(it, palletList)
        }
    }

    private fun handleWithError() {
        message(getString(R.string.error_tendency_combination))
    }

    private fun loading(show: Boolean) {
        // Uses safe calls because the synthetic view can be null.
        if (show) combinationProgressBar?.visibility = View.VISIBLE else combinationProgressBar?.visibility = View.GONE
    }

    private fun setupRecyclerViews(argument: TendencyModel) {
        tendencyDetailsImagesRecyclerView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        tendencyDetailsImagesRecyclerView.adapter =
            TendencyDetailsImagesAdapter(
                argument.imageIdResList,
                this
            )

        // The span count equals the number of colors, so all of them share a single row; an empty
        // list gives span 0, which GridLayoutManager rejects with an exception.
        tendencyDetailsColorsRecyclerView.layoutManager = GridLayoutManager(this, argument.colorHexList.size)
        tendencyDetailsColorsRecyclerView.adapter =
            TendencyColorsAdapter(argument.colorHexList)

        // Requests the sub-groups; the reply arrives through observeTendencySubGroup and
        // onGetTendencySubGroup.
        mViewModel.getTendencySubGroup(argument)
    }

    private fun onGetTendencySubGroup(list: List<TendencySubGroup>) {
        combinationProgressBar?.visibility = View.GONE
        // Relies on the tendency field, which onCreate assigns only after this request was
        // started.
        setupSubGroupRecyclerView(list, tendency)
    }

    private fun onUnauthorizedFavorite() {
        startActivity(MainAuthenticationActivity.newIntentResult {
            if (it) startActivity(MainActivity.resetIntentLogin())
        })
    }

    private fun onSuccessFavorite(favorite: PalletModel) {
        // Redraws every row of the combinations list instead of only the favorited pallet, so
        // adapter items must already reflect the new favorite state.
        tendencyDetailsCombinationsRecyclerView.adapter?.notifyDataSetChanged()
    }

    private fun setupTendencyList(tendency: TendencyModel, palletList: List<PalletModel>) {
        tendencyDetailsCombinationsRecyclerView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // The when yields an analytics event name per trend, or null for the color of the year;
        // null skips the apply block, leaving the combinations list without an adapter after
        // hiding its group.
        when (tendency.title) {
            TendenciesEnum.COLOR_OF_THE_YEAR -> {
                group.gone()
                null
            }
            TendenciesEnum.REPENSO -> {
                AnalyticsTrendsEnum.EVENT_REPENSO.value
            }
            TendenciesEnum.EQUILIBRO -> {
                AnalyticsTrendsEnum.EVENT_EQUILIBRO.value
            }
            TendenciesEnum.ADAPTO -> {
                AnalyticsTrendsEnum.EVENT_ADAPTO.value
            }
        }?.apply {
            // Inside apply, this is the event name string, which is passed to the adapter; each
            // favorite tap logs its position and then goes to the view model.
            val adapter = TendencyCombinationsAdapter(
                palletList,
                this
            ) { pallet, position ->
                analytics.registerTendencyFavoriteItemEvent(tendency.title.value, position)
                onFavoriteCombination(pallet)
            }
            tendencyDetailsCombinationsRecyclerView.adapter = adapter
        }
    }

    private fun onFavoriteCombination(item: PalletModel) {
        mViewModel.onFavoriteCombinations(item)
    }

    private fun setupSubGroupRecyclerView(list: List<TendencySubGroup>, tendency: TendencyModel) {
        tendencyDetailsSubGroupsRecyclerView.layoutManager = LinearLayoutManager(this)
        val adapter = TendencySubGroupAdapter(list, this)

        // The constraint change comes before the adapter is set, so the list lays out directly in
        // its re-anchored position.
        if (tendency.title == TendenciesEnum.COLOR_OF_THE_YEAR) setConstraintTop()
        tendencyDetailsSubGroupsRecyclerView.adapter = adapter
    }

    private fun setConstraintTop() {
        // Clones the current constraints, attaches the sub-group list's top to the bottom of the
        // second description view with zero margin, and applies the result back to the same
        // layout.
        val constraintSet = ConstraintSet()
        constraintSet.clone(tendencyDetailsConstraintLayout)
        constraintSet.connect(
            com.melrera.suvinil.R.id.tendencyDetailsSubGroupsRecyclerView,
            ConstraintSet.TOP,
            com.melrera.suvinil.R.id.tendencyDetailsDescriptionPt2TextView,
            ConstraintSet.BOTTOM,
            0
        )
        constraintSet.applyTo(tendencyDetailsConstraintLayout)
    }

    /**
     * Closes this screen directly through finish().
     */
    override fun onBackPressed() {
        finish()
    }
}
