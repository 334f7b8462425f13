// Stand-in for the GreedyGame ad SDK (an ad service that cannot be had here): only the members
// the app calls. The reason an ad view's load failed.
package com.greedygame.core.adview.modals;

public enum a {
    NO_FILL,
    NETWORK_ERROR
}
