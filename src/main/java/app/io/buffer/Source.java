/*
 * Closeable source with a timeout whose read takes a Buffer and a byte count.
 */
package app.io.buffer;

import java.io.Closeable;

public interface Source extends Closeable {
    Timeout timeout();

    long read(Buffer sink, long byteCount);
}
