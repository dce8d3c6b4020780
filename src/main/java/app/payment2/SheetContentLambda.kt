/*
 * Draws one of six composable bodies, chosen by kind: a payment amount row with a copy button, a
 * fee caption and a countdown; a contents list inside a column; a priced item card; a campus logo
 * picker with search; an update sheet with an install callback; and a notification and sound
 * settings section. The six untyped slots, theme and first through fifth, carry each body's
 * inputs, and invoke casts them back to concrete types. The order in which a caller fills the
 * slots must therefore match the casts in the branch it selects. Every branch has the same shape.
 * It checks the changed flags and then either draws or calls comp.U. Each callback is read with
 * comp.O and rebuilt and stored with comp.j0 only when one of its checked inputs reports a change
 * or the stored value is still empty.
 */
package app.payment2

import app.tasks.UpdateSheet
import android.content.Context
import androidx.compose.foundation.layout.LayoutWeightElement
import app.draft.ItemCardContent
import app.draft.StateLambda
import app.draft.StateSetterLambda
import app.draft.ThemedContentLambda
import app.ui.content.ButtonLambda
import app.info.Formats
import app.theme.AppTypography
import app.theme.MsColors
import app.theme.Typography
import app.prefs.Preferences
import app.update.Downloader
import app.update.UpdateState
import app.data.AppRelease
import app.data.DefaultPricing
import app.data.DocumentOption
import app.data.OrderStatus
import app.data.PaymentDetail
import app.session.SessionState
import app.session.SettingsViewModel
import app.evnelor.ui.ButtonSize
import app.evnelor.ui.ButtonVariant
import app.evnelor.ui.Components
import app.evnelor.ui.NoticeTone
import app.evnelor.ui.Notices
import app.evnelor.ui.ToastHolder
import app.icons.IconRegistry
import app.settings.account.SettingsSingletons
import app.settings.account.ToggleCallback

/** Composable bodies of several cards and sheets; [kind] selects which one is drawn. */
class SheetContentLambda(
    val theme: Any?,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val kind: Int
) : (Any?, Any?, Any?) -> Any? {

    /**
     * Secondary constructor for the item card. It reorders its arguments so that colors lands in
     * theme and name, option, sessionState, firstState and secondState fill first to fifth. It
     * fixes kind to 2, which matches the casts in branch 2.
     */
    constructor(
        name: String,
        option: DocumentOption,
        sessionState: z0.x0_2,
        colors: MsColors,
        firstState: z0.x0_2,
        secondState: z0.x0_2
    ) : this(colors, name, option, sessionState, firstState, secondState, 2)

    /**
     * Every branch returns Unit. Kinds 0 to 4 each select one body, and any other value, including
     * a negative one, falls through to the settings section. The scope argument is only cast in
     * most branches; branch 4 also stores it in the install callback.
     */
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        // modifier is the base for spacers, sizes and text throughout. empty is the value each
        // stored callback is compared with, to tell whether anything has been stored yet.
        val modifier = l1.n_2.b
        val empty = z0.n_2.a
        return when (kind) {
            // Amount row
            0 -> {
                // Slots for the amount row: theme is the palette, first is an optional payment
                // detail, second is an optional countdown, third is the order, fourth is the
                // clipboard handle and fifth is the toast holder. The copy action receives the
                // last four.
                val colors = theme as MsColors
                val paymentDetail = first as PaymentDetail?
                val countdown = second as Long?
                val order = third as OrderStatus
                val clipboard = fourth as m2.m1_2
                val toastHolder = fifth as ToastHolder
                scope as a0.x_2
                val comp = composer as z0.r_2
                val flags = changed as Int
                // Drawing runs only when comp.R returns true. Its second argument is false only
                // when bits 0x11 of changed equal exactly 16: changed 16 gives false, while 0 or
                // 17 give true. When comp.R returns false, the else branch calls comp.U instead of
                // drawing.
                if (comp.R(flags and 1, (flags and 0x11) != 16)) {
                    val local = Typography.LocalTypography
                    val label = (comp.j(local) as AppTypography).label
                    v0.n2.b("TOTAL BAYAR", null, colors.textMuted, 0L, 0L, null, 0L, 0, false, 0, 0, label, comp, 6, 0, 131066)
                    val centerVertically = l1.d_2.p
                    val start = a0.i.a
                    val rowPolicy = a0.k1_2.a(start, centerVertically, comp, 48)
                    // compoundKey, locals and rowModifier are read before c0 so that they describe
                    // the row about to be opened. The same sequence is repeated for the countdown
                    // row and for the column and box in other branches.
                    val compoundKey = comp.T.hashCode()
                    val locals = comp.l()
                    val rowModifier = l1.a_2.c(modifier, comp)
                    val factory = l2.i.b
                    // Emits the row node and applies its policy, locals and modifier
                    comp.c0()
                    // When comp.S is true, the node is built from factory; otherwise m0 is called.
                    // The key is written on the S path, or when the stored value differs from
                    // compoundKey.
                    if (comp.S) {
                        comp.k(factory)
                    } else {
                        comp.m0()
                    }
                    val setPolicy = l2.i.f
                    z0.b_2.x(rowPolicy, setPolicy, comp)
                    val setLocals = l2.i.e
                    z0.b_2.x(locals, setLocals, comp)
                    val setKey = l2.i.g
                    if (comp.S || comp.O() != compoundKey) {
                        b3.p_2.s(compoundKey, comp, compoundKey, setKey)
                    }
                    val setModifier = l2.i.d
                    z0.b_2.x(rowModifier, setModifier, comp)
                    // Prefers a positive payment total and otherwise falls back to the order
                    // amount. A null detail, a null total or a total of 0 all give order.amount,
                    // while a total of 150000 is shown unchanged.
                    val amount = paymentDetail?.total?.takeIf { it > 0 } ?: order.amount
                    val amountText = Formats.rupiah(amount)
                    val amountStyle = w2.l0_2.a((comp.j(local) as AppTypography).display, 0L, 0L, null, null, null, 0L, 0, 0L, null, null, null,
                        16777151)
                    val amountColor = colors.text
                    if (!(1.0f > 0.0)) {
                        b0.a_2.a("invalid weight; must be greater than zero")
                    }
                    // The weight of 1.0f with fill true gives the amount text the width left in
                    // the row after the copy icon.
                    v0.n2.b(amountText, LayoutWeightElement(1.0f, true), amountColor, 0L, 0L, null, 0L, 0, false, 0, 0, amountStyle, comp, 0,
                        0, 131064)
                    val copyIcon = IconRegistry.copy.value as z1.f_2
                    // The copy action is rebuilt when the clipboard, detail, order or toast holder
                    // changes. A new detail or order therefore yields a new ActionLambda (variant
                    // 0) holding the new values.
                    val changedInputs = comp.h(clipboard) or comp.f(paymentDetail) or comp.f(order) or comp.f(toastHolder)
                    var copyAction = comp.O()
                    if (changedInputs || copyAction === empty) {
                        copyAction = ActionLambda(clipboard, paymentDetail, order, toastHolder, 0)
                        comp.j0(copyAction)
                    }
                    Components.iconButton(copyIcon, "Salin nominal", copyAction as () -> Unit, null, 0L, false, comp, 48, 120)
                    // This p(true) pairs with the c0 that opened the amount row, so the fee
                    // caption and countdown follow the row rather than sitting inside it.
                    comp.p(true)
                    // The fee caption appears only for a service fee above zero. A null detail or
                    // a null fee counts as 0, so paymentDetail cannot be null inside this branch,
                    // where !! is applied.
                    if ((paymentDetail?.serviceFee ?: 0) > 0) {
                        // Each side of this if opens with Z and its own key, and both share the
                        // p(false) after the else. This keeps the calls matched whichever side
                        // runs, and the countdown and later conditional parts follow the same
                        // layout.
                        comp.Z(-1660789776)
                        val feeText = b3.p_2.y("Termasuk biaya layanan ", Formats.rupiah(paymentDetail!!.serviceFee))
                        val caption = (comp.j(local) as AppTypography).caption
                        v0.n2.b(feeText, null, colors.textMuted, 0L, 0L, null, 0L, 0, false, 0, 0, caption, comp, 0, 0, 131066)
                    } else {
                        comp.Z(-1669368623)
                    }
                    comp.p(false)
                    // The countdown row is drawn only for a non-null countdown, after an 8f gap.
                    // It reuses factory and the setter values taken for the amount row, and
                    // Formats.duration supplies the text after "Bayar dalam".
                    if (countdown != null) {
                        comp.Z(-1660611929)
                        a0.c_2.d(androidx.compose.foundation.layout.d_2.c(modifier, 8f), comp)
                        val countdownPolicy = a0.k1_2.a(start, centerVertically, comp, 48)
                        val countdownKey = comp.T.hashCode()
                        val countdownLocals = comp.l()
                        val countdownModifier = l1.a_2.c(modifier, comp)
                        comp.c0()
                        if (comp.S) {
                            comp.k(factory)
                        } else {
                            comp.m0()
                        }
                        z0.b_2.x(countdownPolicy, setPolicy, comp)
                        z0.b_2.x(countdownLocals, setLocals, comp)
                        if (comp.S || comp.O() != countdownKey) {
                            b3.p_2.s(countdownKey, comp, countdownKey, setKey)
                        }
                        z0.b_2.x(countdownModifier, setModifier, comp)
                        val clockIcon = IconRegistry.clock.value as z1.f_2
                        val warningColor = colors.warning
                        // The icon is 14f in the warning colour and is followed by a 6f gap. The
                        // countdown text uses the same warning colour.
                        v0.w_2.b(clockIcon, null, androidx.compose.foundation.layout.d_2.g(modifier, 14f), warningColor, comp, 432)
                        a0.c_2.d(androidx.compose.foundation.layout.d_2.k(modifier, 6f), comp)
                        val countdownText = "Bayar dalam " + Formats.duration(countdown)
                        val countdownStyle = w2.l0_2.a((comp.j(local) as AppTypography).bodySmall, 0L, 0L, null, null, null, 0L, 0, 0L, null,
                            null, null, 16777151)
                        v0.n2.b(countdownText, null, colors.warning, 0L, 0L, null, 0L, 0, false, 0, 0, countdownStyle, comp, 0, 0, 131066)
                        comp.p(true)
                    } else {
                        comp.Z(-1669368623)
                    }
                    comp.p(false)
                } else {
                    comp.U()
                }
                Unit
            }
            1 -> {
                // Slots: theme is the palette, first the content state, second the anchors map,
                // third a coroutine scope, fourth the list state and fifth the sheet state. All
                // six are handed to the list content object.
                val colors = theme as MsColors
                val contentState = first as z0.x0_2
                val anchors = second as Map<*, *>
                val coroutineScope = third as w9.u_2
                val listState = fourth as c0.y_2
                val sheetState = fifth as z0.x0_2
                scope as a0.x_2
                val comp = composer as z0.r_2
                val flags = changed as Int
                if (comp.R(flags and 1, (flags and 0x11) != 16)) {
                    val title = (comp.j(Typography.LocalTypography) as AppTypography).title
                    v0.n2.b("Daftar isi", null, colors.text, 0L, 0L, null, 0L, 0, false, 0, 0, title, comp, 6, 0, 131066)
                    a0.c_2.d(androidx.compose.foundation.layout.d_2.c(modifier, 8f), comp)
                    val limitedHeight = androidx.compose.foundation.layout.d_2.e(modifier, 0.0f, 460f, 1)
                    val columnPolicy = a0.u_2.a(a0.i.c, l1.d_2.r, comp, 0)
                    val compoundKey = comp.T.hashCode()
                    val locals = comp.l()
                    val columnModifier = l1.a_2.c(limitedHeight, comp)
                    val factory = l2.i.b
                    comp.c0()
                    if (comp.S) {
                        comp.k(factory)
                    } else {
                        comp.m0()
                    }
                    z0.b_2.x(columnPolicy, l2.i.f, comp)
                    z0.b_2.x(locals, l2.i.e, comp)
                    val setKey = l2.i.g
                    if (comp.S || comp.O() != compoundKey) {
                        b3.p_2.s(compoundKey, comp, compoundKey, setKey)
                    }
                    z0.b_2.x(columnModifier, l2.i.d, comp)
                    // The list content is rebuilt when the content state, anchors, scope, list
                    // state or palette reports a change. sheetState goes to the constructor but is
                    // not among the checked inputs, so a change to it alone keeps the stored
                    // object.
                    val changedInputs = comp.f(contentState) or comp.h(anchors) or comp.h(coroutineScope) or comp.f(listState) or
                        comp.f(colors)
                    var listContent = comp.O()
                    if (changedInputs || listContent === empty) {
                        val created = a0.o_2(contentState, anchors, coroutineScope, listState, sheetState, colors, 1)
                        comp.j0(created)
                        listContent = created
                    }
                    d2.c_2.c(null, null, null, null, null, null, false, null, listContent as (Any?) -> Unit, comp, 0, 511)
                    comp.p(true)
                } else {
                    comp.U()
                }
                Unit
            }
            2 -> {
                val name = first as String
                val option = second as DocumentOption
                val sessionState = third as z0.x0_2
                val colors = theme as MsColors
                val firstState = fourth as z0.x0_2
                val secondState = fifth as z0.x0_2
                scope as c0.d_2
                val comp = composer as z0.r_2
                val flags = changed as Int
                if (comp.R(flags and 1, (flags and 0x11) != 16)) {
                    // Price lookup first asks the session's pricing table, treating a null tier as
                    // 0. When that returns null, DefaultPricing answers for the same name and
                    // tier, so a price missing from the session still shows a default.
                    val pricing = (sessionState.value as SessionState).pricing
                    val tier = option.tier
                    val listedPrice = pricing.priceOf(name, tier ?: 0)
                    val price = listedPrice ?: DefaultPricing.priceOf(name, option.tier ?: 0)
                    // ItemCardContent holds the name, palette, chosen price and both states. It is
                    // wrapped by h1.j_2.d under key 1120575864 before being handed to
                    // Components.card.
                    Components.card(androidx.compose.foundation.layout.c_2.i(l1.n_2.b, 0.0f, 20f, 0.0f, 0.0f, 13), null,
                        null, null, h1.j_2.d(1120575864, ItemCardContent(name, colors, price, firstState, secondState), comp), comp,
                        24582, 14)
                } else {
                    comp.U()
                }
                Unit
            }
            3 -> {
                val colors = theme as MsColors
                // Slots: first runs when no logo is wanted, second holds the query text, third
                // receives a selection with two arguments, fourth is the loading flag and fifth is
                // the list of logos.
                val onNoLogo = first as () -> Unit
                val queryState = second as z0.x0_2
                val onSelect = third as (Any?, Any?) -> Unit
                val loadingState = fourth as z0.x0_2
                val logosState = fifth as z0.x0_2
                scope as a0.x_2
                val comp = composer as z0.r_2
                val flags = changed as Int
                val center = l1.d_2.j
                if (comp.R(flags and 1, (flags and 0x11) != 16)) {
                    val local = Typography.LocalTypography
                    val title = (comp.j(local) as AppTypography).title
                    v0.n2.b("Logo kampus", null, colors.text, 0L, 0L, null, 0L, 0, false, 0, 0, title, comp, 6, 0, 131066)
                    val spacing = 10f
                    a0.c_2.d(androidx.compose.foundation.layout.d_2.c(modifier, spacing), comp)
                    val query = queryState.value as String
                    // The query setter is built once and checked only against empty, because
                    // queryState is the same holder on every call. StateSetterLambda is built with
                    // variant 6.
                    var onQueryChange = comp.O()
                    if (onQueryChange === empty) {
                        onQueryChange = StateSetterLambda(queryState, 6)
                        comp.j0(onQueryChange)
                    }
                    Components.searchField(query, onQueryChange as (Any?) -> Unit, null, null, "Cari nama kampus\u2026", null, null, false, false, 0,
                        0, null, null, false, null, null, h1.j_2.d(1611470631, ThemedContentLambda(colors, 2), comp), null, comp,
                        24624, 1572864, 196588)
                    a0.c_2.d(androidx.compose.foundation.layout.d_2.c(modifier, spacing), comp)
                    val boxBounds = androidx.compose.foundation.layout.d_2.d(androidx.compose.foundation.layout.d_2.b(modifier,
                        1.0f), 120f, 380f)
                    val boxPolicy = a0.m_2.d(l1.d_2.f, false)
                    val compoundKey = comp.T.hashCode()
                    val locals = comp.l()
                    val boxModifier = l1.a_2.c(boxBounds, comp)
                    val factory = l2.i.b
                    comp.c0()
                    if (comp.S) {
                        comp.k(factory)
                    } else {
                        comp.m0()
                    }
                    z0.b_2.x(boxPolicy, l2.i.f, comp)
                    z0.b_2.x(locals, l2.i.e, comp)
                    val setKey = l2.i.g
                    if (comp.S || comp.O() != compoundKey) {
                        b3.p_2.s(compoundKey, comp, compoundKey, setKey)
                    }
                    z0.b_2.x(boxModifier, l2.i.d, comp)
                    val loading = loadingState.value as Boolean
                    val box = androidx.compose.foundation.layout.a_2.a
                    // There are three states. While loading with an empty list, the
                    // accent-coloured element is drawn at 22f in the box center. When not loading
                    // and the list is empty, the no-logo message is shown. Any non-empty list is
                    // shown, even while loading is still true, so logos already present stay
                    // visible.
                    if (loading && (logosState.value as List<*>).isEmpty()) {
                        comp.Z(-1362339001)
                        v0.z0_2.a(androidx.compose.foundation.layout.d_2.g(box.a(modifier, center), 22f), colors.accent, 2f, 0L, 0, 0.0f, comp,
                            384, 56)
                        comp.p(false)
                    } else if ((logosState.value as List<*>).isEmpty()) {
                        comp.Z(-1362153001)
                        val body = (comp.j(local) as AppTypography).body
                        val mutedColor = colors.textMuted
                        v0.n2.b("Logo kampus ini belum ada. Dokumen tetap bisa dibuat tanpa logo.", box.a(modifier, center), mutedColor,
                            0L, 0L, h3.k_2(3), 0L, 0, false, 0, 0, body, comp, 6, 0, 130040)
                        comp.p(false)
                    } else {
                        comp.Z(-1361924097)
                        // The logo list content is rebuilt only when onSelect or the palette
                        // changes. logosState is passed to StateLambda as the holder itself, not
                        // as its current list.
                        val changedInputs = comp.f(onSelect) or comp.f(colors)
                        var listContent = comp.O()
                        if (changedInputs || listContent === empty) {
                            listContent = StateLambda(logosState, onSelect, colors)
                            comp.j0(listContent)
                        }
                        d2.c_2.c(null, null, null, null, null, null, false, null, listContent as (Any?) -> Unit, comp, 0, 511)
                        comp.p(false)
                    }
                    comp.p(true)
                    a0.c_2.d(androidx.compose.foundation.layout.d_2.c(modifier, spacing), comp)
                    val size = ButtonSize.Sm
                    // "Tanpa logo" follows the box in all three states, so a document can go on
                    // without a logo while loading or when none exist.
                    Components.button("Tanpa logo", onNoLogo, null, ButtonVariant.Plain, size, null, false, false, false, true, comp,
                        805334022, 1508)
                } else {
                    comp.U()
                }
                Unit
            }
            4 -> {
                // Slots: theme is the release, first is the update state, second and third are the
                // two actions passed to UpdateSheet.content, fourth is the context and fifth is
                // the downloader used by the install callback.
                val release = theme as AppRelease
                val updateState = first as UpdateState
                val primaryAction = second as () -> Unit
                val secondaryAction = third as () -> Unit
                val context = fourth as Context
                val downloader = fifth as Downloader
                val sheetScope = scope as a0.x_2
                val comp = composer as z0.r_2
                var flags = changed as Int
                // When bits 6 of changed are clear, the scope's state is worked out here:
                // comp.f(sheetScope) adds 4, otherwise 2 is added. For example, changed 0 with f
                // true becomes 4. Then 4 and 0x13 is 4, not 18, so drawing runs, and 4 and 0xe
                // equals 4, which marks the scope as changed for the install callback.
                if ((flags and 6) == 0) {
                    flags = flags or (if (comp.f(sheetScope)) 4 else 2)
                }
                // This branch masks with 0x13 against 18 rather than 0x11 against 16, because bit
                // 2 now carries the scope's state. For example, a changed value of exactly 18
                // gives false.
                if (comp.R(flags and 1, (flags and 0x13) != 18)) {
                    val changedInputs = ((flags and 0xe) == 4) or comp.h(context) or comp.h(downloader)
                    var onInstall = comp.O()
                    if (changedInputs || onInstall === empty) {
                        // CallbackLambda (variant 24) holds the sheet scope, context and
                        // downloader. It is rebuilt when the scope bits equal 4 or when the
                        // context or downloader changes.
                        onInstall = CallbackLambda(sheetScope, context, downloader, 24)
                        comp.j0(onInstall)
                    }
                    UpdateSheet.content(release, updateState, primaryAction, secondaryAction, onInstall as () -> Unit, comp, 0)
                } else {
                    comp.U()
                }
                Unit
            }
            else -> {
                // Slots: first is the settings view model, second requests notification
                // permission, third replays the tour, fourth is the preferences state and fifth is
                // the permission flag.
                val colors = theme as MsColors
                val viewModel = first as SettingsViewModel
                val onRequestPermission = second as () -> Unit
                val onReplayTour = third as () -> Unit
                val preferencesState = fourth as z0.o2
                val permissionState = fifth as z0.x0_2
                scope as a0.x_2
                val comp = composer as z0.r_2
                val flags = changed as Int
                if (comp.R(flags and 1, (flags and 0x11) != 16)) {
                    val label = (comp.j(Typography.LocalTypography) as AppTypography).label
                    val labelColor = colors.textMuted
                    val inset = 14f
                    val base = l1.n_2.b
                    v0.n2.b("NOTIFIKASI & SUARA", androidx.compose.foundation.layout.c_2.i(base, inset, inset, 0.0f, 2f, 4), labelColor,
                        0L, 0L, null, 0L, 0, false, 0, 0, label, comp, 54, 0, 131064)
                    // The sound switch reflects soundEnabled from the current preferences. Its
                    // ToggleCallback (variant 0) is rebuilt only when the view model changes.
                    val soundOn = (preferencesState.value as Preferences).soundEnabled
                    val changedViewModel = comp.h(viewModel)
                    var onSoundChange = comp.O()
                    if (changedViewModel || onSoundChange === empty) {
                        onSoundChange = ToggleCallback(viewModel, 0)
                        comp.j0(onSoundChange)
                    }
                    Components.switchRow("Efek suara", soundOn, onSoundChange as (Any?) -> Unit, null,
                        "Bunyi saat draf selesai & judul selesai diperbaiki", IconRegistry.sound.value as z1.f_2,
                        false, comp, 24582)
                    Components.divider(null, 0.0f, comp, 0, 3)
                    // The notify switch is on only when the preference is set and permission is
                    // held. With notifyWhenDone true but permission false, it shows off.
                    val notifyOn = (preferencesState.value as Preferences).notifyWhenDone && (permissionState.value as Boolean)
                    // The notify callback is rebuilt when the permission request or the view model
                    // changes. permissionState is handed to StateLambda but is not among the
                    // checked inputs.
                    val changedInputs = comp.f(onRequestPermission) or comp.h(viewModel)
                    var onNotifyChange = comp.O()
                    if (changedInputs || onNotifyChange === empty) {
                        onNotifyChange = StateLambda(onRequestPermission, viewModel, permissionState, 24)
                        comp.j0(onNotifyChange)
                    }
                    Components.switchRow("Kabari saat dokumen selesai", notifyOn, onNotifyChange as (Any?) -> Unit, null,
                        "Notifikasi walau aplikasi sedang ditutup", IconRegistry.bell.value as z1.f_2, false, comp,
                        24582)
                    // The warning notice appears only while the permission flag is false. Its
                    // action is ButtonLambda (variant 10) holding onRequestPermission, wrapped
                    // under key -417746684.
                    if (!(permissionState.value as Boolean)) {
                        comp.Z(-1300140998)
                        val warningIcon = IconRegistry.warning.value as z1.f_2
                        val noticeModifier = androidx.compose.foundation.layout.c_2.i(base, inset, 0.0f, inset, 12f, 2)
                        val noticeAction = h1.j_2.d(-417746684, ButtonLambda(onRequestPermission, 10), comp)
                        Notices.notice("Notifikasi masih nonaktif. Progres generate & tips harian dari Sigma tidak akan muncul.",
                            noticeModifier, NoticeTone.Warn, null, warningIcon, noticeAction, comp, 197046, 8)
                    } else {
                        comp.Z(-1313056807)
                    }
                    comp.p(false)
                    Components.divider(null, 0.0f, comp, 0, 3)
                    // The replay row comes last and receives onReplayTour directly, with no stored
                    // wrapper, together with SettingsSingletons.trailing.
                    Components.actionRow("Ulangi tur panduan", null, "Sigma tunjukkan lagi cara membuat dokumen",
                        IconRegistry.replay.value as z1.f_2, null, 0L, SettingsSingletons.trailing, onReplayTour, comp, 1573254, 50)
                } else {
                    comp.U()
                }
                Unit
            }
        }
    }
}
