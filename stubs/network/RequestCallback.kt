// Stand-in for the GreedyGame ad SDK (an ad service that cannot be had here): told the outcome of a request to the SDK's server.
package network

import com.greedygame.core.network.model.responses.ApiResponse
import requests.Request

interface RequestCallback<T, R> {
    fun onSuccess(request: Request<T, R>, response: ApiResponse<R>)
    fun onFailure(request: Request<T, R>, response: ApiResponse<String>, error: Throwable)
}
