// Stand-in for the GreedyGame ad SDK (an ad service that cannot be had here): where an engagement starts and where it leads.
package events

enum class EventSource { UNIT }

enum class EventDestination { UII, EXTERNAL }
