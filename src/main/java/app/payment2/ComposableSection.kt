/*
 * Renders one of several card bodies chosen by an integer kind: a QR payment panel with save and
 * share buttons, an account action row, a row of three stat tiles, a dismissible promo banner with
 * an optional expiry line, and a settings menu with a theme picker. The constructors store their
 * inputs in six untyped fields, and invoke casts each field back according to the mapping of the
 * chosen kind. Each call receives a scope, a composer and a changed bit set. It opens and closes
 * its layout groups on that composer in a strict nested order, and returns Unit. Kinds 1 and 2 can
 * only be built through the general constructor.
 */
package app.payment2

import app.dispatch.m1_2
import app.dispatch.n1_2
import account.AccountUi
import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.layout.LayoutWeightElement
import app.draft.o1_2
import app.evnelor.ui.ButtonVariant
import components.Components
import components.MessageHost
import components.Tone
import data.Repository
import documents.DocumentsState
import icons.AppIcons
import j2.q0_2
import java.util.Locale
import profile.Profile
import settings.SettingsViewModel
import text.Formatting
import theme.AppColors
import app.theme.AppTypography
import theme.ThemeLocals
import app.theme.ThemeMode
import theme.ThemeModifiers
import v0.n2
import v0.z0_2
import w2.l0_2
import z0.k1_2
import z0.o2
import z0.t0_2
import z0.x0_2

/**
 * The field names do not describe the stored values for every kind. For example, kind 2 keeps a
 * Profile in uiState and kind 4 keeps the theme state in callback, so go by the casts in invoke
 * rather than by the names.
 */
class ComposableSection : (Any?, Any?, Any?) -> Any {
    /**
     * The values 0 to 3 select their own branch. Kind 4 and any other value fall through to the
     * else branch, which expects the field layout of the settings constructor.
     */
    @JvmField val kind: Int
    /**
     * Holds AppColors for kinds 0, 3 and 4, the launcher for kind 1, and a nullable Profile for
     * kind 2.
     */
    @JvmField val uiState: Any?
    @JvmField val extra: Any?
    @JvmField val label: Any?
    @JvmField val callback: Any?
    @JvmField val holder: Any?

    constructor(uiState: Any?, extra: Any?, label: Any?, callback: Any?, holder: x0_2<*>, kind: Int) {
        // This is the only constructor that takes an explicit kind, so it is the way kinds 1 and 2
        // are built. Here holder is typed x0_2<*>, which gives both of those branches their
        // observed state through holder.
        this.kind = kind
        this.uiState = uiState
        this.extra = extra
        this.label = label
        this.callback = callback
        this.holder = holder
    }

    /**
     * Fixes kind 0. Its mapping is colors in uiState, bitmap state in holder, context in extra,
     * reference in label and messenger in callback. The kind-0 branch casts the fields back in
     * exactly this mapping.
     */
    constructor(uiState: AppColors, qrBitmap: x0_2<*>, context: Context, reference: String, messenger: MessageHost) {
        this.uiState = uiState
        this.holder = qrBitmap
        this.extra = context
        this.label = reference
        this.callback = messenger
        this.kind = 0
    }

    /**
     * Fixes kind 3. The message goes into extra and the tag into label, which crosses the order of
     * the parameters. The nullable expiry sits in callback and is only shown when it is positive.
     */
    constructor(onDismiss: () -> Unit, colors: AppColors, tag: String, message: String, expiresIn: Long?) {
        this.holder = onDismiss
        this.uiState = colors
        this.label = tag
        this.extra = message
        this.callback = expiresIn
        this.kind = 3
    }

    /**
     * Fixes kind 4. The theme-mode state is stored in callback, and the else branch reads it back
     * as o2<*> to get the current selection.
     */
    constructor(
        onOpenProfile: () -> Unit,
        onOpenCreditHistory: () -> Unit,
        settings: SettingsViewModel,
        uiState: AppColors,
        themeMode: x0_2<*>,
    ) {
        this.holder = onOpenProfile
        this.extra = onOpenCreditHistory
        this.label = settings
        this.uiState = uiState
        this.callback = themeMode
        this.kind = 4
    }

    // kind selects which card content this lambda renders
    override fun invoke(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any {
        // Every branch casts the fields with the same mapping its constructor used. A kind paired
        // with fields from another constructor fails with a ClassCastException at the first
        // mismatched cast.
        return when (kind) {
            0 -> {
                val colors = uiState as AppColors
                val qrBitmap: o2<*> = holder as x0_2<*>
                val context = extra as Context
                val reference = label as String
                val messenger = callback as MessageHost
                val composer = composerArg as z0.r_2
                // changedArg arrives as Any? and is unboxed to Int. In this branch it is only
                // tested, never modified.
                val changed = changedArg as Int
                // The second argument is true unless the bits under 0x11 equal exactly 16. For
                // example, changed = 17 gives 17 and 0x11 = 17, so the result is true; changed =
                // 16 gives false. When R returns false, only composer.U() runs and no content is
                // emitted.
                if (composer.R(changed and 1, (changed and 0x11) != 16)) {
                    val typographyLocal = ThemeLocals.LocalTypography
                    // The same typography local is read again for the body and caption styles
                    // below, so all three text lines follow one theme.
                    val titleStyle: l0_2 = (composer.j(typographyLocal) as AppTypography).title
                    n2.b(
                        "Scan QRIS",
                        null,
                        colors.textPrimary,
                        0L,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        titleStyle,
                        composer,
                        6,
                        0,
                        131066,
                    )
                    // The body line uses textSecondary, which sets it apart from the heading,
                    // drawn in textPrimary.
                    val bodyStyle: l0_2 = (composer.j(typographyLocal) as AppTypography).body
                    n2.b(
                        "Bisa dibayar dengan GoPay, OVO, DANA, ShopeePay, LinkAja, atau m-banking.",
                        null,
                        colors.textSecondary,
                        0L,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        bodyStyle,
                        composer,
                        6,
                        0,
                        131066,
                    )
                    val modifierCompanion = l1.n_2.b
                    a0.c_2.d(androidx.compose.foundation.layout.d_2.c(modifierCompanion, 14f), composer)
                    val fillWidth = androidx.compose.foundation.layout.d_2.b(modifierCompanion, 1.0f)
                    // The same 16f value is passed to both inner h0.e_2.b wrappers and as the
                    // outer c_2.e argument. Changing it changes all three places at once.
                    val qrInset = 16f
                    val qrFrame =
                        androidx.compose.foundation.layout.c_2.e(
                            androidx.compose.foundation.a_2.a(
                                a.a_2.l(
                                    a6.z_2.P(fillWidth, h0.e_2.b(qrInset)),
                                    h0.e_2.b(qrInset),
                                ),
                                s1.r_2.c,
                                s1.n_2.a,
                            ),
                            qrInset,
                        )
                    // The box node goes through a fixed sequence. The key hash is captured first.
                    // Then c0 runs, followed by k(nodeFactory) when S is true or m0 otherwise.
                    // After that come the measure policy, the locals, the key hash and finally the
                    // modifier. The same sequence repeats for every container in this file.
                    val boxPolicy: q0_2 = a0.m_2.d(l1.d_2.j, false)
                    val boxKeyHash = composer.T.hashCode()
                    val boxLocals: k1_2 = composer.l()
                    val boxModifier = l1.a_2.c(qrFrame, composer)
                    val nodeFactory = l2.i.b
                    composer.c0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.m0()
                    }
                    val setMeasurePolicy = l2.i.f
                    z0.b_2.x(boxPolicy, setMeasurePolicy, composer)
                    val setLocals = l2.i.e
                    z0.b_2.x(boxLocals, setLocals, composer)
                    val setKeyHash = l2.i.g
                    // The key hash is written only while S is true or when O() returns a value
                    // different from the captured hash. For example, a stored hash equal to
                    // boxKeyHash with S false skips the write.
                    if (composer.S || composer.O() != boxKeyHash) {
                        b3.p_2.s(boxKeyHash, composer, boxKeyHash, setKeyHash)
                    }
                    val setModifier = l2.i.d
                    z0.b_2.x(boxModifier, setModifier, composer)
                    // QR image, or a placeholder while the bitmap is not ready
                    val bitmap = qrBitmap.value as Bitmap?
                    if (bitmap == null) {
                        // The null case shows z0_2.a in the accent color at 28f. Its distinct
                        // group key keeps it apart from the image branch, and each branch closes
                        // its own group with p(false).
                        composer.Z(968864000)
                        z0_2.a(
                            androidx.compose.foundation.layout.d_2.g(modifierCompanion, 28f),
                            colors.accent,
                            0.0f,
                            0L,
                            0,
                            0.0f,
                            composer,
                            6,
                            60,
                        )
                        composer.p(false)
                    } else {
                        composer.Z(968985272)
                        // The ready case draws the bitmap at 240f with the content description
                        // "Kode QR pembayaran". It uses its own group key, 968985272.
                        d2.c_2.b(
                            s1.e_2(bitmap),
                            "Kode QR pembayaran",
                            androidx.compose.foundation.layout.d_2.g(modifierCompanion, 240f),
                            composer,
                            432,
                            120,
                        )
                        composer.p(false)
                    }
                    // This closes the box node opened at the c0 above. Moving it would nest the
                    // caption and buttons inside the QR box.
                    composer.p(true)
                    a0.c_2.d(androidx.compose.foundation.layout.d_2.c(modifierCompanion, 12f), composer)
                    val captionStyle: l0_2 = (composer.j(typographyLocal) as AppTypography).caption
                    val mutedColor = colors.textMuted
                    // Unlike the other texts, the caption fills the width and passes h3.k_2(3). It
                    // is drawn in the muted color.
                    n2.b(
                        "Bayar dari HP ini? Simpan QR ke galeri, lalu pilih ‘Upload/Galeri’ di aplikasi e-wallet atau m-banking.",
                        androidx.compose.foundation.layout.d_2.b(modifierCompanion, 1.0f),
                        mutedColor,
                        0L,
                        0L,
                        h3.k_2(3),
                        0L,
                        0,
                        false,
                        0,
                        0,
                        captionStyle,
                        composer,
                        54,
                        0,
                        130040,
                    )
                    // The 10f gap is used both as the spacer height above the row and as the
                    // spacing between the two buttons.
                    val gap = 10f
                    a0.c_2.d(androidx.compose.foundation.layout.d_2.c(modifierCompanion, gap), composer)
                    val rowPolicy: m1_2 = a0.k1_2.a(a0.i.g(gap), l1.d_2.o, composer, 6)
                    val rowKeyHash = composer.T.hashCode()
                    val rowLocals: k1_2 = composer.l()
                    val rowModifier = l1.a_2.c(modifierCompanion, composer)
                    composer.c0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.m0()
                    }
                    z0.b_2.x(rowPolicy, setMeasurePolicy, composer)
                    z0.b_2.x(rowLocals, setLocals, composer)
                    if (composer.S || composer.O() != rowKeyHash) {
                        b3.p_2.s(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    z0.b_2.x(rowModifier, setModifier, composer)
                    val downloadIcon = AppIcons.download.value as z1.f_2
                    val saveModifier = n1_2.a()
                    // Both buttons take their enabled flag from the same null test on the bitmap.
                    // While it is null, neither save nor share can be pressed.
                    val saveEnabled = (qrBitmap.value as Bitmap?) != null
                    // The checks are joined with the non-short-circuiting `or`, so all four f/h
                    // calls run on every pass, even after an earlier one returns true. The
                    // resulting flag is true when any of the four checks reports true.
                    val saveInvalid = composer.f(qrBitmap) or composer.h(context) or composer.f(reference) or composer.f(messenger)
                    var onSave = composer.O()
                    val empty: t0_2 = z0.n_2.a
                    // A new save action is built when the flag is true or when O() returns the
                    // same object as z0.n_2.a. Otherwise the object returned by O() is reused as
                    // the click handler.
                    if (saveInvalid || onSave == empty) {
                        // The action is built from exactly the four values checked above, and it
                        // is handed to j0 before being used as onSave.
                        val action = o_2(context, reference, messenger, qrBitmap, 1)
                        composer.j0(action)
                        onSave = action
                    }
                    // The Ghost variant is shared by the save and share buttons so that they look
                    // the same.
                    val variant = ButtonVariant.Ghost
                    Components.button(
                        "Simpan QR",
                        onSave as () -> Unit,
                        saveModifier,
                        variant,
                        null,
                        downloadIcon,
                        false,
                        false,
                        saveEnabled,
                        true,
                        composer,
                        805309446,
                        1232,
                    )
                    val shareIcon = AppIcons.share.value as z1.f_2
                    val shareModifier = n1_2.a()
                    val shareEnabled = (qrBitmap.value as Bitmap?) != null
                    // The share check covers only the bitmap state, the context and the reference.
                    // Unlike the save check, it leaves out the messenger, matching the three
                    // values passed to a1.l0_2 with tag 3.
                    val shareInvalid = composer.f(qrBitmap) or composer.h(context) or composer.f(reference)
                    var onShare = composer.O()
                    if (shareInvalid || onShare == empty) {
                        onShare = a1.l0_2(qrBitmap, context, reference, 3)
                        composer.j0(onShare)
                    }
                    Components.button(
                        "Bagikan",
                        onShare as () -> Unit,
                        shareModifier,
                        variant,
                        null,
                        shareIcon,
                        false,
                        false,
                        shareEnabled,
                        true,
                        composer,
                        805309446,
                        1232,
                    )
                    // This closes the button row opened at the second c0, which leaves the branch
                    // with every container it opened closed.
                    composer.p(true)
                } else {
                    composer.U()
                }
                Unit
            }

            1 -> {
                val launcher = uiState as d.i
                val context = extra as Context
                val scope = label as w9.u_2
                val repository = callback as Repository
                val state = holder as x0_2<*>
                val itemScope = scopeArg as c0.d_2
                val composer = composerArg as z0.r_2
                // changed is mutable here because the item-scope bits may be filled in. When
                // changed and 6 equals 0, it gains 4 if composer.f(itemScope) is true and 2
                // otherwise. For example, 0 becomes either 4 or 2.
                var changed = changedArg as Int
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.f(itemScope)) 4 else 2)
                }
                // This test uses the mask 0x13 against 18, so it also covers the bit added above.
                // For example, changed = 18 gives false and the branch skips through U(), while
                // changed = 2 gives true.
                if (composer.R(changed and 1, (changed and 0x13) != 18)) {
                    // (changed and 0xe) == 4 ties the rebuild to the bit set for itemScope. For
                    // example, changed = 4 yields 4, which forces a new open action even when
                    // every h check returns false.
                    val openInvalid = composer.h(launcher) or ((changed and 0xe) == 4) or composer.h(context) or
                        composer.h(scope) or composer.h(repository)
                    var onOpen = composer.O()
                    val empty: t0_2 = z0.n_2.a
                    if (openInvalid || onOpen == empty) {
                        // The open action receives the state from holder as well, but state is not
                        // part of the check list. A new state object alone therefore does not
                        // rebuild this action.
                        val action = o1_2(launcher, itemScope, scope, context, repository, state)
                        composer.j0(action)
                        onOpen = action
                    }
                    // The second action is rebuilt only on the scope and repository checks, or
                    // when O() returns z0.n_2.a. The state and tag 10 are baked into the a1.l0_2
                    // instance.
                    val secondInvalid = composer.h(scope) or composer.h(repository)
                    var onSecond = composer.O()
                    if (secondInvalid || onSecond == empty) {
                        onSecond = a1.l0_2(scope, repository, state, 10)
                        composer.j0(onSecond)
                    }
                    // Both handlers are passed together with the value c0.d_2.a derives from
                    // itemScope. No other content is emitted in this branch.
                    AccountUi.actionRow(
                        onOpen as () -> Unit,
                        onSecond as () -> Unit,
                        c0.d_2.a(itemScope),
                        composer,
                        0,
                    )
                } else {
                    composer.U()
                }
                Unit
            }

            2 -> {
                val profile = uiState as Profile?
                val onCredits = extra as () -> Unit
                val onDocuments = label as () -> Unit
                val onCitation = callback as () -> Unit
                val documentsState: o2<*> = holder as x0_2<*>
                val composer = composerArg as z0.r_2
                val changed = changedArg as Int
                // Stands in for the credit count when the profile is null, so the tile shows
                // Formatting.number(0).
                val noCredits = 0
                if (composer.R(changed and 1, (changed and 0x11) != 16)) {
                    // The row fills the width and is wrapped in ThemeModifiers.surface at level 2.
                    // Its three tiles are spaced 10f apart by the row policy below.
                    val rowModifierBase = ThemeModifiers.surface(
                        androidx.compose.foundation.layout.d_2.b(l1.n_2.b, 1.0f),
                        2,
                    )
                    val rowPolicy: m1_2 = a0.k1_2.a(a0.i.g(10f), l1.d_2.o, composer, 6)
                    val keyHash = composer.T.hashCode()
                    val locals: k1_2 = composer.l()
                    val rowModifier = l1.a_2.c(rowModifierBase, composer)
                    val nodeFactory = l2.i.b
                    composer.c0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.m0()
                    }
                    z0.b_2.x(rowPolicy, l2.i.f, composer)
                    z0.b_2.x(locals, l2.i.e, composer)
                    val setKeyHash = l2.i.g
                    if (composer.S || composer.O() != keyHash) {
                        b3.p_2.s(keyHash, composer, keyHash, setKeyHash)
                    }
                    z0.b_2.x(rowModifier, l2.i.d, composer)
                    AccountUi.statTile(
                        "Kredit",
                        Formatting.number(if (profile != null) profile.credits else noCredits),
                        AppIcons.credit(),
                        n1_2.a(),
                        onCredits,
                        composer,
                        6,
                    )
                    // While the documents state is loading, the tile shows an en dash. Otherwise
                    // it shows the number of items. For example, three loaded items with loading
                    // false gives Formatting.number(3).
                    AccountUi.statTile(
                        "Dokumen",
                        if ((documentsState.value as DocumentsState).loading) {
                            "\u2013"
                        } else {
                            Formatting.number((documentsState.value as DocumentsState).items.size)
                        },
                        AppIcons.document(),
                        n1_2.a(),
                        onDocuments,
                        composer,
                        6,
                    )
                    // Falls back to "APA" when the profile is null, or when its citation style is
                    // null.
                    val citationStyle = profile?.citationStyle ?: "APA"
                    AccountUi.statTile(
                        "Sitasi",
                        citationStyle,
                        AppIcons.quote.value as z1.f_2,
                        n1_2.a(),
                        onCitation,
                        composer,
                        6,
                    )
                    // This closes the single row opened in this branch. All three tiles are
                    // children of it.
                    composer.p(true)
                } else {
                    composer.U()
                }
                Unit
            }

            3 -> {
                val onDismiss = holder as () -> Unit
                val colors = uiState as AppColors
                val tag = label as String
                val message = extra as String
                // The nullable expiry is carried to the check further down, and only a positive
                // value there produces a line of text.
                val expiresIn = callback as Long?
                val composer = composerArg as z0.r_2
                val changed = changedArg as Int
                if (composer.R(changed and 1, (changed and 0x11) != 16)) {
                    val centerVertically = l1.d_2.p
                    // The row centers its children vertically and uses the arrangement a0.i.a. It
                    // holds the badge, a spacer, the text column and the close button.
                    val rowPolicy: m1_2 = a0.k1_2.a(a0.i.a, centerVertically, composer, 48)
                    val rowKeyHash = composer.T.hashCode()
                    val rowLocals: k1_2 = composer.l()
                    val modifierCompanion = l1.n_2.b
                    val rowModifier = l1.a_2.c(modifierCompanion, composer)
                    val nodeFactory = l2.i.b
                    composer.c0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.m0()
                    }
                    val setMeasurePolicy = l2.i.f
                    z0.b_2.x(rowPolicy, setMeasurePolicy, composer)
                    val setLocals = l2.i.e
                    z0.b_2.x(rowLocals, setLocals, composer)
                    val setKeyHash = l2.i.g
                    if (composer.S || composer.O() != rowKeyHash) {
                        b3.p_2.s(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    val setModifier = l2.i.d
                    z0.b_2.x(rowModifier, setModifier, composer)
                    // The promo badge is drawn at size 38 and passes null where the settings badge
                    // passes Tone.Neutral.
                    Components.iconBadge(AppIcons.promo.value as z1.f_2, null, 38, null, composer, 384, 26)
                    a0.c_2.d(androidx.compose.foundation.layout.d_2.k(modifierCompanion, 12f), composer)
                    if (!(1.0f > 0.0)) {
                        b0.a_2.a("invalid weight; must be greater than zero")
                    }
                    // The weight of 1.0f with fill set to true gives the text column the width
                    // left over between the badge and the close button, so long messages do not
                    // push the button out of the row.
                    val weight = LayoutWeightElement(1.0f, true)
                    val columnPolicy = a0.u_2.a(a0.i.c, l1.d_2.r, composer, 0)
                    val columnKeyHash = composer.T.hashCode()
                    val columnLocals: k1_2 = composer.l()
                    val columnModifier = l1.a_2.c(weight, composer)
                    composer.c0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.m0()
                    }
                    z0.b_2.x(columnPolicy, setMeasurePolicy, composer)
                    z0.b_2.x(columnLocals, setLocals, composer)
                    if (composer.S || composer.O() != columnKeyHash) {
                        b3.p_2.s(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    z0.b_2.x(columnModifier, setModifier, composer)
                    // Locale.ROOT keeps the uppercasing the same on every device locale. For
                    // example, "promo" always becomes "PROMO", whatever language the device uses.
                    val upperTag = tag.uppercase(Locale.ROOT)
                    val typographyLocal = ThemeLocals.LocalTypography
                    val overlineStyle: l0_2 = (composer.j(typographyLocal) as AppTypography).overline
                    n2.b(
                        upperTag,
                        null,
                        colors.highlight,
                        0L,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        overlineStyle,
                        composer,
                        0,
                        0,
                        131066,
                    )
                    // The message uses the subtitle style and textPrimary, and it passes 2 and
                    // 24576 where the other text calls pass 0.
                    val subtitleStyle: l0_2 = (composer.j(typographyLocal) as AppTypography).subtitle
                    n2.b(
                        message,
                        null,
                        colors.textPrimary,
                        0L,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        2,
                        0,
                        subtitleStyle,
                        composer,
                        0,
                        24576,
                        114682,
                    )
                    // Only a non-null positive expiry adds the line. Null, 0 or a negative value
                    // opens an empty group with key -644555078 instead, and the p(false) below
                    // closes whichever group was opened.
                    if (expiresIn != null && expiresIn > 0L) {
                        composer.Z(-622323583)
                        // The text passed on is built from the literal prefix and
                        // AccountUi.formatDuration(expiresIn).
                        val expiryText = b3.p_2.y("Berakhir dalam ", AccountUi.formatDuration(expiresIn))
                        // The caption style is passed through l0_2.a before use, so the expiry
                        // line differs from the plain caption style read elsewhere.
                        val expiryStyle = l0_2.a(
                            (composer.j(typographyLocal) as AppTypography).caption,
                            0L,
                            0L,
                            null,
                            null,
                            null,
                            0L,
                            0,
                            0L,
                            null,
                            null,
                            null,
                            16777151,
                        )
                        n2.b(
                            expiryText,
                            null,
                            colors.textMuted,
                            0L,
                            0L,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            expiryStyle,
                            composer,
                            0,
                            0,
                            131066,
                        )
                    } else {
                        composer.Z(-644555078)
                    }
                    // These three closing calls must stay in order. The first closes the expiry
                    // group, the second closes the text column, and the one after the close button
                    // closes the row.
                    composer.p(false)
                    composer.p(true)
                    // The close button calls onDismiss directly. It uses the muted color and the
                    // content description "Tutup promo".
                    Components.iconButton(
                        AppIcons.close.value as z1.f_2,
                        "Tutup promo",
                        onDismiss,
                        null,
                        colors.textMuted,
                        false,
                        composer,
                        48,
                        104,
                    )
                    composer.p(true)
                } else {
                    composer.U()
                }
                Unit
            }

            else -> {
                // The branch handles kind 4 and any value not matched above. It assumes the field
                // layout of the settings constructor.
                val onOpenProfile = holder as () -> Unit
                val onOpenCreditHistory = extra as () -> Unit
                val settings = label as SettingsViewModel
                val colors = uiState as AppColors
                val themeMode = callback as o2<*>
                val composer = composerArg as z0.r_2
                val changed = changedArg as Int
                if (composer.R(changed and 1, (changed and 0x11) != 16)) {
                    // Each menu row gets its own yb.h_2 value and its own click handler, and a
                    // divider follows it.
                    Components.menuRow(
                        "Profil akademik",
                        null,
                        "Kampus, prodi, metode & gaya sitasi",
                        AppIcons.school.value as z1.f_2,
                        null,
                        0L,
                        yb.h_2.b,
                        onOpenProfile,
                        composer,
                        1573254,
                        50,
                    )
                    Components.divider(null, 0.0f, composer, 0, 3)
                    Components.menuRow(
                        "Riwayat kredit",
                        null,
                        "Top up dan pemakaian kredit",
                        AppIcons.history.value as z1.f_2,
                        null,
                        0L,
                        yb.h_2.c,
                        onOpenCreditHistory,
                        composer,
                        1573254,
                        50,
                    )
                    Components.divider(null, 0.0f, composer, 0, 3)
                    val modifierCompanion = l1.n_2.b
                    // The padded column (14f) holds the header row and the theme picker,
                    // separately from the two menu rows above it.
                    val padded = androidx.compose.foundation.layout.c_2.e(modifierCompanion, 14f)
                    val columnPolicy = a0.u_2.a(a0.i.c, l1.d_2.r, composer, 0)
                    val columnKeyHash = composer.T.hashCode()
                    val columnLocals: k1_2 = composer.l()
                    val columnModifier = l1.a_2.c(padded, composer)
                    val nodeFactory = l2.i.b
                    composer.c0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.m0()
                    }
                    val setMeasurePolicy = l2.i.f
                    z0.b_2.x(columnPolicy, setMeasurePolicy, composer)
                    val setLocals = l2.i.e
                    z0.b_2.x(columnLocals, setLocals, composer)
                    val setKeyHash = l2.i.g
                    if (composer.S || composer.O() != columnKeyHash) {
                        b3.p_2.s(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    val setModifier = l2.i.d
                    z0.b_2.x(columnModifier, setModifier, composer)
                    val centerVertically = l1.d_2.p
                    // The header row centers the palette badge and the "Tampilan" title
                    // vertically, with a 12f spacer between them.
                    val rowPolicy: m1_2 = a0.k1_2.a(a0.i.a, centerVertically, composer, 48)
                    val rowKeyHash = composer.T.hashCode()
                    val rowLocals: k1_2 = composer.l()
                    val rowModifier = l1.a_2.c(modifierCompanion, composer)
                    composer.c0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.m0()
                    }
                    z0.b_2.x(rowPolicy, setMeasurePolicy, composer)
                    z0.b_2.x(rowLocals, setLocals, composer)
                    if (composer.S || composer.O() != rowKeyHash) {
                        b3.p_2.s(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    z0.b_2.x(rowModifier, setModifier, composer)
                    // The palette badge is drawn at size 34 with Tone.Neutral.
                    Components.iconBadge(
                        AppIcons.palette.value as z1.f_2,
                        null,
                        34,
                        Tone.Neutral,
                        composer,
                        3456,
                        18,
                    )
                    a0.c_2.d(androidx.compose.foundation.layout.d_2.k(modifierCompanion, 12f), composer)
                    val titleStyle: l0_2 = (composer.j(ThemeLocals.LocalTypography) as AppTypography).title
                    n2.b(
                        "Tampilan",
                        null,
                        colors.textPrimary,
                        0L,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        titleStyle,
                        composer,
                        6,
                        0,
                        131066,
                    )
                    // This closes the header row only. The column stays open for the spacer and
                    // the picker until the final p(true).
                    composer.p(true)
                    a0.c_2.d(androidx.compose.foundation.layout.d_2.c(modifierCompanion, 10f), composer)
                    // The options are given in the order SYSTEM, LIGHT, DARK, and each is paired
                    // with the label the picker displays.
                    val options = d2.c_2.O(
                        arrayOf(
                            Pair(ThemeMode.SYSTEM, "Otomatis"),
                            Pair(ThemeMode.LIGHT, "Terang"),
                            Pair(ThemeMode.DARK, "Gelap"),
                        ),
                    )
                    // The current selection is read from the theme-mode state value on each
                    // invocation, so the picker follows external changes.
                    val selected = themeMode.value as ThemeMode
                    // The select handler depends only on settings. yb.f_2(settings, 1) is rebuilt
                    // when h(settings) is true or when O() returns z0.n_2.a.
                    val selectInvalid = composer.h(settings)
                    var onSelect = composer.O()
                    if (selectInvalid || onSelect == z0.n_2.a) {
                        onSelect = yb.f_2(settings, 1)
                        composer.j0(onSelect)
                    }
                    Components.optionPicker(
                        options,
                        selected,
                        onSelect as (ThemeMode) -> Unit,
                        null,
                        composer,
                        6,
                    )
                    // This closes the padded column opened for the header and picker, which
                    // balances the last open node in the branch.
                    composer.p(true)
                } else {
                    composer.U()
                }
                Unit
            }
        }
    }
}
