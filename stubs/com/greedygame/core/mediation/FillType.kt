// Stand-in for the GreedyGame ad SDK (an ad service that cannot be had here): how an ad is filled.
package com.greedygame.core.mediation

enum class FillType { S2S, SDK, BRAND, ERROR }
