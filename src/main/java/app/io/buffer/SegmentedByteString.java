/*
 * List view over an array of ByteString segments, kept alongside an int directory. It is the type
 * BufferedSource.select takes as its options.
 */
package app.io.buffer;

import java.util.RandomAccess;

public final class SegmentedByteString extends x8.d_2 implements RandomAccess {
    public final int[] directory;
    public final ByteString[] segments;

    public SegmentedByteString(ByteString[] byteStringArr, int[] iArr) {
        super(0);
        this.segments = byteStringArr;
        this.directory = iArr;
    }

    @Override // x8.d_2, java.util.List
    public final int a() {
        return this.segments.length;
    }

    @Override // x8.d_2, java.util.AbstractList, java.util.Collection, java.lang.Iterable
    public final boolean contains(Object obj) {
        // Non-ByteString arguments, null included, are rejected without reaching the superclass
        // search: false for contains, and -1 for indexOf and lastIndexOf.
        if (obj instanceof ByteString) {
            return super.contains((ByteString) obj);
        }
        return false;
    }

    @Override // x8.d_2, java.util.List
    public final Object get(int index) {
        // Indexes the array directly, so an index outside 0..length-1 throws
        // ArrayIndexOutOfBoundsException.
        return this.segments[index];
    }

    @Override // x8.d_2, java.util.AbstractList, java.util.Collection, java.util.List
    public final int indexOf(Object obj) {
        if (obj instanceof ByteString) {
            return super.indexOf((ByteString) obj);
        }
        return -1;
    }

    @Override // x8.d_2, java.util.AbstractList, java.util.Collection, java.util.List
    public final int lastIndexOf(Object obj) {
        if (obj instanceof ByteString) {
            return super.lastIndexOf((ByteString) obj);
        }
        return -1;
    }
}
