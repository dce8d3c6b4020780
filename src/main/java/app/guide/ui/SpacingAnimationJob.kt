/*
 * Three suspend helpers, each animating one Animatable to a single edge of the given rectangle
 * with the given spec. Each suspends until its animation ends and then returns Unit.
 */
package app.guide.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.geometry.Rect
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.animateToLeft(
    animatable: Animatable<Float, AnimationVector1D>,
    insets: Rect,
    animationSpec: AnimationSpec<Float>
): Any? {
    // If a later animateTo call starts on the same animatable, this call is cancelled before it
    // returns.
    animatable.animateTo(insets.left, animationSpec)
    return Unit
}

suspend fun CoroutineScope.animateToTop(
    animatable: Animatable<Float, AnimationVector1D>,
    insets: Rect,
    animationSpec: AnimationSpec<Float>
): Any? {
    animatable.animateTo(insets.top, animationSpec)
    return Unit
}

suspend fun CoroutineScope.animateToRight(
    animatable: Animatable<Float, AnimationVector1D>,
    insets: Rect,
    animationSpec: AnimationSpec<Float>
): Any? {
    animatable.animateTo(insets.right, animationSpec)
    return Unit
}
