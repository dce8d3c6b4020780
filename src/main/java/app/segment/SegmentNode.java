/*
 * Builds a chain of segment choices, each node linking to the one before it and keeping a running
 * total of encoded bits from the chain's start through itself. The constructor adds a header when
 * the mode or charset index changes, then the data bits for this segment's length.
 */
package app.segment;

import app.charset.CharsetEncoderSet;
import app.qrcode.SegmentMode;
import app.qrcode.SymbolVersion;
import app.ui.motion.BigTextStyle;

public final class SegmentNode {

    public final SegmentMode mode;
    public final int offset;
    public final int eci;
    public final int length;
    public final SegmentNode previous;
    public final int bitCount;

    public SegmentNode(BigTextStyle bigTextStyle, SegmentMode segmentMode, int offset, int eciIndex, int length, SegmentNode segmentNode, SymbolVersion version) {
        this.mode = segmentMode;
        this.offset = offset;
        // Only BYTE nodes or the first node take the given index; all others inherit the previous
        // node's index.
        this.eci = (segmentMode != SegmentMode.BYTE && segmentNode != null) ? segmentNode.eci : eciIndex;
        this.length = length;
        this.previous = segmentNode;
        int bits = segmentNode != null ? segmentNode.bitCount : 0;
        boolean eciChanged = (segmentMode == SegmentMode.BYTE && segmentNode == null && this.eci != 0) || (segmentNode != null && this.eci != segmentNode.eci);
        // The header is 4 mode bits plus the version's character-count width, added on the first
        // node, on a mode change, or on a charset change.
        if (segmentNode == null || segmentMode != segmentNode.mode || eciChanged) {
            bits += segmentMode.characterCountBits(version) + 4;
        }
        // Cases are mode ordinals.
        switch (segmentMode.ordinal()) {
            case 4:
                // Counts 8 bits per byte under the constructor's eciIndex argument; a charset
                // change adds 12 bits more.
                bits += ((String) bigTextStyle.text).substring(offset, length + offset).getBytes(((CharsetEncoderSet) bigTextStyle.encoderSet).encoders[eciIndex].charset()).length * 8;
                if (eciChanged) {
                    bits += 12;
                    break;
                }
                break;
            case 2:
                // A full pair costs 11 bits and a lone character 6; under ordinal 1, lengths 1, 2
                // and 3 cost 4, 7 and 10, so a 3-character run after a 20-bit chain in the same
                // mode totals 30.
                bits += length != 1 ? 11 : 6;
                break;
            case 1:
                if (length == 1) {
                    bits += 4;
                    break;
                } else if (length == 2) {
                    bits += 7;
                    break;
                } else {
                    bits += 10;
                    break;
                }
            case 6:
                bits += 13;
                break;
        }
        this.bitCount = bits;
    }
}
