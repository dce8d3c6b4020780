/*
 * Maps the stored bounds to a pixel offset: mode 0 gives (0, bottom), mode 1 gives (0, top), any
 * other mode gives (right, top). Each coordinate is truncated to Int, and masking y to 32 bits
 * keeps a negative y from overwriting the x half.
 */
package app.guide.ui

import geometry.Bounds
import unit.PixelOffset

class OffsetLambda(val position: Bounds, val mode: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (mode) {
        0 -> PixelOffset((0L shl 32) or (position.bottom.toInt().toLong() and 0xffffffffL))
        1 -> PixelOffset((0L shl 32) or (position.top.toInt().toLong() and 0xffffffffL))
        else -> {
            val bounds = position
            PixelOffset((bounds.right.toInt().toLong() shl 32) or (bounds.top.toInt().toLong() and 0xffffffffL))
        }
    }
}
