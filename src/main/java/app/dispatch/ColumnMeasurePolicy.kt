/*
 * Measures and places children in a vertical column, with height as the main axis and width as the
 * cross axis. The intrinsic methods estimate sizes from children's intrinsics and layout weights.
 * measure passes this policy to LayoutSupport.measureRowColumn, and the RowColumnPolicy overrides
 * supply the column's axis mapping and constraints. placeHelper hands the y positions written by
 * the vertical arrangement to ColumnPlacement.
 */
package app.dispatch

import alignment.HorizontalAlignment
import layout.IntrinsicScope
import layout.Measurable
import layout.MeasurePolicy
import layout.MeasureResult
import layout.MeasureScope
import layout.Placeable
import sizing.SizingUtil
import unit.ConstraintSet
import unit.ConstraintsUtil
import kotlin.math.max
import kotlin.math.min

class ColumnMeasurePolicy(
    val verticalArrangement: VerticalArrangement,
    val horizontalAlignment: HorizontalAlignment
) : MeasurePolicy, RowColumnPolicy {

    /**
     * Width needed when height is limited. Unweighted children are sized first, in order, each
     * getting at most the height left after spacing and earlier children, and the widest answer
     * wins. Weighted children then get a share of the leftover height in proportion to their
     * weight. Example: availableHeight 100, spacing 10, children of height 30 and 40 and one of
     * weight 2: fixedSpace goes 20, 50, 90, the unit share is round(10 / 2) = 5, and the weighted
     * child is asked for its width at height 10.
     */
    override fun IntrinsicScope.minIntrinsicWidth(
        measurables: List<Measurable>,
        availableHeight: Int
    ): Int {
        val mainAxisSpacing = roundToPx(verticalArrangement.spacing())
        if (measurables.isEmpty()) {
            return 0
        }
        // Children without weight take their height first, weighted ones share what remains.
        var fixedSpace = min((measurables.size - 1) * mainAxisSpacing, availableHeight)
        val size = measurables.size
        var crossAxisMax = 0
        var totalWeight = 0f
        for (index in 0 until size) {
            val measurable = measurables[index]
            val weight = LayoutSupport.weight(LayoutSupport.parentData(measurable))
            // A child with a negative weight falls into neither branch and is ignored in both
            // loops.
            if (weight == 0f) {
                // Int.MAX_VALUE means unbounded height and is passed through unchanged, so no
                // subtraction is done on it.
                val remaining = if (availableHeight == Int.MAX_VALUE) Int.MAX_VALUE else availableHeight - fixedSpace
                val mainAxisSize = min(measurable.maxIntrinsicHeight(Int.MAX_VALUE), remaining)
                fixedSpace += mainAxisSize
                crossAxisMax = max(crossAxisMax, measurable.minIntrinsicWidth(mainAxisSize))
            } else if (weight > 0f) {
                totalWeight += weight
            }
        }
        val weightUnitSpace = if (totalWeight == 0f) {
            0
        } else if (availableHeight == Int.MAX_VALUE) {
            Int.MAX_VALUE
        } else {
            // Leftover height is clamped at zero before dividing, so when unweighted children fill
            // the height, weighted ones are measured at zero rather than a negative height.
            Math.round(max(availableHeight - fixedSpace, 0) / totalWeight)
        }
        val count = measurables.size
        for (index in 0 until count) {
            val measurable = measurables[index]
            val weight = LayoutSupport.weight(LayoutSupport.parentData(measurable))
            if (weight > 0f) {
                crossAxisMax = max(
                    crossAxisMax,
                    measurable.minIntrinsicWidth(
                        if (weightUnitSpace != Int.MAX_VALUE) Math.round(weightUnitSpace * weight) else Int.MAX_VALUE
                    )
                )
            }
        }
        return crossAxisMax
    }

    /**
     * Height a column needs at a given width. Unweighted children add their full height, while
     * weighted children are scaled so that each gets at least its own height from its share.
     * Example: spacing 8, a fixed child of 20, and weighted children of weight 1 with height 30
     * and weight 2 with height 40 give per-unit sizes 30 and 20, so 30 × 3 + 20 = 110, plus 2 × 8
     * of spacing, makes 126.
     */
    override fun IntrinsicScope.minIntrinsicHeight(
        measurables: List<Measurable>,
        availableWidth: Int
    ): Int {
        val mainAxisSpacing = roundToPx(verticalArrangement.spacing())
        if (measurables.isEmpty()) {
            return 0
        }
        val size = measurables.size
        var maxWeightedSize = 0
        var fixedSize = 0
        var totalWeight = 0f
        for (index in 0 until size) {
            val measurable = measurables[index]
            val weight = LayoutSupport.weight(LayoutSupport.parentData(measurable))
            // Every child, weighted or not, is queried at the full available width, because the
            // cross axis is not divided among children.
            val childSize = measurable.minIntrinsicHeight(availableWidth)
            if (weight == 0f) {
                fixedSize += childSize
            } else if (weight > 0f) {
                totalWeight += weight
                maxWeightedSize = max(maxWeightedSize, Math.round(childSize / weight))
            }
        }
        val weightedSize = Math.round(maxWeightedSize * totalWeight) + fixedSize
        return (measurables.size - 1) * mainAxisSpacing + weightedSize
    }

    /**
     * A child's main axis size is its height and its cross axis size is its width, which is the
     * column's axis mapping.
     */
    override fun crossAxisSize(placeable: Placeable): Int {
        return placeable.width
    }

    /**
     * Builds packed constraints for one child, with the cross axis from 0 to crossAxisMax and the
     * main axis from mainAxisMin to mainAxisMax. The prioritizing case leaves fitting those bounds
     * to SizingUtil.
     */
    override fun createConstraints(
        mainAxisMin: Int,
        mainAxisMax: Int,
        crossAxisMax: Int,
        isPrioritizing: Boolean
    ): Long {
        if (!isPrioritizing) {
            return ConstraintsUtil.constraints(0, crossAxisMax, mainAxisMin, mainAxisMax)
        }
        return SizingUtil.fitPrioritizingHeight(0, crossAxisMax, mainAxisMin, mainAxisMax)
    }

    /**
     * The column's layout is crossAxisLayoutSize wide and mainAxisLayoutSize tall, with no
     * alignment lines. The positions array is handed to ColumnPlacement, which reads it when
     * placement runs.
     */
    override fun placeHelper(
        placeables: Array<Placeable?>,
        measureScope: MeasureScope,
        mainAxisPositions: IntArray,
        mainAxisLayoutSize: Int,
        crossAxisLayoutSize: Int,
        crossAxisOffset: IntArray?,
        currentLineIndex: Int,
        startIndex: Int,
        endIndex: Int
    ): MeasureResult {
        val placement = ColumnPlacement(placeables, this, crossAxisLayoutSize, measureScope, mainAxisPositions)
        return measureScope.layout(crossAxisLayoutSize, mainAxisLayoutSize, emptyMap(), placement)
    }

    /**
     * Policies are equal when both arrangement and alignment are equal, so separately built
     * instances with the same settings compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is ColumnMeasurePolicy) {
                if (verticalArrangement == other.verticalArrangement &&
                    horizontalAlignment == other.horizontalAlignment
                ) {
                    return true
                }
            }
            return false
        }
        return true
    }

    /**
     * Uses the same algorithm as minIntrinsicWidth, but each child reports its maximum intrinsic
     * width at the height it is given.
     */
    override fun IntrinsicScope.maxIntrinsicWidth(
        measurables: List<Measurable>,
        availableHeight: Int
    ): Int {
        val mainAxisSpacing = roundToPx(verticalArrangement.spacing())
        if (measurables.isEmpty()) {
            return 0
        }
        // Children without weight take their height first, weighted ones share what remains.
        var fixedSpace = min((measurables.size - 1) * mainAxisSpacing, availableHeight)
        val size = measurables.size
        var crossAxisMax = 0
        var totalWeight = 0f
        for (index in 0 until size) {
            val measurable = measurables[index]
            val weight = LayoutSupport.weight(LayoutSupport.parentData(measurable))
            if (weight == 0f) {
                val remaining = if (availableHeight == Int.MAX_VALUE) Int.MAX_VALUE else availableHeight - fixedSpace
                val mainAxisSize = min(measurable.maxIntrinsicHeight(Int.MAX_VALUE), remaining)
                fixedSpace += mainAxisSize
                crossAxisMax = max(crossAxisMax, measurable.maxIntrinsicWidth(mainAxisSize))
            } else if (weight > 0f) {
                totalWeight += weight
            }
        }
        val weightUnitSpace = if (totalWeight == 0f) {
            0
        } else if (availableHeight == Int.MAX_VALUE) {
            Int.MAX_VALUE
        } else {
            Math.round(max(availableHeight - fixedSpace, 0) / totalWeight)
        }
        val count = measurables.size
        for (index in 0 until count) {
            val measurable = measurables[index]
            val weight = LayoutSupport.weight(LayoutSupport.parentData(measurable))
            if (weight > 0f) {
                crossAxisMax = max(
                    crossAxisMax,
                    measurable.maxIntrinsicWidth(
                        if (weightUnitSpace != Int.MAX_VALUE) Math.round(weightUnitSpace * weight) else Int.MAX_VALUE
                    )
                )
            }
        }
        return crossAxisMax
    }

    /**
     * Arguments go in main-axis-first order for a column: min height, min width, max height, max
     * width, then the rounded spacing. A fresh placeable array sized to the children and the range
     * 0 until size cover every child, with no cross axis offsets and line index 0.
     */
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Long
    ): MeasureResult {
        return LayoutSupport.measureRowColumn(
            this@ColumnMeasurePolicy,
            ConstraintSet.minHeight(constraints),
            ConstraintSet.minWidth(constraints),
            ConstraintSet.maxHeight(constraints),
            ConstraintSet.maxWidth(constraints),
            roundToPx(verticalArrangement.spacing()),
            this,
            measurables,
            arrayOfNulls<Placeable>(measurables.size),
            0,
            measurables.size,
            null,
            0
        )
    }

    /**
     * The vertical arrangement writes each child's y position into mainAxisPositions, using the
     * children's heights and the column height.
     */
    override fun populateMainAxisPositions(
        mainAxisLayoutSize: Int,
        childrenMainAxisSize: IntArray,
        mainAxisPositions: IntArray,
        measureScope: MeasureScope
    ) {
        verticalArrangement.arrange(measureScope, mainAxisLayoutSize, childrenMainAxisSize, mainAxisPositions)
    }

    /**
     * Combines the arrangement hash with the hash of the alignment's bias, rather than the
     * alignment object itself.
     */
    override fun hashCode(): Int {
        val result = verticalArrangement.hashCode() * 31
        return horizontalAlignment.bias.hashCode() + result
    }

    /**
     * Uses the same algorithm as minIntrinsicHeight, built from each child's maximum intrinsic
     * height instead.
     */
    override fun IntrinsicScope.maxIntrinsicHeight(
        measurables: List<Measurable>,
        availableWidth: Int
    ): Int {
        val mainAxisSpacing = roundToPx(verticalArrangement.spacing())
        if (measurables.isEmpty()) {
            return 0
        }
        val size = measurables.size
        var maxWeightedSize = 0
        var fixedSize = 0
        var totalWeight = 0f
        for (index in 0 until size) {
            val measurable = measurables[index]
            val weight = LayoutSupport.weight(LayoutSupport.parentData(measurable))
            val childSize = measurable.maxIntrinsicHeight(availableWidth)
            if (weight == 0f) {
                fixedSize += childSize
            } else if (weight > 0f) {
                totalWeight += weight
                maxWeightedSize = max(maxWeightedSize, Math.round(childSize / weight))
            }
        }
        val weightedSize = Math.round(maxWeightedSize * totalWeight) + fixedSize
        return (measurables.size - 1) * mainAxisSpacing + weightedSize
    }

    override fun mainAxisSize(placeable: Placeable): Int {
        return placeable.height
    }

    override fun toString(): String {
        return "ColumnMeasurePolicy(verticalArrangement=" + verticalArrangement +
            ", horizontalAlignment=" + horizontalAlignment + ")"
    }
}
