/*
 * Draws one of two Compose bodies picked by caseIndex, which only the two public constructors set.
 * Case 0 shows the document area as a loading list, an error banner, an empty state, or the list
 * of items. Case 1 shows a progress block: a row with a percentage and a stage counter, a progress
 * bar, and a label area. Fields a case does not use are passed as null, and each case
 * force-unwraps the ones it needs, so any new constructor must fill the fields its case reads.
 */
package app.ui.content

import app.dispatch.g1_2
import app.dispatch.k1_2
import app.coroutines.y_2
import app.dispatch.AlertBanner
import app.dispatch.AlertTone
import app.dispatch.ItemList
import app.documents.DocumentsState
import app.draft3.GenerationProgress
import app.draft3.GenerationStages
import app.icons.AppIcons
import app.theme.AppColors
import app.theme.AppThemeLocals
import app.theme.AppTypography
import b3.p_2
import l1.n_2
import v0.n2
import w2.l0_2
import z0.o2
import z0.r_2
import z0.x0_2
import java.util.ArrayList

class DetailContentRenderer private constructor(
    val caseIndex: Int,
    val highlighted: Boolean,
    val items: Any?,
    val progressState: x0_2<Any?>,
    val label: String?,
    val progress: o2<Any?>?,
    val action: Function0<Any?>?,
    val callback: l9.g_2<Any?, Any?, Any?, Any?, Any?>?
) : l9.f_2<Any?, Any?, Any?, Any?> {

    /**
     * Fixes caseIndex 0. steps becomes items and the state becomes progressState, while onRetry
     * and onToggleStep fill action and callback.
     */
    constructor(
        steps: ArrayList<*>,
        state: x0_2<Any?>,
        onRetry: Function0<Any?>,
        isCompact: Boolean,
        onToggleStep: l9.g_2<Any?, Any?, Any?, Any?, Any?>
    ) : this(0, isCompact, steps, state, null, null, onRetry, onToggleStep)

    /**
     * Fixes caseIndex 1. accent is stored in items, progressLabel in label, smoothedProgress in
     * progress, and stageState in progressState.
     */
    constructor(
        isHighlighted: Boolean,
        accent: AppColors,
        progressLabel: String,
        smoothedProgress: o2<Any?>,
        stageState: x0_2<Any?>
    ) : this(1, isHighlighted, accent, stageState, progressLabel, smoothedProgress, null, null)

    override fun a(scope: Any?, rawComposer: Any?, rawFlags: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val documents = items as ArrayList<*>
                val onRetry = action!!
                val onToggleStep = callback!!
                val composer = rawComposer as r_2
                val flags = rawFlags as Int
                // The body runs only when R returns true. A flags value of 0x10 makes the second
                // argument false, because 0x10 != 0x10 fails, while 0x00 or 0x11 makes it true.
                // Otherwise U() is the only call.
                if (composer.R(flags and 0x1, (flags and 0x11) != 0x10)) {
                    val state: o2<Any?> = progressState
                    // Loading is tested first, so it wins over an error or an empty list; the
                    // state value is read again in each test.
                    if ((state.value as DocumentsState).isLoading) {
                        composer.Z(2120533589)
                        val padding = 0f
                        // The loading branch hands DocumentListSlots.loading to contentList in
                        // place of item content.
                        ItemList.contentList(null, null, g1_2(
                            padding,
                            padding,
                            padding,
                            padding
                        ), null, DocumentListSlots.loading, composer, 24960, 11)
                        composer.p(false)
                    } else if ((state.value as DocumentsState).error != null) {
                        composer.Z(2120551718)
                        val message = (state.value as DocumentsState).error ?: ""
                        // This banner always uses AlertTone.Danger with the warning icon.
                        val icon = AppIcons.warning()
                        AlertBanner.render(message, null, AlertTone.Danger,
                            null, icon, null, composer, 384, 42)
                        composer.p(false)
                    } else if (documents.isEmpty()) {
                        composer.Z(2120556098)
                        val icon = AppIcons.document()
                        val title = if ((state.value as DocumentsState).documents.isEmpty()) {
                            "Belum ada dokumen."
                        } else {
                            "Tidak ada dokumen di filter ini."
                        }
                        val description = if ((state.value as DocumentsState).documents.isEmpty()) {
                            "Mulai dari judul, Sigma AI yang susun drafnya."
                        } else {
                            "Coba filter lain."
                        }
                        // The create action is only offered when there are no documents at all
                        val actionContent: h1.d_2?
                        if ((state.value as DocumentsState).documents.isEmpty()) {
                            composer.Z(1313080117)
                            // The action slot receives onRetry through EmptyStateActionContent.
                            actionContent = h1.j_2
                                .d(
                                    -642961075,
                                    EmptyStateActionContent(
                                        onRetry,
                                        0
                                    ),
                                    composer
                                )
                            composer.p(false)
                        } else {
                            composer.Z(1313226561)
                            composer.p(false)
                            actionContent = null
                        }
                        // actionContent is null whenever the state already holds documents, so in
                        // that case the empty state shows no action.
                        ItemList.emptyState(icon, title, description, null, actionContent, composer, 0, 8)
                        composer.p(false)
                    } else {
                        composer.Z(2120576495)
                        val padding = 0f
                        // All four g1_2 values are 0f, and every item row gets the same
                        // highlighted flag and onToggleStep callback.
                        ItemList.contentList(null, null, g1_2(
                            padding,
                            padding,
                            padding,
                            padding
                        ), null, h1.j_2
                            .d(
                                718414997,
                                DocumentListItems(
                                    documents,
                                    highlighted,
                                    onToggleStep,
                                    0
                                ),
                                composer
                            ), composer, 24960, 11)
                        composer.p(false)
                    }
                } else {
                    composer.U()
                }
                return Unit
            }
            else -> {
                // In case 1, items holds the AppColors palette, and label and progress are
                // expected to be non-null from the second constructor.
                val accent = items as AppColors
                val progressLabel = label as String
                val smoothedProgress = progress!!
                val composer = rawComposer as r_2
                val flags = rawFlags as Int
                if (composer.R(flags and 0x1, (flags and 0x11) != 0x10)) {
                    // Row holding the percentage and the stage counter
                    val verticalAlignment = l1.d_2.p
                    val measurePolicy = k1_2.a(a0.i.a, verticalAlignment, composer, 48)
                    // identity is the hash of composer.T. It is written again below only when S is
                    // true or when O() returns a different value.
                    val identity = java.lang.Long.hashCode(composer.T)
                    val local = composer.l()
                    val modifierCompanion = n_2.b
                    val modifier = l1.a_2.c(modifierCompanion, composer)
                    val emit = l2.i.b
                    // The calls from c0() up to p(true) make up the row, so only the percentage
                    // text and the stage text sit inside it.
                    composer.c0()
                    if (composer.S) {
                        composer.k(emit)
                    } else {
                        composer.m0()
                    }
                    z0.b_2.x(measurePolicy, l2.i.f, composer)
                    z0.b_2.x(local, l2.i.e, composer)
                    val reusing = l2.i.g
                    if (composer.S || composer.O() != identity) {
                        p_2.s(identity, composer, identity, reusing)
                    }
                    z0.b_2.x(modifier, l2.i.d, composer)
                    // Multiplies by 100 and then truncates: 0.456 gives 45.6 and then "45%", 0.999
                    // gives "99%", and 1.0 gives "100%".
                    val percentText = "${((smoothedProgress.value as Number).toFloat() * 100).toInt()}%"
                    val typographyLocal = AppThemeLocals.LocalTypography
                    n2.b(
                        percentText, null, accent.primaryText, 0L, 0L, null, 0L, 0, false, 0, 0, l0_2.a(
                            (composer
                                .j(typographyLocal) as AppTypography).headline,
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
                            16777151
                        ), composer, 0, 0, 131066
                    )
                    // The same 10f gap feeds d_2.k here and d_2.c for the two spacers after the
                    // row.
                    val contentVerticalGap = 10f
                    a0.c_2.d(androidx.compose.foundation.layout.d_2.k(modifierCompanion, contentVerticalGap), composer)
                    val currentStage = (progressState.value as GenerationProgress).stage
                    val stageProgression = GenerationStages.all
                    val size = stageProgression.size
                    // Caps the shown stage at the number of stages. Stage 7 with 5 stages shows "5
                    // dari 5 tahap", and stage 3 shows "3 dari 5 tahap". Values at or below size
                    // pass through unchanged, including zero or negative ones.
                    val stageCount = if (currentStage > size) {
                        size
                    } else {
                        currentStage
                    }
                    val stageText = "$stageCount dari ${stageProgression.size} tahap"
                    n2.b(
                        stageText, null, accent.secondaryText, 0L, 0L, null, 0L, 0,
                        false, 0, 0, l0_2.a(
                            (composer
                                .j(typographyLocal) as AppTypography).label,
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
                            16777151
                        ), composer, 0, 0, 131066
                    )
                    composer.p(true)
                    a0.c_2.d(androidx.compose.foundation.layout.d_2.c(modifierCompanion, contentVerticalGap), composer)
                    // The bar reads the same smoothed value as the percentage text. highlighted
                    // picks accent.highlight instead of accent.accent.
                    ItemList.progressBar(
                        (smoothedProgress.value as Number).toFloat(),
                        null,
                        if (highlighted) {
                            accent.highlight
                        } else {
                            accent.accent
                        },
                        0f,
                        composer,
                        0,
                        10
                    )
                    a0.c_2.d(
                        androidx.compose.foundation.layout.d_2.c(modifierCompanion, contentVerticalGap),
                        composer
                    )
                    // y_2(13) is built only when O() yields z0.n_2.a, and it is then handed to j0.
                    // Later passes reuse the object that O() returns instead of creating a new
                    // one.
                    var content = composer.O()
                    if (content === z0.n_2.a) {
                        content = y_2(
                            13
                        )
                        composer.j0(content)
                    }
                    // progressLabel is passed first, with "detail" as a fixed string and a slot
                    // built from e3.c_2 with accent.
                    androidx.compose.animation.a_2.a(
                        progressLabel,
                        null,
                        content as Function1<Any?, Any?>,
                        null,
                        "detail",
                        null,
                        h1.j_2.d(
                            800678042,
                            e3.c_2(
                                1,
                                accent
                            ),
                            composer
                        ),
                        composer,
                        1597824,
                        42
                    )
                } else {
                    composer.U()
                }
                return Unit
            }
        }
    }
}
