// Stand-in for the GreedyGame ad SDK (an ad service that cannot be had here): feature flags; Default.isEnabled(unitId) forces the full
// screen UII for the units in fullScreenUnits.
package utils

class FeatureFlags private constructor() {
    object Default {
        @JvmField
        val fullScreenUnits = mutableSetOf<String>()

        fun isEnabled(unitId: String?) = unitId in fullScreenUnits
    }
}
