/*
 * Pads its content by its insets minus those already consumed by ancestors, and provides the union
 * of both to descendants through a modifier local. When onModifierLocalsChanged runs, it
 * recomputes both states. measure reads the padding state, so any measure after that call uses the
 * new padding.
 */
package app.dispatch

import layout.LayoutModifier
import layout.Measurable
import layout.MeasureResult
import layout.MeasureScope
import modifier.LocalConsumer
import modifier.LocalKey
import modifier.LocalProvider
import modifier.LocalReadScope
import runtime.ComposeHelper
import unit.ConstraintsUtil

/**
 * A [LayoutModifier] which incorporates the given [insets] as padding around the contents.
 */
class InsetsPaddingModifier(
    val insets: Insets
) : LayoutModifier, LocalConsumer, LocalProvider {

    /**
     * Both states start as the raw insets and keep that value until the first call to
     * onModifierLocalsChanged.
     */
    val insetsState = ComposeHelper.mutableStateOf(insets)
    val resolvedInsetsState = ComposeHelper.mutableStateOf(insets)
    override val resolvedInsets: Insets
        get() = resolvedInsetsState.value

    /**
     * The modifier reads and provides under the same key, so each layer sees everything consumed
     * above it, including its own contribution once it passes it down.
     */
    override val key: LocalKey
        get() = LayoutSupport.consumedInsetsKey

    override fun onModifierLocalsChanged(scope: LocalReadScope) {
        val providedInsets = scope.read(LayoutSupport.consumedInsetsKey) as Insets
        val insets = this.insets
        // The padding excludes what ancestors consumed, while descendants receive the union of the
        // ancestors' insets and this modifier's.
        insetsState.value = ExcludedInsets(insets, providedInsets)
        resolvedInsetsState.value = UnionInsets(providedInsets, insets)
    }

    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Long
    ): MeasureResult {
        val start = insetsState.value.getLeft(this, layoutDirection)
        val top = insetsState.value.getTop(this)
        val end = insetsState.value.getRight(this, layoutDirection)
        val bottom = insetsState.value.getBottom(this)

        val horizontal = end + start
        val vertical = bottom + top

        // Example: max width 300 with start 16 and end 16 measures the child with max width 268. A
        // child 200 wide then makes the modifier 232 wide, clamped to the incoming constraints,
        // and the child sits at (start, top).
        val placeable = measurable.measure(ConstraintsUtil.offset(-horizontal, -vertical, constraints))
        val width = ConstraintsUtil.constrainWidth(placeable.width + horizontal, constraints)
        val height = ConstraintsUtil.constrainHeight(placeable.height + vertical, constraints)
        val placement = OffsetPlacement(placeable, start, top, 0)
        return layout(width, height, emptyMap(), placement)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only the insets are compared; the two state values are left out of both equality and
        // hashCode.
        val otherModifier = other as? InsetsPaddingModifier ?: return false
        return otherModifier.insets == insets
    }

    override fun hashCode(): Int = insets.hashCode()
}
