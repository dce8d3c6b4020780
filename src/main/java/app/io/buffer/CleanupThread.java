/*
 * Background thread that repeatedly waits under Segment.lock through Platform.awaitTimeout, then
 * calls timedOut on what the wait returned once the lock is released.
 */
package app.io.buffer;

import app.coroutines.Platform;

import java.util.concurrent.locks.ReentrantLock;

public final class CleanupThread extends Thread {
    public CleanupThread(String name) {
        super(name);
    }

    @Override
    public final void run() {
        while (true) {
            try {
                ReentrantLock reentrantLock = Segment.lock;
                reentrantLock.lock();
                Segment next;
                try {
                    next = Platform.awaitTimeout();
                    Segment segment = Segment.head;
                    // Stops once the wait hands back the head entry.
                    if (next == segment) {
                        // Head is cleared while the lock is still held.
                        Segment.head = null;
                        return;
                    }
                } finally {
                    reentrantLock.unlock();
                }
                // A null result simply loops again, and interrupts are caught and loop too, so
                // only the head match ends the thread.
                if (next != null) {
                    next.timedOut();
                }
            } catch (InterruptedException unused) {
            }
        }
    }
}
