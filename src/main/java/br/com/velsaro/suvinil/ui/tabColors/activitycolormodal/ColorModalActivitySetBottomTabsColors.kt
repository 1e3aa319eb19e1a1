/*
 * Colors the two stacked background cards behind the current color with colors looked up by
 * neighbouring ids in the activity's local data source. Because invoke suspends, it must be called
 * from a coroutine. A card keeps its current color when its lookup returns null or its view is not
 * found.
 */
package br.com.velsaro.suvinil.ui.tabColors.activitycolormodal

import androidx.cardview.widget.CardView
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data_local.database.entities.ColorLocal
import br.com.velsaro.suvinil.utils.extensions.projectOnly.getColor

internal final class ColorModalActivitySetBottomTabsColors(activity: ColorModalActivity) {
  private final val activity: ColorModalActivity = activity

  public suspend operator fun invoke() {
    // Neighbouring colors fill the stacked cards behind the current one
    val midId = if (activity.mColor.id > 0) activity.mColor.id - 1 else activity.mColor.id + 2
    // The mid card takes id minus one, so id 5 gives 4. For an id of zero or below it takes id
    // plus two, so 0 gives 2.
    val midColor: ColorLocal? = activity.mColorDataSource.getColorById(midId)
    if (midColor != null) {
      activity.findViewById<CardView>(R.id.cardBackgroundMid)?.setCardBackgroundColor(midColor.getColor())
    }
    // The back card prefers the next id and falls back to id minus two. For id 5 it tries 6, then
    // 3 if 6 is not found.
    var backColor: ColorLocal? = activity.mColorDataSource.getColorById(activity.mColor.id + 1)
    if (backColor == null) {
      backColor = activity.mColorDataSource.getColorById(activity.mColor.id - 2)
    }
    if (backColor != null) {
      activity.findViewById<CardView>(R.id.cardBackgroundBack)?.setCardBackgroundColor(backColor.getColor())
    }
  }
}

/**
 * Fills the stacked cards behind the current color with its neighbours.
 */
internal suspend fun applyBottomTabsColors(activity: ColorModalActivity) =
  ColorModalActivitySetBottomTabsColors(activity)()
