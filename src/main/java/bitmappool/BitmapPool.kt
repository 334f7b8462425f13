/*
 * Keeps one lazily created bitmap pool shared by the whole process. It uses a GlideBitmapPool on
 * Honeycomb and later, and a SimpleBitmapPool before that. Callers only use the companion's get
 * and put, and the first call to either creates the instance.
 */
package bitmappool

import android.graphics.Bitmap
import android.os.Build

import pool.GlideBitmapPool
import pool.Pool
import pool.SimpleBitmapPool

class BitmapPool private constructor(size: Int) {

    private val pool: Pool = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        GlideBitmapPool(size)
    } else {
        SimpleBitmapPool()
    }

    companion object {
        /**
         * The pool size is 24 × 1024 × 1024 × 0.25 = 6,291,456.
         */
        private val MAX_POOL_SIZE = (24 * 1024 * 1024 * 0.25).toInt()
        private var instance: BitmapPool? = null

        private fun requirePool(): BitmapPool {
            if (instance == null) {
                instance = BitmapPool(MAX_POOL_SIZE)
            }

            return instance
                    ?: throw TypeCastException("null cannot be cast to non-null type com.greedygame.commons.bitmappool.GlideBitmapPool")
        }

        operator fun get(width: Int, height: Int, config: Bitmap.Config) = requirePool().pool.get(width, height, config)

        fun put(bitmap: Bitmap) = requirePool().pool.put(bitmap)
    }
}
