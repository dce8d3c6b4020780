/*
 * Plays one of several roles, fixed at construction: a tween-backed timed animation spec, a byte
 * grid with a text dump, or a node applier that forwards each tree edit to another applier. In the
 * applier role, depth counts down calls not yet matched by up. Insert, move and remove indices are
 * shifted by offset only while depth is 0, that is, before any down. The same two int fields serve
 * as duration and delay for animation and as column and row counts for the grid.
 */
package app.text.selection;

import animation.EasingCurve;
import animation.MotionVector;
import animation.TimedAnimationSpec;
import animation.TweenAnimation;
import functions.Action;
import functions.BinaryAction;
import java.lang.reflect.Array;
import runtime.NodeApplier;
import runtime.RuntimeErrors;
import shared.SpecWrapper;

/**
 * Multi-purpose holder whose role is chosen by {@code kind}: 1 wraps a tween spec,
 * 3 is a byte matrix of {@code offset} columns and {@code depth} rows, 4 forwards
 * to another applier with an index offset.
 */
public final class OffsetApplier implements TimedAnimationSpec, NodeApplier {
    public final int kind;
    public final Object delegate;
    public final int offset;
    public int depth;

    /**
     * Kind 2 stores a 256-slot OffsetApplier array as delegate with both ints at 0; toString falls
     * back to Object's form for it.
     */
    public OffsetApplier() {
        kind = 2;
        delegate = new OffsetApplier[256];
        offset = 0;
        depth = 0;
    }

    @Override
    public void insertTopDown(int i, Object obj) {
        ((NodeApplier) delegate).insertTopDown(i + (depth == 0 ? offset : 0), obj);
    }

    @Override
    public void down(Object obj) {
        // depth is raised before forwarding, and each down must later be matched by an up.
        depth++;
        ((NodeApplier) delegate).down(obj);
    }

    @Override
    public void clear() {
        ((NodeApplier) delegate).clear();
    }

    @Override
    public MotionVector valueAtNanos(long playTimeNanos, MotionVector initialValue, MotionVector targetValue, MotionVector initialVelocity) {
        // Meaningful only when delegate is the SpecWrapper set by the kind 1 constructor; any
        // other delegate fails the cast or is null.
        return ((SpecWrapper) delegate).valueAtNanos(playTimeNanos, initialValue, targetValue, initialVelocity);
    }

    @Override
    public void insertBottomUp(int i, Object obj) {
        ((NodeApplier) delegate).insertBottomUp(i + (depth == 0 ? offset : 0), obj);
    }

    @Override
    public void move(int i, int i2, int i3) {
        // Both the from and to indices are shifted, but the count is not; with offset 2, move(0,
        // 5, 1) reaches the delegate as move(2, 7, 1).
        int shift = depth == 0 ? offset : 0;
        ((NodeApplier) delegate).move(i + shift, i2 + shift, i3);
    }

    @Override
    public Object current() {
        return ((NodeApplier) delegate).current();
    }

    @Override
    public void remove(int anchor, int offset) {
        ((NodeApplier) delegate).remove(anchor + (depth == 0 ? this.offset : 0), offset);
    }

    @Override
    public int delayMillis() {
        // In the animation role, depth is reported as the delay.
        return depth;
    }

    @Override
    public void apply(Object obj, BinaryAction participantEvent) {
        ((NodeApplier) delegate).apply(obj, participantEvent);
    }

    @Override
    public int durationMillis() {
        // In the animation role, offset is reported as the duration.
        return offset;
    }

    @Override
    public MotionVector velocityAtNanos(long playTimeNanos, MotionVector initialValue, MotionVector targetValue, MotionVector initialVelocity) {
        return ((SpecWrapper) delegate).velocityAtNanos(playTimeNanos, initialValue, targetValue, initialVelocity);
    }

    @Override
    public void up() {
        // Checks that up is paired with a down before depth is lowered and the call forwarded.
        if (depth <= 0) {
            RuntimeErrors.raise("OffsetApplier up called with no corresponding down");
        }
        depth--;
        ((NodeApplier) delegate).up();
    }

    /**
     * The grid is row-major: column is the first argument but the second index.
     */
    public byte byteAt(int column, int row) {
        return ((byte[][]) delegate)[row][column];
    }

    /**
     * The int is narrowed to a byte, so 257 is stored as 1 and 255 as -1.
     */
    public void setByte(int column, int row, int value) {
        ((byte[][]) delegate)[row][column] = (byte) value;
    }

    @Override
    public String toString() {
        switch (kind) {
            case 3: {
                int columns = offset;
                int rows = depth;
                // Capacity is two characters per cell plus two. Each row also adds a newline,
                // which StringBuilder makes room for by growing.
                StringBuilder builder = new StringBuilder((columns * 2 * rows) + 2);
                for (int row = 0; row < rows; row++) {
                    byte[] cells = ((byte[][]) delegate)[row];
                    for (int column = 0; column < columns; column++) {
                        byte value = cells[column];
                        // A cell prints as " 0" for 0, " 1" for 1, and two spaces for any other
                        // value.
                        if (value != 0) {
                            if (value != 1) {
                                builder.append("  ");
                            } else {
                                builder.append(" 1");
                            }
                        } else {
                            builder.append(" 0");
                        }
                    }
                    builder.append('\n');
                }
                String sb = builder.toString();
                return sb;
            }
            default:
                return super.toString();
        }
    }

    public OffsetApplier(int offset, int depth, int kind) {
        this.kind = kind;
        switch (kind) {
            case 3: {
                // Array.newInstance with {depth, offset} creates depth rows of offset columns,
                // matching the [row][column] access above.
                int[] dimensions = new int[2];
                dimensions[1] = offset;
                dimensions[0] = depth;
                delegate = (byte[][]) Array.newInstance(byte.class, dimensions);
                this.offset = offset;
                this.depth = depth;
                return;
            }
            default: {
                delegate = null;
                this.offset = offset;
                // Non-grid kinds keep only the low three bits of depth and map 0 to 8, so depth
                // falls in 1..8; for example, 9 gives 1, 8 and 16 give 8, and 0 gives 8.
                int remainder = depth & 7;
                this.depth = remainder == 0 ? 8 : remainder;
                return;
            }
        }
    }

    /**
     * depth starts at 0, so index shifting applies until the first down.
     */
    public OffsetApplier(NodeApplier delegate, int offset) {
        kind = 4;
        this.delegate = delegate;
        this.offset = offset;
    }

    public OffsetApplier(int offset, int depth, Action delegate) {
        kind = 0;
        this.offset = offset;
        this.depth = depth;
        this.delegate = delegate;
    }

    public OffsetApplier(int offset, int depth, EasingCurve easing) {
        kind = 1;
        this.offset = offset;
        this.depth = depth;
        // Animation queries go to a SpecWrapper around a TweenAnimation built from offset, depth
        // and easing.
        delegate = new SpecWrapper(new TweenAnimation(offset, depth, easing));
    }
}
