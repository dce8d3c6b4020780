/*
 * Adapts a one-argument function to a per-mode argument type. Modes 0 and 1 cast the argument to
 * String, mode 2 casts it to j1.l_2, mode 3 to Long, and any other mode to Boolean. Only modes 2
 * and 3 return the delegate's result; the others return Unit.
 */
package app.draft

class CallbackAdapter(val delegate: (Any?) -> Any?, val mode: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (mode) {
            0 -> {
                delegate(value as String)
                return Unit
            }
            1 -> {
                delegate(value as String)
                return Unit
            }
            2 -> {
                val snapshot = delegate(value as j1.l_2) as j1.g_2
                // Registers the new snapshot's id in the open set under the global lock.
                synchronized(j1.n_2.c) {
                    j1.n_2.d = j1.n_2.d.h(snapshot.g())
                }
                return snapshot
            }
            3 -> {
                return delegate(value as Long)
            }
            else -> {
                delegate(value as Boolean)
                return Unit
            }
        }
    }
}
