/*
 * Places each measured child of a column at its precomputed y and at an x chosen by alignment
 * within the column width. ColumnMeasurePolicy builds it and passes it to layout as the placement
 * block.
 */
package app.dispatch

import layout.MeasureScope
import layout.Placeable
import layout.PlacementScope

/**
 * Placement class for measured placeables.
 */
class ColumnPlacement(
    val placeables: Array<Placeable?>,
    val policy: ColumnMeasurePolicy,
    val totalWidth: Int,
    val measureScope: MeasureScope,
    val y: IntArray
) : (PlacementScope) -> Unit {
    override fun invoke(placeableScope: PlacementScope) {
        // Every slot must hold a measured child by now, or the non-null assertion throws. The
        // alignment receives the free width: totalWidth 100 and a child 40 wide leave 60 in which
        // to position the child.
        placeables.forEachIndexed { index, placeable ->
            val child = placeable!!
            val parentData = child.parentData() as? RowColumnParentData
            val layoutDirection = measureScope.layoutDirection
            val crossAxisAlignment = parentData?.crossAxisAlignment
            // A child's own cross axis alignment wins over the column's horizontal alignment.
            val x = if (crossAxisAlignment != null) {
                crossAxisAlignment.align(totalWidth - child.width, layoutDirection)
            } else {
                policy.horizontalAlignment.align(0, totalWidth - child.width, layoutDirection)
            }
            PlacementScope.place(placeableScope, child, x, y[index])
        }
    }
}
