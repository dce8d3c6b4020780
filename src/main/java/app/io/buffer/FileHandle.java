/*
 * Shares one RandomAccessFile among sources, counting them in openCount. State checks and changes
 * run under lock, while file calls run synchronized on the handle. After close, newSource and size
 * throw IllegalStateException("closed"). The file itself is closed at once only if openCount is
 * zero at that moment.
 */
package app.io.buffer;

import java.io.Closeable;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.locks.ReentrantLock;

public final class FileHandle implements Closeable {
    public final RandomAccessFile file;
    public boolean closed;
    public final ReentrantLock lock = new ReentrantLock();
    public int openCount;

    public FileHandle(RandomAccessFile file) {
        this.file = file;
    }

    /**
     * The new source is counted under the lock before it is built, so a concurrent close sees it
     * and leaves the file open.
     */
    public final FileHandleSource newSource(long j) {
        ReentrantLock reentrantLock = this.lock;
        reentrantLock.lock();
        try {
            if (this.closed) {
                throw new IllegalStateException("closed");
            }
            this.openCount++;
        } finally {
            reentrantLock.unlock();
        }
        return new FileHandleSource(this, j);
    }

    @Override
    public final void close() {
        ReentrantLock reentrantLock = this.lock;
        reentrantLock.lock();
        try {
            // A repeated close returns here, which makes close idempotent.
            if (this.closed) {
                return;
            }
            this.closed = true;
            // While sources are still counted, close only marks the handle closed and leaves the
            // file open.
            if (this.openCount != 0) {
                return;
            }
        } finally {
            reentrantLock.unlock();
        }
        try {
            synchronized (this) {
                this.file.close();
            }
        } catch (IOException e) {
            // sneakyThrow throws the IOException itself, so the outer throw never runs.
            throw sneakyThrow(e);
        }
    }

    public final long size() throws IOException {
        ReentrantLock reentrantLock = this.lock;
        reentrantLock.lock();
        try {
            if (this.closed) {
                throw new IllegalStateException("closed");
            }
        } finally {
            reentrantLock.unlock();
        }
        long length;
        synchronized (this) {
            length = this.file.length();
        }
        return length;
    }

    // Rethrows a checked exception without declaring it, since close() declares none.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
