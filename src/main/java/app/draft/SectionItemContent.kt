/*
 * Acts as a three-argument function that reads the document's lock and the session's promo and
 * config, builds or reuses three callbacks through the composer, and passes them to
 * CoroutineContextUtils.renderSectionItem. The variant picks the branch: zero reads the lock
 * null-safely and uses callback codes 2, 1 and 2, while any other value requires a lock and uses
 * 1, 0 and 1.
 */
package app.draft

import app.data.DocumentResponse
import app.payment2.ProfileActionRunner
import app.session.SessionState
import app.session.SessionViewModel
import app.util.CoroutineContextUtils
import c0.d_2
import z0.n_2
import z0.r_2
import z0.x0_2

/**
 * handler feeds the export and download-sheet callbacks, state feeds the continue-generation
 * callback, and listener is passed through unchanged as onConfigureRef.
 */
class SectionItemContent(
    private val document: DocumentResponse,

    private val handler: (Any?) -> Unit,
    private val listener: () -> Unit,
    private val state: SessionViewModel,
    private val sectionState: x0_2<SessionState>,

    private val variant: Int
) : (d_2, r_2, Int) -> Unit {

    /**
     * scope is never read, and flags are used only in the opening check.
     */
    override fun invoke(
        scope: d_2,

        composer: r_2,
        flags: Int
    ) {

        when {

            // Variant 0 accepts a document without a lock, falling back to no locked headings and
            // a reference count of zero.
            variant == 0 -> {
                // The second argument is false only when the 0x01 and 0x10 bits of flags equal
                // exactly 16, so flags 16 gives R(0, false) and flags 17 gives R(1, true); a false
                // result calls U and renders nothing.
                if (!composer.R(flags and 1, (flags and 0x11) != 16)) {
                    composer.U()

                    return
                }

                val lock =
                    document.lock

                val lockedHeadings =
                    lock?.lockedHeadings ?: emptyList()

                val referenceCount =
                    lock?.referenceCount ?: 0

                val voucher =
                    sectionState.value.promo?.voucher

                val config =
                    sectionState.value.config

                val selectedPackIndex =
                    config.selectedIndex

                // config.packs must not be empty or first() throws; selectedIndex is passed
                // separately and does not choose this pack.
                val selectedPack =
                    config.packs.first()



                // Callbacks are remembered and only rebuilt when the captured value changes.
                val exportActionChanged =
                    composer.f(handler)

                var exportAction =
                    composer.O()

                val empty =
                    n_2.a

                // The stored value is replaced only when handler changed or the slot is identical
                // to n_2.a, and the new callback is saved with j0.
                if (exportActionChanged || exportAction === empty) {
                    exportAction = ExportAction(handler, 2)
                    composer.j0(exportAction)
                }



                // Rechecked against handler because the download-sheet callback captures the same
                // handler as the export action.
                val showDownloadSheetChanged =
                    composer.f(handler)

                var showDownloadSheet =
                    composer.O()

                if (showDownloadSheetChanged || showDownloadSheet === empty) {
                    showDownloadSheet = CallbackAdapter(handler, 1)
                    composer.j0(showDownloadSheet)
                }



                // This callback captures the view model, so its check uses h on state instead of f
                // on handler.
                val showRegenConfigChanged =
                    composer.h(state)

                var showRegenConfig =
                    composer.O()

                if (showRegenConfigChanged || showRegenConfig === empty) {
                    showRegenConfig = ProfileActionRunner(state, 2)
                    composer.j0(showRegenConfig)
                }



                // The casts check only the function arity at runtime, and changed is always 0.
                CoroutineContextUtils.renderSectionItem(
                    lockedHeadings = lockedHeadings,
                    referenceCount = referenceCount,

                    voucher = voucher,

                    selectedPackIndex = selectedPackIndex,
                    selectedPack = selectedPack,

                    exportAction = exportAction as () -> Unit,

                    showDownloadSheet = showDownloadSheet as (Any?) -> Unit,

                    onConfigureRef = listener,

                    onContinueGeneration = showRegenConfig as () -> Unit,

                    composer = composer,
                    changed = 0
                )

            }

            else -> {

                if (!composer.R(flags and 1, (flags and 0x11) != 16)) {
                    composer.U()

                    return
                }

                // Non-zero variants need a lock; a null lock throws NullPointerException before
                // anything is rendered.
                val lock =
                    document.lock!!

                val lockedHeadings =
                    lock.lockedHeadings

                val referenceCount =
                    lock.referenceCount

                val voucher =
                    sectionState.value.promo?.voucher

                val config =
                    sectionState.value.config

                val selectedPackIndex =
                    config.selectedIndex

                val selectedPack =
                    config.packs.first()



                val exportActionChanged =
                    composer.f(handler)

                var exportAction =
                    composer.O()

                val empty =
                    n_2.a

                if (exportActionChanged || exportAction === empty) {
                    // Each callback code in this branch is one lower than in variant 0.
                    exportAction = ExportAction(handler, 1)
                    composer.j0(exportAction)
                }



                val showDownloadSheetChanged =
                    composer.f(handler)

                var showDownloadSheet =
                    composer.O()

                if (showDownloadSheetChanged || showDownloadSheet === empty) {
                    showDownloadSheet = CallbackAdapter(handler, 0)
                    composer.j0(showDownloadSheet)
                }



                val showRegenConfigChanged =
                    composer.h(state)

                var showRegenConfig =
                    composer.O()

                if (showRegenConfigChanged || showRegenConfig === empty) {
                    showRegenConfig = ProfileActionRunner(state, 1)
                    composer.j0(showRegenConfig)
                }



                // The call matches variant 0; only the lock handling and the callback codes
                // differ.
                CoroutineContextUtils.renderSectionItem(
                    lockedHeadings = lockedHeadings,
                    referenceCount = referenceCount,

                    voucher = voucher,

                    selectedPackIndex = selectedPackIndex,
                    selectedPack = selectedPack,

                    exportAction = exportAction as () -> Unit,

                    showDownloadSheet = showDownloadSheet as (Any?) -> Unit,

                    onConfigureRef = listener,

                    onContinueGeneration = showRegenConfig as () -> Unit,

                    composer = composer,
                    changed = 0
                )

            }

        }

    }

}
