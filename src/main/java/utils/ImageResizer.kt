package utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream

/** Shrinks a JPEG file in place so that it fits in the given box, keeping its proportions. */
class ImageResizer(private val path: String?) {

    fun resize(maxWidth: Int, maxHeight: Int) {
        if (path == null || !File(path).isFile) return
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return
        val scale = minOf(maxWidth.toFloat() / bounds.outWidth, maxHeight.toFloat() / bounds.outHeight)
        if (scale >= 1f) return
        var sample = 1
        while (bounds.outWidth / (sample * 2) >= maxWidth && bounds.outHeight / (sample * 2) >= maxHeight) sample *= 2
        val decoded = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample }) ?: return
        val width = maxOf(1, (bounds.outWidth * scale).toInt())
        val height = maxOf(1, (bounds.outHeight * scale).toInt())
        val scaled = Bitmap.createScaledBitmap(decoded, width, height, true)
        FileOutputStream(path).use { scaled.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        if (scaled !== decoded) decoded.recycle()
        scaled.recycle()
    }
}
