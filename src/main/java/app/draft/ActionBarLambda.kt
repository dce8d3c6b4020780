/*
 * Supplies the content for two bars of the document editor from one class: kind 0 emits the
 * top-bar buttons (table of contents, revision history, download) and kind 1 emits the bottom
 * action area (an open-full-document button, or DOCX and PDF format buttons with an optional
 * hint). The two public constructors fix kind and store differently typed objects in the shared
 * Any? fields content, revisions and context. a() casts those fields back according to kind. Each
 * click handler is passed to composer.j0 when first built, and the value returned by composer.O is
 * reused on later passes unless the inputs checked beside it report a change.
 */
package app.draft

import android.content.Context
import icons.AppIcons
import app.data.DocumentContent
import theme.AppColors
import app.theme.AppTypography
import theme.ThemeLocals
import v0.n2
import widgets.AppButtons
import app.evnelor.ui.ButtonSize
import app.evnelor.ui.ButtonVariant

/** Isi bilah atas dan bilah tindakan bawah editor dokumen; cabangnya dipilih lewat `kind`. */
class ActionBarLambda private constructor(
    @JvmField val kind: Int,
    @JvmField val content: Any?,
    @JvmField val enabled: Boolean,
    @JvmField val showHint: Boolean,
    @JvmField val onDownload: l9.c_2,
    @JvmField val formatState: z0.x0_2,
    @JvmField val docState: z0.x0_2,
    @JvmField val revisions: Any?,
    @JvmField val context: Any?
) : l9.f_2 {

    /**
     * Top-bar form with kind 0. Here revisions holds the history-visibility state and context
     * holds the download state, and branch 0 reads both back as z0.x0_2.
     */
    constructor(
        content: DocumentContent?,
        enabled: Boolean,
        showHint: Boolean,
        onDownload: l9.c_2,
        formatState: z0.x0_2,
        docState: z0.x0_2,
        revisions: z0.x0_2,
        context: z0.x0_2
    ) : this(0, content, enabled, showHint, onDownload, formatState, docState, revisions, context)

    /**
     * Bottom-bar form with kind 1. Here content carries AppColors, revisions the EditorViewModel
     * and context the Android Context, while enabled chooses between the single open button and
     * the format row.
     */
    constructor(
        enabled: Boolean,
        onDownload: l9.c_2,
        showHint: Boolean,
        content: AppColors,
        revisions: EditorViewModel,
        context: Context,
        formatState: z0.x0_2,
        docState: z0.x0_2
    ) : this(1, content, enabled, showHint, onDownload, formatState, docState, revisions, context)

    /**
     * Dispatches on kind, and any kind other than 0 takes the bottom-bar branch. changedArg must
     * be an Int, and both branches return w8.z_2.a.
     */
    override fun a(scope: Any?, composerArg: Any?, changedArg: Any?): Any {
        when (kind) {
            0 -> {
                val document = content as DocumentContent?
                val historyVisible = revisions as z0.x0_2
                val downloadState = context as z0.x0_2
                val topBar = scope as a0.n1_2
                val composer = composerArg as z0.r_2
                val intValue = changedArg as Int
                // The buttons are emitted only when composer.R returns true, and otherwise
                // composer.U is called. The second argument is false only when the 0x11 bits of
                // changedArg equal 16: for example, 16 gives false and 17 gives true.
                if (composer.R(intValue and 1, (intValue and 0x11) != 16)) {
                    // With no document no button is emitted, but composer.Z is still called so
                    // that the composer.p(false) after this if/else has a matching call on both
                    // paths.
                    if (document != null) {
                        composer.Z(226579423)
                        val value = AppIcons.TableOfContents.getValue() as z1.f_2
                        // A new StateLambda is built only when composer.O returns the z0.n_2.a
                        // value. It is then handed to composer.j0, so later passes reuse the
                        // stored handler.
                        var tocClick = composer.O()
                        val empty = z0.n_2.a
                        if (tocClick == empty) {
                            tocClick = StateLambda(formatState, 4)
                            composer.j0(tocClick)
                        }
                        AppButtons.topBarAction(value, "Daftar isi", tocClick as l9.a_2, null, 0L, false, composer, 432, 120)
                        // History entries are read only when enabled is true. A disabled bar or
                        // null revision data gives null, which hides the history button in the
                        // same way as an empty collection.
                        val entries: Collection<*>? =
                            if (enabled) (docState.getValue() as EditorUiState).revisionState.data?.entries else null
                        if (entries != null && !entries.isEmpty()) {
                            composer.Z(1531334805)
                            val historyIcon = AppIcons.History.getValue() as z1.f_2
                            var historyClick = composer.O()
                            if (historyClick == empty) {
                                historyClick = StateLambda(historyVisible, 5)
                                composer.j0(historyClick)
                            }
                            AppButtons.topBarAction(historyIcon, "Riwayat revisi", historyClick as l9.a_2, null, 0L, false, composer, 432, 120)
                        } else {
                            composer.Z(220225043)
                        }
                        // Pairs with whichever of the two composer.Z calls above ran, the history
                        // group or its empty counterpart.
                        composer.p(false)
                        val downloadIcon = AppIcons.document()
                        val hint = showHint
                        // Unlike the two handlers above, this one also depends on showHint and
                        // onDownload. The results of composer.g(hint) and composer.f(callback) are
                        // or-ed, and a true result forces a new DownloadLambda even when
                        // composer.O returns a stored one.
                        val hintChanged = composer.g(hint)
                        val callback = onDownload
                        val changed = hintChanged or composer.f(callback)
                        var downloadClick = composer.O()
                        if (changed || downloadClick == empty) {
                            downloadClick = DownloadLambda(0, callback, downloadState, hint)
                            composer.j0(downloadClick)
                        }
                        AppButtons.topBarAction(downloadIcon, "Unduh", downloadClick as l9.a_2, null, 0L, false, composer, 48, 120)
                    } else {
                        composer.Z(220225043)
                    }
                    // Closes the group opened by either the document or the no-document composer.Z
                    // call.
                    composer.p(false)
                } else {
                    composer.U()
                }
                return w8.z_2.a
            }
            else -> {
                // Branch for kind 1, where content, revisions and context hold the colors, view
                // model and Context set by the second constructor.
                val colors = content as AppColors
                val viewModel = revisions as EditorViewModel
                val androidContext = context as Context
                val bottomBar = scope as a0.x_2
                val composer = composerArg as z0.r_2
                val intValue = changedArg as Int
                if (composer.R(intValue and 1, (intValue and 0x11) != 16)) {
                    // enabled picks the layout. When true, only the open-full-document button is
                    // shown, wired to onDownload. When false, the DOCX and PDF buttons are shown,
                    // followed by a caption if showHint is set.
                    val showFull = enabled
                    val empty = z0.n_2.a
                    if (showFull) {
                        composer.Z(651983141)
                        val value = AppIcons.OpenDocument.getValue() as z1.f_2
                        val size = ButtonSize.Lg
                        val callback = onDownload
                        val callbackChanged = composer.f(callback)
                        var openClick = composer.O()
                        // The handler is rebuilt when composer.f(callback) returns true, so a new
                        // onDownload does not keep calling an old CallbackLambda.
                        if (callbackChanged || openClick == empty) {
                            openClick = CallbackLambda(callback, 0)
                            composer.j0(openClick)
                        }
                        AppButtons.actionButton(
                            "Buka dokumen lengkap",
                            openClick as l9.a_2,
                            null,
                            null,
                            size,
                            value,
                            false,
                            false,
                            false,
                            true,
                            composer,
                            805330950,
                            1484
                        )
                        composer.p(false)
                    } else {
                        composer.Z(652144620)
                        // A container is started by hand. Its values come from a0.k1_2.a,
                        // composer.l and l1.a_2.c, then composer.c0 runs, then either
                        // composer.k(factory) when composer.S is true or composer.m0 otherwise.
                        // The two format buttons are emitted inside it, before the
                        // composer.p(true) that follows the PDF button.
                        val rowPolicy = a0.k1_2.a(a0.i.g(10.0f), l1.d_2.o, composer, 6)
                        val hashCode = java.lang.Long.hashCode(composer.T)
                        val locals = composer.l()
                        val modifier = l1.n_2.b
                        val materialized = l1.a_2.c(modifier, composer)
                        val factory = l2.i.b
                        composer.c0()
                        if (composer.S) {
                            composer.k(factory)
                        } else {
                            composer.m0()
                        }
                        // Writes the policy, the locals and, further down, the materialized
                        // modifier, each through z0.b_2.x with its own l2.i entry, in this fixed
                        // order around the hash step.
                        z0.b_2.x(rowPolicy, l2.i.f, composer)
                        z0.b_2.x(locals, l2.i.e, composer)
                        val setHash = l2.i.g
                        // The hash goes through b3.p_2.s only when composer.S is true or
                        // composer.O returns a different value, so an unchanged hash is not
                        // written again.
                        if (composer.S || composer.O() != hashCode) {
                            b3.p_2.s(hashCode, composer, hashCode, setHash)
                        }
                        z0.b_2.x(materialized, l2.i.d, composer)
                        val docxIcon = AppIcons.document()
                        val docxModifier = a0.n1_2.a()
                        val uiState = formatState
                        // Marking follows exportFormat, so a value of "docx" marks only this
                        // button and "pdf" only the PDF one. Any other value, including null,
                        // marks neither.
                        val docxSelected = (uiState.getValue() as EditorUiState).exportFormat == "docx"
                        // Both format handlers capture the same view model, context and docState
                        // and differ only by the last ExportLambda argument: 0 for DOCX and 1 for
                        // PDF. Each is rebuilt when composer.h reports true for the view model or
                        // the context.
                        val docxChanged = composer.h(viewModel) or composer.h(androidContext)
                        var docxClick = composer.O()
                        val exportState = docState
                        if (docxChanged || docxClick == empty) {
                            docxClick = ExportLambda(viewModel, androidContext, exportState, 0)
                            composer.j0(docxClick)
                        }
                        AppButtons.actionButton(
                            "DOCX",
                            docxClick as l9.a_2,
                            docxModifier,
                            null,
                            null,
                            docxIcon,
                            false,
                            docxSelected,
                            false,
                            true,
                            composer,
                            805306374,
                            1368
                        )
                        // The PDF button repeats the DOCX steps but passes ButtonVariant.Ghost
                        // where DOCX passes null for the variant.
                        val pdfIcon = AppIcons.pdf()
                        val pdfModifier = a0.n1_2.a()
                        val pdfSelected = (uiState.getValue() as EditorUiState).exportFormat == "pdf"
                        val pdfChanged = composer.h(viewModel) or composer.h(androidContext)
                        var pdfClick = composer.O()
                        if (pdfChanged || pdfClick == empty) {
                            pdfClick = ExportLambda(viewModel, androidContext, exportState, 1)
                            composer.j0(pdfClick)
                        }
                        AppButtons.actionButton(
                            "PDF",
                            pdfClick as l9.a_2,
                            pdfModifier,
                            ButtonVariant.Ghost,
                            null,
                            pdfIcon,
                            false,
                            pdfSelected,
                            false,
                            true,
                            composer,
                            805309446,
                            1360
                        )
                        // Closes the container opened by composer.c0, so the hint below is emitted
                        // after it rather than inside it.
                        composer.p(true)
                        // The caption takes its style from ThemeLocals.LocalTypography and its
                        // color from colors.textMuted, and its text is fixed.
                        if (showHint) {
                            composer.Z(652727668)
                            val textStyle = (composer.j(ThemeLocals.LocalTypography) as AppTypography).caption
                            val textColor = colors.textMuted
                            n2.b(
                                "Tekan lama lalu blok kalimat yang mau diubah bersama Asisten Pena.",
                                androidx.compose.foundation.layout.c_2.i(
                                    androidx.compose.foundation.layout.d_2.b(modifier, 1.0f),
                                    0.0f,
                                    8.0f,
                                    0.0f,
                                    0.0f,
                                    13
                                ),
                                textColor,
                                0L,
                                0L,
                                h3.k_2(3),
                                0L,
                                0,
                                false,
                                0,
                                0,
                                textStyle,
                                composer,
                                54,
                                0,
                                130040
                            )
                        } else {
                            // Without the hint, composer.Z is still called so that the first
                            // composer.p(false) below has a matching call.
                            composer.Z(638112377)
                        }
                        // The first p(false) pairs with the hint-or-empty Z, and the second with
                        // composer.Z(652144620).
                        composer.p(false)
                        composer.p(false)
                    }
                } else {
                    composer.U()
                }
                return w8.z_2.a
            }
        }
    }
}
