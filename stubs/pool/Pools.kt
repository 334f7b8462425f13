// Stand-in for the GreedyGame ad SDK's bitmap pools: GlideBitmapPool hands on to Glide's
// LruBitmapPool; SimpleBitmapPool is a plain pool (keeps put bitmaps, hands one back by size and config).
package pool

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool

interface Pool {
    fun get(width: Int, height: Int, config: Bitmap.Config): Bitmap
    fun put(bitmap: Bitmap)
}

class GlideBitmapPool(size: Int) : Pool {
    private val pool = LruBitmapPool(size.toLong())

    override fun get(width: Int, height: Int, config: Bitmap.Config): Bitmap = pool.get(width, height, config)

    override fun put(bitmap: Bitmap) = pool.put(bitmap)
}

class SimpleBitmapPool : Pool {
    private val bitmaps = mutableListOf<Bitmap>()

    override fun get(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        val found = bitmaps.firstOrNull { it.width == width && it.height == height && it.config == config }
            ?: return Bitmap.createBitmap(width, height, config)
        bitmaps.remove(found)
        return found
    }

    override fun put(bitmap: Bitmap) {
        bitmaps.add(bitmap)
    }
}
