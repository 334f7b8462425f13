/*
 * Picks and starts a renderer for a mediated native ad, or reports a render failure to the view
 * when no mediated ad is present.
 */
package mediation

import base.BaseMediator
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.greedygame.core.network.model.responses.UiiConfiguration
import utils.FeatureFlags
import views.BaseView

class NativeAdMediator(@JvmField val baseView: BaseView) : BaseMediator(baseView) {

    override fun render() {
        val mAd = mediatedAd
        if (mAd != null) {
            // Throws ClassCastException if the mediated ad holds anything other than a
            // UnifiedNativeAd.
            val nativeAd = mAd.nativeAd as UnifiedNativeAd
            // When the feature flag is on for this view's unit id, full-screen rendering overrides
            // the configured type.
            val type = if (FeatureFlags.Default.isEnabled(baseView.getUnitId()))
                UiiConfiguration.Type.FULL_SCREEN
            else
                ad?.configuration?.type

            val adRenderer = when (type) {
                // A missing configuration or type falls back to the default renderer.
                UiiConfiguration.Type.DEFAULT, null -> DefaultRenderer(this, mAd, nativeAd)
                UiiConfiguration.Type.FULL_SCREEN -> FullScreenRenderer(this, mAd, nativeAd)
                UiiConfiguration.Type.MEDIA_TYPE -> MediaRenderer(this, mAd, nativeAd)
            }

            adRenderer.start()
        } else {
            baseView.onGGRenderFailed()
        }
    }

    override fun getBaseView(): BaseView {
        return baseView
    }

}
