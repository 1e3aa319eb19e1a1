/*
 * Binds presentation models for palettes, colors and products onto item views by finding child
 * views by id and setting their text, images, colors, click listeners and visibility. The two
 * palette binders read the stored user through a newly built preferences data source and use it to
 * decide between showing like and creator controls or publish status. Most child views are held as
 * nullable, so a layout lacking one is skipped; views held as non-null must be in the layout. The
 * small helpers at the end format a product's usage list, turn stored RGB channels into a color
 * int and pick a text color from a brightness flag.
 */
package br.com.velsaro.suvinil.utils.extensions.projectOnly

import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.data.models.presentation.PalletModel
import br.com.velsaro.suvinil.data.models.presentation.ProductModel
import br.com.velsaro.suvinil.data_local.database.entities.ColorLocal
import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.data_local.preferences.datasource.user.UserPreferencesDataSourceImpl
import br.com.velsaro.suvinil.utils.extensions.isFromUser
import br.com.velsaro.suvinil.utils.extensions.load
import br.com.velsaro.suvinil.utils.extensions.setImageResourceByName
import br.com.velsaro.suvinil.utils.extensions.stringspan.parseHex
import br.com.velsaro.suvinil.utils.extensions.view.invisible
import br.com.velsaro.suvinil.utils.extensions.view.visible

import com.melrera.suvinil.R
import com.google.gson.Gson

/**
 * Fills a palette item with two layouts in one view: palettes from other users show the like icon
 * and the "by author" credit, while the user's own palettes hide both and show published or not
 * published instead. The favorite counter appears only for published palettes. tvNamePalet is
 * declared non-null, so the layout must contain tv_name_palet.
 */
fun View.fillPaletData(palet: PalletModel, likeFilterColor: Int = -1) {

    val tvNamePalet: TextView = this.findViewById(R.id.tv_name_palet)
    val tvCreatorPalet: TextView? = this.findViewById(R.id.tv_creator_palet)
    val layoutCounterPalet: View? = this.findViewById(R.id.layout_counter_palet)
    val tvCounterPalet: TextView? = this.findViewById(R.id.tv_counter_palet)
    val imgLikePalet: ImageView? = this.findViewById(R.id.img_like_palet)
    val icPublished: View? = this.findViewById(R.id.ic_published)
    val tvPublishPalet: TextView? = this.findViewById(R.id.tv_publish_palet)
    // A new preferences helper and data source are built on every call, and the stored user is
    // read from them twice below.
    val manager = PreferencesHelper(context)
    val userPreferencesDataSource = UserPreferencesDataSourceImpl(manager)

    tvNamePalet.text = palet.name
    // The counter is hidden first, and the published check then sets its final visibility.
    layoutCounterPalet?.invisible()

    if (palet.published) {
        tvCounterPalet?.text = palet.favorited.count.toString()
        layoutCounterPalet?.visibility = View.VISIBLE
    } else {
        layoutCounterPalet?.visibility = View.INVISIBLE
    }

    if (!palet.isFromUser(userPreferencesDataSource.getUser())) {

        imgLikePalet?.visibility = View.VISIBLE
        if (palet.favorited.user) {
            imgLikePalet?.setImageResource(br.com.velsaro.suvinil.R.drawable.ic_like_on)
        } else {
            imgLikePalet?.setImageResource(br.com.velsaro.suvinil.R.drawable.ic_like_off)
        }

        icPublished?.visibility = View.GONE
        tvPublishPalet?.visibility = View.GONE
        // The credit appears only when the stored user's name differs from the author's name. With
        // no stored user, the left side is null, so the credit shows for any author whose name is
        // not null.
        if (userPreferencesDataSource.getUser()?.name != palet.author.name) {
            tvCreatorPalet?.visible()
            tvCreatorPalet?.text =
                resources.getString(br.com.velsaro.suvinil.R.string.by) + " " + palet.author.name
        } else {
            tvCreatorPalet?.invisible()
        }
        // likeFilterColor is a color resource id passed to ContextCompat.getColor. The default -1
        // fails the > 0 test, so the icon keeps its own colors.
        if (likeFilterColor > 0) {
            imgLikePalet?.setColorFilter(ContextCompat.getColor(context, likeFilterColor))
        }
    } else {
        imgLikePalet?.visibility = View.INVISIBLE
        tvPublishPalet?.visibility = View.VISIBLE
        if (palet.published) {
            icPublished?.visibility = View.VISIBLE
            tvPublishPalet?.text =
                resources.getString(br.com.velsaro.suvinil.R.string.tv_published)
        } else {
            icPublished?.visibility = View.GONE
            tvPublishPalet?.text =
                resources.getString(br.com.velsaro.suvinil.R.string.tv_not_published)
        }

        // Own palettes never show a creator credit, and INVISIBLE keeps its space in the row.
        tvCreatorPalet?.visibility = View.INVISIBLE
    }
}

fun View.fillPaletData(
    palet: PalletModel, likeFilterColor: Int = -1,
    listener: (type: String) -> Unit
) {
    val tvNamePalet: TextView = this.findViewById(R.id.tv_name_palet)
    val tvCreatorPalet = this.findViewById<TextView>(R.id.tv_creator_palet)
    val layoutCounterPalet: View? = this.findViewById(R.id.layout_counter_palet)
    val tvCounterPalet: TextView? = this.findViewById(R.id.tv_counter_palet)
    val imgLikePalet: ImageView? = this.findViewById(R.id.img_like_palet)
    val icPublished: View? = this.findViewById(R.id.ic_published)
    val tvPublishPalet: TextView? = this.findViewById(R.id.tv_publish_palet)
    val manager = PreferencesHelper(context)
    val userPreferencesDataSource = UserPreferencesDataSourceImpl(manager)

    tvNamePalet.text = palet.name
    tvCreatorPalet.setOnClickListener {
        listener(palet.type)
    }
    layoutCounterPalet?.invisible()

    if (palet.published) {
        tvCounterPalet?.text = palet.favorited.count.toString()
        layoutCounterPalet?.visibility = View.VISIBLE
    } else {
        layoutCounterPalet?.visibility = View.INVISIBLE
    }

    if (!palet.isFromUser(userPreferencesDataSource.getUser())) {
        imgLikePalet?.visibility = View.VISIBLE
        if (palet.favorited.user) {
            imgLikePalet?.setImageResource(br.com.velsaro.suvinil.R.drawable.ic_like_on)
        } else {
            imgLikePalet?.setImageResource(br.com.velsaro.suvinil.R.drawable.ic_like_off)
        }
        icPublished?.visibility = View.GONE
        tvPublishPalet?.visibility = View.GONE
        if (userPreferencesDataSource.getUser()?.name != palet.author.name) {
            tvCreatorPalet?.visible()
            tvCreatorPalet?.text =
                resources.getString(br.com.velsaro.suvinil.R.string.by) + " " + palet.author.name
        } else {
            tvCreatorPalet?.invisible()
        }
        if (likeFilterColor > 0) {
            imgLikePalet?.setColorFilter(ContextCompat.getColor(context, likeFilterColor))
        }
    } else {
        imgLikePalet?.visibility = View.INVISIBLE
        tvPublishPalet?.visibility = View.VISIBLE
        if (palet.published) {
            icPublished?.visibility = View.VISIBLE
            tvPublishPalet?.text =
                resources.getString(br.com.velsaro.suvinil.R.string.tv_published)
        } else {
            icPublished?.visibility = View.GONE
            tvPublishPalet?.text =
                resources.getString(br.com.velsaro.suvinil.R.string.tv_not_published)
        }
        tvCreatorPalet?.invisible()
    }
}

fun View.fillColorData(color: ColorModel, listener: () -> Unit) {
    val viewColor = this.findViewById<View>(R.id.ivLayoutColor)
    val colorName: TextView = this.findViewById(R.id.tv_name)
    val colorCode: TextView = this.findViewById(br.com.velsaro.suvinil.R.id.tv_code)
    if (viewColor is CardView) {
        val colorHex = color.hex.parseHex()
        viewColor.setCardBackgroundColor(colorHex)
    } else
        viewColor?.setBackgroundColor(
            color.hex.parseHex()
        )
    // A bright value of exactly 0 selects the bright_off text color, and any other value,
    // including negatives, selects bright_on.
    if (color.bright == 0) {
        colorName.setTextColor(ContextCompat.getColor(context, br.com.velsaro.suvinil.R.color.color_bright_off))
        colorCode.setTextColor(ContextCompat.getColor(context, br.com.velsaro.suvinil.R.color.color_bright_off))
    } else {
        colorName.setTextColor(ContextCompat.getColor(context, br.com.velsaro.suvinil.R.color.color_bright_on))
        colorCode.setTextColor(ContextCompat.getColor(context, br.com.velsaro.suvinil.R.color.color_bright_on))
    }
    // Rebranding colors still get their swatch and click handler, but their name and code are
    // blanked.
    if (!color.isRebrandingColor) {
        colorName.text = color.name
        colorCode.text = color.code
    } else {
        colorName.text = ""
        colorCode.text = ""
    }
    viewColor.setOnClickListener {
        listener()
    }
}

fun View.fillProductData(product: ProductModel, listener: () -> Unit) {
    Log.d(this.javaClass.simpleName, Gson().toJson(product))
    val productLayout: View? = this.findViewById(br.com.velsaro.suvinil.R.id.layout_product)
    val backgroundProduct: ImageView? = this.findViewById(br.com.velsaro.suvinil.R.id.image_backgroud_product)
    val imgProduct: ImageView? = this.findViewById(br.com.velsaro.suvinil.R.id.img_product)
    val tvName: TextView? = this.findViewById(R.id.tv_name)
    val description: TextView? = this.findViewById(R.id.tv_desc)
    val highLightContent: TextView? = this.findViewById(br.com.velsaro.suvinil.R.id.tv_highlight_content)
    val tvUsage: TextView? = this.findViewById(br.com.velsaro.suvinil.R.id.tv_usage)
    val tvNew: TextView? = this.findViewById(br.com.velsaro.suvinil.R.id.tv_is_new)
    val promotionTag: TextView? = this.findViewById(br.com.velsaro.suvinil.R.id.productGridPromotionTextView)

    // The tag text is always set and the tag made visible whenever the view exists. Each color is
    // applied only when its string is non-empty, and Color.parseColor throws
    // IllegalArgumentException for a string it cannot parse.
    promotionTag?.let {
        product.promotion.apply {
            it.text = tag
            if (textColor.isNotEmpty()) {
                it.setTextColor(Color.parseColor(textColor))
            }
            if (bgColor.isNotEmpty()) {
                it.setBackgroundColor(Color.parseColor(bgColor))
            }
        }
        it.visible()
    }

    // backgroundColor holds either a hex color or the name of a drawable resource
    if (TextUtils.isEmpty(product.backgroundColor)) {
        backgroundProduct?.setBackgroundColor(ContextCompat.getColor(context, br.com.velsaro.suvinil.R.color.colorAccent))
    } else {
        // Any string containing "#" goes to parseHex. setImageResourceByName is called without a
        // safe call on a nullable ImageView, so that extension must accept a null receiver.
        if (product.backgroundColor.contains("#")) {
            backgroundProduct?.setBackgroundColor(product.backgroundColor.parseHex())
        } else {
            backgroundProduct.setImageResourceByName(product.backgroundColor)
        }
    }
    // packageUrl holds either a relative path on the server or the name of a drawable resource
    if (product.packageUrl.isEmpty()) {
        // An empty packageUrl still goes through load, with a fixed string in place of a product
        // path, plus the placeholder and empty-photo drawables.
        imgProduct?.load(
            "...",
            br.com.velsaro.suvinil.R.drawable.img_palet_home_placeholder,
            br.com.velsaro.suvinil.R.drawable.img_empty_product_photo
        )
    } else {
        // Any "/" marks a server path, which is appended to the catalog base. A doubled "v1//" is
        // then collapsed, so a path "api/v1//p.png" ends as ".../api/v1/p.png".
        if (product.packageUrl.contains("/")) {
            val url = "https://paint-catalog.example/${product.packageUrl}"
            imgProduct?.load(
                url.replace("v1//", "v1/"),
                br.com.velsaro.suvinil.R.drawable.img_palet_home_placeholder,
                br.com.velsaro.suvinil.R.drawable.img_empty_product_photo
            )
        } else {
            imgProduct.setImageResourceByName(product.packageUrl)
        }
    }

    tvName?.text = product.name
    // TextUtils.isEmpty treats both null and "" as empty, so the description row collapses in
    // either case.
    if (TextUtils.isEmpty(product.description)) {
        description?.visibility = View.GONE
    } else {
        description?.visibility = View.VISIBLE
    }

    highLightContent?.text = product.highlightContent
    description?.text = product.description
    tvUsage?.text = product.getLocalListString()
    if (product.isNew) {
        tvNew?.visibility = View.VISIBLE
    } else {
        // INVISIBLE, not GONE, keeps the space of the "new" tag whether or not it shows.
        tvNew?.visibility = View.INVISIBLE
    }

    productLayout?.setOnClickListener {
        listener()
    }
}

/**
 * Joins at most the first two entries of local with " e ". For example, ["A","B","C"] gives "A e
 * B" and drops the third entry, ["A"] gives "A", and an empty list gives "".
 */
fun ProductModel.getLocalListString(): String {
    var localListString = ""
    if (local.isNotEmpty()) {
        localListString = if (local.size > 1) {
            "${local[0]} e ${local[1]}"
        } else {
            local[0]
        }
    }
    return localListString
}

/**
 * A null receiver, or a null channel, counts as 0. A null ColorLocal therefore yields Color.rgb(0,
 * 0, 0), which is opaque black because Color.rgb sets alpha to 0xFF.
 */
fun ColorLocal?.getColor(): Int {
    val red = this?.red ?: 0
    val green = this?.green ?: 0
    val blue = this?.blue ?: 0
    return Color.rgb(red, green, blue)
}

/**
 * Uses the same brightness rule as fillColorData: 0 picks color_bright_off and anything else picks
 * color_bright_on, resolved against this view's context.
 */
fun TextView.configureColor(color: ColorModel) {
    if (color.bright == 0) {
        this.setTextColor(
            ContextCompat.getColor(
                this.context,
                br.com.velsaro.suvinil.R.color.color_bright_off
            )
        )
        this.setTextColor(
            ContextCompat.getColor(
                this.context,
                br.com.velsaro.suvinil.R.color.color_bright_off
            )
        )
    } else {
        this.setTextColor(
            ContextCompat.getColor(
                this.context,
                br.com.velsaro.suvinil.R.color.color_bright_on
            )
        )
        this.setTextColor(
            ContextCompat.getColor(
                this.context,
                br.com.velsaro.suvinil.R.color.color_bright_on
            )
        )
    }
}
