// Stand-in for the GreedyGame ad SDK (an ad service that cannot be had here): its ad server, in-process. Every init request is answered
// with one plain S2S interstitial ad.
package requests

import com.greedygame.core.mediation.FillType
import com.greedygame.core.models.BidModel
import com.greedygame.core.models.NativeMediatedAsset
import com.greedygame.core.network.model.responses.Ad
import com.greedygame.core.network.model.responses.ApiResponse
import com.greedygame.core.network.model.responses.BidResponse
import com.greedygame.core.network.model.responses.Partner
import partners.PartnerType

object AdServer {
    private var served = 0

    fun answer(bid: BidModel): ApiResponse<BidResponse> {
        served++
        val ad = Ad(
            requestId = "request-$served",
            sessionId = "session-$served",
            campaignId = "campaign-1",
            partner = Partner(name = PartnerType.S2S_INTERSTITIAL.value, fillType = FillType.S2S),
            nativeMediatedAsset = NativeMediatedAsset(image = "interstitial.png")
        )
        return ApiResponse(200, BidResponse(listOf(ad)))
    }
}
