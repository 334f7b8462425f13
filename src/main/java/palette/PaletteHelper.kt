/*
 * Builds an accent, background, text and icon color scheme from a bitmap's palette. When the
 * bitmap is null or palette generation throws, it falls back to black on a dark background.
 */
package palette

import android.graphics.Bitmap
import android.graphics.Color
import androidx.core.graphics.ColorUtils
import androidx.palette.graphics.Palette
import com.greedygame.commons.models.ColorOptions
import com.greedygame.commons.models.ColorScheme
import logging.Logger

/**
 * Utility class to generate a color scheme from a bitmap (icon/image)
 */
object PaletteHelper {

    @JvmStatic
    fun createColorScheme(bitmap: Bitmap?): ColorScheme {
        val darkBackground = Color.parseColor("#262625")
        var finalColor = Color.BLACK
        var backgroundColor = darkBackground
        if (bitmap == null) {
            return ColorScheme(finalColor, backgroundColor, null, ColorOptions())
        }
        try {
            val palette = Palette.from(bitmap).generate()

            val swatch = palette.vibrantSwatch
            val color = palette.getDominantColor(Color.BLACK)
            // The vibrant swatch is preferred; without one, the dominant color is used, which
            // defaults to black.
            finalColor = swatch?.rgb ?: color

            val options = ColorOptions()
            // A light accent gets a dark scheme and a dark accent gets a white background. For
            // example, pure white has luminance 1.0 and takes the dark branch with white icons,
            // while pure black has 0.0 and gets a white background with black icons.
            if (ColorUtils.calculateLuminance(finalColor) >= 0.5) {
                backgroundColor = darkBackground
                options.textColor = darkBackground
                options.isDark = true
                options.iconColor = Color.WHITE
            } else {
                backgroundColor = Color.WHITE
                options.isDark = false
                options.iconColor = Color.BLACK
                options.textColor = Color.WHITE
            }

            return ColorScheme(finalColor, backgroundColor, palette, options)
        } catch (e: Exception) {
            Logger.error("xten-paletteGenerator", "Error", e)
        }
        // Reached only after an exception; finalColor keeps whatever value it held before the
        // failure.
        return ColorScheme(finalColor, backgroundColor, null, ColorOptions())
    }
}
