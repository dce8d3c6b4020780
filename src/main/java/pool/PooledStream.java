/*
 * Stream wrapper whose first close decrements entry.h under the pool's lock, and hands the entry
 * to pool.v when h reaches zero and f is true.
 */
package pool;

import app.io.buffer.p_2;

import java.io.IOException;

import pool.d_2;

import pool.g_2;

public final class PooledStream extends p_2 {
    public final g_2 pool;
    public final d_2 entry;
    public boolean closed;

    public PooledStream(bb.d_2 source, g_2 pool, d_2 entry) {
        super(source);
        this.pool = pool;
        this.entry = entry;
    }

    @Override public final void close() throws IOException {
        super.close();
        // Later calls still reach super.close but skip the decrement.
        if (closed) return; closed = true;
        synchronized (pool) {
            if (--entry.h == 0 && entry.f) pool.v(entry);
        }
    }

}
