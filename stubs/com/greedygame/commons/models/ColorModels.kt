// Stand-in for the GreedyGame ad SDK's colour models (an ad service that cannot be had here): only
// the members PaletteHelper calls.
package com.greedygame.commons.models

import androidx.palette.graphics.Palette

class ColorOptions {
    var textColor: Int = 0
    var isDark: Boolean = false
    var iconColor: Int = 0
}

class ColorScheme(val color: Int, val backgroundColor: Int, val palette: Palette?, val options: ColorOptions)
