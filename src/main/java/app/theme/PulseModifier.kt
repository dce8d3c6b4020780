/*
 * Fades and lifts content in once on first composition, staggered by index. One Animatable's
 * progress drives the ScaleLayer alpha and offset and also the blur.
 */
package app.theme

import android.os.Build
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp

// Muncul bertahap per indeks: fade + naik + blur saat masuk.
class PulseModifier(
    val index: Int,
) {
    @Composable
    fun modify(q: Modifier): Modifier {
        // Previews skip the animation and show the content as is.
        if (LocalInspectionMode.current) return q

        val reduce = LocalReduceMotion.current
        // Saved across recreation, so an item that already appeared starts at progress 1 and does
        // not replay.
        val appeared = rememberSaveable { mutableStateOf(false) }
        val animatable = remember { Animatable(if (appeared.value) 1f else 0f) }
        LaunchedEffect(Unit) {
            if (!appeared.value) {
                appeared.value = true
                // Example: index 5 waits 150 ms, then animates for 350 ms.
                animatable.animateTo(1f, tween(350, delayMillis = index * 30))
            }
        }
        val progress = animatable.value

        // Blur is applied only on Android 12 and above, without reduce-motion, and only until
        // progress reaches 1.
        val blur = if (reduce || progress >= 1f || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            Modifier
        } else {
            // Radius falls from 4 dp at progress 0 to 0 at 1, and is 2 dp at 0.5.
            val radius = (1f - progress) * 4f
            Modifier.blur(radius.dp)
        }

        return q.graphicsLayer(ScaleLayer(progress, reduce)).then(blur)
    }
}
