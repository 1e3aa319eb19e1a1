package br.com.velsaro.suvinil.utils.widget

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

/**
 * The centred page is drawn at full size and opacity; pages to the sides shrink and fade with
 * their distance from the centre, down to MIN_SCALE and MIN_ALPHA one page away.
 */
class CarouselEffectTransformer : ViewPager.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        val distance = abs(position).coerceAtMost(1f)
        val scale = 1f - distance * (1f - MIN_SCALE)
        page.scaleX = scale
        page.scaleY = scale
        page.alpha = 1f - distance * (1f - MIN_ALPHA)
    }

    companion object {
        private const val MIN_SCALE = 0.85f
        private const val MIN_ALPHA = 0.6f
    }
}
