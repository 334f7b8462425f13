// Stand-in for the GreedyGame ad SDK (an ad service that cannot be had here): how an ad engages the user.
package engagement

enum class EngagementType { S2S, ADMOB, FACEBOOK, S2S_INTERSTITIAL, ADMOB_INTERSTITIAL, MOPUB, ADMOB_BANNER, BRAND, ERROR }
