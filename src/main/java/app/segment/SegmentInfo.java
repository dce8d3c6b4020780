/*
 * Describes one segment of a text being encoded: the span from offset to offset + length of the
 * source text, its mode, and an index into the source's charset encoders. It can report the
 * segment's size in bytes or characters and print a readable summary of itself.
 */
package app.segment;

import app.charset.CharsetEncoderSet;
import app.qrcode.SegmentMode;
import app.results.SegmentList;
import app.ui.motion.BigTextStyle;

public final class SegmentInfo {

    public final SegmentList data;
    public final SegmentMode mode;
    public final int offset;
    public final int eci;
    public final int length;

    public SegmentInfo(SegmentList segmentList, SegmentMode segmentMode, int offset, int eci, int length) {
        this.data = segmentList;
        this.mode = segmentMode;
        this.offset = offset;
        this.eci = eci;
        this.length = length;
    }

    /**
     * In BYTE mode the span is encoded with the charset at encoders[eci] and its byte count is
     * returned, so a one-character span holding é under UTF-8 gives 2; any other mode returns the
     * character length unchanged.
     */
    public final int getEncodedLength() {
        SegmentMode segmentMode = this.mode;
        SegmentMode byteMode = SegmentMode.BYTE;
        int length = this.length;
        return segmentMode == byteMode ? ((String) ((BigTextStyle) this.data.source).text).substring(this.offset, this.offset + length).getBytes(((CharsetEncoderSet) ((BigTextStyle) this.data.source).encoderSet).encoders[this.eci].charset()).length : length;
    }

    @Override
    public final String toString() {
        BigTextStyle bigTextStyle = (BigTextStyle) this.data.source;
        StringBuilder sb = new StringBuilder();
        SegmentMode segmentMode = this.mode;
        sb.append(segmentMode);
        sb.append('(');
        // ECI segments print the charset's display name instead of text. Other modes print the
        // span with each character outside space to tilde shown as a dot, so the text a, newline,
        // b prints as a.b inside the parentheses.
        if (segmentMode == SegmentMode.ECI) {
            CharsetEncoderSet encoderSet = (CharsetEncoderSet) bigTextStyle.encoderSet;
            int eciIndex = this.eci;
            sb.append(encoderSet.encoders[eciIndex].charset().displayName());
        } else {
            String substring = ((String) bigTextStyle.text).substring(this.offset, this.offset + this.length);
            StringBuilder printable = new StringBuilder();
            for (int index = 0; index < substring.length(); index++) {
                char charAt = substring.charAt(index);
                if (charAt >= ' ' && substring.charAt(index) <= '~') {
                    printable.append(substring.charAt(index));
                } else {
                    printable.append('.');
                }
            }
            sb.append(printable.toString());
        }
        sb.append(')');
        return sb.toString();
    }
}
