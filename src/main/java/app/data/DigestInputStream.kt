package app.data

import java.io.InputStream
import java.security.MessageDigest

// Tees the bytes pulled through it into a digest, so the checksum is computed in the same pass
// as the read.
class DigestInputStream(
    private val input: InputStream,
    private val digest: MessageDigest,
) : InputStream() {
    /**
     * The end-of-stream -1 is never hashed.
     */
    override fun read(): Int = input.read().also { if (it >= 0) digest.update(it.toByte()) }

    /**
     * Only the count actually read is hashed, never len; -1 and 0 add nothing.
     */
    override fun read(b: ByteArray, off: Int, len: Int): Int =
        input.read(b, off, len).also { if (it > 0) digest.update(b, off, it) }

    override fun close() = input.close()
}
