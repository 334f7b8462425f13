// Stand-in for androidx core ColorUtils under the obfuscated name the ad SDK code uses:
// d(color) is calculateLuminance(color).
package c1;

import androidx.core.graphics.ColorUtils;

public final class a {
    private a() {
    }

    public static double d(int color) {
        return ColorUtils.calculateLuminance(color);
    }
}
