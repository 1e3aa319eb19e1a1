/*
 * Animates a paged carousel from the ViewPager scroll position, where 0 is the centered page, -1
 * is one page to the left and 1 is one page to the right. Each transformPage call runs three
 * passes. The image scrolls at half speed, and the title fades toward a 0.5 floor. The text group
 * and the two titles are shifted so the text holds its place while the page slides. Per-frame
 * shifts and 500 ms animations share hashAnimation, so a view that is animating ignores per-frame
 * shifts until its animation ends.
 */
package br.com.velsaro.suvinil.utils.widget

import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import br.com.velsaro.suvinil.R

class TendenciesPageTransformer : ViewPager.PageTransformer {
    /**
     * Applies function to the description, title and button found under this view, skipping any
     * the layout lacks.
     */
    private fun View.listGroup(function: (view: View) -> Unit) {
        listOfNotNull(
            findViewById<TextView>(R.id.tendenciesDescriptionTextView),
            findViewById<TextView>(R.id.tendenciesTitleTextView),
            findViewById<Button>(R.id.tendenciesSeeMoreButton)
        ).forEach { v ->
            function.invoke(v)
        }
    }

    /**
     * Returns the operation's result floored at minValue; with the default, 0.3 becomes 0.5.
     */
    private fun minAlphaWithOp(minValue: Float = MIN_ALPHA, operation: () -> Float): Float {
        val floatValue = operation()
        return when {
            floatValue <= minValue -> minValue
            else -> floatValue
        }
    }

    override fun transformPage(view: View, position: Float) {
        val pageWidth = view.width

        creatingImageAnimation(view, position, pageWidth)

        // Alpha is set before the translation pass, so the alpha that createTransitionsAnimation
        // sets for positions past 1 is the one that stays.
        createAlphaAnimation(view, position)

        createTransitionsAnimation(view, position, pageWidth)
    }

    // Marks views whose translation animation is currently running
    private val hashAnimation = HashMap<View, Boolean>()
    private fun createTransitionsAnimation(page: View, position: Float, pageWidth: Int) {
        val nextTitleWidth = page.findViewById<TextView?>(R.id.tendenciesNextTitleTextView)?.width
            ?: 0
        // The distance is the next title's width plus the title's start margin, with 0 for a
        // missing view or non-ConstraintLayout params; width 300 and margin 100 give 400.
        val distanceOfTitleAndNextTitle =
            nextTitleWidth + ((page.findViewById<TextView>(R.id.tendenciesTitleTextView).layoutParams as? ConstraintLayout.LayoutParams)?.marginStart ?: 0)

        if (position <= LEFT_PAGE_POSITION) {
            // At or beyond one page to the left, the next title is parked at the full distance.
            page.findViewById<TextView?>(R.id.tendenciesNextTitleTextView)
                ?.setConditionalTranslationX(distanceOfTitleAndNextTitle.toFloat())
        } else {
            // Positions 0.75 and -0.25 themselves, and -1 to -0.25 once the next title is fully
            // translated, match no branch and leave the title untouched.
            when {
                whenIsMovingFromCenterToLeftSide(position) -> {
                    // Offsetting by -position * pageWidth cancels the page's own scroll, so the
                    // text stays fixed on screen while the page moves left.
                    page.listGroup { v ->
                        v.setConditionalTranslationX(-position * pageWidth)
                    }

                    // Scales from 0 at position 0 to the full distance at -0.25; -0.1 with
                    // distance 400 gives 160.
                    page.findViewById<TextView?>(R.id.tendenciesNextTitleTextView)
                        ?.setConditionalTranslationX(
                            (-position * distanceOfTitleAndNextTitle) / CENTER_LEFT_PAGE_POSITION
                        )
                }

                // Between -1 and -0.25, a next title short of the full distance is animated there
                // instead of tracking the scroll.
                whenIsMovingToLeftScreenSide(position) &&
                        checkIfNextTitleWasFullTranslated(page, distanceOfTitleAndNextTitle) -> {
                    page.findViewById<TextView?>(R.id.tendenciesNextTitleTextView)
                        ?.animateViewWithTranslation(distanceOfTitleAndNextTitle)
                }

                else ->
                    when {
                        whenIsMovingToCenter(position) -> {
                            // Between 0 and 0.75, the title is animated back to 0 only when it is
                            // away from its rest place.
                            if (page.findViewById<TextView?>(R.id.tendenciesTitleTextView)?.translationX != 0f) {
                                page.findViewById<TextView?>(R.id.tendenciesTitleTextView)
                                    ?.animateViewWithTranslation(0)
                            }
                        }
                        whenIsMovingFromRightSideToCenter(position) -> {
                            // Runs from 0 at 0.75 to -distance at 1; 0.875 with distance 400 gives
                            // -200.
                            val translation =
                                ((1 - position - CENTER_LEFT_PAGE_POSITION) * distanceOfTitleAndNextTitle) / CENTER_LEFT_PAGE_POSITION
                            page.findViewById<TextView?>(R.id.tendenciesTitleTextView)
                                ?.setConditionalTranslationX(
                                    translation
                                )
                        }
                        else -> {
                            // Position 1 itself is taken by the branch above, so only pages
                            // further right reach here and get -distance at the floor alpha.
                            if (position >= 1f) {
                                page.findViewById<TextView?>(R.id.tendenciesTitleTextView)?.run {
                                    setConditionalTranslationX(-distanceOfTitleAndNextTitle.toFloat())
                                    alpha = MIN_ALPHA
                                }
                            }
                        }
                    }
            }
        }
    }

    private fun View.setConditionalTranslationX(translation: Float) {
        // Per-frame shifts are dropped while an animation started by animateViewWithTranslation
        // runs on this view.
        if (hashAnimation[this] == true) return
        this.translationX = translation
    }

    private fun checkIfNextTitleWasFullTranslated(
        page: View,
        distanceOfTitleAndNextTitle: Int
    ) = page.findViewById<TextView?>(R.id.tendenciesNextTitleTextView)?.translationX != distanceOfTitleAndNextTitle.toFloat()

    private fun createAlphaAnimation(page: View, position: Float) {
        page.findViewById<TextView?>(R.id.tendenciesTitleTextView)?.alpha =
            if (position <= CENTER_PAGE_POSITION) {
                minAlphaWithOp { 1 + position }
            } else {
                minAlphaWithOp { 1.5f - position }
            }
    }

    private fun creatingImageAnimation(
        page: View,
        position: Float,
        pageWidth: Int
    ) {
        page.findViewById<ImageView?>(R.id.tendenciesImageView)?.run {
            // pageWidth / 2 is integer division; a width of 1080 at position 0.5 gives -270, half
            // the page's travel.
            translationX = -position * (pageWidth / 2)
        }
    }

    private fun View.animateViewWithTranslation(translation: Int) {
        // Skipped while this view's earlier animation runs; the start and end actions set and
        // clear its flag in hashAnimation.
        if (hashAnimation[this] == true) return
        this.animate()
            .translationX(translation.toFloat())
            .withStartAction {
                hashAnimation[this] = true
            }
            .withEndAction {
                hashAnimation[this] = false
            }
            .setInterpolator(AccelerateInterpolator())
            .setDuration(500)
            .start()
    }

    private fun whenIsMovingFromCenterToLeftSide(position: Float) =
        position <= CENTER_PAGE_POSITION && position > -CENTER_LEFT_PAGE_POSITION

    private fun whenIsMovingFromRightSideToCenter(position: Float) =
        position <= RIGHT_PAGE_POSITION && position > CENTER_RIGHT_PAGE_POSITION

    private fun whenIsMovingToCenter(position: Float) =
        position > CENTER_PAGE_POSITION && position < CENTER_RIGHT_PAGE_POSITION

    private fun whenIsMovingToLeftScreenSide(position: Float) =
        position > LEFT_PAGE_POSITION && position < -CENTER_LEFT_PAGE_POSITION

    companion object {
        private const val MIN_ALPHA = 0.5f
        private const val CENTER_LEFT_PAGE_POSITION = .25f
        private const val CENTER_RIGHT_PAGE_POSITION = .75f
        private const val CENTER_PAGE_POSITION = 0.0f
        private const val RIGHT_PAGE_POSITION = 1.0f
        private const val LEFT_PAGE_POSITION = -1.0f
    }
}
