/*
 * Builds one of eleven screen fragments from a single lambda class. The constructor stores three
 * untyped slots and an integer kind, and method a casts the slots to the types that kind expects
 * before making its calls. Kinds 0 to 9 each have their own branch, and every other value falls
 * into the last branch, which lays out a title list. The secondary constructors fix the slot order
 * for kinds 8, 3 and 1, so a caller's argument order need not match the order in which a reads the
 * slots. Child callbacks follow one repeated pattern: a new object is built only when a change
 * check returns true or composer.O() returns z0.n_2.a, and that object is then passed to
 * composer.j0.
 */
package app.draft

import androidx.compose.foundation.layout.LayoutWeightElement
import app.evnelor.ui.ButtonSize
import app.evnelor.ui.ButtonVariant
import app.components.MsComponents
import app.dashboard.DashboardScreen
import app.data.Announcement
import app.data.Campaign
import app.data.GenerateSettings
import app.payment2.DispatchLambda
import app.draft3.GenerateScreen
import app.draft3.GenerateState
import app.draft3.MakalahViewModel
import app.draft3.SettingsCallback
import app.draft3.SettingsContent
import app.icons.IconRegistry
import app.info.Info
import app.media.Images
import app.session.SessionViewModel
import app.theme.AppTypography
import app.theme.DocTheme
import app.theme.MsColors
import app.theme.Typography
import app.titles.StandardInput
import app.titles.TitleViewModel
import app.update.DownloadState
import app.update.Downloaded
import app.wiring.AppContainer

/**
 * Compose lambda body. The kind selects which screen fragment is drawn.
 */
class ComposeLambda(val first: Any?, val second: Any?, val third: Any?, val kind: Int) : l9.f_2 {

    /**
     * Casts composerArg to z0.r_2 and changedArg to Int, then branches on kind. Each branch first
     * calls composer.R, and calls composer.U instead of building content when R returns false. For
     * branches without a scope, R's second argument is (flags and 0x11) != 16. Flags 16 gives 16
     * and so false, flags 17 gives 17 and so true, and flags 0 gives 0 and so true. Every branch
     * returns w8.z_2.a, so the result never carries data. If a slot does not hold the type its
     * kind expects, the cast throws before anything is emitted.
     */
    override fun a(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as z0.r_2
        // flags is a var because the scoped branches 4, 5 and 9 may OR extra bits into it before
        // the R check.
        var flags = changedArg as Int
        when (kind) {
            // Kind 0 shows a heading above a list of revisions whose height is bounded by
            // listModifier, and the list's content depends on the sheet state and the view model.
            0 -> {
                val colors = first as MsColors
                val sheetState = second as z0.x0_2
                val viewModel = third as DraftViewModel
                if (composer.R(flags and 1, (flags and 0x11) != 16)) {
                    val headline = (composer.j(AppTypography.LocalTypography) as Typography).headline
                    // The style is read through composer.j from AppTypography.LocalTypography, and
                    // the cast to Typography fails if that local holds another type. Every branch
                    // that shows text uses this same lookup.
                    v0.n2.b("Riwayat revisi Sigma AI", null, colors.text, 0L, 0L, null, 0L, 0, false, 0, 0, headline, composer, 6, 0, 131066)
                    val modifier = l1.n_2.b
                    a0.c_2.d(androidx.compose.foundation.layout.d_2.c(modifier, 8f), composer)
                    // The column below is built on listModifier (base modifier with 0.0f, 460f and
                    // 1), not on the bare modifier used for the 8f gap above it.
                    val listModifier = androidx.compose.foundation.layout.d_2.e(modifier, 0.0f, 460f, 1)
                    // Column node that hosts the revision list
                    val columnPolicy = a0.u_2.a(a0.i.c, l1.d_2.r, composer, 0)
                    // keyHash is taken from composer.T before the node starts. Below, it is
                    // compared with composer.O(), and b3.p_2.s runs only when composer.S is true
                    // or the stored value differs.
                    val keyHash = java.lang.Long.hashCode(composer.T)
                    val localMap = composer.l()
                    val materialized = l1.a_2.c(listModifier, composer)
                    val factory = l2.i.b
                    // This composer.c0 is matched by the composer.p(true) after the list. Between
                    // them the code sets, in order, the measure policy, the local map, the key
                    // hash and the modifier, each paired with its own l2.i field.
                    composer.c0()
                    // The same composer.S test chooses between composer.k(factory) and
                    // composer.m0(), and it also gates the key-hash update below.
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.m0()
                    }
                    z0.b_2.x(columnPolicy, l2.i.f, composer)
                    z0.b_2.x(localMap, l2.i.e, composer)
                    val setKeyHash = l2.i.g
                    // Because || short-circuits, composer.O() is read here only when composer.S is
                    // false.
                    if (composer.S || composer.O() != keyHash) {
                        b3.p_2.s(keyHash, composer, keyHash, setKeyHash)
                    }
                    z0.b_2.x(materialized, l2.i.d, composer)
                    // Kotlin's infix or on Boolean does not short-circuit, so both
                    // composer.f(sheetState) and composer.h(viewModel) run on every pass.
                    val invalid = composer.f(sheetState) or composer.h(viewModel)
                    var content = composer.O()
                    if (invalid || content == z0.n_2.a) {
                        // A new RevisionListContent is made only in this case. When invalid is
                        // false and O() returned something other than z0.n_2.a, the earlier object
                        // is reused as content.
                        content = RevisionListContent(sheetState, viewModel)
                        composer.j0(content)
                    }
                    // content is cast to l9.c_2, so whatever O() returned must be of that type.
                    d2.c_2.c(null, null, null, null, null, null, false, null, content as l9.c_2, composer, 0, 511)
                    composer.p(true)
                } else {
                    composer.U()
                }
                return w8.z_2.a
            }
            // Kind 1 lays out a row with a title and caption column on the left and a
            // reference-count stepper on the right, then a label and a chip group for reference
            // years.
            1 -> {
                // The third secondary constructor puts colors in first, settings in second and the
                // view model in third, which matches these casts.
                val settings = second as GenerateSettings
                val viewModel = third as MakalahViewModel
                val colors = first as MsColors
                if (composer.R(flags and 1, (flags and 0x11) != 16)) {
                    val centerVertically = l1.d_2.p
                    val modifier = l1.n_2.b
                    // Row: text column on the left, reference count stepper on the right
                    val rowPolicy = a0.k1_2.a(a0.i.a, centerVertically, composer, 48)
                    val keyHash = java.lang.Long.hashCode(composer.T)
                    val localMap = composer.l()
                    val materialized = l1.a_2.c(modifier, composer)
                    val factory = l2.i.b
                    composer.c0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.m0()
                    }
                    val setMeasurePolicy = l2.i.f
                    z0.b_2.x(rowPolicy, setMeasurePolicy, composer)
                    val setLocalMap = l2.i.e
                    z0.b_2.x(localMap, setLocalMap, composer)
                    val setKeyHash = l2.i.g
                    if (composer.S || composer.O() != keyHash) {
                        b3.p_2.s(keyHash, composer, keyHash, setKeyHash)
                    }
                    val setModifier = l2.i.d
                    z0.b_2.x(materialized, setModifier, composer)
                    // weight is the constant 1.0f, so the guard passes and b0.a_2.a is not
                    // reached. The same guard appears in kinds 3 and 6.
                    val weight = 1.0f
                    if (!(weight > 0.0)) {
                        b0.a_2.a("invalid weight; must be greater than zero")
                    }
                    // In Compose's layout library, LayoutWeightElement(1.0f, true) gives the
                    // column the row's remaining width with fill on, which pushes the stepper to
                    // the end.
                    val weightElement = LayoutWeightElement(1.0f, true)
                    val columnPolicy = a0.u_2.a(a0.i.c, l1.d_2.r, composer, 0)
                    val columnKeyHash = java.lang.Long.hashCode(composer.T)
                    val columnLocalMap = composer.l()
                    // The column's modifier is materialized from weightElement rather than the
                    // base modifier. It reuses factory and the l2.i setter fields captured for the
                    // row.
                    val columnModifier = l1.a_2.c(weightElement, composer)
                    composer.c0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.m0()
                    }
                    z0.b_2.x(columnPolicy, setMeasurePolicy, composer)
                    z0.b_2.x(columnLocalMap, setLocalMap, composer)
                    if (composer.S || composer.O() != columnKeyHash) {
                        b3.p_2.s(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    z0.b_2.x(columnModifier, setModifier, composer)
                    val localTypography = AppTypography.LocalTypography
                    val titleStyle = (composer.j(localTypography) as Typography).title
                    v0.n2.b("Jumlah referensi", null, colors.text, 0L, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 6, 0, 131066)
                    val captionStyle = (composer.j(localTypography) as Typography).caption
                    v0.n2.b("Sumber nyata ber-DOI", null, colors.textMuted, 0L, 0L, null, 0L, 0, false, 0, 0, captionStyle, composer, 6, 0, 131066)
                    // This call closes the text column only. The stepper that follows is still a
                    // child of the row.
                    composer.p(true)
                    val referenceCount = settings.referenceCount
                    // Only the view model is checked, because the callback below is built from the
                    // view model alone. A change in settings does not rebuild it.
                    val invalid = composer.h(viewModel)
                    var onChange = composer.O()
                    if (invalid || onChange == z0.n_2.a) {
                        // SettingsCallback uses selector 5 for this stepper.
                        onChange = SettingsCallback(viewModel, 5)
                        composer.j0(onChange)
                    }
                    // Stepper receives the current settings.referenceCount, the cached callback
                    // and q9.e_2(5, 100, 1).
                    MsComponents.Stepper(referenceCount, onChange as l9.c_2, q9.e_2(5, 100, 1), null, composer, 3072)
                    // This call closes the row, so the spacers, label and chip group below are
                    // emitted in the enclosing scope rather than inside the row.
                    composer.p(true)
                    a0.c_2.d(androidx.compose.foundation.layout.d_2.c(modifier, 12f), composer)
                    MsComponents.SectionLabel("Tahun referensi", null, false, composer, 6, 6)
                    a0.c_2.d(androidx.compose.foundation.layout.d_2.c(modifier, 6f), composer)
                    // The chip content is wrapped through h1.j_2.d under key -1379890570. It holds
                    // SettingsContent with selector 2 and is rebuilt on every pass, with no O and
                    // j0 caching.
                    MsComponents.ChipGroup(null, h1.j_2.d(-1379890570, SettingsContent(settings, viewModel, 2), composer), composer, 48)
                } else {
                    composer.U()
                }
                return w8.z_2.a
            }
            // Kind 2 hands all three slots to GenerateScreen.OptionList. The first slot must be a
            // java.util.ArrayList, so a List of any other class fails the cast.
            2 -> {
                val options = first as java.util.ArrayList<*>
                val state = second as GenerateState
                val viewModel = third as MakalahViewModel
                if (composer.R(flags and 1, (flags and 0x11) != 16)) {
                    GenerateScreen.OptionList(options, state, viewModel, composer, 0)
                } else {
                    composer.U()
                }
                return w8.z_2.a
            }
            // Kind 3 shows a logo heading and caption, then either the chosen logo with a change
            // button or a single pick button.
            3 -> {
                val colors = first as MsColors
                val state = third as GenerateState
                // The second secondary constructor stores pickerVisible in second and the state in
                // third, which is why the casts read them crosswise.
                val pickerVisible = second as z0.x0_2
                // empty is captured once and used by both branches' caching checks.
                val empty = z0.n_2.a
                if (composer.R(flags and 1, (flags and 0x11) != 16)) {
                    val localTypography = AppTypography.LocalTypography
                    val titleStyle = (composer.j(localTypography) as Typography).title
                    v0.n2.b("Logo kampus", null, colors.text, 0L, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 6, 0, 131066)
                    val captionStyle = (composer.j(localTypography) as Typography).caption
                    v0.n2.b("Ditampilkan di halaman sampul.", null, colors.textMuted, 0L, 0L, null, 0L, 0, false, 0, 0, captionStyle, composer, 6, 0, 131066)
                    val modifier = l1.n_2.b
                    val gap = 10f
                    a0.c_2.d(androidx.compose.foundation.layout.d_2.c(modifier, gap), composer)
                    val fields = state.fields
                    // A missing key and a null value both lead to the pick branch. A non-null
                    // value that is not a String makes this cast throw.
                    val logoUrl = fields["logoUrl"] as String?
                    if (logoUrl != null) {
                        // Each branch opens its own group with a distinct integer key and closes
                        // it with composer.p(false), so the two layouts are never mixed.
                        composer.Z(1741686472)
                        // Row: logo thumbnail, logo name and the change button
                        val centerVertically = l1.d_2.p
                        val rowPolicy = a0.k1_2.a(a0.i.a, centerVertically, composer, 48)
                        val keyHash = java.lang.Long.hashCode(composer.T)
                        val localMap = composer.l()
                        val materialized = l1.a_2.c(modifier, composer)
                        val factory = l2.i.b
                        composer.c0()
                        if (composer.S) {
                            composer.k(factory)
                        } else {
                            composer.m0()
                        }
                        z0.b_2.x(rowPolicy, l2.i.f, composer)
                        z0.b_2.x(localMap, l2.i.e, composer)
                        val setKeyHash = l2.i.g
                        if (composer.S || composer.O() != keyHash) {
                            b3.p_2.s(keyHash, composer, keyHash, setKeyHash)
                        }
                        z0.b_2.x(materialized, l2.i.d, composer)
                        // Images.Logo receives the name before any null fallback is applied, so it
                        // may get null. Its modifier is the base modifier at 44f, passed through
                        // a.a_2.l with h0.e_2.b(8f) and then through the a_2.a call with s1
                        // values.
                        Images.Logo(logoUrl, fields["logoName"] as String?,
                                androidx.compose.foundation.a_2.a(a.a_2.l(androidx.compose.foundation.layout.d_2.g(modifier, 44f), h0.e_2.b(8f)), s1.r_2.c, s1.n_2.a),
                                composer, 0)
                        a0.c_2.d(androidx.compose.foundation.layout.d_2.k(modifier, gap), composer)
                        // logoName is read a second time from the map. A null value becomes an
                        // empty string, so the text call always gets a String.
                        val savedName = fields["logoName"] as String?
                        val logoName = savedName ?: ""
                        val nameStyle = (composer.j(localTypography) as Typography).bodyMedium
                        val nameColor = colors.text
                        val weight = 1.0f
                        if (!(weight > 0.0)) {
                            b0.a_2.a("invalid weight; must be greater than zero")
                        }
                        // The weighted name text fills the space between the thumbnail and the
                        // button. Its two extra arguments, 2 and 24576, differ from the plain text
                        // calls.
                        v0.n2.b(logoName, LayoutWeightElement(1.0f, true), nameColor, 0L, 0L, null, 0L, 0, false, 2, 0, nameStyle, composer, 0, 24576, 114680)
                        // No change check is made here. The first StateSetterAction stored through
                        // j0 is reused for as long as O() returns it.
                        var onChange = composer.O()
                        if (onChange == empty) {
                            // StateSetterAction uses selector 11 here and selector 12 in the pick
                            // branch. Both act on the same pickerVisible slot.
                            onChange = StateSetterAction(pickerVisible, 11)
                            composer.j0(onChange)
                        }
                        MsComponents.Button("Ganti", onChange as l9.a_2, null, ButtonVariant.Plain, ButtonSize.Sm, null, false, false, false, false, composer, 27702, 2020)
                        // composer.p(true) closes the row, and composer.p(false) then closes the
                        // group opened by Z(1741686472).
                        composer.p(true)
                        composer.p(false)
                    } else {
                        composer.Z(1742322995)
                        var onPick = composer.O()
                        if (onPick == empty) {
                            onPick = StateSetterAction(pickerVisible, 12)
                            composer.j0(onPick)
                        }
                        // The pick button uses the Ghost variant with the image icon. The change
                        // button above uses Plain with no icon.
                        MsComponents.Button("Pilih logo kampus", onPick as l9.a_2, null, ButtonVariant.Ghost, ButtonSize.Sm,
                                IconRegistry.image.value as z1.f_2, false, false, false, true, composer, 805334070, 1476)
                        composer.p(false)
                    }
                } else {
                    composer.U()
                }
                return w8.z_2.a
            }
            // Kind 4 is an item in a scoped list and shows the update card built from the
            // container's latest Android release and the current download state.
            4 -> {
                val container = first as AppContainer
                val viewModel = second as SessionViewModel
                val downloadState = third as z0.o2
                // The scope is cast to c0.d_2, and that scope's modifier from c0.d_2.a is passed
                // to the card.
                val itemScope = scope as c0.d_2
                // The bit 4 or 2 is added only when bits 2 and 4 are both clear. For example,
                // flags 0 with composer.f(itemScope) false becomes 2, and 2 and 0x13 is 2, so R
                // receives true.
                if ((flags and 6) == 0) {
                    flags = flags or if (composer.f(itemScope)) 4 else 2
                }
                // This branch uses mask 0x13 against 18. Flags 18 already has bit 2, so it is left
                // as it is, and 18 and 0x13 is 18, so R receives false.
                if (composer.R(flags and 1, (flags and 0x13) != 18)) {
                    val latest = container.settings().latestAndroid
                    // The version is an empty string when latestAndroid is null or its version is
                    // null.
                    val version = latest?.version ?: ""
                    // The download state is read from downloadState.value on each pass, and the
                    // cast fails if that value is not a DownloadState.
                    val state = downloadState.value as DownloadState
                    val invalid = composer.h(viewModel)
                    var onOpen = composer.O()
                    if (invalid || onOpen == z0.n_2.a) {
                        // ReferenceInvoker wraps SessionViewModel.openUpdate with selector 11, and
                        // it is rebuilt only when the view model check reports a change.
                        onOpen = ReferenceInvoker(0, viewModel, SessionViewModel::class.java, "openUpdate", "openUpdate()V", 0, 11)
                        composer.j0(onOpen)
                    }
                    DashboardScreen.UpdateCard(version, state, onOpen as l9.a_2, c0.d_2.a(itemScope), composer, 0)
                } else {
                    composer.U()
                }
                return w8.z_2.a
            }
            // Kind 5 shows a campaign card. The card's close action comes straight from the second
            // slot, and its open action is wrapped with the campaign.
            5 -> {
                val campaign = first as Campaign
                val onClose = second as l9.a_2
                val onOpen = third as l9.c_2
                val itemScope = scope as c0.d_2
                if ((flags and 6) == 0) {
                    flags = flags or if (composer.f(itemScope)) 4 else 2
                }
                if (composer.R(flags and 1, (flags and 0x13) != 18)) {
                    val imageUrl = campaign.imageUrl
                    val title = campaign.title
                    val cta = campaign.cta
                    // Only onOpen and campaign are checked, because onClose is passed through to
                    // the card unwrapped.
                    val invalid = composer.f(onOpen) or composer.h(campaign)
                    var onClick = composer.O()
                    if (invalid || onClick == z0.n_2.a) {
                        // DispatchLambda with selector 11 captures onOpen together with this
                        // campaign.
                        onClick = DispatchLambda(11, onOpen, campaign)
                        composer.j0(onClick)
                    }
                    DashboardScreen.CampaignCard(imageUrl, title, cta, onClose, onClick as l9.a_2, c0.d_2.a(itemScope), composer, 0)
                } else {
                    composer.U()
                }
                return w8.z_2.a
            }
            // Kind 6 lays out an update row with an icon tile, a weighted two-line text column and
            // a trailing chevron.
            6 -> {
                val colors = first as MsColors
                val version = second as String
                val state = third as DownloadState
                if (composer.R(flags and 1, (flags and 0x11) != 16)) {
                    val centerVertically = l1.d_2.p
                    val modifier = l1.n_2.b
                    // Row: update icon, weighted text column and a trailing chevron
                    val rowPolicy = a0.k1_2.a(a0.i.a, centerVertically, composer, 48)
                    val keyHash = java.lang.Long.hashCode(composer.T)
                    val localMap = composer.l()
                    val materialized = l1.a_2.c(modifier, composer)
                    val factory = l2.i.b
                    composer.c0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.m0()
                    }
                    val setMeasurePolicy = l2.i.f
                    z0.b_2.x(rowPolicy, setMeasurePolicy, composer)
                    val setLocalMap = l2.i.e
                    z0.b_2.x(localMap, setLocalMap, composer)
                    val setKeyHash = l2.i.g
                    if (composer.S || composer.O() != keyHash) {
                        b3.p_2.s(keyHash, composer, keyHash, setKeyHash)
                    }
                    val setModifier = l2.i.d
                    z0.b_2.x(materialized, setModifier, composer)
                    MsComponents.IconTile(IconRegistry.update(), null, 38f, null, composer, 384, 26)
                    a0.c_2.d(androidx.compose.foundation.layout.d_2.k(modifier, 12f), composer)
                    val weight = 1.0f
                    if (!(weight > 0.0)) {
                        b0.a_2.a("invalid weight; must be greater than zero")
                    }
                    val weightElement = LayoutWeightElement(1.0f, true)
                    val columnPolicy = a0.u_2.a(a0.i.c, l1.d_2.r, composer, 0)
                    val columnKeyHash = java.lang.Long.hashCode(composer.T)
                    val columnLocalMap = composer.l()
                    val columnModifier = l1.a_2.c(weightElement, composer)
                    composer.c0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.m0()
                    }
                    z0.b_2.x(columnPolicy, setMeasurePolicy, composer)
                    z0.b_2.x(columnLocalMap, setLocalMap, composer)
                    if (composer.S || composer.O() != columnKeyHash) {
                        b3.p_2.s(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    z0.b_2.x(columnModifier, setModifier, composer)
                    // For a version of 2.1, this gives "Versi 2.1 tersedia".
                    val str = "Versi " + version + " tersedia"
                    val localTypography = AppTypography.LocalTypography
                    val titleStyle = (composer.j(localTypography) as Typography).title
                    v0.n2.b(str, null, colors.text, 0L, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 0, 0, 131066)
                    // The first hint is chosen only when state equals Downloaded. Every other
                    // DownloadState gets the second hint.
                    val str1 = if (state == Downloaded) "Sudah diunduh · ketuk untuk memasang" else "Lihat yang baru, lalu perbarui"
                    val bodyStyle = (composer.j(localTypography) as Typography).body
                    v0.n2.b(str1, null, colors.textSecondary, 0L, 0L, null, 0L, 0, false, 0, 0, bodyStyle, composer, 0, 0, 131066)
                    // The first composer.p(true) closes the text column, so the chevron becomes
                    // the row's last child. The weighted column keeps the chevron at the end.
                    composer.p(true)
                    val chevron = IconRegistry.chevronRight.value as z1.f_2
                    val tint = colors.textMuted
                    // The chevron is sized at 18f and tinted with textMuted.
                    v0.w_2.b(chevron, null, androidx.compose.foundation.layout.d_2.g(modifier, 18f), tint, composer, 432)
                    composer.p(true)
                } else {
                    composer.U()
                }
                return w8.z_2.a
            }
            // Kind 7 shows a notification prompt: the app logo and two text lines in one row, then
            // a second row holding the later and enable buttons.
            7 -> {
                val colors = first as MsColors
                val onLater = second as l9.a_2
                val onEnable = third as l9.a_2
                if (composer.R(flags and 1, (flags and 0x11) != 16)) {
                    val centerVertically = l1.d_2.p
                    val modifier = l1.n_2.b
                    // Row: app logo followed by the weighted text column
                    val rowPolicy = a0.k1_2.a(a0.i.a, centerVertically, composer, 48)
                    val keyHash = java.lang.Long.hashCode(composer.T)
                    val localMap = composer.l()
                    val materialized = l1.a_2.c(modifier, composer)
                    val factory = l2.i.b
                    composer.c0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.m0()
                    }
                    val setMeasurePolicy = l2.i.f
                    z0.b_2.x(rowPolicy, setMeasurePolicy, composer)
                    val setLocalMap = l2.i.e
                    z0.b_2.x(localMap, setLocalMap, composer)
                    val setKeyHash = l2.i.g
                    if (composer.S || composer.O() != keyHash) {
                        b3.p_2.s(keyHash, composer, keyHash, setKeyHash)
                    }
                    val setModifier = l2.i.d
                    z0.b_2.x(materialized, setModifier, composer)
                    // The logo is drawn at 44f, and the 12f gap is used both beside the text
                    // column and below the first row.
                    MsComponents.AppLogo(null, 44f, composer, 48, 1)
                    val gap = 12f
                    a0.c_2.d(androidx.compose.foundation.layout.d_2.k(modifier, gap), composer)
                    val weighted = a0.n1_2.a()
                    val columnPolicy = a0.u_2.a(a0.i.c, l1.d_2.r, composer, 0)
                    val columnKeyHash = java.lang.Long.hashCode(composer.T)
                    val columnLocalMap = composer.l()
                    val columnModifier = l1.a_2.c(weighted, composer)
                    composer.c0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.m0()
                    }
                    z0.b_2.x(columnPolicy, setMeasurePolicy, composer)
                    z0.b_2.x(columnLocalMap, setLocalMap, composer)
                    if (composer.S || composer.O() != columnKeyHash) {
                        b3.p_2.s(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    z0.b_2.x(columnModifier, setModifier, composer)
                    val localTypography = AppTypography.LocalTypography
                    val titleStyle = (composer.j(localTypography) as Typography).title
                    v0.n2.b("Biar Sigma bisa ngingetin kamu", null, colors.text, 0L, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 6, 0, 131066)
                    val bodyStyle = (composer.j(localTypography) as Typography).body
                    v0.n2.b("Kabar saat dokumen selesai + pengingat nulis harian. Bisa diatur di Akun.", null, colors.textSecondary,
                            0L, 0L, null, 0L, 0, false, 0, 0, bodyStyle, composer, 6, 0, 131066)
                    composer.p(true)
                    // Two composer.p(true) calls in a row close the text column and then the first
                    // row, before the button row opens.
                    composer.p(true)
                    a0.c_2.d(androidx.compose.foundation.layout.d_2.c(modifier, gap), composer)
                    // Row of the two action buttons
                    val buttonRowPolicy = a0.k1_2.a(a0.i.g(8f), l1.d_2.o, composer, 6)
                    val buttonKeyHash = java.lang.Long.hashCode(composer.T)
                    val buttonLocalMap = composer.l()
                    val buttonModifier = l1.a_2.c(modifier, composer)
                    composer.c0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.m0()
                    }
                    z0.b_2.x(buttonRowPolicy, setMeasurePolicy, composer)
                    z0.b_2.x(buttonLocalMap, setLocalMap, composer)
                    if (composer.S || composer.O() != buttonKeyHash) {
                        b3.p_2.s(buttonKeyHash, composer, buttonKeyHash, setKeyHash)
                    }
                    z0.b_2.x(buttonModifier, setModifier, composer)
                    val ghost = ButtonVariant.Ghost
                    val small = ButtonSize.Sm
                    // onLater and onEnable come straight from the slots with no caching. Both
                    // buttons get a0.n1_2.a() as their modifier.
                    MsComponents.Button("Nanti saja", onLater, a0.n1_2.a(), ghost, small, null, false, false, false, true, composer, 805334022, 1504)
                    val bell = IconRegistry.notifications.value as z1.f_2
                    // The enable button passes null for the variant, whereas the later button
                    // passes Ghost, and it shows the bell icon.
                    MsComponents.Button("Aktifkan", onEnable, a0.n1_2.a(), null, small, bell, false, false, false, true, composer, 805330950, 1480)
                    composer.p(true)
                } else {
                    composer.U()
                }
                return w8.z_2.a
            }
            // Kind 8 shows an info entry: a tinted icon box followed by title, badge and
            // description texts.
            8 -> {
                // The first secondary constructor swaps accent and colors, so first holds the
                // colors and second holds the DocTheme.
                val accent = second as DocTheme
                val colors = first as MsColors
                val info = third as Info
                if (composer.R(flags and 1, (flags and 0x11) != 16)) {
                    val modifier = l1.n_2.b
                    // The box is sized at 32f and passed through a.a_2.l with h0.e_2.b(9f) before
                    // the background is added.
                    val clipped = a.a_2.l(androidx.compose.foundation.layout.d_2.g(modifier, 32f), h0.e_2.b(9f))
                    val accentColor = accent.color
                    // Tinted background is slightly stronger on the dark theme
                    val background = androidx.compose.foundation.a_2.a(clipped, s1.r_2.b(if (colors.dark) 0.18f else 0.12f, accentColor), s1.n_2.a)
                    val boxPolicy = a0.m_2.d(l1.d_2.j, false)
                    val keyHash = java.lang.Long.hashCode(composer.T)
                    val localMap = composer.l()
                    val materialized = l1.a_2.c(background, composer)
                    val factory = l2.i.b
                    composer.c0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.m0()
                    }
                    z0.b_2.x(boxPolicy, l2.i.f, composer)
                    z0.b_2.x(localMap, l2.i.e, composer)
                    val setKeyHash = l2.i.g
                    if (composer.S || composer.O() != keyHash) {
                        b3.p_2.s(keyHash, composer, keyHash, setKeyHash)
                    }
                    z0.b_2.x(materialized, l2.i.d, composer)
                    // The icon is chosen by info.type and tinted with accent.tint(colors), the
                    // same tint later used for the badge text.
                    val icon = DashboardScreen.infoIcon(info.type)
                    val tint = accent.tint(colors)
                    v0.w_2.b(icon, null, androidx.compose.foundation.layout.d_2.g(modifier, 17f), tint, composer, 432)
                    // This call closes the box, so the title, badge and description are emitted
                    // after it in the caller's scope.
                    composer.p(true)
                    a0.c_2.d(androidx.compose.foundation.layout.d_2.c(modifier, 10f), composer)
                    val title = info.title
                    val localTypography = AppTypography.LocalTypography
                    val titleStyle = (composer.j(localTypography) as Typography).title
                    v0.n2.b(title, null, colors.text, 0L, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 0, 0, 131066)
                    val badge = info.badge
                    val labelStyle = (composer.j(localTypography) as Typography).label
                    v0.n2.b(badge, null, accent.tint(colors), 0L, 0L, null, 0L, 0, false, 0, 0, labelStyle, composer, 0, 0, 131066)
                    val description = info.description
                    val captionStyle = (composer.j(localTypography) as Typography).caption
                    // The description call passes 2 and 1 in the places where the other text calls
                    // pass 0.
                    v0.n2.b(description, null, colors.textSecondary, 0L, 0L, null, 0L, 2, false, 1, 0, captionStyle, composer, 0, 24960, 110586)
                } else {
                    composer.U()
                }
                return w8.z_2.a
            }
            // Kind 9 is a scoped list item that shows an announcement card whose click reports the
            // id.
            9 -> {
                val announcement = first as Announcement
                val onOpen = second as l9.c_2
                val id = third as String
                val itemScope = scope as c0.d_2
                if ((flags and 6) == 0) {
                    flags = flags or if (composer.f(itemScope)) 4 else 2
                }
                if (composer.R(flags and 1, (flags and 0x13) != 18)) {
                    // A change to either onOpen or id rebuilds the click action, while the
                    // announcement itself is not checked.
                    val invalid = composer.f(onOpen) or composer.f(id)
                    var onClick = composer.O()
                    if (invalid || onClick == z0.n_2.a) {
                        // CallbackAction with selector 1 binds onOpen to this id.
                        onClick = CallbackAction(onOpen, id, 1)
                        composer.j0(onClick)
                    }
                    DashboardScreen.AnnouncementCard(announcement, onClick as l9.a_2, c0.d_2.a(itemScope), composer, 0)
                } else {
                    composer.U()
                }
                return w8.z_2.a
            }
            else -> {
                // This branch handles every kind outside 0 to 9, including negative values.
                val titles = first as List<*>
                val input = second as StandardInput
                val viewModel = third as TitleViewModel
                if (composer.R(flags and 1, (flags and 0x11) != 16)) {
                    val spacing = a0.i.g(8f)
                    // All three slots are checked, so a change to the titles, the input or the
                    // view model rebuilds the list content.
                    val invalid = composer.h(titles) or composer.f(input) or composer.h(viewModel)
                    var content = composer.O()
                    if (invalid || content == z0.n_2.a) {
                        // TitleListContent uses selector 13 and captures the titles, the input and
                        // the view model.
                        content = TitleListContent(titles, input, viewModel, 13)
                        composer.j0(content)
                    }
                    // The list call receives spacing from a0.i.g(8f) and the cached content cast
                    // to l9.c_2.
                    d2.c_2.d(null, null, null, spacing, null, null, false, null, content as l9.c_2, composer, 24576)
                } else {
                    composer.U()
                }
                return w8.z_2.a
            }
        }
    }

    /**
     * Maps (accent, colors, info) to slots (colors, accent, info) with kind 8, the order in which
     * branch 8 reads them.
     */
    constructor(accent: DocTheme, colors: MsColors, info: Info) : this(colors, accent, info, 8)

    /**
     * Maps (colors, state, pickerVisible) to slots (colors, pickerVisible, state) with kind 3.
     */
    constructor(colors: MsColors, state: GenerateState, pickerVisible: z0.x0_2) : this(colors, pickerVisible, state, 3)

    /**
     * Maps (settings, viewModel, colors) to slots (colors, settings, viewModel) with kind 1.
     */
    constructor(settings: GenerateSettings, viewModel: MakalahViewModel, colors: MsColors) : this(colors, settings, viewModel, 1)
}
