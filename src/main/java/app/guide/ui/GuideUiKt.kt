/*
 * Draws the guided-tour overlay on top of a screen. Elements marked with guideTarget write their
 * root-space bounds into the StepController's targets map under a string key, while LocalGuide
 * provides a controller. GuideOverlay reads the current step and that map, then chooses what to
 * show: the document tip card, a top bubble, a centred intro or done card, or an animated
 * spotlight. A spotlight step shows nothing until its target has been laid out. Buttons call back
 * into the controller through next, skip, finish and dismissDocTip to move the tour forward.
 */
package app.guide.ui

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.LocalMsColors
import app.theme.LocalMsTypography
import app.theme.LocalReduceMotion
import app.evnelor.ui.ButtonSize
import app.evnelor.ui.ButtonVariant
import app.evnelor.ui.MsButton
import app.evnelor.ui.Mascot as SigmaAvatar
import app.theme.cardShadow
import app.worker.NotificationHelper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

// UI panduan: kartu tengah, gelembung langkah, dan sorotan (spotlight) pada target di layar.

/** Panduan aktif untuk layar yang menandai target lewat [guideTarget]. */
val LocalGuide = staticCompositionLocalOf<StepController?> { null }

/** Lapisan transparan yang menelan semua sentuhan. */
@Composable
fun GuideTouchBlocker(modifier: Modifier) {
    // A clickable with a fresh interaction source, no indication and an empty handler takes every
    // tap without a ripple, so nothing underneath receives it. The blocker has no size of its own
    // and covers only the area the caller's modifier gives it.
    Box(
        modifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = {},
        ),
    )
}

/** Avatar Sigma yang "muncul" (skala 0 → 1) setiap kali [key] berubah. */
@Composable
fun SigmaPop(key: Any?) {
    // The Animatable is remembered, so each restart of the effect below drives the same instance
    // instead of creating a new one.
    val scale = remember { Animatable(0f) }
    val reduceMotion = LocalReduceMotion.current
    // The effect restarts whenever key changes, for example each time GuideCenterCard passes a new
    // title, which replays the pop.
    LaunchedEffect(key) {
        // With reduced motion the avatar jumps straight to full size.
        if (reduceMotion) {
            scale.snapTo(1f)
        } else {
            // Snapping to 0 first makes each key change start from nothing, even if the previous
            // pop had already finished or was still running.
            scale.snapTo(0f)
            scale.animateTo(1f)
        }
    }
    SigmaAvatar(
        Modifier.graphicsLayer {
            scaleX = scale.value
            scaleY = scale.value
        },
        52.dp,
    )
}

/**
 * Kartu di tengah layar di atas scrim: avatar Sigma, judul, pesan, tombol utama, dan
 * tombol "Nanti saja" bila [onLater] tidak null.
 */
@Composable
fun GuideCenterCard(
    title: String,
    message: String,
    confirmText: String,
    onConfirm: () -> Unit,
    onLater: (() -> Unit)?,
) {
    val colors = LocalMsColors.current
    Box(Modifier.fillMaxSize()) {
        // The scrim uses the same empty clickable as GuideTouchBlocker, so taps outside the card
        // cannot reach the screen behind it.
        GuideScrim(
            Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {},
            ),
        )
        // The same 24dp value serves as both the outer margin and the corner radius of the card.
        val corner = 24.dp
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .statusBarsPadding()
                .navigationBarsPadding()
                .padding(corner)
                .cardShadow(RoundedCornerShape(corner))
                .clip(RoundedCornerShape(corner))
                .background(colors.surface, RectangleShape)
                .padding(22.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The title is used as the key, so the avatar pops again whenever the card switches to
            // a different title.
            SigmaPop(title)
            Spacer(Modifier.height(14.dp))
            Text(
                title,
                color = colors.textPrimary,
                style = LocalMsTypography.current.title.copy(textAlign = TextAlign.Center),
            )
            Spacer(Modifier.height(6.dp))
            Text(
                message,
                color = colors.textSecondary,
                style = LocalMsTypography.current.body.copy(textAlign = TextAlign.Center),
            )
            Spacer(Modifier.height(18.dp))
            MsButton(text = confirmText, onClick = onConfirm, fullWidth = true, haptic = true)
            // A null onLater hides the second button. The document tip card always passes null,
            // and the done card passes null once notifications are allowed.
            if (onLater != null) {
                Spacer(Modifier.height(4.dp))
                MsButton(
                    text = "Nanti saja",
                    onClick = onLater,
                    variant = ButtonVariant.Plain,
                    size = ButtonSize.Sm,
                    haptic = true,
                )
            }
        }
    }
}

/** Gelembung langkah di bagian atas layar, dengan garis penanda pada [target] bila ada. */
@Composable
fun GuideBubbleOverlay(guide: StepController, step: ShareFormat, target: Rect?) {
    val highlight = LocalMsColors.current.accent
    Box(Modifier.fillMaxSize()) {
        // The outline is drawn only for a non-empty target. A null or zero-area rect leaves the
        // bubble on its own.
        if (target != null && !target.isEmpty) {
            Canvas(Modifier.fillMaxSize()) {
                // The target comes from boundsInRoot, so its offsets are in root coordinates and
                // are drawn directly onto this full-size canvas.
                drawRoundRect(
                    color = highlight,
                    topLeft = target.topLeft,
                    size = target.size,
                    cornerRadius = CornerRadius(8.dp.toPx()),
                    style = Stroke(width = 2.dp.toPx()),
                )
            }
        }
        // The bubble is pinned near the top: 62dp below the status bar, with 12dp on each side.
        Box(
            Modifier
                .fillMaxWidth(1f)
                .statusBarsPadding()
                .padding(start = 12.dp, top = 62.dp, end = 12.dp),
        ) {
            GuideBubble(guide, step)
        }
    }
}

/**
 * Kartu penutup panduan. Bila notifikasi belum aktif, tombol utama meminta izin
 * notifikasi dan pengguna boleh menundanya.
 */
@Composable
fun GuideDoneCard(guide: StepController) {
    val context = LocalContext.current
    // The permission result is ignored, so the tour finishes whether the request was granted or
    // refused.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { _ ->
        guide.finish()
    }
    // This is checked on every recomposition, not remembered, so the card's text and buttons
    // follow the current permission state.
    val notificationsEnabled = NotificationHelper.canPostNotifications(context)
    val needsPermission = !notificationsEnabled
    val step = ShareFormat.Done
    val title = step.title
    // When notifications are off, the Done step's own text is shown. When they are on, a fixed
    // message explains that a notification arrives when the draft is ready.
    val message = if (!notificationsEnabled) {
        step.text
    } else {
        "Kamu boleh menutup aplikasi selama draf disusun \u2014 Sigma kabari lewat notifikasi saat drafnya jadi."
    }
    val confirmText = if (!notificationsEnabled) "Aktifkan notifikasi" else "Siap!"
    // needsPermission is captured at composition. The button either opens the system permission
    // request or ends the tour directly.
    val onConfirm: () -> Unit = {
        if (needsPermission) launcher.launch(Manifest.permission.POST_NOTIFICATIONS) else guide.finish()
    }
    // "Later" is offered only when permission would be requested, and it ends the tour without
    // asking.
    val onLater: (() -> Unit)? = if (!notificationsEnabled) guide::finish else null
    GuideCenterCard(title, message, confirmText, onConfirm, onLater)
}

/** Titik masuk panduan: memilih tampilan sesuai langkah aktif dan target yang sudah terukur. */
@Composable
fun GuideOverlay(guide: StepController) {
    val targets = guide.targets
    val step = guide.currentStep()
    // The document tip appears only when no step is active, and it returns early so nothing else
    // is drawn.
    if (guide.showDocTip.value && step == null) {
        GuideCenterCard(
            "Tips dari Sigma ✍️",
            "Tekan lama lalu blok kalimat yang mau kamu ubah. Setelah itu ketuk Revisi untuk memperbaiki, memparafrase, atau bertanya ke Sigma AI.",
            "Oke, paham",
            guide::dismissDocTip,
            null,
        )
        return
    }
    // Steps that have no overlay draw nothing at all.
    if (step == null || !step.hasOverlay) return
    val key = step.targetKey
    // Non-spotlight steps show their bubble right away. A target that is not yet measured just
    // means the outline is left out.
    if (!step.useSpotlight) {
        GuideBubbleOverlay(guide, step, if (key != null) targets[key] else null)
        return
    }
    val target = if (key != null) targets[key] else null
    // Target belum terukur: tunggu sampai layout melaporkan posisinya.
    if (key != null && target == null) return
    // Reaching here with a null target means the step has no targetKey. Done gets the done card.
    // Any other step gets an intro card whose buttons call next ("Mulai tur") or skip ("Nanti
    // saja").
    if (target == null) {
        if (step == ShareFormat.Done) {
            GuideDoneCard(guide)
        } else {
            GuideCenterCard(step.title, step.text, "Mulai tur", guide::next, guide::skip)
        }
        return
    }
    // Only spotlight steps whose target has been measured reach the spotlight.
    GuideSpotlight(guide, step, target)
}

/** Scrim gelap setengah transparan selebar layar. */
@Composable
fun GuideScrim(modifier: Modifier) {
    // The alpha of 0.62 matches the one GuideSpotlight uses, so both overlays darken the screen
    // equally.
    Box(
        modifier
            .fillMaxSize()
            .background(LocalMsColors.current.scrim.copy(alpha = 0.62f), RectangleShape),
    )
}

/** Sorotan beranimasi di sekitar [target] beserta gelembung langkah. */
@Composable
fun GuideSpotlight(guide: StepController, step: ShareFormat, target: Rect) {
    val density = LocalDensity.current
    // The hole grows by 8dp on every side. At density 2, a target spanning x 100..200 gives a hole
    // spanning 84..216.
    val inset = with(density) { 8.dp.toPx() }
    val hole = Rect(target.left - inset, target.top - inset, target.right + inset, target.bottom + inset)
    // The four edges start at the first hole, so the first appearance does not animate. These
    // values are remembered without keys, so later holes slide from the previous position.
    val left = remember { Animatable(hole.left) }
    val top = remember { Animatable(hole.top) }
    val right = remember { Animatable(hole.right) }
    val bottom = remember { Animatable(hole.bottom) }
    // The effect restarts whenever the hole rect changes. Three edges run in child coroutines and
    // the bottom edge runs in the effect's own coroutine, so all four move at the same time.
    LaunchedEffect(hole) {
        launch { left.animateTo(hole.left) }
        launch { top.animateTo(hole.top) }
        launch { right.animateTo(hole.right) }
        bottom.animateTo(hole.bottom)
    }
    val reduceMotion = LocalReduceMotion.current
    // With reduced motion both ends of the animation are 0, so the pulse stays at 0. Otherwise it
    // runs linearly from 0 to 1 over 1400ms and then restarts.
    val pulse = rememberInfiniteTransition().animateFloat(
        initialValue = 0f,
        targetValue = if (reduceMotion) 0f else 1f,
        animationSpec = infiniteRepeatable(tween(1400, easing = LinearEasing)),
    )
    val colors = LocalMsColors.current
    val highlight = colors.accent
    val scrim = colors.scrim.copy(alpha = 0.62f)
    val cornerRadius = with(density) { 14.dp.toPx() }
    BoxWithConstraints(Modifier.fillMaxSize()) {
        Canvas(Modifier.fillMaxSize()) {
            // Reading the animated edges inside the draw block makes the canvas redraw on every
            // animation frame.
            val current = Rect(left.value, top.value, right.value, bottom.value)
            // Scrim berlubang: area target tetap terlihat terang.
            val path = Path().apply {
                // Under the even-odd rule, the rounded rect lies inside the full-screen rect and
                // is covered twice, so it stays unfilled. That leaves the hole.
                addRect(Rect(Offset.Zero, size))
                addRoundRect(RoundRect(current, CornerRadius(cornerRadius)))
                fillType = PathFillType.EvenOdd
            }
            drawPath(path, scrim)
            // The outline alpha is 1 - pulse × 0.6. At pulse 0.5 it is 0.7, and over a full cycle
            // it fades from 1 down to 0.4.
            drawRoundRect(
                color = highlight.copy(alpha = 1f - pulse.value * 0.6f),
                topLeft = current.topLeft,
                size = current.size,
                cornerRadius = CornerRadius(cornerRadius),
                style = Stroke(width = with(density) { 2.dp.toPx() }),
            )
        }
        // Placement uses the target hole, not the animated one. With maxHeight 2000px and a hole
        // centred at y 600, placeBelow is true and the bubble goes to the bottom.
        val placeBelow = hole.center.y < constraints.maxHeight / 2f
        Box(
            Modifier
                .align(if (placeBelow) Alignment.BottomCenter else Alignment.TopCenter)
                .fillMaxWidth()
                .statusBarsPadding()
                .navigationBarsPadding()
                .padding(12.dp),
        ) {
            GuideBubble(guide, step)
        }
    }
}

/** Gelembung langkah: nomor urut di antara langkah yang tersedia, judul, teks, dan kontrol. */
@Composable
fun GuideBubble(guide: StepController, step: ShareFormat) {
    val colors = LocalMsColors.current
    // Progress counts only steps marked countsInProgress whose required feature is either absent
    // or available. The list is rebuilt on each composition.
    val steps = ShareFormat.entries.filter { candidate ->
        if (!candidate.countsInProgress) return@filter false
        val feature = candidate.requiredFeature
        feature == null || guide.isAvailable(feature)
    }
    // The index is -1 when the step is not in the list, and then the counter is hidden. The third
    // of five visible steps shows "3/5".
    val index = steps.indexOf(step)
    // Changing the step crossfades the old bubble into the new one.
    AnimatedContent(
        targetState = step,
        transitionSpec = { fadeIn() togetherWith fadeOut() },
        label = "bubble",
    ) { current ->
        Column(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(22.dp))
                .background(colors.surface)
                .padding(horizontal = 18.dp, vertical = 16.dp),
        ) {
            if (index >= 0) {
                Text("${index + 1}/${steps.size}", color = colors.textSecondary)
            }
            Text(current.title, color = colors.textPrimary, style = LocalMsTypography.current.title)
            Spacer(Modifier.height(6.dp))
            Text(current.text, color = colors.textSecondary, style = LocalMsTypography.current.body)
            Spacer(Modifier.height(12.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // "Lewati" calls skip and "Lanjut" calls next on the same controller.
                MsButton(text = "Lewati", onClick = guide::skip, variant = ButtonVariant.Plain, size = ButtonSize.Sm)
                Spacer(Modifier.weight(1f))
                MsButton(text = "Lanjut", onClick = guide::next, size = ButtonSize.Sm)
            }
        }
    }
}

/** Menunggu nilai pertama dari [flow], lalu meneruskannya ke [action]. */
suspend fun <T> awaitFirst(flow: Flow<T>, action: (T) -> Unit) {
    // first() suspends until the flow emits, then stops collecting. If the flow completes without
    // a value it throws NoSuchElementException, and action is never called.
    action(flow.first())
}

/** Menandai elemen ini sebagai target panduan dengan kunci [key]. */
fun Modifier.guideTarget(key: String): Modifier = composed {
    // composed reads LocalGuide at each element's own call site, so the element reports to
    // whichever guide is provided there.
    val guide = LocalGuide.current
    // Each time the layout is positioned, the entry for key is overwritten. With no guide, nothing
    // is recorded. When two elements share a key, the one positioned last wins.
    Modifier.onGloballyPositioned { coordinates ->
        guide?.targets?.set(key, coordinates.boundsInRoot())
    }
}
