// Stand-in for the GreedyGame ad SDK (an ad service that cannot be had here): opens a URL in the browser.
package web

import android.content.Context
import android.content.Intent
import android.net.Uri

object UrlLauncher {
    fun launch(context: Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
