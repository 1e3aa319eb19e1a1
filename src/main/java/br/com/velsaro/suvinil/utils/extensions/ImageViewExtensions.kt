/*
 * Extension helpers for images and bitmaps. They scale an image matrix to the screen height,
 * render a view into a bitmap, set two-colour gradient backgrounds, load drawables by name, from
 * assets or through Universal Image Loader, and save a bitmap as a JPEG. Both snapshot and
 * getBitmapFromVectorDrawable draw onto a Canvas backed by a new ARGB_8888 bitmap, and load reuses
 * getBitmapFromVectorDrawable to turn its failure placeholder into a BitmapDrawable. saveImage
 * writes into the directory from SimulationFiles.getDir, asks the media scanner to index the file,
 * and gives the caller a FileProvider URI only if every step worked.
 */
package br.com.velsaro.suvinil.utils.extensions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.ImageView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import br.com.velsaro.suvinil.utils.simulator.application.App
import br.com.velsaro.suvinil.utils.simulator.core.util.SimulationFiles
import br.com.velsaro.suvinil.utils.extensions.stringspan.parseHex

import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.ImageScaleType

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/**
 * JPEG quality passed to Bitmap.compress in saveImage, on its 0 to 100 scale.
 */
private const val QUALITY = 95
private const val TAG = "BudgetFiles"

/**
 * Post-multiplies the current matrix by one uniform factor so that the drawable's intrinsic height
 * fills the display height: a 500 px tall drawable on a 2000 px screen gets a factor of 4. With no
 * drawable the height falls back to 2. Each call adds to the earlier scale, and the matrix only
 * shows when the scale type is MATRIX.
 */
fun ImageView.scaleImageToScreenHeight() {
    val imageViewMatrix = this.imageMatrix
    val imageViewHeight = this.drawable?.intrinsicHeight?.toFloat() ?: 2F
    val scaleFactor = this.resources.displayMetrics.heightPixels / imageViewHeight
    imageViewMatrix?.postScale(scaleFactor, scaleFactor)
    this.imageMatrix = imageViewMatrix
}

/**
 * Read-only media reports MEDIA_MOUNTED_READ_ONLY, so only read-write external storage passes.
 */
private fun isWritable(): Boolean {
    val state = Environment.getExternalStorageState()
    return Environment.MEDIA_MOUNTED == state
}

/**
 * An unmeasured view is measured first. If both layout sizes are positive it is measured exactly
 * to them. If only the width is positive, the height spec is 0, which means UNSPECIFIED. Otherwise
 * both specs are 0. If the measured width or height is still 0, Bitmap.createBitmap throws.
 */
fun View.snapshot(@ColorInt backgroundColor: Int?): Bitmap {
    if (this.measuredWidth <= 0 || this.measuredHeight <= 0) {
        if (layoutParams.width > 0 && layoutParams.height > 0) {
            val measuredWidth = View.MeasureSpec.makeMeasureSpec(
                layoutParams.width,
                View.MeasureSpec.EXACTLY
            )
            val measuredHeight = View.MeasureSpec.makeMeasureSpec(
                layoutParams.height,
                View.MeasureSpec.EXACTLY
            )
            measure(measuredWidth, measuredHeight)
        } else if (layoutParams.width > 0) {
            val measuredWidth = View.MeasureSpec.makeMeasureSpec(
                layoutParams.width,
                View.MeasureSpec.EXACTLY
            )
            measure(measuredWidth, 0)
        } else {
            measure(0, 0)
        }
    }

    val b =
        Bitmap.createBitmap(this.measuredWidth, this.measuredHeight, Bitmap.Config.ARGB_8888)
    val c = Canvas(b)
    // Filling before draw puts the colour under the view's content; a null colour leaves
    // transparent pixels.
    backgroundColor?.let { c.drawColor(it) }

    // Any edge at 0 or less forces a layout at the origin, so a view sitting at its parent's left
    // or top edge is laid out again.
    if (left <= 0 || top <= 0 || right <= 0 || bottom <= 0) {
        layout(0, 0, this.measuredWidth, this.measuredHeight)
    }

    this.draw(c)
    return b
}


fun ImageView.setGradientBackgroundVertical(hex1: String, hex2: String) {
    val gd =
        GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(hex1.parseHex(), hex2.parseHex())
        )
    gd.cornerRadius = 0f

    background = gd
}

fun ImageView.setGradientBackgroundHorizontal(hex1: String, hex2: String) {
    val gd =
        GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(hex1.parseHex(), hex2.parseHex())
        )
    gd.cornerRadius = 0f

    background = gd
}

/**
 * An unknown name resolves to id 0, which leaves the view with no image; a null receiver does
 * nothing and returns null.
 */
fun ImageView?.setImageResourceByName(name: String) = this?.run {
    setImageResource(resources.getIdentifier(name, "drawable", context.packageName))
}

/**
 * The failure placeholder, when nonzero, is rasterised at its intrinsic size; 0 leaves the failure
 * image null. Any exception thrown by displayImage is printed and ignored.
 */
fun ImageView.load(
    url: String,
    @DrawableRes placeholder: Int = 0,
    @DrawableRes placeholderFail: Int = 0,
    imageScaleType: ImageScaleType = ImageScaleType.IN_SAMPLE_POWER_OF_2
) {
    val options = DisplayImageOptions.Builder()
        .imageScaleType(imageScaleType)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .showImageOnLoading(placeholder)
        .showImageOnFail(
            if (placeholderFail != 0) BitmapDrawable(
                context.resources,
                getBitmapFromVectorDrawable(context, placeholderFail)
            ) else null
        )
        .build()

    try {
        // Collapses a doubled slash after the API version segment
        ImageLoader.getInstance().displayImage(url.replace("v1//", "v1/"), this, options)
    } catch (ex: Exception) {
        ex.printStackTrace()
    }
}

fun ImageView.loadFromAssets(file: String) {
    try {
        val ims: InputStream = context.assets.open(file)
        // If the stream does not decode, the drawable is null and the image is cleared; a missing
        // asset throws and leaves the image unchanged.
        val d = Drawable.createFromStream(ims, null)
        this.setImageDrawable(d)
        ims.close()
    } catch (ex: Exception) {
        ex.printStackTrace()
    }
}

/**
 * The !! throws when the id does not resolve. Drawables without an intrinsic size, such as colours
 * that report -1, make createBitmap throw.
 */
fun getBitmapFromVectorDrawable(context: Context, drawableId: Int): Bitmap {
    val drawable = ContextCompat.getDrawable(context, drawableId)
    val bitmap = Bitmap.createBitmap(
        drawable!!.intrinsicWidth,
        drawable.intrinsicHeight, Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(bitmap)
    drawable.setBounds(0, 0, canvas.width, canvas.height)
    drawable.draw(canvas)

    return bitmap
}

/**
 * The file is named after the current millisecond time. onSuccess runs on the calling thread, and
 * only once a URI exists; unmounted storage, a null folder or any exception skips it silently.
 */
fun Bitmap.saveImage(context: Context, onSuccess: (uri: Uri) -> Unit) {
    var uri: Uri? = null
    if (isWritable()) {
        val folder = SimulationFiles.getDir()
        if (folder != null) {
            val file = File(folder, "${System.currentTimeMillis()}.jpg")
            try {
                FileOutputStream(file).use { fileOutPutStream ->
                    compress(Bitmap.CompressFormat.JPEG, QUALITY, fileOutPutStream)
                    fileOutPutStream.flush()
                }
                // Scanning is asynchronous with no callback, so the file may not be indexed yet
                // when onSuccess runs.
                MediaScannerConnection.scanFile(
                    App.get(), arrayOf("$file"), null, null
                )
                val applicationContext = context.applicationContext
                // The authority must match a declared FileProvider whose paths include the folder,
                // otherwise getUriForFile throws and the error is only logged.
                uri = FileProvider.getUriForFile(
                    context,
                    "${applicationContext.packageName}.provider", file
                )
            } catch (e: Exception) {
                Log.e(TAG, "Error ${e.message}")
            }
        }
    }
    if (uri != null) {
        onSuccess.invoke(uri)
    }
}
