/*
 * Sets icons and tints on image views from model state: like icons for colors and palettes, a tint
 * chosen by a color's bright flag, and fixed icons mapped from numeric application and surface
 * ids. Each function writes straight to the view and keeps no shared state, so the calls can come
 * in any order. Tinting and icon choice within a function do not depend on each other.
 */
package br.com.velsaro.suvinil.utils.extensions.projectOnly

import android.graphics.PorterDuff
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.data.models.presentation.PalletModel

/**
 * The top, right and bottom padding use one dimension and left stays zero; setCloseIcon resets all
 * padding to zero, so switching icons leaves no stale padding.
 */
fun ImageView.setBackIcon() {
    this.setPadding(
        0,
        this.resources.getDimension(R.dimen.padding_back_toolbar).toInt(),
        this.resources.getDimension(R.dimen.padding_back_toolbar).toInt(),
        this.resources.getDimension(R.dimen.padding_back_toolbar).toInt()
    )
    this.setImageResource(R.drawable.ic_back)
}

fun ImageView.setCloseIcon() {
    this.setPadding(0, 0, 0, 0)
    this.setImageResource(R.drawable.ic_close)
}

fun ImageView.configureFavoriteView(isFavorite: Boolean) {
    if (isFavorite) {
        setImageResource(R.drawable.ic_like_on)
    } else {
        setImageResource(R.drawable.ic_like_off)
    }
}

fun ImageView.configureColorFavoriteView(
    color: ColorModel,
    @ColorRes colorFilterOff: Int = -1,
    @ColorRes colorFilterOn: Int = -1
) {
    // A bright value of 0 picks the off tint and any other value picks the on tint. A caller's
    // color resource replaces the default only when it is above zero, so the default -1 keeps the
    // built-in color.
    if (color.bright == 0) {
        this.setColorFilter(
            ContextCompat.getColor(
                this.context,
                if (colorFilterOff > 0) colorFilterOff else R.color.color_bright_off
            ), PorterDuff.Mode.SRC_ATOP
        )
    } else {
        this.setColorFilter(
            ContextCompat.getColor(
                this.context,
                if (colorFilterOn > 0) colorFilterOn else R.color.color_bright_on
            ), PorterDuff.Mode.SRC_ATOP
        )
    }

    // Only favorited == 1 shows the filled like icon; 0 or any other value shows the empty one.
    if (color.favorited == 1) {
        setImageResource(R.drawable.ic_like_on)
    } else {
        setImageResource(R.drawable.ic_like_off)
    }
}

/**
 * Applies the same tint choice as configureColorFavoriteView but leaves the icon untouched.
 */
fun ImageView.configureColor(
    color: ColorModel,
    @ColorRes colorFilterOff: Int = -1,
    @ColorRes colorFilterOn: Int = -1
) {
    if (color.bright == 0) {
        this.setColorFilter(
            ContextCompat.getColor(
                this.context,
                if (colorFilterOff > 0) colorFilterOff else R.color.color_bright_off
            ), PorterDuff.Mode.SRC_ATOP
        )
    } else {
        this.setColorFilter(
            ContextCompat.getColor(
                this.context,
                if (colorFilterOn > 0) colorFilterOn else R.color.color_bright_on
            ), PorterDuff.Mode.SRC_ATOP
        )
    }
}


fun ImageView.configurePaletteFavoriteView(
    combinations: PalletModel,
    @ColorRes likeFilterColor: Int = -1
) {
    if (combinations.favorited.user) {
        setImageResource(R.drawable.ic_like_on)
    } else {
        setImageResource(R.drawable.ic_like_off)
    }

    // The tint is applied only for a positive resource id, so otherwise any earlier filter on the
    // view stays.
    if (likeFilterColor > 0) {
        setColorFilter(ContextCompat.getColor(context, likeFilterColor))
    }
}

fun ImageView.configurePaletteTendenciesFavoriteView(
    combinations: PalletModel,
    @ColorRes likeFilterColor: Int = -1
) {
    if (combinations.favorited.user) {
        setImageResource(R.drawable.ic_favorited_checked)
    } else {
        setImageResource(R.drawable.ic_favorited_unchecked)
    }

    if (likeFilterColor > 0) {
        setColorFilter(ContextCompat.getColor(context, likeFilterColor))
    }
}

/**
 * Ids with no branch, such as 3, leave the view showing whatever image it already had.
 */
fun ImageView.loadApplicationRes(applicationId: Int) {
    when (applicationId) {
        1 -> {
            this.setImageResource(R.drawable.ic_wall)
        }
        2 -> {
            this.setImageResource(R.drawable.ic_wood)
        }
        4 -> {
            this.setImageResource(R.drawable.ic_metals)
        }
        5 -> {
            this.setImageResource(R.drawable.ic_paint_ideal)
        }
        6 -> {
            this.setImageResource(R.drawable.ic_surfaces)
        }
    }
}

/**
 * Surface ids 1 to 5 each map to an icon, and any other id leaves the image as it was.
 */
fun ImageView.loadSurfaceRes(surfaceId: Int) {
    when (surfaceId) {
        1 -> {
            this.setImageResource(R.drawable.ic_wall_black)
        }
        2 -> {
            this.setImageResource(R.drawable.ic_tile)
        }
        3 -> {
            this.setImageResource(R.drawable.ic_wood)
        }
        4 -> {
            this.setImageResource(R.drawable.ic_metals)
        }
        5 -> {
            this.setImageResource(R.drawable.ic_surfaces)
        }
    }
}
