// Stand-in for the GreedyGame ad SDK (an ad service that cannot be had here): a request to the SDK's server and its task. The ad server
// cannot be had: RequestTask answers in-process, on the main looper, with AdServer's answer.
package requests

import android.os.Handler
import android.os.Looper
import com.greedygame.core.models.BidModel
import com.greedygame.core.network.model.responses.BidResponse
import network.RequestCallback

class Request<T, R>(val body: T)

class RequestTask(
    private val request: Request<BidModel, BidResponse>,
    private val callback: RequestCallback<BidModel, BidResponse>
) {
    fun execute() {
        Handler(Looper.getMainLooper()).post { callback.onSuccess(request, AdServer.answer(request.body)) }
    }
}
