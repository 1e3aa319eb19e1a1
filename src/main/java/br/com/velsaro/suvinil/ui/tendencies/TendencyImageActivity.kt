/*
 * Shows one tendency photo with its palette of colors and logs a view of that photo to analytics.
 * onCreate reads the tendency and image index from the intent extras, registers the view-model
 * observer, then calls mockValues, which records the analytics view and asks
 * TendencyImageViewModel for the subgroup. Each event from tendencySubGroupState goes through
 * onGetTendency to setupViews, which sets the background, the credits button and a horizontal
 * color list. Tapping a color reaches onTendencyColorClick through the adapter and opens
 * ColorModalActivity with TAG as origin.
 */
package br.com.velsaro.suvinil.ui.tendencies

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.data.models.domain.AnalyticsTrendsEnum
import br.com.velsaro.suvinil.data.models.domain.TendenciesEnum
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.data.models.presentation.TendencyImageModel
import br.com.velsaro.suvinil.presentation.tendency.TendencyImageViewModel
import br.com.velsaro.suvinil.ui.base.BaseActivity
import br.com.velsaro.suvinil.ui.tabColors.activitycolormodal.ColorModalActivity
import br.com.velsaro.suvinil.ui.tendencies.adapters.OnTendencyColorClickListener
import br.com.velsaro.suvinil.ui.tendencies.adapters.TendencySubGroupColorsAdapter
import br.com.velsaro.suvinil.utils.extensions.projectOnly.createImageCreditsDialog
import br.com.velsaro.suvinil.utils.helpers.FirebaseManagerHelper

import java.io.Serializable

import org.koin.androidx.viewmodel.ext.android.viewModel

class TendencyImageActivity : BaseActivity(), OnTendencyColorClickListener {

    private val mViewModel: TendencyImageViewModel by viewModel()

    /**
     * This activity is handed to TendencySubGroupColorsAdapter as its listener in setupViews, so
     * every color tap in the list lands here.
     */
    override fun onTendencyColorClick(color: ColorModel) {
        val intent = ColorModalActivity.newIntent(
            color,
            origin = TAG
        )
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tendency_image)
        // The observer is registered before mockValues issues the request, so it is already in
        // place when the view model is asked for the subgroup.
        observeEvents()

        val tendenciesImageBackButton = findViewById<ImageButton>(R.id.tendenciesImageBackButton)
        tendenciesImageBackButton.setOnClickListener {
            finish()
        }

        // The cast has no fallback: a missing extra, or one that is not a TendenciesEnum, throws
        // here. The activity therefore has to be started with an intent from newIntent.
        val tendencyEnum: TendenciesEnum = intent.getSerializableExtra(TENDENCY_ENUM_ARGUMENT) as TendenciesEnum
        // A missing extra defaults to FIRST_IMAGE (0). Any other value, such as 1 or 5, is treated
        // as the second image both here and in registerFirebaseEvent.
        val imageSelected: Int = intent.getIntExtra(IMAGE_SELECTED_ARGUMENT, FIRST_IMAGE)
        mockValues(tendencyEnum, imageSelected)

    }

    override fun observeEvents() {
        mViewModel.tendencySubGroupState.observeEvent {
            onGetTendency(it)
        }
    }

    /**
     * Builds one view record carrying the content type and the fixed view name
     * EXTRA_VIEW_TENDENCIAS_FOTO. It then appends the per-photo code to its extras before sending
     * it.
     */
    private fun registerFirebaseRecord(code: String, contentType: String) {
        val record = FirebaseManagerHelper.Record.create(
            "",
            contentType,
            EXTRA_VIEW_TENDENCIAS_FOTO
        )
        record.extras.add(code)
        FirebaseManagerHelper.recordView(record)
    }

    private fun mockValues(tendencyEnum: TendenciesEnum, imageSelected: Int) {
        registerFirebaseEvent(tendencyEnum, imageSelected)
        // isFirstImage is true only for index 0.
        mViewModel.getTendencySubGroup(
            tendency = tendencyEnum,
            isFirstImage = imageSelected == FIRST_IMAGE
        )
    }

    /**
     * Picks the analytics code from the tendency and the image index. For example, ADAPTO with
     * index 1 gives "adapto_2" with EVENT_ADAPTO. Any tendency other than the three named here
     * falls to the else branch and is logged with the color-of-the-year codes.
     */
    private fun registerFirebaseEvent(tendencyEnum: Serializable, imageSelected: Int) {
        when (tendencyEnum) {
            TendenciesEnum.REPENSO -> {
                when (imageSelected) {
                    FIRST_IMAGE -> registerFirebaseRecord(
                        FIREBASE_REPENSO_CODE_1,
                        AnalyticsTrendsEnum.EVENT_REPENSO.value
                    )
                    else -> registerFirebaseRecord(
                        FIREBASE_REPENSO_CODE_2,
                        AnalyticsTrendsEnum.EVENT_REPENSO.value
                    )
                }
            }
            TendenciesEnum.ADAPTO -> {
                when (imageSelected) {
                    FIRST_IMAGE -> registerFirebaseRecord(
                        FIREBASE_ADAPTO_CODE_1,
                        AnalyticsTrendsEnum.EVENT_ADAPTO.value
                    )
                    else -> registerFirebaseRecord(
                        FIREBASE_ADAPTO_CODE_2,
                        AnalyticsTrendsEnum.EVENT_ADAPTO.value
                    )
                }
            }
            TendenciesEnum.EQUILIBRO -> {
                when (imageSelected) {
                    FIRST_IMAGE -> registerFirebaseRecord(
                        FIREBASE_EQUILIBRO_CODE_1,
                        AnalyticsTrendsEnum.EVENT_EQUILIBRO.value
                    )
                    else -> registerFirebaseRecord(
                        FIREBASE_EQUILIBRO_CODE_2,
                        AnalyticsTrendsEnum.EVENT_EQUILIBRO.value
                    )
                }
            }
            else -> {
                when (imageSelected) {
                    FIRST_IMAGE -> registerFirebaseRecord(
                        FIREBASE_COR_DO_ANO_CODE_1,
                        AnalyticsTrendsEnum.EVENT_COLOR_OF_THE_YEAR.value
                    )
                    else -> registerFirebaseRecord(
                        FIREBASE_COR_DO_ANO_CODE_2,
                        AnalyticsTrendsEnum.EVENT_COLOR_OF_THE_YEAR.value
                    )
                }
            }
        }
    }

    override fun registerScreen() {
        super.registerScreen()
        // The screen name is rebuilt from the same extras. The color name is whatever newIntent
        // stored, which is an empty string when the caller passes none.
        analytics.setScreenName(screenNameHelper.buildTendencyImageScreenName(
            tendency = intent.getSerializableExtra(
                TENDENCY_ENUM_ARGUMENT
            ) as TendenciesEnum,
            colorName = intent.getStringExtra(COLOR_NAME)
        ))
    }

    /**
     * Runs on every emission from the view model. A new adapter is set each time, so the list
     * always reflects the latest model rather than merging with earlier ones.
     */
    private fun setupViews(tendencyImageModel: TendencyImageModel) {
        val tendencyImageConstraintLayout =
            findViewById<ConstraintLayout>(R.id.tendencyImageConstraintLayout)
        tendencyImageConstraintLayout.setBackgroundResource(tendencyImageModel.image)

        val tendencyImageCreditsImageButton =
            findViewById<ImageButton>(R.id.tendencyImageCreditsImageButton)
        tendencyImageCreditsImageButton.setOnClickListener {
            // The credits dialog uses the string resource id carried by the model that was current
            // when this listener was set.
            createImageCreditsDialog(message = tendencyImageModel.creditsStringId)
        }

        val tendencyImageColorsRecyclerView =
            findViewById<RecyclerView>(R.id.tendencyImageColorsRecyclerView)
        // Colors scroll horizontally in a single row, in the order of colorsList.
        tendencyImageColorsRecyclerView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        tendencyImageColorsRecyclerView.adapter =
            TendencySubGroupColorsAdapter(tendencyImageModel.colorsList, this)
    }

    private fun onGetTendency(tendencyImageModel: TendencyImageModel) {
        setupViews(tendencyImageModel)
    }

    /**
     * The extra keys here are shared by newIntent, onCreate and registerScreen, so a key changed
     * in one place must match in all three.
     */
    companion object {
        /**
         * Public because it is passed as origin to ColorModalActivity, identifying this
         * screen as the origin.
         */
        const val TAG = "tendencias_detalhes_foto"
        /**
         * Index of the first photo, used both as the default extra value and to choose between the
         * "_1" and "_2" analytics codes.
         */
        private const val FIRST_IMAGE = 0
        private const val TENDENCY_ENUM_ARGUMENT = "tendency_enum"
        private const val IMAGE_SELECTED_ARGUMENT = "image_selected"
        private const val COLOR_NAME = "color_name"
        private const val FIREBASE_REPENSO_CODE_1 = "repenso_1"
        private const val FIREBASE_REPENSO_CODE_2 = "repenso_2"
        private const val FIREBASE_ADAPTO_CODE_1 = "adapto_1"
        private const val FIREBASE_ADAPTO_CODE_2 = "adapto_2"
        private const val FIREBASE_EQUILIBRO_CODE_1 = "equilibro_1"
        private const val FIREBASE_EQUILIBRO_CODE_2 = "equilibro_2"
        private const val FIREBASE_COR_DO_ANO_CODE_1 = "cor_do_ano_1"
        private const val FIREBASE_COR_DO_ANO_CODE_2 = "cor_do_ano_2"
        private const val EXTRA_VIEW_TENDENCIAS_FOTO = "visualizar_tendencias_detalhes_foto"

        /**
         * Call this method when you want to call this class
         * @param tendency mandatory parameter
         */
        fun newIntent(
            tendency: TendenciesEnum,
            imageSelected: Int,
            colorName: String = ""
        ): Intent {
            // The intent is built from the application instance rather than from a calling
            // activity. The tendency, image index and color name are then stored under the
            // companion keys.
            val intent = Intent(SuvinilApplication.instance, TendencyImageActivity::class.java)
            intent.putExtra(TENDENCY_ENUM_ARGUMENT, tendency)
            intent.putExtra(IMAGE_SELECTED_ARGUMENT, imageSelected)
            intent.putExtra(COLOR_NAME, colorName)
            return intent
        }

    }

}
