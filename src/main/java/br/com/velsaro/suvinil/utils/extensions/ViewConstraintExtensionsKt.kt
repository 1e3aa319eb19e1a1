package br.com.velsaro.suvinil.utils.extensions

import android.transition.AutoTransition
import android.transition.Transition
import android.transition.TransitionManager
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline

/**
 * Only the bottom edge is moved; other constraints cloned from the parent are kept.
 */
fun View.changeConstraintBotBotOf(view: View, margin: Int = 0) {
    val constraintSet = ConstraintSet()
    constraintSet.apply {
        //we use the constraint set from our constraint layout
        (this@changeConstraintBotBotOf.parent as ConstraintLayout).apply {
            // The parent layout gets a newly generated id on every call.
            id = View.generateViewId()
            //we clone the constraints from the constraint layout
            clone(this)
            //set the target of some anchor of the current view
            connect(this@changeConstraintBotBotOf.id, ConstraintSet.BOTTOM, view.id, ConstraintSet.BOTTOM, margin)
            //and we apply the change to the constraint layout
            applyTo(this)
        }
    }
}

/**
 * Pinning all four edges to the target with a 0.5 vertical bias centers this view over it. Any
 * failure, such as a parent that is not a ConstraintLayout, is printed and the layout stays
 * unchanged.
 */
fun View.centerConstraintsInView(view: View, margin: Int = 0) {
    try {
        val constraintSet = ConstraintSet()
        constraintSet.apply {
            //we use the constraint set from our constraint layout
            (this@centerConstraintsInView.parent as ConstraintLayout).apply {
                //we clone the constraints from the constraint layout
                clone(this@apply)
                //set the target of some anchor of the current view
                connect(this@centerConstraintsInView.id, ConstraintSet.BOTTOM, view.id, ConstraintSet.BOTTOM, margin)
                connect(this@centerConstraintsInView.id, ConstraintSet.END, view.id, ConstraintSet.END, margin)
                connect(this@centerConstraintsInView.id, ConstraintSet.START, view.id, ConstraintSet.START, margin)
                connect(this@centerConstraintsInView.id, ConstraintSet.TOP, view.id, ConstraintSet.TOP, margin)
                setVerticalBias(this@centerConstraintsInView.id, 0.5f)
                //and we apply the change to the constraint layout
                applyTo(this@apply)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun Guideline.moveGuidelineTo(ratio: Float, duration: Long) {
    try {
        (parent as ConstraintLayout).apply {
            id = View.generateViewId()
            val set = ConstraintSet()
            set.clone(this)
            // The ratio is a fraction of the parent, e.g. 0.25 puts the guideline a quarter of the
            // way in.
            set.setGuidelinePercent(this@moveGuidelineTo.id, ratio)
            val trans: Transition = AutoTransition()
            trans.duration = duration
            // This must run before applyTo so the guideline move animates over the given
            // milliseconds.
            TransitionManager.beginDelayedTransition(this, trans)
            set.applyTo(this)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun View.setAspectRatio(ratio: String) {
    // Views outside a ConstraintLayout are left untouched.
    val parent = parent as? ConstraintLayout ?: return
    ConstraintSet().apply {
        clone(parent)
        // Uses ConstraintLayout's ratio syntax, e.g. "16:9".
        setDimensionRatio(id, ratio)
        applyTo(parent)
    }
}
