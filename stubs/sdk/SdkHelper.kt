// Stand-in for the GreedyGame ad SDK (an ad service that cannot be had here): the SDK's state the mediation bases read: whether the user
// consented to personalised ads.
package sdk

class SdkHelper(val isConsentGiven: Boolean)
