// Stand-in for the GreedyGame ad SDK (an ad service that cannot be had here): prepares an ad of an init answer. No assets are downloaded here: a plain
// S2S asset or a mediated ad counts as prepared at once.
package processing

import android.content.Context
import com.greedygame.core.AppConfig
import com.greedygame.core.AssetManager
import com.greedygame.core.PartnerConfig
import com.greedygame.core.TemplatesManager
import com.greedygame.core.adview.modals.UnitConfig
import com.greedygame.core.models.NativeMediatedAsset
import com.greedygame.core.network.model.responses.Ad
import signal.SignalListener

class AdProcessor(builder: Builder) {
    var successCallback: (Ad) -> Unit = {}
    var failureCallback: (String) -> Unit = {}
    lateinit var ad: Ad
    var campaignBasePath: String = ""
    val partnerConfig: PartnerConfig = builder.appConfig!!.partnerConfig

    fun prepareAsset(asset: NativeMediatedAsset) = successCallback(ad)

    fun loadMediatedAd() = successCallback(ad)

    fun notifyFailure(reason: String) = failureCallback(reason)

    class Builder(val appContext: Context) {
        var appConfig: AppConfig? = null
        var assetManager: AssetManager? = null
        var templatesManager: TemplatesManager? = null
        var unitConfig: UnitConfig? = null
        var mediatedAdsEventListener: SignalListener? = null
    }
}
