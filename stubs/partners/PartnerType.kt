// Stand-in for the GreedyGame ad SDK (an ad service that cannot be had here): the partners' names in the server's answers.
package partners

enum class PartnerType(val value: String) {
    ADMOB("admob"),
    ADMOB_BANNER("admob_banner"),
    ADMOB_INTERSTITIAL("admob_interstitial"),
    S2S_INTERSTITIAL("s2s_interstitial")
}
