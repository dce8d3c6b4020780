/*
 * Passes every file-system call to the wrapped delegate, changing three of them: directory
 * listings come back sorted, metadata with a symlink target is rebuilt as a fresh object, and
 * opening through t first calls g on the file's missing ancestors.
 */
package app.callbacks

class ForwardingFileSystem(
    @JvmField val delegate: bb.n_2
) : bb.n_2() {
    override fun b(file: bb.x_2): bb.e0_2 = delegate.b(file)

    override fun c(source: bb.x_2, target: bb.x_2) = delegate.c(source, target)

    override fun close() = delegate.close()

    override fun g(dir: bb.x_2) = delegate.g(dir)

    override fun h(path: bb.x_2) = delegate.h(path)

    /**
     * Copies the delegate's listing into a new list and sorts it in the paths' natural order.
     */
    override fun m(dir: bb.x_2): List<bb.x_2> {
        val result = mutableListOf<bb.x_2>()
        for (path in delegate.m(dir)) {
            result.add(path)
        }
        result.sort()
        return result
    }

    override fun q(path: bb.x_2): bb.m_2? {
        val metadata = delegate.q(path) ?: return null
        val symlinkTarget = metadata.c
        return if (symlinkTarget != null) {
            bb.m_2(
                metadata.a,
                metadata.b,
                symlinkTarget,
                metadata.d,
                metadata.e,
                metadata.f,
                metadata.g,
                metadata.h
            )
        } else {
            metadata
        }
    }

    override fun r(file: bb.x_2): bb.t_2 = delegate.r(file)

    override fun t(file: bb.x_2, mustCreate: Boolean): bb.e0_2 {
        // Creates the missing parent directories, outermost first.
        file.c()?.let { parent ->
            val ancestors = ArrayDeque<bb.x_2>()
            var current: bb.x_2? = parent
            // Stops at the first ancestor for which l returns true, or at the root; the ancestors
            // gathered before that are added to the front, so g reaches them outermost first.
            while (current != null && !l(current)) {
                ancestors.addFirst(current)
                current = current.c()
            }
            for (ancestor in ancestors) {
                g(ancestor)
            }
        }

        return delegate.t(file, mustCreate)
    }

    override fun v(file: bb.x_2): bb.f0_2 = delegate.v(file)

    override fun toString(): String {
        // Uses the runtime class's simple name, so a subclass prints its own name.
        return "${this::class.simpleName}($delegate)"
    }
}
