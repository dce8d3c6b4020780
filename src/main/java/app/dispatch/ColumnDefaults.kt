/*
 * Hands out column measure policies. It returns one shared instance for top arrangement with start
 * alignment, and otherwise caches a policy in the composer's remembered slot, which is rebuilt
 * when either argument changes.
 */
package app.dispatch

import alignment.Alignment
import alignment.HorizontalAlignment
import runtime.Composer
import runtime.ComposerEmpty

/**
 * Provides [ColumnMeasurePolicy] instances, reusing [DefaultPolicy] for the
 * default arrangement and alignment and remembering any other combination.
 */
object ColumnDefaults {

    @JvmField
    val DefaultPolicy: ColumnMeasurePolicy =
        ColumnMeasurePolicy(Arrangements.top, Alignment.start)

    @JvmStatic
    fun rememberColumnPolicy(
        verticalArrangement: VerticalArrangement,
        horizontalAlignment: HorizontalAlignment,
        composer: Composer,
        changed: Int
    ): ColumnMeasurePolicy {
        // The default pair skips the remembered slot entirely. Each branch opens a replace group
        // with its own key and closes it before returning, so both paths leave the composer
        // balanced.
        if (
            verticalArrangement == Arrangements.top &&
            horizontalAlignment == Alignment.start
        ) {
            composer.startReplaceGroup(-1446569784)
            composer.end(false)
            return DefaultPolicy
        }
        composer.startReplaceGroup(-1446515937)
        // The bits of [changed] tell whether an argument is already known to be same or different.
        val arrangementChanged = ((changed and 0xe) xor 6) > 4 && composer.changed(verticalArrangement) ||
            (changed and 6) == 4
        // This is the same test the arrangement uses, moved to the second argument's bits.
        // Example: changed = 0x20 gives 0x20 xor 0x30 = 16, which is not above 32, so no
        // comparison runs, but (0x20 and 0x30) == 32 marks the alignment changed. changed = 0
        // gives 48, so the composer compares it.
        val alignmentChanged = ((changed and 0x70) xor 0x30) > 32 && composer.changed(horizontalAlignment) ||
            (changed and 0x30) == 32
        val invalid = arrangementChanged or alignmentChanged
        var value = composer.rememberedValue()
        // A fresh policy is built when either argument changed or the slot is still empty, and it
        // is stored for later recompositions.
        if (invalid || value === ComposerEmpty.marker) {
            value = ColumnMeasurePolicy(
                verticalArrangement,
                horizontalAlignment
            )
            composer.updateRememberedValue(value)
        }
        val policy = value as ColumnMeasurePolicy
        composer.end(false)
        return policy
    }
}
