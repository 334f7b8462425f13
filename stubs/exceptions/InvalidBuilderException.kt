// Stand-in for the GreedyGame ad SDK (an ad service that cannot be had here): thrown when a builder lacks a part.
package exceptions

class InvalidBuilderException : RuntimeException("Need all the objects to construct")
