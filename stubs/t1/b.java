// Stand-in for androidx Palette under the obfuscated name the ad SDK code uses: b(bitmap) is
// Palette.from(bitmap), its a() is generate(); i() is getVibrantSwatch() (its e() is getRgb()),
// f(default) is getDominantColor(default).
package t1;

import android.graphics.Bitmap;

import androidx.palette.graphics.Palette;

public final class b {
    private final Palette palette;

    private b(Palette palette) {
        this.palette = palette;
    }

    public static Builder b(Bitmap bitmap) {
        return new Builder(Palette.from(bitmap));
    }

    public Swatch i() {
        Palette.Swatch swatch = palette.getVibrantSwatch();
        return swatch == null ? null : new Swatch(swatch);
    }

    public int f(int defaultColor) {
        return palette.getDominantColor(defaultColor);
    }

    public static final class Builder {
        private final Palette.Builder builder;

        Builder(Palette.Builder builder) {
            this.builder = builder;
        }

        public b a() {
            return new b(builder.generate());
        }
    }

    public static final class Swatch {
        private final Palette.Swatch swatch;

        Swatch(Palette.Swatch swatch) {
            this.swatch = swatch;
        }

        public int e() {
            return swatch.getRgb();
        }
    }
}
