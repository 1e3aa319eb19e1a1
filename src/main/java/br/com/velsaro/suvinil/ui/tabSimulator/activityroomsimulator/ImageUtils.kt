/*
 * Tints a photo with a paint color, using grayscale mask resources to decide where the color goes.
 * applyColor multiplies the mask with a solid fill of the color's inverted RGB, inverts that
 * result and multiplies it onto the photo. applyGradient runs applyColor with a full mask and then
 * draws a gradient mask over the result with SRC_OVER. processingBitmap is the shared compositing
 * step, and the blend constants choose its Porter-Duff mode.
 */
package br.com.velsaro.suvinil.ui.tabSimulator.activityroomsimulator

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader

import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.utils.extensions.stringspan.parseHex

class ImageUtils {
    /**
     * This value covers the RGB bits and leaves out alpha, so XOR with it flips only the color
     * channels.
     */
    private val rgbMask = 0x00FFFFFF
    private var blendMultiply = 0
    private val blendOver = 1
    
    fun applyGradient(context: Context, color: ColorModel, photo: Bitmap, maskFull: Int, maskGradient: Int): Bitmap {
        val auxBitmap = applyColor(context, color, photo, maskFull)
        val maskImage = BitmapFactory.decodeResource(context.resources, maskGradient)

        return processingBitmap(auxBitmap, maskImage, blendOver)
    }

    fun applyColor(context: Context, color: ColorModel, photo: Bitmap, drawableMask: Int): Bitmap {
        val grayMask: Bitmap = BitmapFactory.decodeResource(context.resources, drawableMask)
        val newMask = createMaskImage(grayMask.width, grayMask.height, color.hex)
        val maskWithLight = processingBitmap(grayMask, newMask, blendMultiply)
        // Both inputs are recycled because maskWithLight is a new bitmap. They must not be used
        // after this line.
        grayMask.recycle()
        newMask.recycle()

        // Per channel, with mask gray g and color value c, the photo is multiplied by 1 - g(1 -
        // c). A white mask (g = 1) gives photo times c, and a black mask (g = 0) leaves the photo
        // unchanged. Example: with c = 0.8 and g = 0.5, the factor is 0.9.
        return processingBitmap(photo, invert(maskWithLight), blendMultiply)
    }

    fun createClearImage(width: Int, height: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint()
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        paint.style = Paint.Style.FILL
        canvas.drawPaint(paint)
        return bitmap
    }

    private fun createMaskImage(width: Int, height: Int, hex: String?): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val color = parseHex(hex)
        val paint = Paint()
        // Inverted RGB with the original alpha
        paint.color = (color.inv() and rgbMask) or (color and rgbMask.inv())
        paint.style = Paint.Style.FILL
        canvas.drawPaint(paint)
        return bitmap
    }

    private fun createTransparentMaskImage(width: Int, height: Int, hex: String): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        parseHex(hex)
        val paint = Paint()
        paint.color = Color.parseColor("#FFFFFF")
        paint.style = Paint.Style.FILL
        canvas.drawPaint(paint)
        return bitmap
    }

    private fun processingBitmap(bm1: Bitmap, bm2: Bitmap, blendMode: Int): Bitmap {
        // The output takes the larger width and the larger height of the two inputs. bm1 is drawn
        // at the origin and bm2 only over its own size, so any extra area stays as the new bitmap
        // left it.
        val width = if (bm1.width >= bm2.width) bm1.width else bm2.width
        val height = if (bm1.height >= bm2.height) bm1.height else bm2.height

        // When bm1 has no readable config, ARGB_8888 is used.
        val bmOverlay = Bitmap.createBitmap(width, height, bm1.config ?: Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmOverlay!!)
        canvas.drawBitmap(bm1, 0f, 0f, null)

        val paint = Paint()
        // Any other mode value leaves the paint's default xfermode, which draws as SRC_OVER.
        if (blendMode == blendMultiply) paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.MULTIPLY)
        else if (blendMode == blendOver) paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
        paint.setShader(BitmapShader(bm2, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP))
        // The rectangle is exactly bm2's size, so the shader's CLAMP edges are never sampled.
        canvas.drawRect(0F, 0F, bm2.width.toFloat(), bm2.height.toFloat(), paint)

        return bmOverlay
    }

    private fun invert(original: Bitmap): Bitmap {
        // Create mutable Bitmap to invert, argument true makes it mutable
        val inversion = original.copy(Bitmap.Config.ARGB_8888, true)
        // Get info about Bitmap
        val width  = inversion.width
        val height = inversion.height
        val pixels = width * height
        // Get original pixels
        val pixel = IntArray(pixels)
        inversion.getPixels(pixel, 0, width, 0, 0, width, height)
        // Modify pixels
        for (i in 0 until pixels)
            // Example: 0x80FF0000 becomes 0x8000FFFF, with RGB flipped and alpha kept.
            pixel[i] = pixel[i] xor rgbMask
        // Set modified pixels
        inversion.setPixels(pixel, 0, width, 0, 0, width, height)

        return inversion
    }
}
