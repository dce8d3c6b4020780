/*
 * Collects independent helpers for Android text spans, text-range arithmetic, Compose layout,
 * drawing and back handling, credential error mapping, HTTP cache eligibility, flat-array edits
 * and work-manager setup. Each helper takes its inputs as parameters and either returns a value or
 * applies its effect directly, so they can be called in any order. The only shared state is the
 * set of nullable feature flags in the companion; isWearDevice fills two of them on first use and
 * reuses them afterwards. The span helpers ignore unspecified or null inputs, so a caller can run
 * all of them over the same start/end range without checking first.
 */
package app.helpers

import android.content.Context
import android.os.Build
import android.os.LocaleList
import android.text.Spannable
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.LocaleSpan
import android.text.style.RelativeSizeSpan
import androidx.activity.BackEventCompat
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.activity.compose.PredictiveBackHandlerCallback
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.concurrent.futures.ResolvableFuture
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialCustomException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.GetCredentialInterruptedException
import androidx.credentials.exceptions.GetCredentialProviderConfigurationException
import androidx.credentials.exceptions.GetCredentialUnknownException
import androidx.credentials.exceptions.GetCredentialUnsupportedException
import androidx.credentials.exceptions.NoCredentialException
import androidx.credentials.exceptions.publickeycredential.GetPublicKeyCredentialDomException
import androidx.credentials.internal.FrameworkClassParsingException
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.compose.ComposeNavGraphNavigator
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.DialogNavigator
import androidx.work.ExistingWorkPolicy
import androidx.work.Logger
import androidx.work.OneTimeWorkRequest
import androidx.work.impl.WorkContinuationImpl
import androidx.work.impl.WorkManagerImpl
import app.draft.Block
import app.draft.Cell
import app.draft.Container
import app.draft.Heading
import app.draft.ImageItem
import app.draft.Inline
import app.draft.LineBreak
import app.draft.ListBlock
import app.draft.ListItem
import app.draft.Paragraph
import app.draft.ParagraphStyle
import app.draft.ParsedSection
import app.draft.Rule
import app.draft.Table
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import okhttp3.Request
import okhttp3.Response
import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.nodes.TextNode
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

abstract class AppHelpers {

    fun enqueueUniqueWork(
        uniqueWorkName: String,
        existingWorkPolicy: ExistingWorkPolicy,
        request: OneTimeWorkRequest
    ) {
        // The continuation takes a list, so the single request is wrapped in a one-element list.
        // The cast needs the runtime object to be a WorkManagerImpl, and any other subclass makes
        // this line throw ClassCastException. The unique name and policy decide how this request
        // interacts with already queued work under the same name.
        val requests = listOf(request)
        WorkContinuationImpl(this as WorkManagerImpl, uniqueWorkName, existingWorkPolicy, requests).enqueue()
    }

    abstract fun onFailure(throwable: Throwable)

    abstract fun onResult(value: i6.i)

    companion object {
        // Null means the feature has not been queried yet; isWearDevice sets this and hasCnGoogle
        // on its first call.
        @JvmField
        var isWatch: Boolean? = null

        @JvmField
        var hasCnGoogle: Boolean? = null

        @JvmField
        var cachedFeature: Boolean? = null

        @JvmField
        var cachedExtraFeature: Boolean? = null

        // parseHtml, parseBlock, parseList and their text/inline helpers moved to HtmlBlocks.kt.




        /** Reads the whole source into a new buffer and closes the source. */
        @JvmStatic
        suspend fun awaitResult(source: w6.r_2): bb.h_2 = source.use {
            // The use block closes the source even when the read throws, and the buffer is
            // returned only after the full read.
            val buffer = bb.h_2()
            it.f.e(buffer)
            buffer
        }

        /** Resolves a line height against the context font size, honoring non-linear font scaling. */
        @JvmStatic
        fun convertTextUnit(
            value: TextUnit,
            fontSize: Float,
            density: Density
        ): Float {
            val multiplier = when (value.type) {
                TextUnitType.Sp -> {
                    // Any font scale of 1.05 or below takes the direct sp-to-px path. Larger
                    // scales keep the line height in proportion to the font size instead of
                    // scaling it on its own.
                    if (!(density.fontScale > 1.05)) {
                        return with(density) { value.toPx() }
                    }
                    // The multiplier is the ratio of line height to font size in sp. For example,
                    // 24sp over a font that converts to 16sp gives 1.5, and the result is then 1.5
                    // times the pixel font size.
                    value.value / with(density) { fontSize.toSp() }.value
                }
                // Em is already a ratio to the font size: 1.5em with a 20px font gives 30px.
                TextUnitType.Em -> value.value
                else -> return Float.NaN
            }
            return multiplier * fontSize
        }

        @JvmStatic
        fun applyForegroundColor(spannable: Spannable, color: Color, start: Int, end: Int) {
            // Unspecified means "inherit", so no span is added and the text keeps its existing
            // colour.
            if (color != Color.Unspecified) {
                spannable.setSpan(
                    ForegroundColorSpan(color.toArgb()), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        @JvmStatic
        fun applyFontSize(
            spannable: Spannable,
            size: TextUnit,
            density: Density,
            start: Int,
            end: Int
        ) {
            // Unspecified sizes match neither branch and add no span.
            when (size.type) {
                TextUnitType.Sp -> {
                    // The false flag tells AbsoluteSizeSpan the size is in pixels, so sp is
                    // converted through the density first. For example, 16sp at density 2 and font
                    // scale 1 gives 32.
                    spannable.setSpan(
                        AbsoluteSizeSpan(with(density) { size.toPx() }.roundToInt(), false), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                TextUnitType.Em -> {
                    // Em becomes a multiplier on the surrounding text size, so 0.5em halves it.
                    spannable.setSpan(
                        RelativeSizeSpan(size.value), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }

        @JvmStatic
        fun applyLocales(
            spannable: Spannable,
            locales: androidx.compose.ui.text.intl.LocaleList?,
            start: Int,
            end: Int
        ) {
            // A null locale list adds no span. Otherwise each Compose locale is mapped to its
            // platform locale, with order kept.
            if (locales != null) {
                val platformLocales = locales.map { it.platformLocale }.toTypedArray()
                spannable.setSpan(
                    LocaleSpan(LocaleList(*platformLocales)),
                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        @JvmStatic
        fun createCredentialException(
            sequence: CharSequence?,
            text: String
        ): GetCredentialException = when (text) {
            "android.credentials.GetCredentialException.TYPE_UNKNOWN" ->
                GetCredentialUnknownException(sequence)
            "androidx.credentials.TYPE_GET_CREDENTIAL_UNSUPPORTED_EXCEPTION" ->
                GetCredentialUnsupportedException(sequence)
            "android.credentials.GetCredentialException.TYPE_INTERRUPTED" ->
                GetCredentialInterruptedException(sequence)
            "android.credentials.GetCredentialException.TYPE_USER_CANCELED" ->
                GetCredentialCancellationException(sequence)
            "android.credentials.GetCredentialException.TYPE_NO_CREDENTIAL" ->
                NoCredentialException(sequence)
            "androidx.credentials.TYPE_GET_CREDENTIAL_PROVIDER_CONFIGURATION_EXCEPTION" ->
                GetCredentialProviderConfigurationException(sequence)
            else -> if (text.startsWith("androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION")) {
                // A DOM-exception type whose payload does not parse falls back to a custom
                // exception that keeps the same type string and message.
                val message = sequence?.toString()
                try {
                    if (!text.startsWith("androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION")) {
                        throw FrameworkClassParsingException()
                    }
                    GetPublicKeyCredentialDomException.createFrom(text, message)
                } catch (e: FrameworkClassParsingException) {
                    GetCredentialCustomException(text, message)
                }
            } else {
                // Any unrecognised type string is kept as-is in a custom exception, so callers can
                // still inspect it.
                GetCredentialCustomException(text, sequence)
            }
        }

        /** Adjusts the target range after the deleted range has been removed from the text. */
        @JvmStatic
        fun intersectRange(
            target: TextRange,
            deleted: TextRange
        ): TextRange {
            var start = target.start
            var end = target.end
            // The test is true when the two ranges share at least one character.
            if (deleted.start < target.end && target.start < deleted.end) {
                // If the deletion covers the whole target, the target collapses to an empty range
                // at the deletion start. For example, target 4..6 with deleted 2..8 gives 6 ->
                // 2..2.
                if (deleted.start <= target.start && target.end <= deleted.end) {
                    start = deleted.start
                    end = start
                } else if (target.start <= deleted.start && deleted.end <= target.end) {
                    // If the deletion lies inside the target, only the end moves back. For
                    // example, target 2..10 with deleted 4..6 gives 2..8.
                    end -= deleted.length
                } else if (start >= deleted.end || deleted.start > start) {
                    end = deleted.start
                } else {
                    // The remaining overlap removes the head of the target. For example, target
                    // 4..10 with deleted 2..6 gives 2..6.
                    start = deleted.start
                    end -= deleted.length
                }
            } else if (end > deleted.start) {
                // With no overlap, an end beyond deleted.start means the deletion is wholly before
                // the target, so both ends shift. For example, target 8..10 with deleted 2..4
                // gives 6..8. A deletion after the target leaves it unchanged.
                start -= deleted.length
                end -= deleted.length
            }
            return TextRange(start, end)
        }

        @Composable
        @JvmStatic
        fun drawPainter(modifier: Modifier, onDraw: DrawScope.() -> Unit) {
            // The Spacer has no content of its own, so the modifier alone decides its size, and
            // the lambda paints behind that area.
            Spacer(modifier.drawBehind(onDraw))
        }

        @JvmStatic
        fun packFloats(first: Float, second: Float): Long {
            // The first value goes in the high 32 bits and the second in the low 32 bits. The mask
            // stops sign extension: for -0f, the raw bits 0x80000000 would otherwise widen to
            // 0xFFFFFFFF80000000 and overwrite the high half.
            return (first.toRawBits().toLong() shl 32) or (second.toRawBits().toLong() and 0xFFFFFFFFL)
        }

        @Composable
        @JvmStatic
        fun registerLifecycle(
            enabled: Boolean,
            onBack: suspend (progress: Flow<BackEventCompat>) -> Unit
        ) {
            // The latest lambda is read through this state, so a recomposition with a new lambda
            // needs no new callback.
            val currentOnBack by rememberUpdatedState(onBack)
            val onBackScope = rememberCoroutineScope()
            // The callback is created once per composition, so the dispatcher keeps the same
            // registered object.
            val backCallBack = remember {
                PredictiveBackHandlerCallback(enabled, onBackScope, currentOnBack)
            }
            // Because this block is keyed, it runs again only when the lambda or scope changes,
            // and then it updates the existing callback in place.
            remember(currentOnBack, onBackScope) {
                backCallBack.currentOnBack = currentOnBack
                backCallBack.onBackScope = onBackScope
            }
            LaunchedEffect(enabled) {
                // Enabling and disabling just toggles the flag; the callback stays registered.
                backCallBack.isEnabled = enabled
            }
            // The call fails with IllegalStateException when no dispatcher owner is provided in
            // the composition.
            val backDispatcher = checkNotNull(LocalOnBackPressedDispatcherOwner.current) {
                "No OnBackPressedDispatcherOwner was provided via LocalOnBackPressedDispatcherOwner"
            }.onBackPressedDispatcher
            val lifecycleOwner = LocalLifecycleOwner.current
            // Registering through the lifecycle owner makes the dispatcher call the callback only
            // while that owner is started. A new owner or dispatcher removes the callback and adds
            // it again, and leaving composition removes it.
            DisposableEffect(lifecycleOwner, backDispatcher) {
                backDispatcher.addCallback(lifecycleOwner, backCallBack)
                onDispose { backCallBack.remove() }
            }
        }

        @Composable
        @JvmStatic
        fun composeRoot(modifier: Modifier, content: @Composable () -> Unit) {
            // Stacks all children at the top-left corner
            val measurePolicy = remember {
                MeasurePolicy { measurables, constraints ->
                    val placeables = measurables.map { it.measure(constraints.copy(minWidth = 0, minHeight = 0)) }
                    // The parent is as large as its largest child, but never below its own
                    // minimums; with no children it takes exactly the minimum size.
                    val width = maxOf(constraints.minWidth, placeables.maxOfOrNull { it.width } ?: 0)
                    val height = maxOf(constraints.minHeight, placeables.maxOfOrNull { it.height } ?: 0)
                    layout(width, height) {
                        placeables.forEach { it.place(0, 0) }
                    }
                }
            }
            Layout(content = content, modifier = modifier, measurePolicy = measurePolicy)
        }

        @JvmStatic
        fun containsOffset(node: o1.f_2, offset: Offset): Boolean {
            // Either flag check failing means no hit, whatever the offset.
            if (!node.f.s_3) return false
            val coordinator = l2.f_2.x(node).I.c
            if (!coordinator.U.s_3) return false
            val position = coordinator.T(Offset.Zero)
            val left = position.x
            val top = position.y
            val right = node.v.width + left
            val bottom = node.v.height + top
            // All four edges count as inside, so a point exactly on the right or bottom edge is a
            // hit.
            return left <= offset.x && offset.x <= right && top <= offset.y && offset.y <= bottom
        }

        @JvmStatic
        fun createExecutor(isTaskExecutor: Boolean): ExecutorService {
            val factory = WorkerThreadFactory(isTaskExecutor)
            // The pool size is available processors minus one, kept between 2 and 4. For example,
            // 8 cores gives 4, 4 cores gives 3, and 1 or 2 cores gives 2.
            return Executors.newFixedThreadPool(
                max(2, min(Runtime.getRuntime().availableProcessors() - 1, 4)),
                factory
            )
        }

        @JvmStatic
        fun insertEntryAtIndex(buffer: Array<Any?>, index: Int, key: Any?, value: Any?): Array<Any?> {
            // The buffer stores keys and values in alternating slots. Inserting at index 2 of
            // [k0,v0,k1,v1] gives [k0,v0,key,value,k1,v1]. Pairs stay aligned only when index is
            // even, and an index outside 0..size makes copyInto throw.
            val newBuffer = arrayOfNulls<Any?>(buffer.size + 2)
            buffer.copyInto(newBuffer, endIndex = index)
            buffer.copyInto(newBuffer, index + 2, index, buffer.size)
            newBuffer[index] = key
            newBuffer[index + 1] = value
            return newBuffer
        }

        @JvmStatic
        fun removeEntryAtIndex(index: Int, buffer: Array<Any?>): Array<Any?> {
            val newBuffer = arrayOfNulls<Any?>(buffer.size - 2)
            buffer.copyInto(newBuffer, endIndex = index)
            // The tail moves back two slots, so removing index 2 of [k0,v0,k1,v1] gives [k0,v0].
            buffer.copyInto(newBuffer, index, index + 2, buffer.size)
            return newBuffer
        }

        @JvmStatic
        fun removeNodeAtIndex(index: Int, buffer: Array<Any?>): Array<Any?> {
            val newBuffer = arrayOfNulls<Any?>(buffer.size - 1)
            buffer.copyInto(newBuffer, endIndex = index)
            // This drops one slot instead of a pair, so [a,b,c] with index 1 gives [a,c].
            buffer.copyInto(newBuffer, index, index + 1, buffer.size)
            return newBuffer
        }

        @JvmStatic
        fun requireJsonEncoder(encoder: Encoder) {
            if (encoder !is JsonEncoder) {
                throw IllegalStateException(
                    "This serializer can be used only with Json format." +
                        "Expected Encoder to be JsonEncoder, got " + encoder::class
                )
            }
        }

        @JvmStatic
        fun applyAlpha(
            modifier: Modifier,
            f: Float
        ): Modifier = when {
            // Full opacity returns the modifier unchanged, so no graphics layer is added. Every
            // other value, including 0, adds a layer that also clips content to bounds.
            f == 1.0f -> modifier
            else -> modifier.graphicsLayer(alpha = f, clip = true)
        }

        @JvmStatic
        fun requireJsonDecoder(decoder: Decoder): JsonDecoder {
            // The decoder is returned already cast, so the caller can use Json-specific reading
            // without casting again.
            if (decoder is JsonDecoder) return decoder else throw IllegalStateException(
                "This serializer can be used only with Json format." +
                    "Expected Decoder to be JsonDecoder, got " + decoder::class
            )
        }


        @JvmStatic
        fun throwIfNull(value: Any?, message: String) {
            if (value == null) {
                throw NullPointerException(message)
            }
        }

        @JvmStatic
        fun containsPoint(rect: Rect, x: Float, y: Float): Boolean {
            // Unlike Rect.contains, this test includes the right and bottom edges.
            return x <= rect.right && rect.left <= x && y <= rect.bottom && rect.top <= y
        }

        @JvmStatic
        fun createNavController(context: Context): NavHostController {
            val navController = NavHostController(context)
            // A controller starts without these navigators. Composable destinations, nested graphs
            // and dialog destinations can only be resolved after all three are registered here.
            navController.navigatorProvider.addNavigator(ComposeNavGraphNavigator(navController.navigatorProvider))
            navController.navigatorProvider.addNavigator(ComposeNavigator())
            navController.navigatorProvider.addNavigator(DialogNavigator())
            return navController
        }

        @JvmStatic
        fun <T> runRequest(resolver: CallbackToFutureAdapter.Resolver<T>): ListenableFuture<T> {
            val completer = CallbackToFutureAdapter.Completer<T>()
            // A separate future lets the completer detect when the returned future is cancelled.
            completer.cancellationFuture = ResolvableFuture.create()
            val safeFuture = CallbackToFutureAdapter.SafeFuture(completer)
            completer.future = safeFuture
            // The resolver's class is the default tag, and a non-null value from attachCompleter
            // replaces it.
            completer.tag = resolver.javaClass
            try {
                val tag = resolver.attachCompleter(completer)
                if (tag != null) {
                    completer.tag = tag
                }
            } catch (exception: Exception) {
                // An exception thrown while attaching fails the returned future instead of
                // propagating to the caller.
                safeFuture.setException(exception)
            }
            return safeFuture
        }

        @JvmStatic
        fun extractBits(bits: Int, shift: Int): Int {
            // This reads a 5-bit field, so the result is always in 0..31. For example, bits 352
            // with shift 5 gives 11.
            val modeMask = (bits shr shift) and 0x1F
            return modeMask
        }



        @JvmStatic
        fun isCacheable(response: Response, request: Request): Boolean {
            when (response.code) {
                // These statuses are cacheable by default, subject only to the no-store check at
                // the end.
                200, 410, 414, 501, 203, 204 -> {
                }
                307, 302 -> {
                    // A temporary redirect is cacheable only with an explicit Expires header, a
                    // max-age, or public/private. A 302 with "Cache-Control: max-age=60" passes
                    // this check.
                    if (response.header("Expires") == null &&
                        response.cacheControl.maxAgeSeconds == -1 &&
                        !response.cacheControl.isPublic &&
                        !response.cacheControl.isPrivate
                    ) {
                        return false
                    }
                }
                308, 404, 405, 300, 301 -> {
                }
                else -> return false
            }
            // A no-store directive on either the response or the request makes any status
            // uncacheable.
            return !response.cacheControl.noStore && !request.cacheControl.noStore
        }

        @JvmStatic
        fun isWearDevice(context: Context): Boolean {
            val packageManager = context.packageManager
            // Each flag is queried only once per process, through the first context passed in;
            // later calls reuse the stored answer.
            if (isWatch == null) {
                isWatch = packageManager.hasSystemFeature("android.hardware.type.watch")
            }
            if (hasCnGoogle == null) {
                hasCnGoogle = context.packageManager.hasSystemFeature("cn.google")
            }
            // The result requires the watch feature, the cn.google feature and API 30 or higher.
            return isWatch!! && hasCnGoogle!! && Build.VERSION.SDK_INT >= 30
        }


        /** Moves the work database and its extra files into the no-backup directory. */
        @JvmStatic
        fun migrateDatabase(context: Context) {
            val databasePath = context.getDatabasePath("androidx.work.workdb")
            // Nothing moves unless the database is still in its original location.
            if (databasePath.exists()) {
                val sourcePath = context.getDatabasePath("androidx.work.workdb")
                val destinationPath = File(context.noBackupFilesDir, "androidx.work.workdb")
                // Each suffix pairs an extra file with its destination. The main database pair is
                // appended last, so the extra files are moved before it.
                val paths = a6.w_2.b.associate { suffix ->
                    File(sourcePath.path + suffix) to File(destinationPath.path + suffix)
                } + (sourcePath to destinationPath)
                for ((source, destination) in paths) {
                    if (source.exists()) {
                        // An existing destination is overwritten after a warning is logged, not
                        // skipped.
                        if (destination.exists()) {
                            Logger.get().warning(a6.w_2.a, "Over-writing contents of $destination")
                        }
                        source.renameTo(destination)
                    }
                }
            }
        }

        @JvmStatic
        fun buildNavOptions(optionsBuilder: NavOptionsBuilder.() -> Unit): NavOptions =
            NavOptionsBuilder().apply(optionsBuilder).build()
    }
}
