// Stand-in for the GreedyGame ad SDK (an ad service that cannot be had here): the SDK's storage settings.
package sdk.helper

class SDKHelper private constructor() {
    class Config {
        var storageBasePath: String = ""
    }

    val config = Config()

    companion object {
        @JvmField
        val INSTANCE = SDKHelper()
    }
}
