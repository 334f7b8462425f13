// Stand-in for the GreedyGame ad SDK's entry point (an ad service that cannot be had here): only the
// members the app and the Kotlin ad files call. r() inits the SDK in-process with the app's config.
package com.greedygame.core

import lifecycle.DestroyListener
import sdk.helper.SDKHelper
import java.io.File

class GreedyGameAds private constructor(val appConfig: AppConfig) {

    companion object {
        @JvmField
        var INSTANCE: GreedyGameAds? = null
        private val afterInit = mutableListOf<() -> Unit>()

        /** Inits the SDK; the init listener (the app passes none) is not used here. */
        @JvmStatic
        fun r(appConfig: AppConfig, listener: Any?) {
            INSTANCE = GreedyGameAds(appConfig)
            SDKHelper.INSTANCE.config.storageBasePath = File(appConfig.appContext.filesDir, "greedygame").absolutePath
            val pending = afterInit.toList()
            afterInit.clear()
            pending.forEach { it() }
        }

        @JvmStatic
        fun isSdkInitialized() = INSTANCE != null

        /** The SDK is not destroyed while the app runs, so no listener is kept to be told. */
        @JvmStatic
        fun addDestroyListener(listener: DestroyListener) {}

        /** Runs the block once the SDK is initialized. */
        fun runAfterInit(block: () -> Unit) {
            if (isSdkInitialized()) block() else afterInit.add(block)
        }
    }
}
