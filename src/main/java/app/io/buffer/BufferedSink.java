/*
 * Sink that is also a WritableByteChannel. Its write and emit methods return a BufferedSink, so
 * calls can be chained.
 */
package app.io.buffer;

import java.nio.channels.WritableByteChannel;

public interface BufferedSink extends Sink, WritableByteChannel {
    BufferedSink emitCompleteSegments(long byteCount);

    @Override
    void flush();

    BufferedSink write(byte[] source);

    BufferedSink writeByte(int b);

    BufferedSink writeByteString(ByteString byteString);

    BufferedSink writeDecimalLong(long v);

    BufferedSink writeInt(int i);

    BufferedSink writeShort(int s);

    BufferedSink writeUtf8(String string);
}
