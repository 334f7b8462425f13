// Stand-in for the GreedyGame ad SDK (an ad service that cannot be had here): the installed Google Play services version (none is installed here).
package play

object PlayServicesInfo {
    @JvmStatic
    var versionCode: Int = 0
}
