/*
 * Shows one photo full size with its colour swatches and a credits dialog. newIntent packs the
 * photo, a flag marking it as coming from the colour-of-the-year screen, and the year, and
 * onCreate reads them back under the same keys. The back arrow logs an analytics event only when
 * the flag is set and the photo has a URL, then closes the screen. Tapping a swatch opens the
 * colour modal for that colour.
 */
package br.com.velsaro.suvinil.ui.tendencies

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.data.models.domain.PhotoModel
import br.com.velsaro.suvinil.ui.base.BaseActivity
import br.com.velsaro.suvinil.ui.tabColors.activitycolormodal.ColorModalActivity
import br.com.velsaro.suvinil.ui.tendencies.adapters.ImageColorsAdapter
import br.com.velsaro.suvinil.utils.extensions.load
import br.com.velsaro.suvinil.utils.extensions.projectOnly.createImageCreditsDialog

import kotlinx.android.synthetic.main.activity_tendencies_image.*

class TendenciesImageActivity : BaseActivity() {

    companion object {

        const val PHOTO_KEY = "photo"
        const val PHOTO_COLOR_YEAR = "color"
        const val PHOTO_YEAR = "year"

        fun newIntent(
            photo: PhotoModel,
            isImageFromColorOfTheYear: Boolean = false,
            year: String = ""
        ): Intent {
            // The year defaults to an empty string, so a caller that leaves it out still passes a
            // non-null year extra.
            return Intent(SuvinilApplication.getInstance(), TendenciesImageActivity::class.java)
                .apply {
                    putExtra(
                        PHOTO_KEY,
                        photo
                    )
                    putExtra(PHOTO_COLOR_YEAR, isImageFromColorOfTheYear)
                    putExtra(PHOTO_YEAR, year)
                }
        }
    }

    private lateinit var photo: PhotoModel
    private var isImageFromColorOfTheYear: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tendencies_image)
        setTransparentStatusBar(true)
        // The cast throws if the photo extra is missing or not a PhotoModel, so this screen must
        // be started through newIntent.
        photo = intent.getParcelableExtra<Parcelable>(PHOTO_KEY) as PhotoModel
        isImageFromColorOfTheYear = intent.getBooleanExtra(PHOTO_COLOR_YEAR, false)
        setupViews()

        toolbar_details_image_tendency.setNavigationOnClickListener {
            if (isImageFromColorOfTheYear)
                photo.url?.let { url ->
                    val year: String = intent.getStringExtra(PHOTO_YEAR)
                    analytics.registerBackOnImageFromColorOfTheYear(year, url)
                }

            onBackPressed()
        }
    }

    private fun setupViews() {
        photo.url?.let { url ->
            img_details_tendency.load(
                url,
                R.drawable.img_tendency_placeholder,
                R.drawable.img_tendency_placeholder
            )
        }

        // Without a colour list no adapter is set and the swatch list stays empty.
        photo.colors?.run {
            rv_img_colors_tendency.adapter =
                ImageColorsAdapter(this) { colorModel ->
                    val intent = ColorModalActivity.newIntent(colorModel, false)
                    startActivity(intent)
                }
        }

        ib_credits_tendecy.setOnClickListener {
            createImageCreditsDialog(generateCredits())
        }
    }

    // Each credit becomes a bold "title:" followed by a plain " description" and a newline, so a
    // credit with title Photo and description Studio gives a bold "Photo:" then " Studio" on its
    // own line. Null credits give an empty text.
    private fun generateCredits(): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        photo.credits?.forEach {
            val string = it.title + ":"
            builder.append(string, StyleSpan(Typeface.BOLD), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.append(" ${it.description}\n")
        }
        return builder
    }
}
