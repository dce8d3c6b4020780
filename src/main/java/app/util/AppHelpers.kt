/*
 * Gathers static helpers of several kinds: Parcel field readers that check size headers, editor
 * and edge-effect compatibility helpers for older Android versions, cookie expiry parsing, list,
 * stream and serializer utilities, bitmap rendering, and Compose content that follows an order's
 * payment. The Parcel readers all get field sizes from readHeaderSize. readObjectHeader returns an
 * end position that enforceSizeEnd checks once the object's fields have been read. parseExpires
 * splits its input into tokens with dateCharacterOffset before matching them. PaymentStatusScreen
 * keeps the order state in remembered holders and keys a polling effect on a refresh counter. It
 * then picks PaymentSuccess, QrPaymentSection or other instructions, and the layout functions emit
 * their nodes through one fixed sequence of composer calls.
 */
package app.util

import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EdgeEffect
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.lifecycle.Lifecycle
import app.wiring.AppContainer
import format.formatCount
import format.parseInstant
import icons.IconAlert
import icons.IconExpired
import icons.IconExternalLink
import icons.IconRefresh
import icons.IconSuccess
import java.io.Closeable
import java.time.Duration
import java.time.Instant
import java.time.LocalDateTime
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import java.util.Spliterators
import java.util.concurrent.TimeUnit
import java.util.stream.Stream
import java.util.stream.StreamSupport
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.suspendCancellableCoroutine
import app.network.ApiError
import app.network.ApiSuccess
import app.data.OrderStatus
import payment.CounterIncrement
import payment.OpenPaymentUrl
import payment.PaymentBottomBarContent
import payment.PaymentCodeContent
import payment.PaymentScreenRestart
import payment.PaymentSummaryContent
import payment.PollStatusEffect
import payment.QrCardContent
import payment.QrSectionRestart
import session.LocalAppContainer
import session.LocalSession
import session.Session
import theme.LocalMsColors
import theme.LocalMsTypography
import app.theme.MsColors
import theme.MsTypography
import ui.Badge
import ui.BottomBar
import ui.Headline
import ui.IconTone
import ui.LocalToastHost
import ui.Notice
import ui.PrimaryButton
import ui.SectionCard
import ui.StatusIcon
import ui.Tone
import ui.ToastHost
import ui.TopBar

/** Shared app utility helpers. */
object AppHelpers {

    /** Whether [host] is [domain] or a subdomain of it that is not an IP address. */
    @JvmStatic
    fun matchesHostSuffix(host: String, domain: String): Boolean {
        // A host equal to the domain matches at once. Otherwise the host must end with the domain,
        // and the character just before that suffix must be a dot. With domain "b.c", "a.b.c"
        // matches but "ab.c" does not.
        if (host == domain) {
            return true
        }
        // The equal case has already returned and endsWith holds, so host is longer than domain
        // and the index host.length - domain.length - 1 is never negative. The host must also fail
        // the oa.b_2.f.c test.
        return host.endsWith(domain) &&
            host[host.length - domain.length - 1] == '.' &&
            !oa.b_2.f.c(host)
    }

    /** Enforces the end position of a parcelable size field. */
    @JvmStatic
    fun enforceSizeEnd(parcel: Parcel, end: Int) {
        // Compares the read position with an end computed earlier, such as the value
        // readObjectHeader returns. Any difference, whether too few or too many bytes were
        // consumed, throws db.a_2 carrying the parcel.
        if (parcel.dataPosition() != end) {
            throw db.a_2("Overread allowed size end=$end", parcel)
        }
    }

    /** Searches the groups in [start, end) of [reader] for the group holding [context]. */
    @JvmStatic
    fun findNodeIndexByKey(reader: z1_2, context: z0.u_2, start: Int, end: Int): Int? {
        // The group table is read as records of five ints. The int at offset 3 of a record is
        // added to the group's index to give the index just past it, so a group and its children
        // form one contiguous index range.
        val groups = reader.b
        var index = start
        while (index < end) {
            val groupEnd = groups[index * 5 + 3] + index
            // A group matches only when reader.j holds for it, reader.i gives 206, reader.p gives
            // z0.s_2.e, and its first slot from reader.h is a z0.p_2 whose f equals context. The
            // search is depth-first and returns the first such index.
            if (reader.j(index) && reader.i(index) == 206 && reader.p(groups, index) == z0.s_2.e) {
                val data = reader.h(index, 0) as? z0.p_2
                if (data != null && data.f == context) {
                    return index
                }
            }
            // Check subgroups recursively
            if (reader.d(index)) {
                // Children occupy index + 1 up to groupEnd, so the recursive call searches exactly
                // this group's subtree, and a hit there ends the whole search.
                val found = findNodeIndexByKey(reader, context, index + 1, groupEnd)
                if (found != null) {
                    return found
                }
            }
            // Jumping to groupEnd skips the subtree just handled, whether or not it was searched.
            // Null comes back when no group in [start, end) matches, which includes the case start
            // >= end.
            index = groupEnd
        }
        return null
    }

    /** Writes the hex digits of the selected bytes of [value] into [dest], starting at [offset]. */
    @JvmStatic
    fun encodeLongBytes(value: Long, dest: ByteArray, offset: Int, startIndex: Int, endIndex: Int) {
        var destIndex = offset
        // Byte positions count from the most significant byte, so startIndex 0 selects bits 56..63
        // and byteIndex = 7 - startIndex. The loop walks down to lastIndex = 8 - endIndex. With
        // startIndex 0 and endIndex 8, all eight bytes are written, 16 output bytes starting at
        // dest[offset].
        var byteIndex = 7 - startIndex
        val lastIndex = 8 - endIndex
        // When endIndex does not exceed startIndex, lastIndex is above byteIndex and nothing is
        // written. The caller must leave room for two output bytes per selected byte.
        if (lastIndex <= byteIndex) {
            while (true) {
                // Shifting right by byteIndex * 8 and masking with 0xFF isolates one byte as
                // 0..255, which indexes the lookup table.
                val byteValue = (value shr (byteIndex shl 3) and 0xFFL).toInt()
                val hex = t9.c_2.a_3[byteValue]
                // Each table entry yields two output bytes: its upper byte is written first and
                // its lower byte second.
                dest[destIndex++] = (hex shr 8).toByte()
                dest[destIndex++] = hex.toByte()
                // The exit test comes before the decrement, so the byte at lastIndex is itself
                // written.
                if (byteIndex == lastIndex) break
                byteIndex--
            }
        }
    }

    /** Returns the app colors of the current composition. */
    @JvmStatic
    fun currentAppColors(composer: z0.r_2): MsColors =
        composer.j(LocalMsColors) as MsColors

    /**
     * Returns the index of the column with the given name, or throws [IllegalArgumentException]
     * when no such column exists.
     */
    @JvmStatic
    fun getColumnIndexOrThrow(
        c: Cursor,
        key: String
    ): Int {
        // The plain name is tried first. The retry with backticks runs only when that lookup is
        // negative.
        var index = c.getColumnIndex(key)
        if (index < 0) {
            // Some cursors return columns wrapped in backticks.
            index = c.getColumnIndex("`$key`")
            if (index < 0) {
                index = -1
            }
        }
        // A negative index from either lookup counts as not found; only a non-negative index is
        // returned.
        if (index >= 0) {
            return index
        }

        // The column list only feeds the error message. If reading columnNames itself fails,
        // "unknown" is reported and the IllegalArgumentException below is still thrown.
        var columnNames = "unknown"
        try {
            columnNames = c.columnNames.joinToString()
        } catch (e: Exception) {
            // Ignore - we're about to throw the primary failure.
        }
        throw IllegalArgumentException(
            "column '" + key + "' does not exist. Available columns: " + columnNames
        )
    }

    /**
     * Returns the currently displaced (pulled) distance for this [EdgeEffect].
     *
     * On API 31+ this delegates to [EdgeEffect.getDistance]. Before API 31 there is no equivalent
     * API and the method returns 0f (no distance reported).
     */
    @JvmStatic
    fun getPullDistanceCompat(effect: EdgeEffect): Float {
        if (Build.VERSION.SDK_INT >= 31) {
            return effect.distance
        }
        return 0f
    }

    /** Returns an IntRange with all the valid indices for the [Collection]. */
    @JvmStatic
    fun indicesOf(col: Collection<*>): IntRange =
        col.indices

    /** Maps the native key code of [event] to a Compose key value. */
    @JvmStatic
    fun keyEventToId(event: KeyEvent): Long {
        // The result depends only on the raw key code, passed to a6.z_2.b; the rest of the event
        // is not consulted.
        return a6.z_2.b(event.keyCode)
    }

    /** Returns the index of the last element in the [List]. */
    @JvmStatic
    fun lastIndexOf(col: List<*>): Int =
        col.lastIndex

    /**
     * Maps [KeyEvent.getAction] to the key event type used for key event dispatch
     * (2 for key down, 1 for key up, 0 otherwise).
     */
    @JvmStatic
    fun keyActionType(event: KeyEvent): Int = when (event.action) {
        // Every other action, for example ACTION_MULTIPLE, maps to 0.
        KeyEvent.ACTION_DOWN -> 2
        KeyEvent.ACTION_UP -> 1
        else -> 0
    }

    /** Reuses or recreates the cached wrapper for the given database. */
    @JvmStatic
    fun getCachedDatabaseHolder(refHolder: t5.c_2, database: SQLiteDatabase): t5.b_2 {
        // refHolder.a is a one-entry cache that is reused only while its f equals the given
        // database. Any other database replaces the entry, so alternating between two databases
        // creates a new wrapper on every switch.
        val current = refHolder.a
        if (current != null && current.f == database) {
            return current
        }
        val newCache = t5.b_2(database)
        refHolder.a = newCache
        return newCache
    }

    /** Constructs a new immutable list containing the given element. */
    @JvmStatic
    fun singletonListOf(o: Any?): List<Any?> = java.util.Collections.singletonList(o)

    /** Returns a new read-only list containing the given elements. */
    @JvmStatic
    fun listOfElements(vararg elements: Any?): List<Any?> =
        if (elements.isNotEmpty()) elements.asList() else emptyList()

    /** Returns a new array list with the given elements. */
    @JvmStatic
    fun createArrayList(vararg os: Any?): ArrayList<Any?> =
        if (os.isEmpty()) ArrayList() else ArrayList(os.asList())

    /** Computes the delay from [time] until the pull, reporting the consumed distance. */
    @JvmStatic
    fun onPullDistanceCompat(effect: EdgeEffect, deltaDistance: Float, displacement: Float): Float {
        // From API 31 the effect itself reports how much of deltaDistance it consumed. Before
        // that, onPull is called and the whole deltaDistance is reported as consumed.
        if (Build.VERSION.SDK_INT >= 31) {
            return effect.onPullDistance(deltaDistance, displacement)
        }
        effect.onPull(deltaDistance, displacement)
        return deltaDistance
    }

    /** Returns a simplified immutable list containing the same elements as the given. */
    @JvmStatic
    fun simplifyList(list: List<Any?>): List<Any?> {
        // An empty input gives the shared empty list, and a one-element list is rebuilt through
        // singletonListOf. Any longer list is returned as the same instance, so it stays as
        // mutable as the caller's list was.
        return when (list.size) {
            0 -> emptyList()
            1 -> singletonListOf(list[0])
            else -> list
        }
    }

    /** Parses a cookie expiry date in [s] up to [limit] into epoch milliseconds. */
    @JvmStatic
    fun parseExpires(s: String, limit: Int): Long {
        // pos starts at the first date character. Each pass takes the token from pos up to the
        // next delimiter, then skips the delimiters that lead to the next token.
        var pos = dateCharacterOffset(s, 0, limit, false)
        val matcher = na.o_2.m.matcher(s)
        // -1 marks a field as not yet found. Each field is filled at most once, by the first token
        // that matches its pattern.
        var year = -1
        var hour = -1
        var dayOfMonth = -1
        var month = -1
        var minute = -1
        var second = -1
        while (pos < limit) {
            // The search for the token's end starts at pos + 1 because the character at pos is
            // already known to be a date character.
            val end = dateCharacterOffset(s, pos + 1, limit, true)
            matcher.region(pos, end)
            // Patterns are tried in the fixed order time, day, month, year, and each only while
            // its field is unset. A token fills the first unset field whose pattern matches the
            // whole region, so which field a number lands in depends on what was found before; a
            // token that matches none is ignored.
            if (hour == -1 && matcher.usePattern(na.o_2.m).matches()) {
                hour = Integer.parseInt(matcher.group(1))
                minute = Integer.parseInt(matcher.group(2))
                second = Integer.parseInt(matcher.group(3))
            } else if (dayOfMonth == -1 && matcher.usePattern(na.o_2.l).matches()) {
                dayOfMonth = Integer.parseInt(matcher.group(1))
            } else if (month == -1 && matcher.usePattern(na.o_2.k).matches()) {
                val monthString = matcher.group(1).lowercase(Locale.US)
                // Month names are listed four characters apart in the pattern.
                month = na.o_2.k.pattern().indexOf(monthString) / 4
            } else if (year == -1 && matcher.usePattern(na.o_2.j).matches()) {
                year = Integer.parseInt(matcher.group(1))
            }
            // end + 1 steps over the delimiter at end. When end equals limit, the next position is
            // at or past limit and the loop stops.
            pos = dateCharacterOffset(s, end + 1, limit, false)
        }
        // Two-digit years are widened: 70..99 gain 1900 and 0..69 gain 2000, so 85 becomes 1985
        // and 5 becomes 2005. The ranges do not overlap, so at most one adjustment applies, and a
        // year still at -1 stays -1.
        if (year in 70..99) {
            year += 1900
        }
        if (year in 0..69) {
            year += 2000
        }
        // Each require throws IllegalArgumentException, so one missing field or out-of-range value
        // rejects the whole string. Years below 1601 are refused, and a -1 left in any field fails
        // its check.
        require(year >= 1601)
        require(month != -1)
        require(dayOfMonth in 1..31)
        require(hour in 0..23)
        require(minute in 0..59)
        require(second in 0..59)
        val calendar = GregorianCalendar(oa.b_2.e)
        // With leniency off, a day the month does not have, such as 31 in a 30-day month, is not
        // rolled over; timeInMillis throws instead.
        calendar.isLenient = false
        calendar.set(Calendar.YEAR, year)
        // Calendar.MONTH is zero-based, so the month found above is reduced by one before it is
        // set.
        calendar.set(Calendar.MONTH, month - 1)
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)
        calendar.set(Calendar.SECOND, second)
        // Clearing the milliseconds makes the result a whole number of seconds.
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    /** Whether a request with the given method may carry a body. */
    @JvmStatic
    fun permitsRequestBody(method: String): Boolean {
        // The comparison is exact and case-sensitive. Only the strings GET and HEAD are refused,
        // so every other method string, lowercase get included, is allowed a body.
        return method != "GET" && method != "HEAD"
    }

    /** Renders [content] as a 720x720 QR code bitmap, or returns null when encoding fails. */
    @JvmStatic
    fun generateQrCode(content: String): Bitmap? {
        // runCatching turns any exception from encoding or bitmap creation into a null result.
        return runCatching {
            // The hints ask the encoder for a margin of 2, error-correction level u8.a_2.M and
            // UTF-8 character encoding.
            val hints = mapOf(
                q8.a_2.MARGIN to 2,
                q8.a_2.ERROR_CORRECTION to u8.a_2.M,
                q8.a_2.CHARACTER_SET to "UTF-8",
            )
            val matrix = eb.b_2.p(content, hints)
            // 518400 is 720 * 720: one ARGB int per pixel of the square output, stored row by row.
            val pixels = IntArray(518400)

            for (y in 0 until 720) {
                for (x in 0 until 720) {
                    val offset = y * 720 + x
                    // The matrix keeps its bits in 32-bit words, with matrix.h words per row. x /
                    // 32 picks the word and x and 31 picks the bit within it, so x = 37 on row 2
                    // reads bit 5 of word 1 + 2 * matrix.h. Every x and y from 0 to 719 is read
                    // from the matrix.
                    val bit = (matrix.i[x / 32 + matrix.h * y] ushr (x and 0x1F)) and 1 != 0
                    // Set bits become the opaque dark color 0xFF1A1A2E and clear bits become
                    // opaque white.
                    pixels[offset] = if (bit) 0xFF1A1A2E.toInt() else 0xFFFFFFFF.toInt()
                }
            }
            Bitmap.createBitmap(pixels, 720, 720, Bitmap.Config.ARGB_8888)
        }.getOrNull()
    }

    /**
     * Reads a boolean stored as a four-byte int, after checking through enforceSizeField that the
     * header declares exactly 4 bytes. Any non-zero int is true. A different declared size throws
     * db.a_2 before anything is read.
     */
    @JvmStatic
    fun readBooleanField(p: Parcel, header: Int): Boolean {
        enforceSizeField(p, header, 4)
        return p.readInt() != 0
    }

    /**
     * Same four-byte size check as readBooleanField; the int is then returned exactly as stored.
     */
    @JvmStatic
    fun readIntField(p: Parcel, header: Int): Int {
        enforceSizeField(p, header, 4)
        return p.readInt()
    }

    /**
     * A long field must declare exactly 8 bytes, or enforceSizeField throws before the read.
     */
    @JvmStatic
    fun readLongField(p: Parcel, header: Int): Long {
        enforceSizeField(p, header, 8)
        return p.readLong()
    }

    /** Reads the field size packed into [header], or the following int when it is not packed. */
    @JvmStatic
    fun readHeaderSize(p: Parcel, header: Int): Int {
        // When the upper 16 bits of the header are not all ones, they are the size: header
        // 0x00080003 gives size 8, and toChar keeps the result within 0..65535. Upper bits of
        // 0xFFFF mean the size is stored in the next int, which this call consumes from the
        // parcel.
        if (header and 0xFFFF0000.toInt() != -0x10000) {
            return (header shr 16).toChar().code
        }
        return p.readInt()
    }

    /** Draws [painter] with the given alignment, scale and alpha. */
    @JvmStatic
    fun PainterImage(
        painter: x1.b_2,
        contentDescription: String?,
        modifier: l1.q_2,
        alignment: l1.e_2,
        contentScale: j2.k_2,
        alpha: Float,
        composer: z0.r_2,
        changed: Int,
        defaults: Int
    ) {
        // alignment and alpha are copied into locals so that their defaults can be applied inside
        // the composing branch.
        var alignmentValue = alignment
        var alphaValue = alpha
        composer.a0(1142754848)
        // dirty starts from changed and gains, for each parameter, one of two bits depending on
        // what composer.h or composer.f reports. A parameter whose bits the caller already set in
        // changed is not queried again.
        var dirty = (if (composer.h(painter)) 4 else 2) or changed
        if (changed and 0x30 == 0) {
            dirty = dirty or (if (composer.f(contentDescription)) 32 else 16)
        }
        if (changed and 0x180 == 0) {
            dirty = dirty or (if (composer.f(modifier)) 256 else 128)
        }
        // Bit 8 of defaults asks for the default alignment, bit 0x10 for the default content scale
        // and bit 0x20 for the default alpha. Each requested default sets a fixed bit pair in
        // dirty instead of querying the value.
        val alignmentDefault = defaults and 8
        dirty = if (alignmentDefault != 0) {
            dirty or 0xc00
        } else {
            dirty or (if (composer.f(alignment)) 2048 else 1024)
        }
        val scaleDefault = defaults and 0x10
        if (scaleDefault != 0) {
            dirty = dirty or 0x6000
        } else if (changed and 0x6000 == 0) {
            dirty = dirty or (if (composer.f(contentScale)) 16384 else 8192)
        }
        val alphaDefault = defaults and 0x20
        dirty = if (alphaDefault != 0) {
            dirty or 0x30000
        } else {
            dirty or (if (composer.c(alpha)) 131072 else 65536)
        }
        // The parameter behind bit 0x40 of defaults is queried as null here.
        dirty = dirty or (if (defaults and 0x40 != 0) 1572864 else if (composer.f(null)) 1048576 else 524288)
        val scale: j2.k_2
        // composer.R chooses between composing and skipping, using bit 0 of dirty and whether the
        // masked bits differ from 599186. When it returns false, the else branch calls composer.U
        // and nothing is emitted.
        if (composer.R(dirty and 1, (0x92493 and dirty) != 599186)) {
            // Defaults are applied only here: l1.d_2.j for alignment, j2.j_2.a for scale and 1.0f
            // for alpha.
            if (alignmentDefault != 0) {
                alignmentValue = l1.d_2.j
            }
            scale = if (scaleDefault != 0) j2.j_2.a else contentScale
            if (alphaDefault != 0) {
                alphaValue = 1.0f
            }
            var semantics: l1.q_2 = l1.n_2.b
            val empty = z0.n_2.a
            // With a description, a semantics object from ec.d_2 is remembered. It is rebuilt only
            // when the description's bits in dirty equal 32, the value set when composer.f flags
            // it, or when nothing has been stored yet. Without a description, a group with a
            // different key is opened and closed empty.
            if (contentDescription != null) {
                composer.Z(1899234820)
                val descriptionChanged = dirty and 0x70 == 32
                var properties = composer.O()
                if (descriptionChanged || properties === empty) {
                    properties = ec.d_2(contentDescription, 10)
                    composer.j0(properties)
                }
                semantics = t2.m_2.a(semantics, false, properties as l9.c_2)
                composer.p(false)
            } else {
                composer.Z(1899393602)
                composer.p(false)
            }
            // The layout modifier applies a.a_2.m to the caller's modifier followed by the
            // semantics, then attaches the painter with the resolved alignment, scale and alpha.
            val layoutModifier = androidx.compose.ui.draw.a_2.d(
                a.a_2.m(modifier.f(semantics)), painter, alignmentValue, scale, alphaValue, null, 2
            )
            // The measure policy u.m0_2.a is stored on the first pass and reused afterwards.
            var policy = composer.O()
            if (policy === empty) {
                policy = u.m0_2.a
                composer.j0(policy)
            }
            val measurePolicy = policy as j2.q0_2
            val keyHash = composer.T.hashCode()
            val materialized = l1.a_2.c(layoutModifier, composer)
            val locals = composer.l()
            val factory = l2.i.b
            // Node emission follows the fixed order used by every layout in this object. First
            // composer.c0, then composer.k(factory) when composer.S is set or composer.m0
            // otherwise. Next come the x calls for measure policy, locals and modifier, plus the
            // hash update when composer.S is set or the stored value differs from keyHash.
            // composer.p(true) closes the node.
            composer.c0()
            if (composer.S) {
                composer.k(factory)
            } else {
                composer.m0()
            }
            z0.b_2.x(measurePolicy, l2.i.f, composer)
            z0.b_2.x(locals, l2.i.e, composer)
            z0.b_2.x(materialized, l2.i.d, composer)
            val setHash = l2.i.g
            if (composer.S || composer.O() != keyHash) {
                b3.p_2.s(keyHash, composer, keyHash, setHash)
            }
            composer.p(true)
        } else {
            composer.U()
            scale = contentScale
        }
        // When composer.t returns a scope, its d field receives an object holding the resolved
        // alignment, scale and alpha together with the original changed and defaults.
        val scope = composer.t()
        if (scope != null) {
            scope.d = u.l0_2(painter, contentDescription, modifier, alignmentValue, scale, alphaValue, changed, defaults)
        }
    }

    /** Resolves the serializer for [type], or null when none is available. */
    @JvmStatic
    fun resolveSerializer(module: a3.z_2, type: r9.j_2, failOnMissing: Boolean): fa.a_2? {
        // The root class and the type's nullability decide both which cache is consulted and
        // whether a newly built result is wrapped at the end.
        val rootClass = ja.a1_2.h(type)
        val typeImpl = type as ja.k0_2
        val isNullable = typeImpl.d()
        val arguments: Iterable<Any?> = typeImpl.a()
        // The type arguments are copied into a list sized by x8.m_2.n0(arguments, 10). A null
        // argument throws NullPointerException rather than being skipped.
        val typeArguments = ArrayList<Any?>(x8.m_2.n0(arguments, 10))
        val iterator = arguments.iterator()
        while (iterator.hasNext()) {
            val argument = iterator.next() ?: throw NullPointerException()
            typeArguments.add(argument)
        }
        val cached: fa.a_2?
        if (typeArguments.isEmpty()) {
            // Four caches are used: fa.g_2.a and fa.g_2.b for types without arguments
            // (non-nullable and nullable), and fa.g_2.c and fa.g_2.d for parameterised ones. Hits
            // from the nullable caches are returned as they are, without the wrapping applied
            // further down.
            cached = if (!isNullable) fa.g_2.a.d(rootClass) else fa.g_2.b.d(rootClass)
        } else {
            val result: Any? = if (!isNullable) {
                fa.g_2.c.d(rootClass, typeArguments)
            } else {
                fa.g_2.d.d(rootClass, typeArguments)
            }
            // A parameterised lookup that returns a w8.l_2 counts as a miss.
            cached = (if (result is w8.l_2) null else result) as fa.a_2?
        }
        if (cached != null) {
            return cached
        }
        val serializer: fa.a_2?
        if (typeArguments.isEmpty()) {
            // Without arguments, the serializer comes from a6.z_2.J. It falls back to fa.d_2 only
            // when ja.a1_2.g accepts the root class, and is null otherwise.
            serializer = a6.z_2.J(rootClass)
                ?: if (ja.a1_2.g(rootClass)) fa.d_2(rootClass) else null
        } else {
            // The argument serializers are resolved first. If a6.z_2.K yields null, the whole
            // lookup returns null before the root class is tried.
            val argumentSerializers = a6.z_2.K(module, typeArguments, failOnMissing) ?: return null
            serializer = a6.z_2.C(rootClass, argumentSerializers, a6.s_2(13, typeArguments))
                ?: if (ja.a1_2.g(rootClass)) fa.d_2(rootClass) else null
        }
        if (serializer != null) {
            // Only a newly built serializer is wrapped with a6.z_2.u for a nullable type.
            return if (isNullable) a6.z_2.u(serializer) else serializer
        }
        return null
    }

    /** Draws [imageVector] centered in [modifier]. */
    @JvmStatic
    fun VectorImage(
        imageVector: s1.e_2,
        contentDescription: String?,
        modifier: l1.q_2,
        composer: z0.r_2,
        changed: Int,
        defaults: Int
    ) {
        // Alignment is fixed at l1.d_2.j. Bit 0x10 of defaults picks j2.j_2.a over j2.j_2.b as the
        // content scale.
        val alignment = l1.d_2.j
        val contentScale: j2.w0_2 = if (defaults and 0x10 != 0) j2.j_2.a else j2.j_2.b
        val extraDefault = if (defaults and 0x80 != 0) 1 else 0
        val vectorChanged = composer.f(imageVector)
        // The painter from wa.l_2.G is remembered and rebuilt only when composer.f flags the image
        // vector or nothing is stored yet. An unchanged vector therefore keeps the same painter
        // across passes.
        var painter = composer.O()
        if (vectorChanged || painter === z0.n_2.a) {
            painter = wa.l_2.G(imageVector, extraDefault)
            composer.j0(painter)
        }
        // PainterImage gets alpha 1.0f, defaults 0, and changed masked with 0x3ffff0, which clears
        // the low four bits of changed.
        PainterImage(
            painter as x1.a_2, contentDescription, modifier, alignment, contentScale, 1.0f,
            composer, changed and 0x3ffff0, 0
        )
    }

    /** Helper to set the initial surrounding text compatibly */
    @JvmStatic
    fun setSurroundingTextCompat(info: EditorInfo, sequence: CharSequence) {
        // From API 30 the platform setter handles everything, and none of the extras below are
        // written.
        if (Build.VERSION.SDK_INT >= 30) {
            info.setInitialSurroundingText(sequence)
            return
        }
        if (Build.VERSION.SDK_INT >= 30) {
            info.setInitialSurroundingText(sequence)
            return
        }

        // The initial selection may be given reversed, so its start and end are put in order
        // first.
        val selStart = info.initialSelStart
        val selEnd = info.initialSelEnd

        val curSelectionStart = if (selStart > selEnd) selEnd else selStart
        val curSelectionEnd = if (selStart > selEnd) selStart else selEnd

        val length = sequence.length
        // A selection outside the text, including the negative values of an unset selection,
        // clears the surrounding text rather than sending a wrong range.
        if (curSelectionStart < 0 || curSelectionEnd > length) {
            setSurroundingText(info, null, 0, 0)
            return
        }

        // Password inputs never expose their text.
        val inputType = info.inputType and 0xfff
        // Masking with 0xfff keeps the class and variation bits of the input type before it is
        // compared with the three password types.
        if (inputType == 129 || inputType == 225 || inputType == 18) {
            setSurroundingText(info, null, 0, 0)
            return
        }

        // A text of at most 2048 characters is sent whole, with the selection unchanged.
        if (length <= 2048) {
            setSurroundingText(info, sequence, curSelectionStart, curSelectionEnd)
            return
        }

        // A longer text is cut to a window of at most 2048 characters around the selection. A
        // selection longer than 1024 is dropped and treated as empty. The text after the selection
        // gets whatever room is left once the text before it claims up to 80% of the budget.
        val selLength = curSelectionEnd - curSelectionStart
        val newSelLength = if (selLength > 1024) 0 else selLength
        val textAfterLength = sequence.length - curSelectionEnd
        val available = 2048 - newSelLength
        // Example: length 5000 with an empty selection at 3000. available is 2048 and the
        // before-claim is min(3000, 1638) = 1638. That gives newAfterLength = min(2000, 410) = 410
        // and newBeforeLength = min(3000, 1638) = 1638, so the window is 1362..3410.
        var newAfterLength = minOf(textAfterLength, available - minOf(curSelectionStart, (available * 0.8).toInt()))
        var newBeforeLength = minOf(curSelectionStart, available - newAfterLength)

        var newStart = curSelectionStart - newBeforeLength

        // The window must not start or end inside a surrogate pair. A leading low surrogate is
        // skipped and a trailing high surrogate is dropped, each shortening the window by one
        // character.
        if (Character.isLowSurrogate(sequence[newStart])) {
            newStart += 1
            newBeforeLength -= 1
        }

        if (Character.isHighSurrogate(sequence[curSelectionEnd + newAfterLength - 1])) {
            newAfterLength -= 1
        }

        val newSelEnd = newBeforeLength + newSelLength
        val total = newSelEnd + newAfterLength

        // When the selection was dropped, the text before and after it are joined without it, so
        // the reported selection collapses to a cursor at newBeforeLength. Otherwise one
        // contiguous slice is taken.
        val s = if (newSelLength != selLength) {
            TextUtils.concat(
                sequence.subSequence(newStart, newStart + newBeforeLength),
                sequence.subSequence(curSelectionEnd, newAfterLength + curSelectionEnd)
            )
        } else {
            sequence.subSequence(newStart, total + newStart)
        }

        // The selection offsets passed here are relative to the trimmed text, not the original
        // one.
        setSurroundingText(info, s, newBeforeLength, newSelEnd)
    }

    /** Vertically scrolling lazy list. */
    @JvmStatic
    fun VerticalLazyList(
        modifier: l1.q_2,
        state: c0.y_2,
        contentPadding: a0.g1_2,
        verticalArrangement: a0.h_2,
        horizontalAlignment: l1.g_2,
        flingBehavior: w.h0_2,
        userScrollEnabled: Boolean,
        overscrollEffect: u.j_2,
        content: l9.c_2,
        composer: z0.r_2,
        changed: Int,
        defaults: Int
    ) {
        // Locals hold the parameters that defaults may replace, so the object stored in the scope
        // at the end carries the resolved values.
        var modifierValue = modifier
        var stateValue = state
        var paddingValue = contentPadding
        var arrangementValue = verticalArrangement
        var scrollEnabled = userScrollEnabled
        composer.a0(53695811)
        // Defaults bits: 1 is the modifier, 2 the state, 4 the content padding and 0x10 the
        // vertical arrangement. Each set bit fixes its dirty bits instead of querying the value.
        val modifierDefault = defaults and 1
        var dirty = if (modifierDefault != 0) {
            changed or 6
        } else if (changed and 6 == 0) {
            (if (composer.f(modifier)) 4 else 2) or changed
        } else {
            changed
        }
        dirty = dirty or (if (defaults and 2 == 0 && composer.f(state)) 32 else 16)
        val paddingDefault = defaults and 4
        if (paddingDefault != 0) {
            dirty = dirty or 0x180
        } else if (changed and 0x180 == 0) {
            dirty = dirty or (if (composer.f(contentPadding)) 256 else 128)
        }
        // The bit groups filled by the fixed constants here and below are never queried. Apart
        // from the defaultable parameters, only content is checked, through composer.h.
        dirty = dirty or 0xc00
        if (changed and 0x6000 == 0) {
            dirty = dirty or (if (defaults and 0x10 == 0 && composer.f(verticalArrangement)) 16384 else 8192)
        }
        dirty = dirty or 0x2cb0000 or (if (composer.h(content)) 536870912 else 268435456)
        val fling: w.h0_2
        val overscroll: u.j_2
        val alignment: l1.g_2
        if (composer.R(dirty and 1, (0x12492493 and dirty) != 306783378)) {
            composer.W()
            val adjusted: Int
            // When bit 0 of changed is set and composer.A is false, the passed values are kept.
            // The state bits are cleared only if the state default was requested. The else branch
            // fills in the defaults.
            if (changed and 1 != 0 && !composer.A()) {
                composer.U()
                if (defaults and 2 != 0) {
                    dirty = dirty and 0x70.inv()
                }
                overscroll = overscrollEffect
                adjusted = (if (defaults and 0x10 != 0) dirty and 0xe000.inv() else dirty) and 0xf1c7ffff.toInt()
                alignment = horizontalAlignment
                fling = flingBehavior
            } else {
                // In the defaulting branch these four values do not depend on defaults bits.
                // Alignment becomes l1.d_2.r, and fling a w.i built from r.b1_2.a(composer),
                // remembered until that factory changes. Overscroll becomes the value from
                // u.a1_2.a, and scrolling is enabled.
                if (modifierDefault != 0) {
                    modifierValue = l1.n_2.b
                }
                if (defaults and 2 != 0) {
                    // A default state comes from c0.a0_2.a(composer). Its dirty bits are cleared
                    // because the value was never compared.
                    stateValue = c0.a0_2.a(composer)
                    dirty = dirty and 0x70.inv()
                }
                if (paddingDefault != 0) {
                    val zero = 0f
                    paddingValue = a0.g1_2(zero, zero, zero, zero)
                }
                if (defaults and 0x10 != 0) {
                    val top = a0.i.c
                    dirty = dirty and 0xe000.inv()
                    arrangementValue = top
                }
                alignment = l1.d_2.r
                val overscrollFactory = r.b1_2.a(composer)
                val factoryChanged = composer.f(overscrollFactory)
                var remembered = composer.O()
                if (factoryChanged || remembered === z0.n_2.a) {
                    remembered = w.i(overscrollFactory)
                    composer.j0(remembered)
                }
                fling = remembered as w.i
                overscroll = u.a1_2.a(composer)
                // Masking with 0xf1c7ffff clears several bit groups before the flags are repacked
                // for eb.b_2.d.
                adjusted = dirty and 0xf1c7ffff.toInt()
                scrollEnabled = true
            }
            composer.q()
            // eb.b_2.d gets true in its fourth position, where HorizontalLazyList passes false.
            // This call puts alignment and arrangement in the two slots after overscroll and
            // leaves the next two null; the horizontal call does the reverse.
            eb.b_2.d(
                modifierValue, stateValue, paddingValue, true, fling, scrollEnabled, overscroll, alignment,
                arrangementValue, null, null, content, composer,
                0x30180c00 or ((adjusted and 0xe) or 0x6000 or (adjusted and 0x70) or (adjusted and 0x380)),
                ((adjusted shr 12) and 0xe) or ((adjusted shr 18) and 0x1c00),
                6400
            )
        } else {
            composer.U()
            alignment = horizontalAlignment
            overscroll = overscrollEffect
            fling = flingBehavior
        }
        // The scope object captures the resolved values along with the original changed and
        // defaults.
        val scope = composer.t()
        if (scope != null) {
            scope.d = c0.c_2(
                modifierValue, stateValue, paddingValue, arrangementValue, alignment, fling, scrollEnabled,
                overscroll, content, changed, defaults
            )
        }
    }

    /** Helper to set stylus handwriting enabled compatibly */
    @JvmStatic
    fun setStylusHandwritingEnabled(info: EditorInfo, enabled: Boolean) {
        // On API 35 and above the platform flag is set. The extras key is written on every API
        // level as well, so both always carry the same value.
        if (Build.VERSION.SDK_INT >= 35) {
            info.setStylusHandwritingEnabled(enabled)
        }
        if (info.extras == null) {
            info.extras = Bundle()
        }
        info.extras.putBoolean("androidx.core.view.inputmethod.EditorInfoCompat.STYLUS_HANDWRITING_ENABLED", enabled)
    }

    /** Horizontally scrolling lazy list. */
    @JvmStatic
    fun HorizontalLazyList(
        modifier: l1.q_2,
        state: c0.y_2,
        contentPadding: a0.g1_2,
        horizontalArrangement: a0.f_2,
        verticalAlignment: l1.h_2,
        flingBehavior: w.h0_2,
        userScrollEnabled: Boolean,
        overscrollEffect: u.j_2,
        content: l9.c_2,
        composer: z0.r_2,
        changed: Int
    ) {
        var scrollEnabled = userScrollEnabled
        composer.a0(-1884325601)
        // dirty combines changed with a fixed constant and one bit pair from composer.h for
        // content. No other parameter is queried.
        val dirty = changed or 0x2cb0d96 or (if (composer.h(content)) 536870912 else 268435456)
        val overscroll: u.j_2
        val alignment: l1.h_2
        val stateValue: c0.y_2
        val fling: w.h0_2
        val paddingValue: a0.g1_2
        val modifierValue: l1.q_2
        if (composer.R(dirty and 1, (0x12492493 and dirty) != 306783378)) {
            composer.W()
            val adjusted: Int
            // The passed values are kept only when bit 0 of changed is set and composer.A is
            // false. Otherwise every parameter except horizontalArrangement and content is
            // replaced: a new state from c0.a0_2.a, zero padding, alignment l1.d_2.o, a remembered
            // w.i fling, the u.a1_2.a overscroll and the plain modifier, with scrolling enabled.
            if (changed and 1 != 0 && !composer.A()) {
                composer.U()
                stateValue = state
                paddingValue = contentPadding
                alignment = verticalAlignment
                fling = flingBehavior
                overscroll = overscrollEffect
                adjusted = dirty and 0xf1c7ff8f.toInt()
                modifierValue = modifier
            } else {
                stateValue = c0.a0_2.a(composer)
                val zero = 0f
                paddingValue = a0.g1_2(zero, zero, zero, zero)
                alignment = l1.d_2.o
                val overscrollFactory = r.b1_2.a(composer)
                val factoryChanged = composer.f(overscrollFactory)
                var remembered = composer.O()
                if (factoryChanged || remembered === z0.n_2.a) {
                    remembered = w.i(overscrollFactory)
                    composer.j0(remembered)
                }
                val defaultFling = remembered as w.i
                overscroll = u.a1_2.a(composer)
                val modifierCompanion = l1.n_2.b
                adjusted = dirty and 0xf1c7ff8f.toInt()
                modifierValue = modifierCompanion
                scrollEnabled = true
                fling = defaultFling
            }
            composer.q()
            eb.b_2.d(
                modifierValue, stateValue, paddingValue, false, fling, scrollEnabled, overscroll, null, null,
                alignment, horizontalArrangement, content, composer, 1600902,
                0x1b0 or ((adjusted shr 18) and 0x1c00), 1792
            )
        } else {
            composer.U()
            modifierValue = modifier
            stateValue = state
            paddingValue = contentPadding
            alignment = verticalAlignment
            fling = flingBehavior
            overscroll = overscrollEffect
        }
        val scope = composer.t()
        if (scope != null) {
            scope.d = c0.b_2(
                modifierValue, stateValue, paddingValue, horizontalArrangement, alignment, fling, scrollEnabled,
                overscroll, content, changed
            )
        }
    }

    /**
     * Writes the surrounding text and selection into info.extras under the compat keys, creating
     * the Bundle when it is missing. The text is copied into a SpannableStringBuilder, so later
     * changes to the caller's sequence do not reach the extras. A null sequence stores null text,
     * which setSurroundingTextCompat uses to clear it. newSelStart is stored under the
     * selection-head key.
     */
    @JvmStatic
    fun setSurroundingText(info: EditorInfo, sequence: CharSequence?, newSelStart: Int, newSelEnd: Int) {
        if (info.extras == null) {
            info.extras = Bundle()
        }
        val editorInfoStringBuilder = if (sequence != null) SpannableStringBuilder(sequence) else null
        info.extras.putCharSequence("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT", editorInfoStringBuilder)
        info.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", newSelStart)
        info.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", newSelEnd)
    }

    /** Confirmation shown once the order has been paid. */
    @JvmStatic
    fun PaymentSuccess(status: OrderStatus, composer: z0.r_2, changed: Int) {
        composer.a0(-1838021072)
        // Only status is compared. When its bits mark it unchanged and composer.R agrees, the
        // whole body is skipped through composer.U.
        val dirty = changed or (if (composer.f(status)) 4 else 2)
        if (composer.R(dirty and 1, (dirty and 3) != 2)) {
            val colors = composer.j(LocalMsColors) as MsColors
            val modifierCompanion = l1.n_2.b
            val fillWidth = androidx.compose.foundation.layout.d_2.b(modifierCompanion, 1.0f)
            val spacing = 24f
            // The column fills the full width, and its children are centered horizontally.
            val columnModifier = androidx.compose.foundation.layout.c_2.i(fillWidth, 0.0f, spacing, 0.0f, 0.0f, 13)
            val centerHorizontally = l1.d_2.s
            val column = a0.u_2.a(a0.i.c, centerHorizontally, composer, 48)
            val keyHash = composer.T.hashCode()
            val locals = composer.l()
            val materialized = l1.a_2.c(columnModifier, composer)
            val factory = l2.i.b
            composer.c0()
            if (composer.S) {
                composer.k(factory)
            } else {
                composer.m0()
            }
            val setPolicy = l2.i.f
            z0.b_2.x(column, setPolicy, composer)
            val setLocals = l2.i.e
            z0.b_2.x(locals, setLocals, composer)
            val setHash = l2.i.g
            if (composer.S || composer.O() != keyHash) {
                b3.p_2.s(keyHash, composer, keyHash, setHash)
            }
            val setModifier = l2.i.d
            z0.b_2.x(materialized, setModifier, composer)
            // A 72-size circle in the successContainer color, with a shape from h0.e_2.b(24),
            // holds the success icon at size 36 tinted colors.success. It is emitted as a box node
            // of its own before the texts.
            val circleModifier = androidx.compose.foundation.a_2.a(
                a.a_2.l(androidx.compose.foundation.layout.d_2.g(modifierCompanion, 72f), h0.e_2.b(spacing)),
                colors.successContainer, s1.n_2.a
            )
            val box = a0.m_2.d(l1.d_2.j, false)
            val boxKeyHash = composer.T.hashCode()
            val boxLocals = composer.l()
            val boxMaterialized = l1.a_2.c(circleModifier, composer)
            composer.c0()
            if (composer.S) {
                composer.k(factory)
            } else {
                composer.m0()
            }
            z0.b_2.x(box, setPolicy, composer)
            z0.b_2.x(boxLocals, setLocals, composer)
            if (composer.S || composer.O() != boxKeyHash) {
                b3.p_2.s(boxKeyHash, composer, boxKeyHash, setHash)
            }
            z0.b_2.x(boxMaterialized, setModifier, composer)
            v0.w_2.b(IconSuccess, null, androidx.compose.foundation.layout.d_2.g(modifierCompanion, 36f), colors.success, composer, 432)
            composer.p(true)
            a0.c_2.d(androidx.compose.foundation.layout.d_2.c(modifierCompanion, 18f), composer)
            Headline(
                "Pembayaran berhasil.", "Terima kasih!", null,
                w2.l0_2.a(
                    (composer.j(LocalMsTypography) as MsTypography).title,
                    0L, 0L, null, null, null, 0L, 3, 0L, null, null, null, 16744447
                ),
                0L, 0L, composer, 54, 52
            )
            a0.c_2.d(androidx.compose.foundation.layout.d_2.c(modifierCompanion, 8f), composer)
            // Only an exact "CREDITS" kind reports how many credits were added, formatted by
            // formatCount. Every other kind gets the document message.
            val message = if (status.kind == "CREDITS") {
                formatCount(status.credits) + " kredit sudah masuk ke akunmu, dan semua dokumenmu kini terbuka."
            } else {
                "Dokumenmu sudah terbuka penuh. Kamu bisa membaca dan mengunduhnya sekarang."
            }
            val bodyStyle = (composer.j(LocalMsTypography) as MsTypography).body
            v0.n2.b(message, null, colors.textSecondary, 0L, 0L, h3.k_2(3), 0L, 0, false, 0, 0, bodyStyle, composer, 0, 0, 130042)
            composer.p(true)
        } else {
            composer.U()
        }
        val scope = composer.t()
        if (scope != null) {
            // The scope object built by a0.a2_2 keeps the original changed value and the status.
            scope.d = a0.a2_2(changed, 4, status)
        }
    }

    /**
     * Moves the read position past a field without reading it, by the size from readHeaderSize. A
     * header whose size is in its upper bits consumes nothing more; one with 0xFFFF there consumes
     * the size int first.
     */
    @JvmStatic
    fun skipField(p: Parcel, header: Int) {
        val size = readHeaderSize(p, header)
        p.setDataPosition(p.dataPosition() + size)
    }

    /** Screen that follows an order's payment until it is paid or expires. */
    @JvmStatic
    fun PaymentStatusScreen(
        orderId: String,
        onBack: l9.a_2,
        onOpenDocument: l9.c_2,
        onFinished: l9.a_2,
        composer: z0.r_2,
        changed: Int
    ) {
        val center = l1.d_2.j
        composer.a0(-1155495667)
        // Each of the four parameters adds one bit pair to dirty, and composer.R then decides
        // whether the screen is composed or skipped.
        val dirty = changed or (if (composer.f(orderId)) 4 else 2) or (if (composer.h(onBack)) 32 else 16) or
            (if (composer.h(onOpenDocument)) 256 else 128) or (if (composer.h(onFinished)) 2048 else 1024)
        if (composer.R(dirty and 1, (dirty and 0x493) != 1170)) {
            // Container, session, context, clipboard, toast host and colors come from composition
            // locals. account is derived from session.account through wa.d_2.W.
            val container = composer.j(LocalAppContainer) as AppContainer
            val session = composer.j(LocalSession) as Session
            val account = wa.d_2.W(session.account, composer)
            val context = composer.j(AndroidCompositionLocals_androidKt.b) as Context
            val clipboard = composer.j(m2.q1_2.e) as m2.m1_2
            val toastHost = composer.j(LocalToastHost) as ToastHost
            val colors = composer.j(LocalMsColors) as MsColors
            val empty = z0.n_2.a
            // Six holders are created once on the first pass. Status and error start null,
            // checking starts false, the refresh counter and remaining seconds start at 0, and
            // nowSeconds starts at the epoch second of the first composition.
            var remembered = composer.O()
            if (remembered === empty) {
                remembered = z0.b_2.t(null)
                composer.j0(remembered)
            }
            val statusState = remembered as z0.x0_2
            remembered = composer.O()
            if (remembered === empty) {
                remembered = z0.b_2.t(null)
                composer.j0(remembered)
            }
            val errorState = remembered as z0.x0_2
            remembered = composer.O()
            if (remembered === empty) {
                remembered = z0.b_2.t(false)
                composer.j0(remembered)
            }
            val checkingState = remembered as z0.x0_2
            remembered = composer.O()
            if (remembered === empty) {
                remembered = z0.c1_2(0)
                composer.j0(remembered)
            }
            val refreshCounter = remembered as z0.c1_2
            remembered = composer.O()
            if (remembered === empty) {
                remembered = z0.d1_2(0L)
                composer.j0(remembered)
            }
            val remainingSeconds = remembered as z0.d1_2
            remembered = composer.O()
            if (remembered === empty) {
                val nowState = z0.d1_2(Instant.now().epochSecond)
                composer.j0(nowState)
                remembered = nowState
            }
            val nowSeconds = remembered as z0.d1_2
            // refreshKey is the counter's current value, read through refreshCounter.h. It is the
            // key the poll effect runs under, so a new counter value gives a new key.
            val refreshKey = refreshCounter.h()
            // The poll object is rebuilt when composer.h flags the container or the session, or
            // when the orderId bits in dirty equal 4. It is handed the counter and every state
            // holder.
            val pollChanged = composer.h(container) or (dirty and 0xe == 4) or composer.h(session)
            var poll = composer.O()
            if (pollChanged || poll === empty) {
                poll = PollStatusEffect(
                    session, refreshCounter, container, orderId, checkingState, statusState, errorState,
                    remainingSeconds, null
                )
                composer.j0(poll)
            }
            z0.b_2.g(refreshKey, poll as l9.e_2, composer)
            // The ticker built by aa.e_2 gets nowSeconds and remainingSeconds. It is keyed on
            // Unit, so no key change ever restarts it.
            var ticker = composer.O()
            if (ticker === empty) {
                ticker = aa.e_2(nowSeconds, remainingSeconds, null, 3)
                composer.j0(ticker)
            }
            z0.b_2.g(Unit, ticker as l9.e_2, composer)
            // The resume action is a CounterIncrement built around refreshCounter and registered
            // for Lifecycle.Event.ON_RESUME through wa.l_2.O.
            var onResume = composer.O()
            if (onResume === empty) {
                onResume = CounterIncrement(refreshCounter, 0)
                composer.j0(onResume)
            }
            wa.l_2.O(Lifecycle.Event.ON_RESUME, null, onResume as l9.a_2, composer, 390)
            val status = statusState.value as OrderStatus?
            val payment = status?.payment
            // The time to expiry is payment.expiresAt minus the ticking nowSeconds. When expiresAt
            // cannot be parsed, secondsToExpiry is null.
            val expiresAt = parseInstant(payment?.expiresAt)
            val expiresEpoch = expiresAt?.epochSecond
            val secondsToExpiry = if (expiresEpoch != null) expiresEpoch - nowSeconds.h() else null
            // expired holds for FAILED, or for PENDING once the countdown reaches zero: expiresAt
            // 1000 with nowSeconds 1012 gives -12, which counts as expired. The body checks PAID
            // before expired, so a paid order is never shown as expired.
            val expired = status?.status == "FAILED" ||
                (status?.status == "PENDING" && secondsToExpiry != null && secondsToExpiry <= 0L)
            val screenModifier = androidx.compose.foundation.a_2.a(
                androidx.compose.foundation.layout.d_2.c, colors.background, s1.n_2.a
            )
            val top = a0.i.c
            val start = l1.d_2.r
            val column = a0.u_2.a(top, start, composer, 0)
            val keyHash = composer.T.hashCode()
            val locals = composer.l()
            val materialized = l1.a_2.c(screenModifier, composer)
            val factory = l2.i.b
            composer.c0()
            if (composer.S) {
                composer.k(factory)
            } else {
                composer.m0()
            }
            val setPolicy = l2.i.f
            z0.b_2.x(column, setPolicy, composer)
            val setLocals = l2.i.e
            z0.b_2.x(locals, setLocals, composer)
            val setHash = l2.i.g
            if (composer.S || composer.O() != keyHash) {
                b3.p_2.s(keyHash, composer, keyHash, setHash)
            }
            val setModifier = l2.i.d
            z0.b_2.x(materialized, setModifier, composer)
            // The top-bar action label appears only once a status has loaded. Credit orders show
            // the formatted credit count; other kinds show the open-document label.
            val actionLabel = if (status != null) {
                if (status.kind == "CREDITS") "Top up ${formatCount(status.credits)} kredit" else "Buka dokumen"
            } else {
                null
            }
            TopBar("Selesaikan pembayaran", onBack, null, actionLabel, null, composer, (dirty and 0x70) or 6, 20)
            if (!(1.0f > 0.0)) {
                b0.a_2.a("invalid weight; must be greater than zero")
            }
            // A weight of 1.0 lets the body column take the height between the top bar and the
            // bottom bar. Its children are spaced 14 apart.
            val bodyModifier = androidx.compose.foundation.layout.c_2.e(
                eb.b_2.S(LayoutWeightElement(1.0f, true), eb.b_2.R(composer), true), 16f
            )
            val bodyColumn = a0.u_2.a(a0.i.g(14f), start, composer, 6)
            val bodyKeyHash = composer.T.hashCode()
            val bodyLocals = composer.l()
            val bodyMaterialized = l1.a_2.c(bodyModifier, composer)
            composer.c0()
            if (composer.S) {
                composer.k(factory)
            } else {
                composer.m0()
            }
            z0.b_2.x(bodyColumn, setPolicy, composer)
            z0.b_2.x(bodyLocals, setLocals, composer)
            if (composer.S || composer.O() != bodyKeyHash) {
                b3.p_2.s(bodyKeyHash, composer, bodyKeyHash, setHash)
            }
            z0.b_2.x(bodyMaterialized, setModifier, composer)
            // The body branches, in order: an error with no status yet shows a danger notice; no
            // status shows a spinner; PAID shows PaymentSuccess; expired shows the expiry message
            // with the order ID; anything else is treated as waiting for payment. Each branch
            // opens composer.Z with its own key and closes with composer.p(false), and any new
            // branch must keep that pairing.
            if (status == null && errorState.value as String? != null) {
                composer.Z(-1559601057)
                // A loaded status takes precedence over an error, so a failed refresh after a
                // successful load keeps showing the last status.
                val message = errorState.value as String? ?: ""
                Notice(message, null, Tone.Danger, null, IconAlert, null, composer, 384, 42)
                composer.p(false)
            } else {
                val modifierCompanion = l1.n_2.b
                if (status == null) {
                    composer.Z(-1559597799)
                    val loadingModifier = androidx.compose.foundation.layout.c_2.e(
                        androidx.compose.foundation.layout.d_2.b(modifierCompanion, 1.0f), 40f
                    )
                    val box = a0.m_2.d(center, false)
                    val boxKeyHash = composer.T.hashCode()
                    val boxLocals = composer.l()
                    val boxMaterialized = l1.a_2.c(loadingModifier, composer)
                    composer.c0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.m0()
                    }
                    z0.b_2.x(box, setPolicy, composer)
                    z0.b_2.x(boxLocals, setLocals, composer)
                    if (composer.S || composer.O() != boxKeyHash) {
                        b3.p_2.s(boxKeyHash, composer, boxKeyHash, setHash)
                    }
                    z0.b_2.x(boxMaterialized, setModifier, composer)
                    v0.z0_2.a(null, colors.accent, 0.0f, 0L, 0, 0.0f, composer, 0, 61)
                    composer.p(true)
                    composer.p(false)
                } else if (status.status == "PAID") {
                    composer.Z(-1559592572)
                    PaymentSuccess(status, composer, 0)
                    composer.p(false)
                } else if (expired) {
                    composer.Z(-1102676278)
                    StatusIcon(IconExpired, null, 44f, IconTone.Warn, composer, 3456, 18)
                    Headline(
                        "Pembayaran kedaluwarsa.", "Belum ada dana yang ditarik.", null,
                        (composer.j(LocalMsTypography) as MsTypography).title, 0L, 0L, composer, 54, 52
                    )
                    val bodyStyle = (composer.j(LocalMsTypography) as MsTypography).bodySmall
                    v0.n2.b(
                        "Buat pembayaran baru untuk melanjutkan. Kalau kamu sudah membayar, hubungi kami dengan ID pesanan di bawah.",
                        null, colors.textSecondary, 0L, 0L, null, 0L, 0, false, 0, 0, bodyStyle, composer, 6, 0, 131066
                    )
                    val orderLabel = "ID pesanan: $orderId"
                    val captionStyle = (composer.j(LocalMsTypography) as MsTypography).caption
                    v0.n2.b(orderLabel, null, colors.textMuted, 0L, 0L, null, 0L, 0, false, 0, 0, captionStyle, composer, 0, 0, 131066)
                    composer.p(false)
                } else {
                    composer.Z(-1102048869)
                    // Sandbox orders get a test-mode badge. The else branch opens and closes an
                    // empty group under a different key.
                    if (status.sandbox) {
                        composer.Z(-1559573909)
                        Badge("Mode uji (sandbox)", null, Tone.Warn, null, composer, 390, 10)
                    } else {
                        composer.Z(-1109867255)
                    }
                    composer.p(false)
                    // The summary card gets the payment, the live secondsToExpiry, and clipboard
                    // and toast access.
                    SectionCard(
                        null, null, null, null,
                        h1.j_2.d(
                            828777329,
                            PaymentSummaryContent(colors, payment, secondsToExpiry, status, clipboard, toastHost, 0),
                            composer
                        ),
                        composer, 24576, 15
                    )
                    val qrContent = payment?.code
                    // Instructions are chosen in order. A non-blank code with method "qris" shows
                    // the QR section, and any other non-blank code shows the code card. Failing
                    // that, a payment URL shows a link notice and button, and with none of these a
                    // spinner is shown. A qris order with a blank code therefore falls through to
                    // the URL check.
                    if (payment?.method == "qris" && qrContent != null && !qrContent.isBlank()) {
                        composer.Z(-1100490189)
                        // (dirty shl 3) and 0x70 moves the orderId bits of dirty into the slot
                        // QrPaymentSection uses for its second parameter. Its content bits stay 0,
                        // so content is compared again inside.
                        QrPaymentSection(qrContent, orderId, composer, (dirty shl 3) and 0x70)
                        composer.p(false)
                    } else {
                        val paymentCode = payment?.code
                        if (payment != null && paymentCode != null && !paymentCode.isBlank()) {
                            composer.Z(-1100288658)
                            SectionCard(
                                null, null, null, null,
                                h1.j_2.d(241705708, PaymentCodeContent(payment, colors, clipboard, toastHost, 0), composer),
                                composer, 24576, 15
                            )
                            composer.p(false)
                        } else if (status.paymentUrl != null) {
                            composer.Z(-1098684315)
                            Notice(
                                "Lanjutkan pembayaran di halaman Pakasir.", null, Tone.Accent, null, IconExternalLink,
                                null, composer, 390, 42
                            )
                            // OpenPaymentUrl is rebuilt when the context or the status changes, so
                            // the button acts on the latest status.
                            val openChanged = composer.h(context) or composer.f(status)
                            var open = composer.O()
                            if (openChanged || open === empty) {
                                open = OpenPaymentUrl(2, context, status)
                                composer.j0(open)
                            }
                            PrimaryButton(
                                "Buka halaman pembayaran", open as l9.a_2, null, null, null, IconExternalLink, false,
                                false, false, true, composer, 805306374, 1500
                            )
                            composer.p(false)
                        } else {
                            composer.Z(-1098392295)
                            val loadingModifier = androidx.compose.foundation.layout.c_2.e(
                                androidx.compose.foundation.layout.d_2.b(modifierCompanion, 1.0f), 24f
                            )
                            val box = a0.m_2.d(center, false)
                            val boxKeyHash = composer.T.hashCode()
                            val boxLocals = composer.l()
                            val boxMaterialized = l1.a_2.c(loadingModifier, composer)
                            composer.c0()
                            if (composer.S) {
                                composer.k(factory)
                            } else {
                                composer.m0()
                            }
                            z0.b_2.x(box, setPolicy, composer)
                            z0.b_2.x(boxLocals, setLocals, composer)
                            if (composer.S || composer.O() != boxKeyHash) {
                                b3.p_2.s(boxKeyHash, composer, boxKeyHash, setHash)
                            }
                            z0.b_2.x(boxMaterialized, setModifier, composer)
                            v0.z0_2.a(null, colors.accent, 0.0f, 0L, 0, 0.0f, composer, 0, 61)
                            composer.p(true)
                            composer.p(false)
                        }
                    }
                    // Below the instructions, a row shows a small spinner while checkingState is
                    // true and a refresh icon otherwise, followed by the waiting label. The row's
                    // semantics come from a3.y_2(1), created once.
                    val centerVertically = l1.d_2.p
                    var rowSemantics = composer.O()
                    if (rowSemantics === empty) {
                        rowSemantics = a3.y_2(1)
                        composer.j0(rowSemantics)
                    }
                    val rowModifier = t2.m_2.a(modifierCompanion, false, rowSemantics as l9.c_2)
                    val row = a0.k1_2.a(a0.i.a, centerVertically, composer, 48)
                    val rowKeyHash = composer.T.hashCode()
                    val rowLocals = composer.l()
                    val rowMaterialized = l1.a_2.c(rowModifier, composer)
                    composer.c0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.m0()
                    }
                    z0.b_2.x(row, setPolicy, composer)
                    z0.b_2.x(rowLocals, setLocals, composer)
                    if (composer.S || composer.O() != rowKeyHash) {
                        b3.p_2.s(rowKeyHash, composer, rowKeyHash, setHash)
                    }
                    z0.b_2.x(rowMaterialized, setModifier, composer)
                    if (checkingState.value as Boolean) {
                        composer.Z(-1841186314)
                        v0.z0_2.a(
                            androidx.compose.foundation.layout.d_2.g(modifierCompanion, 12f), colors.textMuted, 1.5f,
                            0L, 0, 0.0f, composer, 390, 56
                        )
                        composer.p(false)
                    } else {
                        composer.Z(-1242084107)
                        v0.w_2.b(
                            IconRefresh, null, androidx.compose.foundation.layout.d_2.g(modifierCompanion, 12f),
                            colors.textMuted, composer, 432
                        )
                        composer.p(false)
                    }
                    a0.c_2.d(androidx.compose.foundation.layout.d_2.k(modifierCompanion, 8f), composer)
                    val labelStyle = (composer.j(LocalMsTypography) as MsTypography).label
                    v0.n2.b(
                        "Menunggu pembayaran \u00b7 dicek otomatis", null, colors.textMuted, 0L, 0L, null, 0L, 0, false,
                        0, 0, labelStyle, composer, 6, 0, 131066
                    )
                    composer.p(true)
                    composer.p(false)
                }
            }
            composer.p(true)
            // The bottom bar content receives the status, all three callbacks, the expired flag,
            // context, account, order ID, the checking state and the refresh counter.
            BottomBar(
                null,
                h1.j_2.d(
                    -1482303751,
                    PaymentBottomBarContent(
                        status, onOpenDocument, onFinished, expired, onBack, context, account, orderId,
                        checkingState, refreshCounter
                    ),
                    composer
                ),
                composer, 48
            )
            composer.p(true)
        } else {
            composer.U()
        }
        val scope = composer.t()
        if (scope != null) {
            // The scope object keeps the order ID, the callbacks and the original changed value.
            scope.d = PaymentScreenRestart(orderId, onBack, onOpenDocument, onFinished, changed, 0)
        }
    }

    /** Returns a stream over the elements of [type] produced by [source]. */
    @JvmStatic
    fun streamOf(source: gb.q_2, type: Class<*>): Stream<Any?> =
        StreamSupport.stream(
            Spliterators.spliteratorUnknownSize(gb.r_2(source, type), 273),
            false
        )

    /** Provides both platform locals around [content]. */
    @JvmStatic
    fun ProvideDefaultLocals(modifier: l1.q_2, content: h1.d_2, composer: z0.r_2, changed: Int) {
        composer.a0(790527681)
        var dirty = if (changed and 6 == 0) (if (composer.f(modifier)) 4 else 2) or changed else changed
        if (changed and 0x30 == 0) {
            dirty = dirty or (if (composer.h(content)) 32 else 16)
        }
        if (composer.R(dirty and 1, (dirty and 0x13) != 18)) {
            // A nullable state holder with policy z0.t0_2.h is created once, and the action
            // bc.s_2(state, 24) is remembered alongside it.
            var remembered = composer.O()
            val empty = z0.n_2.a
            if (remembered === empty) {
                val policy = z0.t0_2.h
                val state = z0.f1_2(null, policy)
                composer.j0(state)
                remembered = state
            }
            val state = remembered as z0.x0_2
            var onDismiss = composer.O()
            if (onDismiss === empty) {
                onDismiss = bc.s_2(state, 24)
                composer.j0(onDismiss)
            }
            val dismiss = onDismiss as l9.a_2
            // Two values are provided together. p0.g_2.b receives the value a6.z_2.E builds from
            // the action, and p0.g_2.a the one from wa.l_2.X(n0.k_2.b). content is wrapped in
            // h5.m_2 with the modifier, the state, the second value and the action.
            val secondValue = wa.l_2.X(n0.k_2.b, composer, 6)
            val firstValue = a6.z_2.E(dismiss, composer, 2)
            val provided = arrayOf(p0.g_2.b.a(firstValue), p0.g_2.a.a(secondValue))
            z0.b_2.b(
                provided,
                h1.j_2.d(1070596993, h5.m_2(modifier, state, content, secondValue, dismiss, 1), composer),
                composer, 56
            )
        } else {
            composer.U()
        }
        val scope = composer.t()
        if (scope != null) {
            scope.d = n0.h_2(modifier, content, changed, 4)
        }
    }

    /** Throws an [ArithmeticException] when an index overflow occurs in a collection operation. */
    @JvmStatic
    fun throwIndexOverflow(): Nothing = throw ArithmeticException("Index overflow has happened.")

    /** Provides whichever platform locals are missing around [content]. */
    @JvmStatic
    fun ProvideMissingLocals(modifier: l1.q_2, content: h1.d_2, composer: z0.r_2, changed: Int) {
        composer.a0(155925518)
        var dirty = if (changed and 6 == 0) (if (composer.f(modifier)) 4 else 2) or changed else changed
        if (changed and 0x30 == 0) {
            dirty = dirty or (if (composer.h(content)) 32 else 16)
        }
        if (composer.R(dirty and 1, (dirty and 0x13) != 18)) {
            // Both locals are read, and the branch below depends on which of them are non-null.
            val hasSecond = composer.j(p0.g_2.a) != null
            val hasFirst = composer.j(p0.g_2.b) != null
            // When both are present nothing is provided: content sits in a box with the caller's
            // modifier, and (dirty shr 3) and 0xe moves its bits into the first parameter slot.
            // Only p0.g_2.a present goes to a6.z_2.d, only p0.g_2.b present goes to n0.n_2.d, and
            // neither goes to ProvideDefaultLocals, each with dirty masked by 0x7e.
            if (hasSecond && hasFirst) {
                composer.Z(-1977156178)
                val box = a0.m_2.d(l1.d_2.f, true)
                val keyHash = composer.T.hashCode()
                val locals = composer.l()
                val materialized = l1.a_2.c(modifier, composer)
                val factory = l2.i.b
                composer.c0()
                if (composer.S) {
                    composer.k(factory)
                } else {
                    composer.m0()
                }
                z0.b_2.x(box, l2.i.f, composer)
                z0.b_2.x(locals, l2.i.e, composer)
                val setHash = l2.i.g
                if (composer.S || composer.O() != keyHash) {
                    b3.p_2.s(keyHash, composer, keyHash, setHash)
                }
                z0.b_2.x(materialized, l2.i.d, composer)
                content.invoke(composer, (dirty shr 3) and 0xe)
                composer.p(true)
                composer.p(false)
            } else if (hasSecond) {
                composer.Z(-1976965962)
                a6.z_2.d(modifier, content, composer, dirty and 0x7e)
                composer.p(false)
            } else if (hasFirst) {
                composer.Z(-1976815178)
                n0.n_2.d(modifier, content, composer, dirty and 0x7e)
                composer.p(false)
            } else {
                composer.Z(-1976684761)
                ProvideDefaultLocals(modifier, content, composer, dirty and 0x7e)
                composer.p(false)
            }
        } else {
            composer.U()
        }
        val scope = composer.t()
        if (scope != null) {
            scope.d = n0.h_2(modifier, content, changed, 3)
        }
    }

    /** Converts two packed ints into the packed raw bits of the equal float values (first in high bits). */
    @JvmStatic
    fun packFloatBits(l4: Long): Long {
        // Each 32-bit half is read as a signed int and converted to a float. A high half of 3 and
        // a low half of 5 give 3.0f and 5.0f, stored as 0x40400000 and 0x40A00000. Ints beyond 24
        // significant bits lose precision in the conversion.
        val bits1 = java.lang.Float.floatToRawIntBits((l4 shr 32).toInt().toFloat()).toLong()
        val bits2 = java.lang.Float.floatToRawIntBits(l4.toInt().toFloat()).toLong()
        // Masking the low part with 0xFFFFFFFF stops the sign extension of a negative float's
        // bits, such as those of -1.0f, from overwriting the high half.
        return (bits1 shl 32) or (bits2 and 0xFFFFFFFFL)
    }

    /** Card showing the QR code for [content]. */
    @JvmStatic
    fun QrPaymentSection(content: String, orderId: String, composer: z0.r_2, changed: Int) {
        composer.a0(1779283300)
        var dirty = if (changed and 6 == 0) (if (composer.f(content)) 4 else 2) or changed else changed
        if (changed and 0x30 == 0) {
            dirty = dirty or (if (composer.f(orderId)) 32 else 16)
        }
        if (composer.R(dirty and 1, (dirty and 0x13) != 18)) {
            val colors = composer.j(LocalMsColors) as MsColors
            val context = composer.j(AndroidCompositionLocals_androidKt.b) as Context
            val toastHost = composer.j(LocalToastHost) as ToastHost
            // The Boolean read from m2.a2_2.a decides the initial state. When it is true the
            // bitmap is generated right here; otherwise the state starts null and generation is
            // left to the effect below.
            val inspectionMode = composer.j(m2.a2_2.a) as Boolean
            val contentChanged = dirty and 0xe == 4
            val empty = z0.n_2.a
            var remembered = composer.O()
            // The state is recreated whenever content's bits in dirty equal 4, so the previous
            // code's bitmap is dropped.
            if (contentChanged || remembered === empty) {
                remembered = z0.b_2.t(if (inspectionMode) generateQrCode(content) else null)
                composer.j0(remembered)
            }
            val qrState = remembered as z0.x0_2
            val generateChanged = composer.f(qrState) or contentChanged
            var generate = composer.O()
            if (generateChanged || generate === empty) {
                // The generator a6.l0_2 receives content and qrState and runs under z0.b_2.g keyed
                // on content, so a new code starts a new generation.
                generate = a6.l0_2(content, qrState, null, 3)
                composer.j0(generate)
            }
            z0.b_2.g(content, generate as l9.e_2, composer)
            SectionCard(
                null, null, null, null,
                h1.j_2.d(587727131, QrCardContent(colors, qrState, context, orderId, toastHost), composer),
                composer, 24576, 15
            )
        } else {
            composer.U()
        }
        val scope = composer.t()
        if (scope != null) {
            scope.d = QrSectionRestart(changed, 0, content, orderId)
        }
    }

    /**
     * Formats a float rounded to one decimal place, with fixed strings for NaN and the infinities.
     * decimals is always 1, so the multiplier is 10 and the result always goes through
     * Float.toString. Rounding adds one when the fractional part of f * 10 is at least 0.5, so
     * 2.36 gives 23.6, then 24, then "2.4". toInt truncates toward zero, so -2.36 leaves -0.6 and
     * gives "-2.3". Values whose tenfold exceeds the Int range are clamped by toInt.
     */
    @JvmStatic
    fun formatFloat(f: Float): String {
        if (f.isNaN()) return "NaN"
        if (f.isInfinite()) return if (f < 0) "-Infinity" else "Infinity"
        val decimals = kotlin.math.max(1, 0)
        val multiplier = Math.pow(10.0, decimals.toDouble()).toFloat()
        val v = f * multiplier
        val r = if (v - v.toInt() >= 0.5f) v.toInt() + 1 else v.toInt()
        val result = r / multiplier
        return if (decimals > 0) {
            result.toString()
        } else {
            result.toInt().toString()
        }
    }

    /** Loads the order status from the server into the given states. */
    @JvmStatic
    suspend fun loadOrderStatus(
        container: AppContainer,
        orderId: String,
        checking: z0.x0_2,
        status: z0.x0_2,
        error: z0.x0_2,
        remainingSeconds: z0.d1_2,
        initial: Boolean
    ) {
        // checking is raised before the request and lowered only after a result has been handled.
        // An exception from the request, or the throw for an unmatched result, leaves it true.
        checking.value = true
        // The initial=1 query parameter is sent only when initial is set.
        val query = if (initial) mapOf("initial" to "1") else emptyMap()
        val result = container.orders.client.get("/api/orders/$orderId/status", OrderStatus.serializer(), query, false)
        if (result is ApiSuccess) {
            val loaded = result.data as OrderStatus
            status.value = loaded
            error.value = null
            val expiresAt = parseInstant(loaded.expiresAt)
            if (expiresAt != null) {
                // remainingSeconds becomes expiresAt minus the current epoch second, which goes
                // negative after expiry: expiresAt 1000 at now 1030 stores -30. Without a
                // parseable expiresAt it keeps its previous value.
                remainingSeconds.i(expiresAt.epochSecond - Instant.now().epochSecond)
            }
        } else {
            // The result must be ApiSuccess or ApiError; anything else throws
            // NoWhenBranchMatchedException.
            if (result !is ApiError) {
                throw NoWhenBranchMatchedException()
            }
            // An error message is recorded only while no status has been loaded. A failed refresh
            // therefore leaves the shown status in place and does not touch error.
            if (status.value as OrderStatus? == null) {
                error.value = result.message
            }
        }
        checking.value = false
    }

    /** Walks up the groups of [reader] from [group], collecting each group with its location. */
    @JvmStatic
    fun collectAncestors(reader: z1_2, group: Int, offset: Int?): ArrayList<*> {
        // The starting group is recorded with offset as its location. Each parent is then recorded
        // with the reader.a value of the child it was reached from, and the walk follows reader.q
        // until it yields a negative index.
        var location: Any? = offset
        val collector: k1.a_2 = k1.i(reader)
        var current = group
        var parent = reader.q(current)
        var anchor = reader.a(current)
        while (current >= 0) {
            // Entries are added innermost first, so the list ends with the outermost group
            // reached.
            collector.d(reader.a.i(current), location)
            if (parent >= 0) {
                val parentAnchor = reader.a(parent)
                val grandParent = reader.q(parent)
                val previous = anchor
                anchor = parentAnchor
                current = parent
                parent = grandParent
                location = previous
                continue
            }
            // With no parent, current becomes negative and the loop ends on the next check; the
            // location set here is never recorded.
            current = parent
            location = anchor
        }
        return collector.a as ArrayList<*>
    }

    /** Returns a new array list with the given elements. */
    @JvmStatic
    fun createArrayListOf(vararg os: Any?): ArrayList<Any?> =
        if (os.isEmpty()) ArrayList() else ArrayList(os.asList())

    /**
     * Reads an object header and returns the position where the object must end, for a later
     * enforceSizeEnd. The size comes from readHeaderSize and may consume a second int. The low 16
     * bits of the header must then equal 0x4f45, or db.a_2 is thrown. end = start + size must
     * neither wrap around nor pass dataSize: start 8 with size 40 gives 48, accepted only if the
     * parcel holds at least 48 bytes.
     */
    @JvmStatic
    fun readObjectHeader(p: Parcel): Int {
        val header = p.readInt()
        val size = readHeaderSize(p, header)
        val start = p.dataPosition()
        if (header.toChar() != 0x4f45.toChar()) {
            throw db.a_2("Expected object header. Got 0x" + Integer.toHexString(header), p)
        }
        val end = start + size
        if (end < start || end > p.dataSize()) {
            throw db.a_2("Size read is invalid start=$start end=$end", p)
        }
        return end
    }

    /** Suspends until [scope] is closed, then runs [block], also when cancelled. */
    @JvmStatic
    suspend fun awaitClose(scope: ProducerScope<*>, block: () -> Unit) {
        // The call must run in the producer coroutine itself. The Job of the current context is
        // compared by identity with scope, and check throws IllegalStateException on a mismatch.
        check(coroutineContext[Job] === scope) { "awaitClose() can only be invoked from the producer context" }
        try {
            // The coroutine resumes when the channel's close handler fires. invokeOnClose accepts
            // only one handler per channel, so a second registration fails.
            suspendCancellableCoroutine<Unit> { cont ->
                scope.invokeOnClose { cont.resume(Unit) }
            }
        } finally {
            // block runs after a normal close and also when the wait is cancelled. A failed check
            // above throws before the try, so block does not run then.
            block()
        }
    }

    /**
     * Throws db.a_2 when the two sizes differ, naming i2 as expected and i1 as received, with i1
     * also shown in hex. Equal values return without any effect.
     */
    @JvmStatic
    fun enforceExactSize(p: Parcel, i1: Int, i2: Int) {
        if (i1 != i2) {
            val intValue = Integer.toHexString(i1)
            val msg = "Expected size $i2 got $i1 (0x$intValue)"
            throw db.a_2(msg, p)
        }
    }

    /** Binary search of [comparable] in the whole [list]. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun binarySearchList(list: ArrayList<*>, comparable: Comparable<*>?): Int =
        (list as List<Comparable<Any>?>).binarySearch(comparable as Comparable<Any>?)

    /**
     * Reads the declared size from header i1 through readHeaderSize, which may consume an int from
     * the parcel, and throws db.a_2 unless it equals i2. This keeps a fixed-width read from
     * starting on a field of another width.
     */
    @JvmStatic
    fun enforceSizeField(p: Parcel, i1: Int, i2: Int) {
        val size = readHeaderSize(p, i1)
        if (size != i2) {
            val intValue = Integer.toHexString(size)
            val msg = "Expected size $i2 got $size (0x$intValue)"
            throw db.a_2(msg, p)
        }
    }

    /** Marks [builder] read-only and returns it, or the shared empty instance when it is empty. */
    @JvmStatic
    fun finishMapBuilder(builder: y8.b_2): y8.b_2 {
        // builder.i() runs and builder.h is set before the size check. Even an empty builder is
        // finished this way before the shared y8.b_2.i is returned in its place.
        builder.i()
        builder.h = true
        if (builder.g > 0) {
            return builder
        }
        return y8.b_2.i
    }

    /** Walks up the groups of [writer] from [group], collecting each node with its location. */
    @JvmStatic
    fun collectNodes(writer: d2_2, location: Int?, group: Int, parentGroup: Int?): List<Any?> {
        var currentLocation: Any? = location
        var current = group
        // Nothing is collected when writer.w is set or writer.p() returns 0; the result is then an
        // empty list.
        if (!writer.w && writer.p() != 0) {
            val collector: k1.a_2 = k1.i(writer)
            var parent: Int
            // The parent is taken from parentGroup, otherwise from writer.v. Only when that is
            // negative is it computed with writer.D from writer.b and the group.
            if (parentGroup != null) {
                parent = parentGroup
            } else {
                parent = writer.v
                if (parent < 0) {
                    parent = writer.D(writer.b, current)
                }
            }
            // A missing location is derived as writer.i minus writer.M for the group. The b value
            // of any writer.s entry for the group is added, or 0 when there is none.
            if (location == null) {
                val base = writer.i - writer.M(writer.b, writer.r(current))
                val offsets = writer.s
                val entry = if (offsets != null) offsets.b(current) as p.d0_2? else null
                val extra = entry?.b ?: 0
                currentLocation = base + extra
            }
            while (current >= 0) {
                // Each group is recorded with the current location, and the location then becomes
                // writer.b of that group for the next, outer entry. The walk climbs through
                // writer.D until a negative index ends it.
                collector.d(writer.N(current), currentLocation)
                currentLocation = writer.b(current)
                if (parent >= 0) {
                    val next = writer.D(writer.b, parent)
                    current = parent
                    parent = next
                    continue
                }
                current = parent
            }
            @Suppress("UNCHECKED_CAST")
            return collector.a as ArrayList<Any?>
        }
        return emptyList()
    }

    /** Requires a hyphen in [s] at [index]. */
    @JvmStatic
    fun checkHyphenAt(s: String, index: Int) {
        // The message is built only on failure. An index outside the string makes s[index] throw
        // StringIndexOutOfBoundsException before require is reached.
        require(s[index] == '-') { "Expected '-' (hyphen) at index $index, but was '${s[index]}'" }
    }

    /** Check whether this app has a given permission; before API 33 the notification permission follows the notification setting. */
    @JvmStatic
    fun checkPermissionStatus(context: Context, s2: String?): Int {
        // A null permission throws NullPointerException with its own message instead of reaching
        // checkPermission.
        if (s2 == null) {
            throw NullPointerException("permission must be non-null")
        }
        // Before API 33, POST_NOTIFICATIONS is answered from areNotificationsEnabled and reported
        // as PERMISSION_GRANTED or PERMISSION_DENIED. TextUtils.equals compares the two strings by
        // content.
        if (Build.VERSION.SDK_INT < 33 &&
            TextUtils.equals(android.Manifest.permission.POST_NOTIFICATIONS, s2)
        ) {
            return if (o3.i(context).b.areNotificationsEnabled())
                PackageManager.PERMISSION_GRANTED
            else PackageManager.PERMISSION_DENIED
        }
        // Every other case asks the context about this process's own pid and uid.
        return context.checkPermission(
                s2,
                android.os.Process.myPid(),
                android.os.Process.myUid()
            )
    }

    /**
     * Closes closeable while keeping an earlier failure as the primary one. A null closeable does
     * nothing. Without outThrowable, an exception from close propagates. With it, any Throwable
     * from close, Errors included, is added to outThrowable as suppressed and not thrown, so
     * throwing outThrowable stays with the caller.
     */
    @JvmStatic
    @Throws(Throwable::class)
    fun closeWithSuppressed(closeable: Closeable?, outThrowable: Throwable?) {
        if (closeable == null) {
            return
        }
        if (outThrowable == null) {
            closeable.close()
            return
        }
        try {
            closeable.close()
        } catch (failure: Throwable) {
            outThrowable.addSuppressed(failure)
        }
    }

    /** Returns [drawable] as a bitmap of the requested config and size, reusing its bitmap when possible. */
    @JvmStatic
    fun drawableToBitmap(
        drawable: Drawable,
        config: Bitmap.Config?,
        size: b7.h_2,
        scale: b7.g_2,
        allowInexactSize: Boolean
    ): Bitmap {
        // A BitmapDrawable's own bitmap is returned unchanged when its config matches the
        // requested one, where null and HARDWARE both mean ARGB_8888. In addition, either an
        // inexact size must be allowed or w6.g_2.v must report a factor of exactly 1.0 for the
        // target size.
        if (drawable is BitmapDrawable) {
            val bitmap = drawable.bitmap
            if (bitmap.config ==
                (if (config != null && config != Bitmap.Config.HARDWARE) config else Bitmap.Config.ARGB_8888)
            ) {
                if (allowInexactSize) {
                    return bitmap
                }
                // dstSize packs the target width in its upper 32 bits and the height in its lower
                // 32 bits; both are unpacked before the factor is computed.
                val dstSize = w6.g_2.u(bitmap.width, bitmap.height, size, scale, b7.h_2.c)
                if (w6.g_2.v(bitmap.width, bitmap.height, (dstSize shr 32).toInt(), (dstSize and 0xffffffffL).toInt(), scale)
                    == 1.0
                ) {
                    return bitmap
                }
            }
        }
        val mutable = drawable.mutate()
        // An intrinsic size of zero or less falls back to 512 on that axis, so a drawable 100 wide
        // with no height is rendered from 100x512.
        var width = e7.n_2.b(mutable)
        var height = 512
        if (width <= 0) {
            width = 512
        }
        val intrinsicHeight = e7.n_2.a(mutable)
        if (intrinsicHeight > 0) {
            height = intrinsicHeight
        }
        val dstSize = w6.g_2.u(width, height, size, scale, b7.h_2.c)
        val multiplier = w6.g_2.v(width, height, (dstSize shr 32).toInt(), (0xffffffffL and dstSize).toInt(), scale)
        // The bitmap size is the source size times the factor, each passed through n9.a_2.Q: width
        // 100 with factor 2.0 gives Q(200.0).
        val bitmapWidth = n9.a_2.Q(width * multiplier)
        val bitmapHeight = n9.a_2.Q(multiplier * height)
        val bitmap = Bitmap.createBitmap(
            bitmapWidth, bitmapHeight,
            if (config == null || config == Bitmap.Config.HARDWARE) Bitmap.Config.ARGB_8888 else config
        )
        // The drawable's bounds are saved, set to the whole bitmap for drawing, and restored
        // afterwards, so callers see the bounds they had before.
        val bounds = mutable.bounds
        val left = bounds.left
        val top = bounds.top
        val right = bounds.right
        val bottom = bounds.bottom
        mutable.setBounds(0, 0, bitmapWidth, bitmapHeight)
        mutable.draw(Canvas(bitmap))
        mutable.setBounds(left, top, right, bottom)
        return bitmap
    }

    /**
     * A size of 0 means the field is null and leaves the position where it was. Otherwise the
     * bundle is read and the position is then set to start + size, so the next field is found at
     * its declared offset however much the read consumed.
     */
    @JvmStatic
    fun readBundleField(p: Parcel, header: Int): Bundle? {
        val size = readHeaderSize(p, header)
        val start = p.dataPosition()
        if (size == 0) return null
        val b = p.readBundle()
        p.setDataPosition(start + size)
        return b
    }

    /**
     * Byte arrays follow the same layout as readBundleField: size 0 means null, and after the read
     * the position jumps to the declared end.
     */
    @JvmStatic
    fun readByteArrayField(p: Parcel, header: Int): ByteArray? {
        val size = readHeaderSize(p, header)
        val start = p.dataPosition()
        if (size == 0) return null
        val arr = p.createByteArray()
        p.setDataPosition(start + size)
        return arr
    }

    /**
     * creator reads the object, and the position is then reset to the declared end. A creator that
     * reads less or more than declared therefore does not shift later fields.
     */
    @JvmStatic
    fun <T : Parcelable> readParcelableField(p: Parcel, header: Int, creator: Parcelable.Creator<T>): T? {
        val size = readHeaderSize(p, header)
        val start = p.dataPosition()
        if (size == 0) return null
        val value = creator.createFromParcel(p)
        p.setDataPosition(start + size)
        return value
    }

    /**
     * Size 0 means null. A present string is read with readString, and the declared size decides
     * where reading continues.
     */
    @JvmStatic
    fun readStringField(p: Parcel, header: Int): String? {
        val size = readHeaderSize(p, header)
        val start = p.dataPosition()
        if (size == 0) return null
        val s = p.readString()
        p.setDataPosition(start + size)
        return s
    }

    /**
     * The array is built with createTypedArray and creator; size 0 gives null rather than an empty
     * array.
     */
    @JvmStatic
    fun <T> readTypedArrayField(p: Parcel, header: Int, creator: Parcelable.Creator<T>): Array<T>? {
        val size = readHeaderSize(p, header)
        val start = p.dataPosition()
        if (size == 0) return null
        val arr = p.createTypedArray(creator)
        p.setDataPosition(start + size)
        return arr
    }

    /**
     * Works like readTypedArrayField, but the elements come back in an ArrayList from
     * createTypedArrayList.
     */
    @JvmStatic
    fun <T> readTypedListField(p: Parcel, header: Int, creator: Parcelable.Creator<T>): ArrayList<T>? {
        val size = readHeaderSize(p, header)
        val start = p.dataPosition()
        if (size == 0) return null
        val list = p.createTypedArrayList(creator)
        p.setDataPosition(start + size)
        return list
    }

    /**
     * Returns the first index in [pos, limit) whose character is a date character, or is not one
     * when [invert] is set; [limit] when there is none.
     */
    @JvmStatic
    fun dateCharacterOffset(input: String, pos: Int, limit: Int, invert: Boolean): Int {
        for (i in pos until limit) {
            val c = input[i]
            // Date characters are control characters other than tab, anything from DEL upward,
            // ASCII digits and letters, and the colon. Space, tab and punctuation such as commas
            // and dashes are delimiters.
            val dateCharacter = (c < ' ' && c != '\t') || c >= '\u007f' ||
                c in '0'..'9' || c in 'a'..'z' || c in 'A'..'Z' || c == ':'
            // With invert false, the first date character is returned, which starts a token. With
            // invert true, the first delimiter is returned, which ends one. For "12 ab" searched
            // from 0, these give 0 and then 2.
            if (dateCharacter == !invert) {
                return i
            }
        }
        return limit
    }
}
