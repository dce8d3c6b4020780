/*
 * Closeable, flushable byte destination with a timeout; write2 accepts a Buffer and a byte count.
 */
package app.io.buffer;

import java.io.Closeable;
import java.io.Flushable;

public interface Sink extends Closeable, Flushable {
    @Override
    void close();

    @Override
    void flush();

    Timeout timeout();

    void write2(Buffer source, long byteCount);
}
