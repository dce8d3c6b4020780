/*
 * Implements one three-argument function object whose behavior is chosen by kind. Two captured
 * values sit in primary and secondary, and the rest arrive through invoke's t, u and v. Kinds 0,
 * 1, 5, 6, 7 and the default branch emit UI through the composer passed in u, each guarded by the
 * same changed-bit check. Kind 2 picks a page bound for a fling, 3 forwards a navigation callback,
 * 4 applies a typeface span, 8 appends a navigation argument to a route builder, and 9 starts a
 * drag. Callers must pass values whose runtime types match the casts of the chosen kind, or a
 * ClassCastException is thrown.
 */
package app.draft

import android.graphics.Typeface
import android.text.Spannable
import androidx.compose.foundation.layout.LayoutWeightElement
import app.announcement.Announcements
import app.data.AppUser
import app.data.PendingPayment
import app.guide.ui.StepController
import app.icons.IconRegistry
import app.plan.PlanLabels
import app.draft2.DraftSectionView
import app.theme.MsColors
import app.theme.ThemeLocals
import app.theme.ThemeModifiers
import app.theme.Typography
import app.ui.CommonComponents
import app.ui.Tone
import app.evnelor.ui.UiComponentsKt
import app.info.Formats
import java.util.Locale
import kotlin.math.abs
import kotlin.math.min
import v0.n2

/**
 * primary and secondary are stored untyped, and each kind casts them to what it needs, so whoever
 * builds an instance must pair kind with values of the matching types.
 */
class DraftLambda(
    @JvmField val kind: Int,
    @JvmField val primary: Any?,
    @JvmField val secondary: Any?,
) : (Any?, Any?, Any?) -> Any? {
    /**
     * Any kind outside 0 to 9 falls to the profile header branch, including the 10 set by the
     * secondary constructor.
     */
    override fun invoke(t: Any?, u: Any?, v: Any?): Any? = when (kind) {
        0 -> {
            val document = primary as DocumentUi
            val colors = secondary as MsColors
            val composer = u as z0.r_2
            val changed = v as Int
            // The second argument to R is false only when changed has bit 4 set and bit 0 clear:
            // changed = 16 gives false, while 0 or 17 give true. When R returns false, the branch
            // calls U and emits nothing.
            if (composer.R(changed and 1, (changed and 0x11) != 16)) {
                // Row node: indicator, percentage text
                val rowPolicy = a0.k1_2.a(a0.i.a, l1.d_2.p, composer, 48)
                val rowHash = composer.T.hashCode()
                val rowLocals = composer.l()
                val modifier = l1.n_2.b
                val rowModifier = l1.a_2.c(modifier, composer)
                val constructor = l2.i.b
                // The node is opened with c0. When composer.S is true it is built through
                // constructor with k, otherwise m0 is called; either way the setters below run
                // before any child is emitted.
                composer.c0()
                if (composer.S) {
                    composer.k(constructor)
                } else {
                    composer.m0()
                }
                z0.b_2.x(rowPolicy, l2.i.f, composer)
                z0.b_2.x(rowLocals, l2.i.e, composer)
                val setHash = l2.i.g
                // The hash setter runs only when S is true or the slot value read by O differs
                // from rowHash, so an unchanged row skips it.
                if (composer.S || composer.O() != rowHash) {
                    b3.p_2.s(rowHash, composer, rowHash, setHash)
                }
                z0.b_2.x(rowModifier, l2.i.d, composer)
                val isDone = document.isDone
                val percent = document.percent
                // The two branches open groups with different keys and each closes its own with
                // p(false), keeping group nesting balanced whichever one runs.
                if (!isDone) {
                    composer.Z(-1226558232)
                    v0.z0_2.a(androidx.compose.foundation.layout.d_2.g(modifier, 18f), colors.primary, 2f, 0L, 0, 0.0f,
                        composer, 390, 56)
                    composer.p(false)
                } else {
                    composer.Z(631506215)
                    val icon = IconRegistry.done.value as z1.f_2
                    val iconColor = colors.success
                    v0.w_2.b(icon, null, androidx.compose.foundation.layout.d_2.g(modifier, 18f), iconColor, composer, 432)
                    composer.p(false)
                }
                val spacing = 10f
                a0.c_2.d(androidx.compose.foundation.layout.d_2.k(modifier, spacing), composer)
                val percentText = "$percent%"
                val typographyLocal = ThemeLocals.typography
                val percentStyle = w2.l0_2.a((composer.j(typographyLocal) as Typography).body, 0L, 0L, null, null,
                    null, 0L, 0, 0L, null, null, null, 16777151)
                n2.b(percentText, null, colors.textPrimary, 0L, 0L, null, 0L, 0, false, 0, 0, percentStyle, composer,
                    0, 0, 131066)
                // Closes the row opened above, so the spacer, progress bar and note that follow
                // are laid out outside it.
                composer.p(true)
                a0.c_2.d(androidx.compose.foundation.layout.d_2.c(modifier, spacing), composer)
                // A percent of 45 gives 0.45. Values outside 0 to 100 reach ProgressBar unchanged,
                // since nothing here clamps them.
                val progress = percent / 100.0f
                val barColor = if (document.isDone) {
                    colors.success
                } else {
                    colors.primary
                }
                CommonComponents.ProgressBar(progress, null, barColor, 0.0f, composer, 0, 10)
                val note = document.note
                // Both branches open a group with a different key and share the single p(false)
                // after the if. The spacer and caption are emitted only when note is non-null.
                if (note == null) {
                    composer.Z(1107314634)
                } else {
                    composer.Z(1107314635)
                    a0.c_2.d(androidx.compose.foundation.layout.d_2.c(modifier, 8f), composer)
                    val noteStyle = (composer.j(typographyLocal) as Typography).caption
                    n2.b(note, null, colors.textSecondary, 0L, 0L, null, 0L, 0, false, 0, 0, noteStyle, composer, 0, 0,
                        131066)
                }
                composer.p(false)
            } else {
                composer.U()
            }
            Unit
        }
        1 -> {
            val section = primary as DraftSectionView
            val colors = secondary as MsColors
            val composer = u as z0.r_2
            val changed = v as Int
            if (composer.R(changed and 1, (changed and 0x11) != 16)) {
                val contentLabel = section.label
                val style = (composer.j(ThemeLocals.typography) as Typography).body
                val textColor = colors.textPrimary
                // The label is this branch's only emitted element. Its modifier chains d_2.b with
                // 1.0f and c_2.i with 18f and 6f.
                n2.b(contentLabel, androidx.compose.foundation.layout.c_2.i(
                    androidx.compose.foundation.layout.d_2.b(l1.n_2.b, 1.0f), 0.0f, 18f, 0.0f, 6f, 5),
                    textColor, 0L, 0L, null, 0L, 0, false, 0, 0, style, composer, 48, 0, 131064)
            } else {
                composer.U()
            }
            Unit
        }
        2 -> {
            // Picks the page bound a fling settles on
            val state: e0.e0_2 = primary as e0.c_2
            val layoutDirection = secondary as i3.m_2
            val velocity = t as Float
            var lowerBound = u as Float
            val upperBound = v as Float
            // forward comes from q0 for this state and velocity. It is inverted just below when
            // orientation is not Vertical and the layout direction is not Ltr.
            var forward = wa.d_2.q0(state, velocity)
            val orientation = state.l().e
            var flingDirection = 0
            if (orientation != w.t0_2.Vertical && layoutDirection != i3.m_2.Ltr) {
                forward = !forward
            }
            val pageSize = state.l().b
            // The zero check keeps the division from running when pageSize is 0; pagesOffset is
            // then 0 and so is fraction.
            val pagesOffset = if (pageSize == 0) 0f else wa.d_2.d0(state) / pageSize
            // Keeps only the fractional part: a pagesOffset of 2.7 gives 0.7, and -1.3 gives about
            // -0.3.
            val fraction = pagesOffset - pagesOffset.toInt()
            val density = state.q
            // A velocity whose magnitude is below the threshold from density.y leaves
            // flingDirection at 0. Otherwise positive velocity gives 1 and negative gives 2.
            if (!(abs(velocity) < density.y(x.k_2.a))) {
                flingDirection = if (velocity > 0.0f) 1 else 2
            }
            when (flingDirection) {
                0 -> {
                    // With no fling, a fraction beyond one half follows forward. Next, an offset
                    // at least the smaller of the two thresholds, divided by state.n(), takes the
                    // opposite of forward. Failing both, the bound with the smaller magnitude is
                    // chosen.
                    val useUpper = if (abs(fraction) > 0.5f) {
                        forward
                    } else if (abs(pagesOffset) >= abs(min(state.q.y(e0.i0_2.a), state.n() / 2.0f) / state.n())) {
                        !forward
                    } else {
                        // lowerBound -300 and upperBound 200 give useUpper true, so 200 is
                        // returned. With -100 and 200, lowerBound stays.
                        !(abs(lowerBound) < abs(upperBound))
                    }
                    if (useUpper) {
                        lowerBound = upperBound
                    }
                }
                1 -> lowerBound = upperBound
                // A negative-velocity fling keeps lowerBound as the result.
                2 -> {}
                else -> lowerBound = 0.0f
            }
            lowerBound
        }
        3 -> {
            val onComplete = primary as StepController?
            @Suppress("UNCHECKED_CAST")
            val navigator = secondary as (Any?, Any?, Any?) -> Any?
            val id = t as String
            val progress = u as String
            val error = v as String
            // navigate runs only when a StepController was captured; the navigator callback then
            // runs in every case with the three strings in their original order.
            onComplete?.navigate("generation_started")
            navigator.invoke(id, progress, error)
            Unit
        }
        4 -> {
            val spannable = primary as Spannable
            val intrinsics = secondary as e3.c_2
            val spanStyle = t as w2.d0_2
            val start = u as Int
            val end = v as Int
            val fontFamily = spanStyle.f
            // Missing span attributes fall back to a3.u_2.j for weight, 0 for style and 65535 for
            // synthesis before the resolver's b is called.
            val weight = spanStyle.c ?: a3.u_2.j
            val style = spanStyle.d?.a ?: 0
            val synthesis = spanStyle.e?.a ?: 65535
            val resolver = intrinsics.g as e3.d_2
            val result = (resolver.j as a3.k_2).b(fontFamily, weight, style, synthesis)
            val typeface: Typeface
            // A result that is not an a3.i0_2 is wrapped with the resolver's previous o value. The
            // wrapper is stored back into resolver.o before its i_2 is used as the typeface, so
            // each such call chains onto the last.
            if (result !is a3.i0_2) {
                val previous = resolver.o
                val tracker = i6.m_2(result, previous)
                resolver.o = tracker
                typeface = tracker.i_2 as Typeface
            } else {
                typeface = result.f as Typeface
            }
            // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so the span does not grow when text is
            // inserted at start or end.
            spannable.setSpan(z2.b_2(1, typeface), start, end, 33)
            Unit
        }
        5 -> {
            @Suppress("UNCHECKED_CAST")
            val onClick = primary as (Any?) -> Any?
            @Suppress("UNCHECKED_CAST")
            val secondaryAction = secondary as () -> Any?
            val composer = u as z0.r_2
            val changed = v as Int
            if (composer.R(changed and 1, (changed and 0x11) != 16)) {
                val clickChanged = composer.f(onClick)
                var action = composer.O()
                // The ActionLambda is cached in the composer slot and rebuilt only when onClick
                // changed or the slot still holds the sentinel z0.n_2.a. This keeps the same
                // action instance across recompositions.
                if (clickChanged || action === z0.n_2.a) {
                    action = ActionLambda(onClick, 5)
                    composer.j0(action)
                }
                @Suppress("UNCHECKED_CAST")
                Announcements.AnnouncementCard(action as () -> Any?, secondaryAction,
                    ThemeModifiers.indexed(l1.n_2.b, 1), composer, 0)
            } else {
                composer.U()
            }
            Unit
        }
        6 -> {
            val payment = primary as PendingPayment
            @Suppress("UNCHECKED_CAST")
            val onContinue = secondary as (Any?) -> Any?
            val composer = u as z0.r_2
            val changed = v as Int
            if (composer.R(changed and 1, (changed and 0x11) != 16)) {
                // Only kind "CREDITS" uses the credit-count text; every other kind, including an
                // unknown one, gets "Buka dokumen".
                val kindPrefix = if (payment.kind == "CREDITS") "Top up ${Formats.formatNumber(payment.credits)} kredit" else "Buka dokumen"

                // For a credits payment the body reads "Top up <formatted credits> kredit ·
                // <formatted amount> via <methodLabel>", for example with credits 100 and the
                // method label appended last.
                val dialogBody = kindPrefix + " · " + Formats.formatRupiah(payment.amount) + " via " + payment.methodLabel
                val icon = IconRegistry.pendingPayment.value as z1.f_2
                // The dialog actions capture both onContinue and the payment, so the action
                // content sees the same payment shown in the body.
                val actions = h1.j_2.d(1010822229, a0.r_2(8, onContinue, payment), composer)
                UiComponentsKt.ConfirmDialog(dialogBody, null, Tone.Warn, "Pembayaran belum selesai", icon, actions,
                    composer, 200064, 2)
            } else {
                composer.U()
            }
            Unit
        }
        7 -> {
            @Suppress("UNCHECKED_CAST")
            val onClick = primary as () -> Any?
            val colors = secondary as MsColors
            val composer = u as z0.r_2
            val changed = v as Int
            if (composer.R(changed and 1, (changed and 0x11) != 16)) {
                CommonComponents.Container(null, null, null, onClick,
                    h1.j_2.d(1198003188, ComposeContentLambda(colors, 2), composer), composer, 24576, 7)
            } else {
                composer.U()
            }
            Unit
        }
        8 -> {
            @Suppress("UNCHECKED_CAST")
            val argValues = primary as Map<String, List<*>>
            val builder = secondary as i6.i
            val index = t as Int
            val argName = u as String
            val navType = v as g5.i0_2
            // The !! throws a NullPointerException when argName has no entry in argValues.
            val values = argValues[argName]!!
            // QUERY is chosen when navType is a g5.e_2 or the builder's check for this index
            // returns true; every other argument goes into the path.
            val paramType = if (navType !is g5.e_2 && !(builder.f as fa.a_2).d().j(index)) {
                k5.f_2.PATH
            } else {
                k5.f_2.QUERY
            }
            when (paramType) {
                k5.f_2.PATH -> {
                    // A path argument needs exactly one value: an empty list or two values throw
                    // IllegalArgumentException.
                    if (values.size != 1) throw IllegalArgumentException("Expected one value for argument $argName, found ${values.size}values instead.")
                    val value = x8.l_2.w0(values) as String
                    // Appends one segment, so h = "profile" with value "42" becomes "profile/42".
                    // Arguments handled in index order build the path in that order.
                    builder.h = (builder.h as String) + "/" + value
                }
                k5.f_2.QUERY -> {
                    // Each value is added as its own parameter under the same name; an empty list
                    // adds nothing.
                    for (value in values) {
                        builder.d(argName, value as String)
                    }
                }
            }
            Unit
        }
        9 -> {
            val node = primary as w.b0_2
            val velocityTracker = secondary as g2.d_2
            val down = t as f2.u_2
            val change = u as f2.u_2
            val overSlop = v as r1.b_2
            // C is reset on every call, before the w_3 check decides whether anything else
            // happens.
            node.C = 0L
            if (node.w_3.invoke(down) as Boolean) {
                // B is set before the launch, so later calls with B true skip both the creation of
                // z and the launch. z is created lazily only if it is still null.
                if (!node.B) {
                    if (node.z == null) {
                        node.z = a6.z_2.a(Int.MAX_VALUE, 6, null)
                    }
                    node.B = true
                    w9.w_2.w(node.A0(), null, null, w.a0_2(node, null), 3)
                }
                // The down event is recorded in the velocity tracker before the start position is
                // computed and sent to z.
                n9.a_2.o(velocityTracker, down, 0L)
                val startPosition = r1.b_2.d(change.c, overSlop.a)
                node.z?.u(w.n_2(startPosition))
            }
            Unit
        }
        else -> {
            val colors = secondary as MsColors
            val user = primary as AppUser?
            val composer = u as z0.r_2
            val changed = v as Int
            // Emits a header row holding an avatar box, a weighted column with name, email and
            // badges, and an edit icon. Each layout is opened with the same c0, k or m0, setter
            // sequence and closed by a later p(true).
            if (composer.R(changed and 1, (changed and 0x11) != 16)) {
                // Outer row: avatar, name column, edit icon
                val rowPolicy = a0.k1_2.a(a0.i.a, l1.d_2.p, composer, 48)
                val rowHash = composer.T.hashCode()
                val rowLocals = composer.l()
                val modifier = l1.n_2.b
                val rowModifier = l1.a_2.c(modifier, composer)
                val constructor = l2.i.b
                composer.c0()
                if (composer.S) {
                    composer.k(constructor)
                } else {
                    composer.m0()
                }
                val setMeasurePolicy = l2.i.f
                z0.b_2.x(rowPolicy, setMeasurePolicy, composer)
                val setLocals = l2.i.e
                z0.b_2.x(rowLocals, setLocals, composer)
                val setHash = l2.i.g
                if (composer.S || composer.O() != rowHash) {
                    b3.p_2.s(rowHash, composer, rowHash, setHash)
                }
                val setModifier = l2.i.d
                z0.b_2.x(rowModifier, setModifier, composer)

                // Avatar box with the initial
                val avatarModifier = androidx.compose.foundation.a_2.a(
                    a.a_2.l(androidx.compose.foundation.layout.d_2.g(modifier, 48f), h0.e_2.a),
                    colors.primarySoft, s1.n_2.a)
                val boxPolicy = a0.m_2.d(l1.d_2.j, false)
                val boxHash = composer.T.hashCode()
                val boxLocals = composer.l()
                val boxModifier = l1.a_2.c(avatarModifier, composer)
                composer.c0()
                if (composer.S) {
                    composer.k(constructor)
                } else {
                    composer.m0()
                }
                z0.b_2.x(boxPolicy, setMeasurePolicy, composer)
                z0.b_2.x(boxLocals, setLocals, composer)
                if (composer.S || composer.O() != boxHash) {
                    b3.p_2.s(boxHash, composer, boxHash, setHash)
                }
                z0.b_2.x(boxModifier, setModifier, composer)
                val initialChar: Char
                // Takes the first character of displayName, with 'M' when the user is null or the
                // name is empty. It is then uppercased with Locale.ROOT, so "budi" shows "B".
                if (user != null) {
                    val displayName = user.displayName()
                    val first: Char? = if (displayName.length == 0) null else displayName[0]
                    initialChar = first ?: 'M'
                } else {
                    initialChar = 'M'
                }
                val initial = initialChar.toString().uppercase(Locale.ROOT)
                val typographyLocal = ThemeLocals.typography
                val initialStyle = (composer.j(typographyLocal) as Typography).body
                n2.b(initial, null, colors.onPrimarySoft, 0L, 0L, null, 0L, 0, false, 0, 0, initialStyle, composer, 0,
                    0, 131066)
                // Closes the avatar box, so the 12f spacer after it sits in the outer row.
                composer.p(true)
                a0.c_2.d(androidx.compose.foundation.layout.d_2.k(modifier, 12f), composer)

                // Weighted column: name, email, badges
                if (!(1.0f > 0.0)) {
                    b0.a_2.a("invalid weight; must be greater than zero")
                }
                val element = LayoutWeightElement(1.0f, true)
                val columnPolicy = a0.u_2.a(a0.i.c, l1.d_2.r, composer, 0)
                val columnHash = composer.T.hashCode()
                val columnLocals = composer.l()
                val columnModifier = l1.a_2.c(element, composer)
                composer.c0()
                if (composer.S) {
                    composer.k(constructor)
                } else {
                    composer.m0()
                }
                z0.b_2.x(columnPolicy, setMeasurePolicy, composer)
                z0.b_2.x(columnLocals, setLocals, composer)
                if (composer.S || composer.O() != columnHash) {
                    b3.p_2.s(columnHash, composer, columnHash, setHash)
                }
                z0.b_2.x(columnModifier, setModifier, composer)
                // Uses name when present, then displayName(), and "Mahasiswa" only when there is
                // no user.
                val name = user?.name ?: if (user != null) user.displayName() else "Mahasiswa"
                val nameStyle = (composer.j(typographyLocal) as Typography).title
                n2.b(name, null, colors.textPrimary, 0L, 0L, null, 0L, 2, false, 1, 0, nameStyle, composer, 0, 24960,
                    110586)
                // A null user or null email shows an empty string rather than skipping the text.
                val email = user?.email ?: ""
                val emailStyle = (composer.j(typographyLocal) as Typography).caption
                n2.b(email, null, colors.textMuted, 0L, 0L, null, 0L, 2, false, 1, 0, emailStyle, composer, 0, 24960,
                    110586)
                a0.c_2.d(androidx.compose.foundation.layout.d_2.c(modifier, 4f), composer)

                // Badge row
                val badgePolicy = a0.k1_2.a(a0.i.g(6f), l1.d_2.o, composer, 6)
                val badgeHash = composer.T.hashCode()
                val badgeLocals = composer.l()
                val badgeModifier = l1.a_2.c(modifier, composer)
                composer.c0()
                if (composer.S) {
                    composer.k(constructor)
                } else {
                    composer.m0()
                }
                z0.b_2.x(badgePolicy, setMeasurePolicy, composer)
                z0.b_2.x(badgeLocals, setLocals, composer)
                if (composer.S || composer.O() != badgeHash) {
                    b3.p_2.s(badgeHash, composer, badgeHash, setHash)
                }
                z0.b_2.x(badgeModifier, setModifier, composer)
                @Suppress("UNCHECKED_CAST")
                val planLabel = (PlanLabels.labels as Map<String?, String>)[user?.plan]
                // Tone is Neutral only when plan equals "FREE". A null user therefore gets Accent
                // even though its label falls back to "Gratis".
                CommonComponents.Badge(planLabel ?: "Gratis", null,
                    if (user?.plan == "FREE") Tone.Neutral else Tone.Accent, null, composer, 0, 10)
                // The extra badge appears only for a non-null user with allUnlocked. The empty
                // else branch opens a group with its own key, so both paths share the p(false)
                // below.
                if (user != null && user.allUnlocked) {
                    composer.Z(-1753077652)
                    val unlockedIcon = IconRegistry.unlocked.value as z1.f_2
                    CommonComponents.Badge("Semua dokumen terbuka", null, Tone.Good, unlockedIcon, composer, 390, 2)
                } else {
                    composer.Z(1483922531)
                }
                // Closes, in order, the conditional group, the badge row and the column. The edit
                // icon is then emitted in the outer row, which the final p(true) closes.
                composer.p(false)
                composer.p(true)
                composer.p(true)
                val editIcon = IconRegistry.edit.value as z1.f_2
                val editColor = colors.textMuted
                v0.w_2.b(editIcon, "Ubah profil", androidx.compose.foundation.layout.d_2.g(modifier, 18f), editColor,
                    composer, 432)
                composer.p(true)
            } else {
                composer.U()
            }
            Unit
        }
    }

    /**
     * Fixes kind at 10, which no case matches, so instances built this way always run the profile
     * header branch with user as primary and colors as secondary.
     */
    constructor(colors: MsColors, user: AppUser?) : this(10, user, colors)
}
