// Stand-in for the GreedyGame ad SDK (an ad service that cannot be had here): told of a mediated ad's partner events.
package signal

interface SignalListener {
    fun onPartnerImpression()
    fun onAdClicked()
}
