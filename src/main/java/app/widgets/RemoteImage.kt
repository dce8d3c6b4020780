/*
 * Loads an image through Coil's shared loader into an ImageBitmap held in produced state keyed on
 * the URL. It shows the image scaled to fit, or an empty box with the same modifier.
 */
package app.widgets

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.toBitmap

/** An image from [url], loaded through Coil; the box stays empty until (or unless) it loads. */
@Composable
fun RemoteImage(url: String?, contentDescription: String?, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // A new url restarts the producer.
    val bitmap by produceState<ImageBitmap?>(null, url) {
        // A null or blank URL skips the request, so the value stays null and only the box is
        // drawn.
        if (url.isNullOrBlank()) return@produceState
        val result = SingletonImageLoader.get(context).execute(ImageRequest.Builder(context).data(url).build())
        // Any result other than SuccessResult sets the value to null.
        value = (result as? SuccessResult)?.image?.toBitmap()?.asImageBitmap()
    }
    // A local copy lets the null check smart-cast the delegated state.
    val loaded = bitmap
    if (loaded != null) {
        Image(loaded, contentDescription, modifier, contentScale = ContentScale.Fit)
    } else {
        Box(modifier)
    }
}
