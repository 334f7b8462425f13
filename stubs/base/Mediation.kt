// Stand-in for the GreedyGame ad SDK (an ad service that cannot be had here): the bases of mediation (a partner SDK's ad under the
// GreedyGame unit), only the members the Kotlin ad files call.
package base

import android.content.Context
import com.greedygame.core.models.NativeMediatedAsset
import com.greedygame.core.network.model.responses.Ad
import com.greedygame.core.network.model.responses.Partner
import views.BaseView

class MediatedAd<T>(val nativeAd: T, val asset: NativeMediatedAsset, val type: Type, val partner: Partner) {
    enum class Type { ADMOB_INTERSTITIAL }
}

/** Keeps the partner SDK's ad object. */
class AdHolder(val ad: Any?)

/** The ad session of a mediated ad. */
class AdSession(var adId: String?, var requestId: String?, var partner: Partner?) {
    private var dismissed = false

    fun setDismissed(dismissed: Boolean) {
        this.dismissed = dismissed
    }

    /** Starts over: the session no longer names an ad. */
    fun reset() {
        adId = null
        requestId = null
        dismissed = false
    }
}

interface MediationEventsListener {
    fun onAdOpened()
    fun onAdClosed()
    fun onAdLeftApplication()
}

abstract class MediationBase(builder: Builder) {
    val appContext: Context = builder.appContext
    val partner: Partner = builder.partner
    val adSession: AdSession = builder.adSession
    val listeners = mutableListOf<MediationEventsListener>()
    var adHolder: AdHolder? = null
    private val loadCallback = builder.loadCallback

    abstract fun buildAd(): MediatedAd<*>
    abstract fun loadAd()
    abstract fun onAdDismissed()
    abstract fun sendImpression()

    fun onAdLoaded(partner: Partner) {
        val mediatedAd = buildAd()
        adHolder = AdHolder(mediatedAd.nativeAd)
        loadCallback.onLoaded(mediatedAd)
    }

    fun onAdFailed(reason: String) = loadCallback.onFailed(reason)

    fun destroy() {
        listeners.clear()
        adHolder = null
    }

    interface LoadCallback {
        fun onLoaded(mediatedAd: MediatedAd<*>)
        fun onFailed(reason: String)
    }

    class Builder(val appContext: Context, val partner: Partner, val adSession: AdSession, val loadCallback: LoadCallback)
}

abstract class BaseMediator(baseView: BaseView) {
    var mediatedAd: MediatedAd<*>? = null
    var ad: Ad? = null

    abstract fun render()
    abstract fun getBaseView(): BaseView
}
