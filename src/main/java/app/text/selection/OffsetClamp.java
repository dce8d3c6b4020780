/*
 * Holds two offset bounds and checks offsets against them. Each clamp method calls a TextRenderer
 * validator only when the value lies between 0 and that method's bound, and returns the value
 * unchanged in every case.
 */
package app.text.selection;

public final class OffsetClamp {
    public int endOffset;
    public int startOffset;

    public OffsetClamp() {
    }

    /**
     * The parameter order is endOffset before startOffset.
     */
    public OffsetClamp(int endOffset, int startOffset) {
        this.endOffset = endOffset;
        this.startOffset = startOffset;
    }

    public int clampEnd(int value) {
        // Values outside 0..endOffset skip validation and are returned as they are.
        if (value >= 0 && value <= endOffset) {
            TextRenderer.validateTransformed(value, startOffset, value);
        }
        return value;
    }

    public int clampStart(int value) {
        if (value >= 0 && value <= startOffset) {
            TextRenderer.validateOriginal(value, endOffset, value);
        }
        return value;
    }
}
