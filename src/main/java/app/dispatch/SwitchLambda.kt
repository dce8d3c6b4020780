/*
 * Dispatches one two-argument call to one of 30 branches picked by caseIndex. In each branch,
 * topExpr, first and second are cast to that branch's own types. Several branches build UI through
 * a composer: they ask composer.R whether to run, keep callbacks and helpers in composer slots
 * through O and j0, and otherwise call U. Other branches compute values: packed Long offsets,
 * element counts, key strings, delimiter matches, sheet anchors and rectangle tests. The last two
 * branches take a set of changes, filter it and hand it on, and one of them does this under a
 * lock. The class holds only its two fields, and all other state lives in the captured objects.
 */
package app.dispatch

import android.graphics.RectF
import components.BadgeTone
import components.MessageHolder
import components.OptionChip
import components.PrimaryButton
import components.StatusBadge
import content.ContentCallback
import content.LogoSpec
import content.MainContent
import controllers.HomeController
import core.ActivityCallback
import app.draft.Block
import options.FieldGroup
import options.SelectOption
import options.optionChoices
import pro.evnelor.app.MainActivity
import screens.CardModel
import screens.DetailModel
import screens.PaymentRecord
import screens.ScreenModel
import sections.SectionGroup
import state.RetryHost
import theme.AppTheme
import app.theme.ThemeMode

/**
 * Two-argument callback whose behaviour is picked by [caseIndex]; [topExpr] holds the captured object.
 */
class SwitchLambda(@JvmField val caseIndex: Int, @JvmField val topExpr: Any?) : (Any?, Any?) -> Any? {

    /**
     * The leading Int is ignored, so this builds the same instance as the primary constructor
     * would from the other two arguments.
     */
    constructor(unused: Int, caseIndex: Int, topExpr: Any?) : this(caseIndex, topExpr)

    /**
     * Returns the branch result, or Unit for branches that only act; if first, second or topExpr
     * has a type other than the one the chosen branch casts to, the cast throws
     * ClassCastException.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val alignment = topExpr as l1.g_2
                val size = first as i3.l_2
                val layoutDirection = second as i3.m_2
                // Only the high 32 bits of size.a reach alignment.a, and the result lands in the
                // high half while the low half stays zero because 0L and the mask is 0. For
                // example, size.a = (200 shl 32) or 50 passes 200, and a result of 75 packs to 75
                // shl 32.
                val packed = (alignment.a(0, (size.a shr 32).toInt(), layoutDirection).toLong() shl 32) or (0L and 0xffffffffL)
                return i3.j_2(packed)
            }
            1 -> {
                val alignment = topExpr as l1.h_2
                val size = first as i3.l_2
                // This mirrors branch 0: the low 32 bits of size.a go to alignment.a and the
                // result fills the low half with a zero high half, so the same size.a passes 50
                // and a result of 20 packs to 20.
                val packed = (0L shl 32) or (alignment.a(0, (size.a and 0xffffffffL).toInt()).toLong() and 0xffffffffL)
                return i3.j_2(packed)
            }
            2 -> {
                val collector = topExpr as aa.w_2
                var count = first as Int
                val element = second as a9.f_2
                val key = element.key
                // count is the running total passed in as first and returned as the new total, so
                // the branch can be folded over elements; collectElement is whatever collector.j
                // holds under the same key.
                val collectElement = collector.j.I(key)
                // Elements under the key w9.r_2.g are not compared by identity; their job chain is
                // checked instead.
                if (key === w9.r_2.g) {
                    val collectJob = collectElement as w9.z0_2?
                    var job = element as w9.z0_2?
                    var emissionParent: Any? = null
                    // Walk up through scope coroutines until the collecting job or a foreign job is met
                    while (job != null) {
                        // Identity with collectJob is tested before the type, so the collecting
                        // job ends the walk even if it is a ba.r_2; whichever job stops the walk
                        // becomes emissionParent.
                        if (job === collectJob || job !is ba.r_2) {
                            emissionParent = job
                            break
                        }
                        // A null parent handle ends the walk with emissionParent left null, which
                        // passes the check below only when collectJob is also null.
                        val parentHandle = w9.g1_2.g.get(job) as w9.j_2?
                        if (parentHandle != null) {
                            job = parentHandle.parent
                            continue
                        }
                        job = null
                    }
                    // Emission is accepted only when the walk reached exactly collectJob; any
                    // other job at the end of the chain fails with the message below.
                    if (emissionParent !== collectJob) {
                        throw IllegalStateException(
                            "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of "
                                    + emissionParent + ", expected child of " + collectJob
                                    + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                        )
                    }
                    // A matching key with no collecting job still passes the check but adds
                    // nothing to the count.
                    if (collectJob != null) {
                        count++
                    }
                } else if (element !== collectElement) {
                    // Int.MIN_VALUE marks a mismatch. Later matching elements add 1 each, which
                    // keeps the total far below zero, and a further mismatch sets it back to
                    // Int.MIN_VALUE.
                    count = Int.MIN_VALUE
                } else {
                    count++
                }
                return count
            }
            3 -> {
                val logo = topExpr as LogoSpec
                val composer = first as z0.r_2
                val changed = second as Int
                // R gets the low bit of changed and whether the low two bits differ from 2. For
                // changed = 2 that second argument is false, and for 0 or 3 it is true. When R
                // returns false, only U runs.
                if (composer.R(changed and 1, (changed and 3) != 2)) {
                    val modifier = l1.n_2.b
                    // The box modifier starts as modifier sized 48 by 28. It then goes through
                    // a.a_2.l with h0.e_2.b(6), and through androidx.compose.foundation.a_2.a with
                    // s1.r_2.c and s1.n_2.a.
                    val boxModifier = androidx.compose.foundation.a_2.a(
                        a.a_2.l(androidx.compose.foundation.layout.d_2.h(modifier, 48, 28), h0.e_2.b(6)),
                        s1.r_2.c,
                        s1.n_2.a
                    )
                    val measurePolicy = a0.m_2.d(l1.d_2.j, false)
                    val keyHash = composer.T.hashCode()
                    val localMap = composer.l()
                    val materialized = l1.a_2.c(boxModifier, composer)
                    val factory = l2.i.b
                    composer.c0()
                    // When composer.S is true the node is created through k(factory); otherwise m0
                    // is called and the factory is not used.
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.m0()
                    }
                    // The measure policy, local map and materialized modifier are each written
                    // through z0.b_2.x with their own l2.i setter, in that order around the key
                    // hash step.
                    z0.b_2.x(measurePolicy, l2.i.f, composer)
                    z0.b_2.x(localMap, l2.i.e, composer)
                    val setKeyHash = l2.i.g
                    // The key hash is written only when S is set or the stored value from O()
                    // differs from it, so an unchanged hash costs no write.
                    if (composer.S || composer.O() != keyHash) {
                        b3.p_2.s(keyHash, composer, keyHash, setKeyHash)
                    }
                    z0.b_2.x(materialized, l2.i.d, composer)
                    val painter = v7.a_2.D(logo.imageRes, composer)
                    val contentScale = j2.j_2.a
                    // The painter comes from logo.imageRes and is drawn on c_2.e(modifier, 3) with
                    // j2.j_2.a as the content scale and null in the second and fourth arguments.
                    d2.c_2.a(painter, null, androidx.compose.foundation.layout.c_2.e(modifier, 3), null, contentScale, 0.0f, composer, 25008, 104)
                    // p(true) is called after the image call, pairing with the c0 call made before
                    // the node step.
                    composer.p(true)
                } else {
                    composer.U()
                }
                return Unit
            }
            4 -> {
                // Forwards the captured CardModel and the composer with z0.b_2.A(1) as the third
                // argument; second is not used. Branches 9, 10, 11 and 17 follow the same pattern
                // with other captured types.
                d2.c_2.e(topExpr as CardModel, first as z0.r_2, z0.b_2.A(1))
                return Unit
            }
            5 -> {
                val retry = topExpr as RetryHost
                val composer = first as z0.r_2
                val changed = second as Int
                if (composer.R(changed and 1, (changed and 3) != 2)) {
                    // The click callback is kept in a composer slot. It is rebuilt as
                    // ContentCallback(retry, 0) and stored with j0 only when h reports a changed
                    // retry or the slot still holds the empty marker z0.n_2.a; otherwise the
                    // stored one is reused.
                    val changedInstance = composer.h(retry)
                    var onClick = composer.O()
                    if (changedInstance || onClick === z0.n_2.a) {
                        onClick = ContentCallback(retry, 0)
                        composer.j0(onClick)
                    }
                    PrimaryButton("Coba lagi", onClick as () -> Unit, null, false, 0L, composer, 6, 28)
                } else {
                    composer.U()
                }
                return Unit
            }
            6 -> {
                val group = topExpr as FieldGroup
                val position = first as Int
                val block = second as Block
                // Builds a string key from the group id, block index and position. For example, id
                // "addr", index 2 and position 5 give "addr-2-5"; branch 8 builds the same shape
                // for a SectionGroup.
                return group.id + "-" + block.index + "-" + position
            }
            7 -> {
                val onSelect = topExpr as (String) -> Unit
                val composer = first as z0.r_2
                val changed = second as Int
                if (composer.R(changed and 1, (changed and 3) != 2)) {
                    // One OptionChip is emitted per entry of optionChoices in list order, each
                    // with false as its second argument.
                    for (choice in optionChoices) {
                        val value = choice.first
                        val label = choice.second
                        // The non-short-circuit or makes both f calls run on every pass, so
                        // neither check is skipped when the first one already reports a change.
                        val inputsChanged = composer.f(onSelect) or composer.f(value)
                        var onClick = composer.O()
                        if (inputsChanged || onClick === z0.n_2.a) {
                            // Each chip's callback captures onSelect together with that chip's own
                            // value and is replaced under the same slot rule as in branch 5.
                            onClick = SelectOption(onSelect, value, 0)
                            composer.j0(onClick)
                        }
                        OptionChip(label, false, onClick as () -> Unit, null, composer, 48)
                    }
                } else {
                    composer.U()
                }
                return Unit
            }
            8 -> {
                val group = topExpr as SectionGroup
                val position = first as Int
                val block = second as Block
                return group.id + "-" + block.index + "-" + position
            }
            9 -> {
                wa.d_2.E(topExpr as ScreenModel, first as z0.r_2, z0.b_2.A(1))
                return Unit
            }
            10 -> {
                w6.g_2.j(topExpr as h5.o_2, first as z0.r_2, z0.b_2.A(1))
                return Unit
            }
            11 -> {
                i0.s0_2.h(topExpr as t0.q0_2, first as z0.r_2, z0.b_2.A(1))
                return Unit
            }
            12 -> {
                val handler = topExpr as i0.g1_2
                // Only the a field of second reaches handler.e; first is not used.
                handler.e((second as r1.b_2).a)
                return Unit
            }
            // Here the flags value comes first and the composer second, the reverse of the order
            // in branches 4 and 9; branches 18 and 21 use this same order.
            13 -> {
                (topExpr as i0.y1_2).a(z0.b_2.A(1), first as z0.r_2)
                return Unit
            }
            14 -> {
                val save = topExpr as (Any?, Any?) -> Any?
                val scope = first as i1.a_2
                // save is called with the scope and second, and its result must be a List or the
                // cast fails.
                val list = save.invoke(scope, second) as List<*>
                val size = list.size
                for (index in 0 until size) {
                    val item = list[index]
                    if (item != null) {
                        val registry = scope.g
                        // Null items are skipped. A non-null item is rejected, with its index in
                        // the message, only when scope.g exists and its c check returns false, so
                        // with no registry every item passes.
                        if (registry != null && !registry.c(item)) {
                            throw IllegalArgumentException("item at index " + index + " can't be saved: " + item)
                        }
                    }
                }
                // An empty list returns null; otherwise a fresh ArrayList copy of the items is
                // returned.
                return if (!list.isEmpty()) ArrayList(list) else null
            }
            15 -> {
                val observer = topExpr as j1.x_2
                val set = first as Set<*>
                val pending = observer.b
                // Merges the incoming set into observer.b without a lock: it computes a new value
                // from the current one, then swaps it in with compareAndSet.
                while (true) {
                    val old = pending.get()
                    val updated: Collection<*>
                    // With nothing pending, the set is stored as is. A pending Set is combined
                    // with the new one through d2.c_2.O, and a pending List is combined through
                    // x8.l_2.J0 with d2.c_2.N(set).
                    if (old == null) {
                        updated = set
                    } else if (old is Set<*>) {
                        updated = d2.c_2.O(arrayOf<Set<*>>(old, set))
                    } else {
                        // Any other pending type is reported through z0.s_2.d and then db.a_2 is
                        // thrown.
                        if (old !is List<*>) {
                            z0.s_2.d("Unexpected notification")
                            throw db.a_2()
                        }
                        updated = x8.l_2.J0(old, d2.c_2.N(set))
                    }
                    // The inner loop retries the same swap while the stored value is still old.
                    // Once another thread has changed it, the outer loop rebuilds updated from the
                    // new value, so that thread's pending entries are kept.
                    do {
                        // On success the branch returns, first calling observer.a with a6.s_2(24,
                        // observer) when observer.b() is true.
                        if (pending.compareAndSet(old, updated)) {
                            if (observer.b()) {
                                observer.a.invoke(a6.s_2(24, observer))
                            }
                            return Unit
                        }
                    } while (pending.get() === old)
                }
            }
            16 -> {
                val activity = topExpr as MainActivity
                val composer = first as z0.r_2
                val changed = second as Int
                if (composer.R(changed and 1, (changed and 3) != 2)) {
                    // themeMode and screenState are read from the view model through wa.d_2.W, and
                    // themeMode.value must be a ThemeMode when it is passed to AppTheme.
                    val themeMode = wa.d_2.W(activity.viewModel.themeMode, composer)
                    val screenState = wa.d_2.W(activity.viewModel.screenState, composer)
                    var messages = composer.O()
                    val empty = z0.n_2.a
                    // The MessageHolder is made only when the slot holds the empty marker, so the
                    // same holder is reused on later passes.
                    if (messages === empty) {
                        messages = MessageHolder()
                        composer.j0(messages)
                    }
                    val messageHolder = messages as MessageHolder
                    var controllerValue = composer.O()
                    // The HomeController is built once from the container repository under the
                    // same empty-marker rule; nothing else is checked, so a later change of
                    // repository does not replace it.
                    if (controllerValue === empty) {
                        val repository = activity.container.repository
                        activity.container.session.value
                        controllerValue = HomeController(repository)
                        composer.j0(controllerValue)
                    }
                    val controller = controllerValue as HomeController
                    val resumeEvent = androidx.lifecycle.o_2.ON_RESUME
                    val changedInstance = composer.h(activity)
                    var onResume = composer.O()
                    // The resume callback is rebuilt only when h reports a different activity
                    // instance or the slot is empty.
                    if (changedInstance || onResume === empty) {
                        onResume = ActivityCallback(activity, 2)
                        composer.j0(onResume)
                    }
                    // The callback is passed to wa.l_2.O together with the ON_RESUME event and 6
                    // as the last argument.
                    wa.l_2.O(resumeEvent, null, onResume as () -> Unit, composer, 6)
                    // AppTheme receives content from h1.j_2.d with a fixed key, wrapping a
                    // MainContent that captures the activity, holder, controller and screen state.
                    AppTheme(
                        themeMode.value as ThemeMode,
                        h1.j_2.d(1193920015, MainContent(activity, messageHolder, controller, screenState), composer),
                        composer,
                        48
                    )
                } else {
                    composer.U()
                }
                return Unit
            }
            17 -> {
                a6.z_2.c(topExpr as DetailModel, first as z0.r_2, z0.b_2.A(1))
                return Unit
            }
            18 -> {
                (topExpr as s.f0_2).a(z0.b_2.A(1), first as z0.r_2)
                return Unit
            }
            19 -> {
                val delimiters = topExpr as List<String>
                val sequence = first as CharSequence
                var startIndex = second as Int
                var found: Pair<Int, String>? = null
                // With exactly one delimiter, the search goes straight to t9.n_2.y0 from
                // startIndex and reports that delimiter with its index when the index is not
                // negative.
                if (delimiters.size == 1) {
                    val size = delimiters.size
                    if (size == 0) {
                        throw NoSuchElementException("List is empty.")
                    }
                    if (size != 1) {
                        throw IllegalArgumentException("List has more than one element.")
                    }
                    val delimiter = delimiters[0]
                    val index = t9.n_2.y0(sequence, delimiter, startIndex, false, 4)
                    found = if (index >= 0) Pair(index, delimiter) else null
                } else {
                    // A negative start is clamped to 0 before the scan.
                    if (startIndex < 0) {
                        startIndex = 0
                    }
                    // The scan walks positions from startIndex in steps of range.h up to range.g.
                    // The condition below skips it entirely when that range is empty, for example
                    // when startIndex is greater than range.g.
                    val range = q9.e_2(startIndex, sequence.length, 1)
                    val step = range.h
                    val last = range.g
                    if (step > 0 && startIndex <= last || step < 0 && last <= startIndex) {
                        while (true) {
                            var match: String? = null
                            // At each position the delimiters are tried in list order and the
                            // first match wins, so for ["ab", "a"] at position 0 of "abc" the
                            // result is "ab".
                            for (delimiter in delimiters) {
                                // Strings are checked with t9.u_2.k0 and other char sequences with
                                // t9.n_2.G0; both compare delimiter.length characters at
                                // startIndex with false as the flag.
                                val matches = if (sequence is String) {
                                    t9.u_2.k0(0, startIndex, delimiter.length, delimiter, sequence, false)
                                } else {
                                    t9.n_2.G0(delimiter, 0, sequence, startIndex, delimiter.length, false)
                                }
                                if (matches) {
                                    match = delimiter
                                    break
                                }
                            }
                            if (match != null) {
                                found = Pair(startIndex, match)
                                break
                            }
                            // The loop ends after checking range.g, leaving found null when
                            // nothing matched.
                            if (startIndex == last) {
                                break
                            }
                            startIndex += step
                        }
                    }
                }
                // The match is reported as its index and length rather than as the delimiter
                // itself, so "--" found at 4 gives (4, 2).
                return if (found != null) Pair(found.first, found.second.length) else null
            }
            20 -> {
                val delimiters = topExpr as CharArray
                val sequence = first as CharSequence
                val startIndex = second as Int
                // Any one of the delimiter chars ends the search, so a found match always has
                // length 1; for example, ',' at 3 gives (3, 1).
                val index = t9.n_2.z0(sequence, delimiters, startIndex, false)
                return if (index >= 0) Pair(index, 1) else null
            }
            21 -> {
                (topExpr as v0.c0_2).b(z0.b_2.A(1), first as z0.r_2)
                return Unit
            }
            22 -> {
                val partiallyExpanded = v0.o1_2.PartiallyExpanded
                val expanded = v0.o1_2.Expanded
                val sheetState = topExpr as v0.n1_2
                val size = first as i3.l_2
                // fullHeight comes from the a field of second through i3.a_2.g, and the content
                // height used below is the low 32 bits of size.a.
                val fullHeight = i3.a_2.g((second as i3.a_2).a).toFloat()
                val anchors: MutableMap<v0.o1_2, Float> = LinkedHashMap()
                val hidden = v0.o1_2.Hidden
                // Hidden is always anchored at fullHeight, whatever the content size.
                anchors[hidden] = fullHeight
                // PartiallyExpanded is added at half of fullHeight only when the content is taller
                // than half and sheetState.a is false; with fullHeight 1000 and height 800 it sits
                // at 500.
                if ((size.a and 0xffffffffL).toInt() > fullHeight / 2 && !sheetState.a) {
                    anchors[partiallyExpanded] = fullHeight / 2.0f
                }
                val height = (size.a and 0xffffffffL).toInt()
                if (height != 0) {
                    // Expanded sits at fullHeight minus height, clamped at 0. The same example
                    // gives 200, content taller than fullHeight gives 0, and a zero height adds no
                    // Expanded anchor.
                    anchors[expanded] = Math.max(0.0f, fullHeight - height)
                }
                val draggableAnchors = w0.u_2(anchors)
                // The target follows the ordinal of the current sheet value and falls back to an
                // anchor that exists. Ordinal 1 prefers expanded, ordinal 2 tries partially
                // expanded and then expanded, and both end at hidden; any higher ordinal throws
                // db.a_2.
                val target = when (((sheetState.d.h as z0.e0_2).value as v0.o1_2).ordinal) {
                    0 -> hidden
                    1 -> if (anchors.containsKey(expanded)) expanded else hidden
                    2 -> if (anchors.containsKey(partiallyExpanded)) {
                        partiallyExpanded
                    } else if (anchors.containsKey(expanded)) {
                        expanded
                    } else {
                        hidden
                    }
                    else -> throw db.a_2()
                }
                // Returns the anchors wrapped in w0.u_2 together with the chosen target.
                return Pair(draggableAnchors, target)
            }
            23 -> {
                val scrollable = topExpr as w.i1_2
                val deltaX = first as Float
                val deltaY = second as Float
                // Both deltas go into a w.h1_2 that is handed to w9.w_2.w on scrollable.A0(), and
                // the branch returns true whatever that call does.
                w9.w_2.w(scrollable.A0(), null, null, w.h1_2(scrollable, deltaX, deltaY, null), 3)
                return true
            }
            24 -> {
                val mode = topExpr as b3.f0_2
                val firstRect = s1.n_2.y(first as RectF)
                val secondRect = s1.n_2.y(second as RectF)
                val result: Boolean
                // When mode.f is 18, the result is firstRect.f(secondRect); any other value uses
                // the centre test below.
                when (mode.f) {
                    18 -> result = firstRect.f(secondRect)
                    else -> {
                        // Does the centre of the first rect lie inside the second one
                        val center = firstRect.a()
                        // The centre is packed as two float bit patterns in one Long, with x in
                        // the high 32 bits and y in the low 32.
                        val centerX = Float.fromBits((center shr 32).toInt())
                        val centerY = Float.fromBits((center and 0xffffffffL).toInt())
                        // The a and b edges count as inside, while c and d do not. For example, a
                        // first rect 0,0,10,10 has centre 5,5, which lies in a second rect of
                        // 5,0,20,20 but not in one of 0,0,5,5.
                        result = (centerX >= secondRect.a) and (centerX < secondRect.c) and
                                (centerY >= secondRect.b) and (centerY < secondRect.d)
                    }
                }
                return result
            }
            25 -> {
                val onOpen = topExpr as l9.f_2
                val title = first as String
                // The title is passed to onOpen.a with two empty strings as the remaining
                // arguments.
                onOpen.a(title, "", "")
                return Unit
            }
            26 -> {
                val payment = topExpr as PaymentRecord
                val composer = first as z0.r_2
                val changed = second as Int
                if (composer.R(changed and 1, (changed and 3) != 2)) {
                    val status = payment.status
                    // Known statuses get fixed labels, and any other status is shown as it is.
                    val label = when (status) {
                        "FAILED" -> "Gagal"
                        "PENDING" -> "Menunggu"
                        "PAID" -> "Lunas"
                        else -> status
                    }
                    // Only PAID maps to Good and only PENDING to Warn; FAILED and any unknown
                    // status share Danger.
                    StatusBadge(
                        label,
                        null,
                        if (status == "PAID") BadgeTone.Good else if (status == "PENDING") BadgeTone.Warn else BadgeTone.Danger,
                        null,
                        composer,
                        0,
                        10
                    )
                } else {
                    composer.U()
                }
                return Unit
            }
            27 -> {
                val lambdaImpl = topExpr as h1.k_2
                // The three type checks are independent, so a value matching more than one of them
                // gets each matching action.
                if (second is z0.j_2) {
                    var nodes = lambdaImpl.h
                    // The node set is created lazily on first use and kept on lambdaImpl.h; second
                    // is then added to it and passed to lambdaImpl.f.b.
                    if (nodes == null) {
                        nodes = p.i0_2()
                        lambdaImpl.h = nodes
                    }
                    nodes.j(second)
                    lambdaImpl.f.b(second)
                }
                if (second is z0.w1_2) {
                    lambdaImpl.e(second)
                }
                if (second is z0.p1_2) {
                    second.d()
                }
                return Unit
            }
            28 -> {
                val recomposer = topExpr as z0.t1_2
                val changes = first as Set<*>
                var continuation: Any? = null
                // The state check and the collection of invalidated elements both run while
                // recomposer.b is held.
                synchronized(recomposer.b) {
                    // Changes are recorded only when the state is at or above Idle in the enum
                    // order of z0.q1_2; below that they are dropped.
                    if ((recomposer.t.value as z0.q1_2).compareTo(z0.q1_2.Idle) >= 0) {
                        val invalidated = recomposer.g
                        // For a b1.h_2 set, the backing arrays are scanned directly. Each metadata
                        // Long holds eight one-byte slots, and a byte below 128 marks a filled
                        // slot whose element sits at i * 8 + j.
                        if (changes is b1.h_2) {
                            val scatterSet = changes.f
                            val elements = scatterSet.b
                            val metadata = scatterSet.a
                            val lastIndex = metadata.size - 2
                            if (lastIndex >= 0) {
                                var i = 0
                                while (true) {
                                    var slot = metadata[i]
                                    // Skip metadata groups without any full slot
                                    if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                        // count is 8 for every group before lastIndex and 7 at
                                        // lastIndex, because (i - lastIndex).inv() ushr 31 is 0
                                        // while i is smaller and 1 when they are equal.
                                        val count = 8 - ((i - lastIndex).inv() ushr 31)
                                        for (j in 0 until count) {
                                            if ((slot and 0xffL) < 128L) {
                                                val element = elements[(i shl 3) + j]
                                                // d0_2 elements are kept only when f(1) returns
                                                // true; every other element is added as it is.
                                                if (element !is j1.d0_2 || element.f(1)) {
                                                    invalidated.a(element)
                                                }
                                            }
                                            // Shifting by 8 moves the next slot's byte into the
                                            // low bits for the check above.
                                            slot = slot shr 8
                                        }
                                        // A group with fewer than 8 slots can only be the last
                                        // one, so the scan stops there.
                                        if (count != 8) {
                                            break
                                        }
                                    }
                                    if (i == lastIndex) {
                                        break
                                    }
                                    i++
                                }
                            }
                        } else {
                            // Other sets go through the same filter using plain iteration.
                            for (element in changes) {
                                if (element is j1.d0_2 && !element.f(1)) {
                                    continue
                                }
                                invalidated.a(element)
                            }
                        }
                        // The continuation is taken inside the lock and resumed with Unit only
                        // after leaving it, so i runs without recomposer.b held.
                        continuation = recomposer.w()
                    }
                }
                if (continuation != null) {
                    (continuation as w9.g_2).i(Unit)
                }
                return Unit
            }
            else -> {
                // Any caseIndex outside 0 to 28 lands here. The whole change set is sent once to
                // channel.u as soon as one element is not a d0_2 or passes f(4), and nothing is
                // sent otherwise.
                val channel: y9.u_2<Set<*>> = topExpr as y9.e_2<Set<*>>
                val changes = first as Set<*>
                if (changes is b1.h_2) {
                    val scatterSet = changes.f
                    val elements = scatterSet.b
                    val metadata = scatterSet.a
                    val lastIndex = metadata.size - 2
                    if (lastIndex >= 0) {
                        var i = 0
                        while (true) {
                            var slot = metadata[i]
                            // Skip metadata groups without any full slot
                            if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                // This is the same group scan as in branch 28, but it returns at
                                // the first qualifying element instead of collecting all of them.
                                val count = 8 - ((i - lastIndex).inv() ushr 31)
                                for (j in 0 until count) {
                                    if ((slot and 0xffL) < 128L) {
                                        val element = elements[(i shl 3) + j]
                                        if (element !is j1.d0_2 || element.f(4)) {
                                            channel.u(changes)
                                            return Unit
                                        }
                                    }
                                    slot = slot shr 8
                                }
                                if (count != 8) {
                                    break
                                }
                            }
                            if (i == lastIndex) {
                                break
                            }
                            i++
                        }
                    }
                    return Unit
                }
                // An empty plain set returns at once without touching the channel.
                if (changes.isEmpty()) {
                    return Unit
                }
                for (element in changes) {
                    if (element is j1.d0_2 && !element.f(4)) {
                        continue
                    }
                    channel.u(changes)
                    return Unit
                }
                return Unit
            }
        }
    }
}
