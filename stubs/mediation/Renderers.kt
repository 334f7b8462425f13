// Stand-in for the GreedyGame ad SDK (an ad service that cannot be had here): the three renderers of a native mediated ad; start()
// records the renderer started last, nothing is drawn here.
package mediation

import base.MediatedAd
import com.google.android.gms.ads.formats.UnifiedNativeAd

abstract class Renderer(val mediator: NativeAdMediator, val mediatedAd: MediatedAd<*>, val nativeAd: UnifiedNativeAd) {
    fun start() {
        lastStarted = this
    }

    companion object {
        @JvmStatic
        var lastStarted: Renderer? = null
    }
}

class DefaultRenderer(m: NativeAdMediator, a: MediatedAd<*>, n: UnifiedNativeAd) : Renderer(m, a, n)

class FullScreenRenderer(m: NativeAdMediator, a: MediatedAd<*>, n: UnifiedNativeAd) : Renderer(m, a, n)

class MediaRenderer(m: NativeAdMediator, a: MediatedAd<*>, n: UnifiedNativeAd) : Renderer(m, a, n)
