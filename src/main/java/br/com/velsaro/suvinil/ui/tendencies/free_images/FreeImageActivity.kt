/*
 * Shows one image, passed in through an intent extra, under a toolbar carrying its title, and lets
 * the user zoom it with two buttons. newIntent packs the ImageModel under FREE_IMAGE_KEY, and
 * onCreate reads it back. initViews then fills the toolbar and loads the image, after which
 * observeEventsView wires the toolbar and the zoom buttons. Zooming works directly on the view's
 * own scale properties.
 */
package br.com.velsaro.suvinil.ui.tendencies.free_images

import android.content.Intent
import android.os.Bundle
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.data.models.domain.ImageModel
import br.com.velsaro.suvinil.presentation.tendency.free_images.FreeImagesViewModel
import br.com.velsaro.suvinil.ui.base.BaseActivity
import br.com.velsaro.suvinil.utils.extensions.load
import com.nostra13.universalimageloader.core.assist.ImageScaleType
import kotlinx.android.synthetic.main.activity_free_image.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class FreeImageActivity: BaseActivity() {

    private val viewModel by viewModel<FreeImagesViewModel>()
    private lateinit var image: ImageModel
    private var scaleX: Float = 0.toFloat()
    private var scaleY: Float = 0.toFloat()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_free_image)
        // The !! throws if the extra is missing, so this activity must be started with an intent
        // built by newIntent.
        image = intent.getParcelableExtra(FREE_IMAGE_KEY)!!
        initViews()
        observeEventsView()
    }

    private fun initViews() {
        setTransparentStatusBar(true)
        free_images_toolbar.setTitle(image.title)
        free_image.load(image.url, R.drawable.img_tendency_placeholder, R.drawable.img_tendency_placeholder, ImageScaleType.EXACTLY)
        scaleX = free_image.scaleX
        scaleY = free_image.scaleY
    }

    private fun observeEventsView() {
        super.observeEvents()
        free_images_toolbar.setOnClickListener {
            onBackPressed()
        }
        free_image_zoom_in.setOnClickListener {
            // Each click grows both axes by 2 together, so width and height keep the same ratio;
            // only scaleX is checked because both axes move in step.
            if (free_image.scaleX < MAX_SCALE) {
                free_image.scaleX = free_image.scaleX + 2
                free_image.scaleY = free_image.scaleY + 2
            }
        }
        free_image_zoom_out.setOnClickListener {
            // Shrinks both axes by 2 while scaleX is above MIN_SCALE; for example 5 goes to 3 and
            // then 1, after which the check ignores further clicks.
            if (free_image.scaleX > MIN_SCALE) {
                free_image.scaleX = free_image.scaleX - 2
                free_image.scaleY = free_image.scaleY - 2
            }
        }
    }

    companion object {
        private const val FREE_IMAGE_KEY = "free_image_key"
        private const val MAX_SCALE = 8F
        private const val MIN_SCALE = 1F

        /**
         * Builds the intent from the application context, so the caller needs no context of its
         * own.
         */
        fun newIntent(image: ImageModel) : Intent {
            return Intent(SuvinilApplication.getInstance(), FreeImageActivity::class.java).apply {
                putExtra(FREE_IMAGE_KEY, image)
            }
        }
    }

}
