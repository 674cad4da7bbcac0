/*
 * Rewrites an image file in place as a JPEG that fits inside maxWidth by maxHeight with its
 * proportions kept. resize reads the bytes once, measures them without decoding pixels, decodes a
 * power-of-two subsample, scales that to the exact size and writes it back at quality 90. A null
 * path, a missing file, an undecodable image or one already inside the box leaves the file as it
 * was.
 */
package utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream
import java.io.File

/** Shrinks a JPEG file in place so that it fits in the given box, keeping its proportions. */
class ImageResizer(private val path: String?) {

    fun resize(maxWidth: Int, maxHeight: Int) {
        val file = path?.let { File(it) } ?: return
        if (!file.isFile) return
        val bytes = file.readBytes()
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return
        // For example, 4000x3000 into 1024x1024 gives min(0.256, 0.341) = 0.256, so the result is
        // 1024x768.
        val scale = minOf(maxWidth.toFloat() / bounds.outWidth, maxHeight.toFloat() / bounds.outHeight)
        if (scale >= 1f) return
        var sample = 1
        // For 4000x3000 into 1024x1024, sample 2 gives 2000x1500 and the loop stops there, because
        // 4 would give 1000x750, which is below the box.
        while (bounds.outWidth / (sample * 2) >= maxWidth && bounds.outHeight / (sample * 2) >= maxHeight) sample *= 2
        val options = BitmapFactory.Options().apply { inSampleSize = sample }
        val decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options) ?: return
        val width = maxOf(1, (bounds.outWidth * scale).toInt())
        val height = maxOf(1, (bounds.outHeight * scale).toInt())
        val scaled = Bitmap.createScaledBitmap(decoded, width, height, true)
        val out = ByteArrayOutputStream()
        scaled.compress(Bitmap.CompressFormat.JPEG, 90, out)
        file.writeBytes(out.toByteArray())
        if (scaled !== decoded) decoded.recycle()
        scaled.recycle()
    }
}
