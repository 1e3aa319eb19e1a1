/*
 * Waits until the watched view has a nonzero measured size, then unregisters itself and posts the
 * color modal's setup to the grid frame's queue. The posted setup initializes the activity's views
 * from the "color" extra and wires the favorite icon, reading and writing the activity's shared
 * state (mColor, mViewModel, init). After 400 ms it expands the sliding panel, and collapsing the
 * panel closes the screen.
 */
package br.com.velsaro.suvinil.ui.tabColors.activitycolormodal

import android.os.Handler
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.ui.tabColors.activitycolorgrid.ColorGridActivity
import br.com.velsaro.suvinil.utils.extensions.getColorR
import br.com.velsaro.suvinil.utils.extensions.projectOnly.configureColorFavoriteView
import com.sothree.slidinguppanel.SlidingUpPanelLayout

public final class ColorModalActivityAfterMeasuredListener(view: View, activity: ColorModalActivity) : ViewTreeObserver.OnGlobalLayoutListener {
  private final val view: View = view

  private final val activity: ColorModalActivity = activity

  public override fun onGlobalLayout(): Unit {
    // Layout passes can arrive before measurement, so a zero width or height leaves the listener
    // registered for the next pass.
    if (view.measuredWidth > 0 && view.measuredHeight > 0) {
      // Unhooking first keeps the setup below from running again on every later layout pass.
      view.viewTreeObserver.removeOnGlobalLayoutListener(this)
      activity.findViewById<FrameLayout>(R.id.layout_color_grid).post {
        activity.findViewById<LinearLayout>(R.id.layout_toolbar)
          .setBackgroundColor(activity.getColorR(android.R.color.transparent))
        // A missing or differently typed "color" extra makes this cast throw. mColor is read only
        // after this call.
        activity.initViews(activity.intent.getSerializableExtra("color") as ColorModel)
        // Favorite status is requested only for logged-in users.
        if (activity.mUserPreferencesHelper.isLogged()) {
          activity.mViewModel.isFavoriteColor(activity.mColor.id)
        }
        val icToolbarItem = activity.findViewById<ImageView>(R.id.ic_toolbar_item)
        icToolbarItem.configureColorFavoriteView(activity.mColor)
        // Tapping the icon toggles the favorite when logged in and otherwise sends the user to
        // login.
        activity.findViewById<ImageView>(R.id.ic_toolbar_item).setOnClickListener {
          if (activity.mUserPreferencesHelper.isLogged()) {
            activity.mViewModel.favoriteColor(activity.mColor)
          } else {
            activity.toLogin()
          }
        }
        activity.findViewById<SlidingUpPanelLayout>(R.id.sliding_layout).getChildAt(1).setOnClickListener(null)
        // Expand the panel shortly after layout; collapsing it closes the screen
        Handler().postDelayed({
          val slidingLayout = activity.findViewById<SlidingUpPanelLayout>(R.id.sliding_layout)
          if (slidingLayout != null) {
            slidingLayout.panelState = SlidingUpPanelLayout.PanelState.EXPANDED
          }
          activity.findViewById<SlidingUpPanelLayout>(R.id.sliding_layout)
            .addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {
              override fun onPanelStateChanged(panel: View?, previousState: SlidingUpPanelLayout.PanelState?, newState: SlidingUpPanelLayout.PanelState?) {
                // Only the collapsed state reacts: the screen finishes with the stay animation.
                // The color grid is reopened only when the "backFromProduct" extra is true, which
                // defaults to false.
                if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                  activity.finish()
                  activity.overridePendingTransition(R.anim.stay, 0)
                  activity.backFromProduct = activity.intent.getBooleanExtra("backFromProduct", false)
                  if (activity.backFromProduct) {
                    activity.startActivity(ColorGridActivity.newIntent(activity.mColor, true))
                  }
                }
              }

              override fun onPanelSlide(panel: View?, slideOffset: Float) {}
            })
        }, 400L)
        // This runs once the delayed expansion is queued, so init is true about 400 ms before the
        // panel expands.
        activity.init = true
      }
    }
  }
}
