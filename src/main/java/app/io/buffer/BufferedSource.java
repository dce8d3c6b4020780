/*
 * Source that is also a ReadableByteChannel, adding typed reads of bytes, numbers, strings and
 * byte strings, plus access to its Buffer. Most reads, require and skip declare EOFException.
 * readString does not, and request reports through a boolean. select takes a SegmentedByteString
 * of options.
 */
package app.io.buffer;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface BufferedSource extends Source, ReadableByteChannel {
    Buffer buffer();

    byte readByte() throws EOFException;

    ByteString readByteString(long byteCount) throws EOFException;

    String readString(Charset charset);

    int readInt() throws EOFException;

    long readLong() throws EOFException;

    short readShort() throws EOFException;

    String readUtf8(long byteCount) throws EOFException;

    String readUtf8Line() throws EOFException;

    boolean request(long byteCount);

    void require(long byteCount) throws EOFException;

    void skip(long byteCount) throws EOFException;

    InputStream inputStream();

    long readAll(BufferedSink sink);

    int select(SegmentedByteString options);
}
