package com.melrera.suvinil.uikit.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatButton
import androidx.core.graphics.drawable.DrawableCompat

/**
 * Button that can show a spinner in place of its text while a request runs. startAnimation (or
 * setLoading(true)) swaps the text for the spinner, stopAnimation freezes the spinner and
 * revertAnimation (or setLoading(false)) brings the text back. Taps are ignored while loading.
 */
class SuvinilButton : AppCompatButton {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
        super(context, attrs, defStyleAttr)

    private var isLoading = false
    private var textBeforeLoading: CharSequence? = null
    private var progressDrawable: Drawable? = null

    fun setLoading(loading: Boolean) {
        if (loading) startAnimation() else revertAnimation()
    }

    fun startAnimation() {
        if (isLoading) return
        isLoading = true
        textBeforeLoading = text
        text = ""
        val drawable = progressDrawable ?: createProgressDrawable().also { progressDrawable = it }
        (drawable as? Animatable)?.start()
        invalidate()
    }

    fun stopAnimation() {
        (progressDrawable as? Animatable)?.stop()
    }

    fun revertAnimation() {
        if (!isLoading) return
        isLoading = false
        (progressDrawable as? Animatable)?.stop()
        text = textBeforeLoading
        textBeforeLoading = null
        invalidate()
    }

    override fun performClick(): Boolean = if (isLoading) false else super.performClick()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val drawable = progressDrawable
        if (!isLoading || drawable == null) return
        // A square spinner half the button's height, centred.
        val size = height / 2
        val left = (width - size) / 2
        val top = (height - size) / 2
        drawable.setBounds(left, top, left + size, top + size)
        drawable.draw(canvas)
    }

    override fun verifyDrawable(who: Drawable): Boolean =
        who == progressDrawable || super.verifyDrawable(who)

    /**
     * The platform's indeterminate spinner, tinted like the text.
     */
    private fun createProgressDrawable(): Drawable? {
        val drawable = ProgressBar(context).indeterminateDrawable?.mutate() ?: return null
        DrawableCompat.setTint(drawable, currentTextColor)
        drawable.callback = this
        return drawable
    }
}
