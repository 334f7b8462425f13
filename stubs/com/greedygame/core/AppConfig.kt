// Stand-in for the GreedyGame ad SDK's app configuration (an ad service that cannot be had here):
// only the members the app and the Kotlin ad files call.
package com.greedygame.core

import android.content.BroadcastReceiver
import android.content.Context

class AppConfig private constructor(builder: Builder) {
    val context: Context = builder.context.applicationContext
    val appContext: Context = context
    val appId: String? = builder.appId
    val assetManager = AssetManager()
    val templatesManager = TemplatesManager()
    val uiiManager = UiiManager(context)
    /** Partners the app is monetized with. */
    var partnerConfig = PartnerConfig()

    class Builder(internal val context: Context) {
        internal var appId: String? = null
        fun withAppId(appId: String?): Builder = apply { this.appId = appId }
        fun build() = AppConfig(this)
    }
}

/** Keeps the downloaded assets of campaigns. */
class AssetManager

/** Keeps the UII templates. */
class TemplatesManager

/** Shows the UII (GreedyGameActivity) of a unit. */
class UiiManager(val context: Context) {
    var closeReceiver: BroadcastReceiver? = null
}

class PartnerConfig(
    var isAdmobEnabled: Boolean = true,
    var isMopubEnabled: Boolean = true,
    var isFacebookEnabled: Boolean = true
)
