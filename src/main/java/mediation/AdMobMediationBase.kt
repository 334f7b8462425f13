/*
 * Subclasses read adUnitId from the partner on each access and pass buildExtras() with their AdMob
 * requests.
 */
package mediation

import android.os.Bundle
import base.MediationBase
import sdk.SdkHelper

/**
 * The base of the AdMob mediators: the partner's ad unit id, and the extras of an AdMob request,
 * which ask for non-personalised ads ("npa") while the user has not consented.
 */
abstract class AdMobMediationBase(builder: MediationBase.Builder, private val sdkHelper: SdkHelper) : MediationBase(builder) {

    val adUnitId: String?
        get() = partner.adUnitId

    fun buildExtras(): Bundle {
        val extras = Bundle()
        // A new Bundle is built on each call, so consent is checked at request time. With consent
        // given, the Bundle stays empty.
        if (!sdkHelper.isConsentGiven) extras.putString("npa", "1")
        return extras
    }
}
