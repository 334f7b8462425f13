// Stand-in for the GreedyGame ad SDK (an ad service that cannot be had here): the view an ad renders into.
package views

interface BaseView {
    fun getUnitId(): String?
    fun onGGRenderFailed()
}
