/*
 * Checks PaletteHelper.createColorScheme and BitmapPool using solid 16x16 bitmaps. With no bitmap
 * the scheme falls back to black on the dark background and has no palette. A light fill gives
 * isDark options with white icons and dark text on the dark background, while a dark fill gives a
 * white background, black icons and white text. A bitmap put into the pool must come back as the
 * same object when asked for its width, height and config.
 */
package sdk

import android.graphics.Bitmap
import android.graphics.Color
import bitmappool.BitmapPool
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import palette.PaletteHelper

@RunWith(RobolectricTestRunner::class)
class PaletteAndPoolTest {
    /**
     * The same colour serves as the fallback background, the light bitmap's background and its
     * text colour.
     */
    private val darkBackground = Color.parseColor("#262625")

    /**
     * Filled with one colour, so that colour alone decides the scheme.
     */
    private fun filled(color: String) = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.parseColor(color)) }

    @Test
    fun colourSchemeFallsBackWithoutABitmapAndPicksOptionsByLuminance() {
        val fallback = PaletteHelper.createColorScheme(null)
        assertEquals(Color.BLACK, fallback.color)
        assertEquals(darkBackground, fallback.backgroundColor)
        assertNull(fallback.palette)

        val light = PaletteHelper.createColorScheme(filled("#E0E0A0"))
        assertNotNull(light.palette)
        assertTrue(light.options.isDark)
        assertEquals(darkBackground, light.backgroundColor)
        assertEquals(Color.WHITE, light.options.iconColor)
        assertEquals(darkBackground, light.options.textColor)

        val dark = PaletteHelper.createColorScheme(filled("#303070"))
        assertFalse(dark.options.isDark)
        assertEquals(Color.WHITE, dark.backgroundColor)
        assertEquals(Color.BLACK, dark.options.iconColor)
        assertEquals(Color.WHITE, dark.options.textColor)
    }

    @Test
    fun aPutBitmapIsHandedBackForItsSize() {
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
        BitmapPool.put(bitmap)
        assertSame(bitmap, BitmapPool[40, 30, Bitmap.Config.ARGB_8888])
    }
}
