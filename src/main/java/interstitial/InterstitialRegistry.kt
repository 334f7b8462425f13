/*
 * getOrPut creates and stores an interstitial with its unit id set on the first request for that
 * id, and returns the same object on every later request.
 */
package interstitial

/**
 * The interstitial of each unit id: one InterstitialAdImpl per unit, until it is destroyed.
 */
internal object InterstitialRegistry {
    val instances = HashMap<String, InterstitialAdImpl>()

    fun getOrCreate(unitId: String): InterstitialAdImpl =
        instances.getOrPut(unitId) { InterstitialAdImpl().apply { setUnitId(unitId) } }
}
