/*
 * Serves as a four-argument callback whose kind picks one of four jobs. Kind 0 resolves a typeface
 * through a font source held by the context. Kind 1 emits a text label, kind 2 emits one
 * onboarding pager page, and any other kind emits the login screen's email step or code-entry
 * content. The Compose kinds read theme values from composition locals and keep objects across
 * recompositions in the composer's remembered slots. Kinds 2 and up build layout nodes by hand:
 * start a reusable node, create or reuse it, set its measure policy, locals, key hash and
 * modifier, emit the children, then end the node.
 */
package ui.screens

import android.graphics.Typeface
import app.auth2.LoginUiState
import app.auth2.VerifyMethod
import cache.FontFallback
import components.ComponentKit
import composeutil.ComposeNodeHelper
import core.EmptyResult
import fonts.FontRequest
import fonts.FontResult
import fonts.FontSource
import fonts.FontSpec
import fonts.RangeInfo
import fonts.SizeInfo
import fonts.ValueCallback
import functions.FourArgLambda
import functions.OneArgLambda
import kotlin.math.abs
import app.dispatch.ArrangementCompanion
import layout.BlocksEmpty
import app.dispatch.ColumnMeasurePolicy
import layout.RowArrangementCompanion
import material.TextRenderer
import app.onboarding.AlphaFadeLayer
import app.onboarding.OnboardingScreens
import app.onboarding.Slide
import pager.PagerScope
import pager.PagerStateImpl
import runtime.Composer
import runtime.FloatStateHolder
import runtime.MutableState2
import runtime.NodeUpdater
import runtime.Slots
import semantics.SemanticsModifiers
import style.ParagraphList
import text.FontFamilyHolder
import text.ParagraphBuilder
import text.SpanStyle
import theme.AppColors
import theme.ColorLocals
import theme.OrderModifiers
import app.theme.Typography
import theme.TypographyLocals
import transition.AnimatedContentScope
import uicore.Alignment
import uicore.ModifierCompanion
import uicore.ModifierFactory
import uinode.ComposeNodeKeys

/** Four-argument callbacks: a typeface resolver and Compose UI content emitters, selected by kind. */
class ComposeContentLambda(
    @JvmField val kind: Int,
    @JvmField val context: Any?,
) : FourArgLambda {

    /**
     * Each branch casts the context and the four arguments to the types its kind expects, so a
     * mismatched kind and argument set fails with a ClassCastException. Kind 0 returns a Typeface;
     * all other kinds emit UI and return EmptyResult.INSTANCE.
     */
    override fun invoke(first: Any?, second: Any?, third: Any?, fourth: Any?): Any {
        when (kind) {
            0 -> {
                val description = context as TextFontResolver
                val requestedFamily = description.fontLoader
                // slotId and variation are unwrapped from SizeInfo and RangeInfo and passed to
                // resolve unchanged, together with the request and spec.
                val slotId = (third as SizeInfo).value
                val variation = (fourth as RangeInfo).value
                val resolveResult = (requestedFamily as FontSource).resolve(
                    first as FontRequest,
                    second as FontSpec,
                    slotId,
                    variation,
                )
                // A FontResult counts as a finished lookup, and its value is returned without
                // touching the fallback chain.
                if (resolveResult is FontResult) return resolveResult.value as Typeface
                // Other results are chained onto the resolver's previous fallback.
                val fallback = FontFallback(resolveResult, description.fallback)
                // Writing the new wrapper back means the next unresolved lookup wraps this one, so
                // the context holds only the newest link of a growing chain. The returned Typeface
                // comes from the wrapper, not from resolveResult directly.
                description.fallback = fallback
                return fallback.value as Typeface
            }
            1 -> {
                val colors = context as AppColors
                val contentScope = first as AnimatedContentScope
                val message = second as String
                val composer = third as Composer
                val bits = fourth as Int
                val typography = (composer.consume(TypographyLocals.LocalTypography) as Typography).label
                val textHeight = colors.muted

                // The semantics lambda is created only on the first composition, when the slot
                // holds Slots.EMPTY. Later compositions reuse the same instance, so the modifier
                // keeps its identity.
                val semantics = composer.rememberedValue()
                val finalModifier = if (semantics == Slots.EMPTY) {
                    val newSemantics = ValueCallback(14)
                    composer.updateRememberedValue(newSemantics)
                    newSemantics
                } else {
                    semantics
                }
                // The last three arguments are flag words. bits shr 3 and 14 moves the caller's
                // flags right by three places and keeps only the bits of mask 14: bits = 48 gives
                // 48 shr 3 = 6 and 6 and 14 = 6, while bits = 8 gives 1 and 1 and 14 = 0.
                TextRenderer.text(
                    message,
                    SemanticsModifiers.semantics(ModifierCompanion.INSTANCE, false, finalModifier as OneArgLambda),
                    textHeight,
                    0L,
                    0L,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    typography,
                    composer,
                    bits shr 3 and 14,
                    0,
                    131064,
                )
            }
            2 -> {
                val animationState = context as PagerStateImpl
                val pageScope = first as PagerScope
                val pageIndex = second as Int
                val composer = third as Composer
                // pageIndex indexes OnboardingScreens.slides directly, so the pager must not
                // report more pages than there are slides.
                val slide = OnboardingScreens.slides[pageIndex] as Slide
                // progress is the whole-page distance from the current page, and adding the
                // pager's fractional offset makes it continuous; the absolute value is then
                // clamped to 0..1. For example, current page 2, this page 1 and offset 0.3 give
                // |0.3 + 1| = 1.3, which is clamped to 1.0, while the current page with offset 0
                // gives 0.
                val progress = (animationState.currentPage() - pageIndex).toFloat()
                val alpha = AppUtils.clamp(
                    abs((animationState.position.offsetState as FloatStateHolder).floatValue() + progress),
                    0.0f,
                    1.0f,
                )
                val fullSize = androidx.compose.foundation.layout.c_2.g(
                    androidx.compose.foundation.layout.d_2.c,
                    28f,
                    0.0f,
                    2,
                )
                // The fade layer is rebuilt only when alpha differs from last composition's
                // recorded value or nothing is remembered yet; otherwise the earlier
                // AlphaFadeLayer is reused. changed is called before rememberedValue so the two
                // slots are read in the same order on every composition.
                val alphaChanged = composer.changed(alpha)
                var alphaLayer = composer.rememberedValue()
                if (alphaChanged || alphaLayer == Slots.EMPTY) {
                    alphaLayer = AlphaFadeLayer(alpha)
                    composer.updateRememberedValue(alphaLayer)
                }
                val parallaxModifier = androidx.compose.ui.graphics.a_2.a(fullSize, alphaLayer as OneArgLambda)
                val centerAlignment = Alignment.horizontalCenter

                val measurePolicy = ArrangementCompanion.columnPolicy(BlocksEmpty.center, centerAlignment, composer, 54)
                val startRestartGroup = composer.compoundKeyHash.hashCode()
                val currentCompositionLocalMap = composer.currentCompositionLocalMap()
                val modifier = ModifierFactory.materialize(parallaxModifier, composer)
                val constructor = ComposeNodeKeys.nodeFactory
                // startReusableNode opens the node group. While inserting, a fresh node is created
                // from the factory; otherwise the node already at this position is reused. The
                // setters below must come after this step and before any child content.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                NodeUpdater.set(measurePolicy, ComposeNodeKeys.setMeasurePolicy, composer)
                NodeUpdater.set(currentCompositionLocalMap, ComposeNodeKeys.setLocalMap, composer)
                val setCompositeKeyHash = ComposeNodeKeys.setKeyHash
                // The key hash is written when the node is new or when the remembered value
                // differs from the current hash, so an unchanged node skips the write on
                // recomposition.
                if (composer.inserting || !(composer.rememberedValue() == startRestartGroup)) {
                    ComposeNodeHelper.updateKeyHash(startRestartGroup, composer, startRestartGroup, setCompositeKeyHash)
                }
                NodeUpdater.set(modifier, ComposeNodeKeys.setModifier, composer)

                // Children are emitted in a fixed order: illustration, 32 spacer, tag label, 12
                // spacer, two-part headline, 12 spacer, body text. Adding or removing one shifts
                // the composer's slot positions for everything after it.
                OnboardingScreens.illustration(slide.art, composer, 0)
                val spacerTicketModifier = ModifierCompanion.INSTANCE
                ColumnMeasurePolicy.spacer(androidx.compose.foundation.layout.d_2.c(spacerTicketModifier, 32f), composer)
                ComponentKit.label(slide.tag, null, false, false, composer, 0, 14)
                val spacerCopyModifier = ModifierCompanion.INSTANCE
                ColumnMeasurePolicy.spacer(androidx.compose.foundation.layout.d_2.c(spacerCopyModifier, 12f), composer)
                val eyebrow = slide.titleLead
                val displayStyle = slide.titleAccent
                val typographyDisplay = TypographyLocals.LocalTypography
                // titleLead and titleAccent are passed as the headline's two text parts and styled
                // by a copy of the theme's display typography.
                ComponentKit.headline(
                    eyebrow,
                    displayStyle,
                    null,
                    FontFamilyHolder.copy(
                        (composer.consume(typographyDisplay) as Typography).display,
                        0L,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        3,
                        0L,
                        null,
                        null,
                        null,
                        16744447,
                    ),
                    0L,
                    0L,
                    composer,
                    0,
                    52,
                )
                val spacerBodyModifier = ModifierCompanion.INSTANCE
                ColumnMeasurePolicy.spacer(androidx.compose.foundation.layout.d_2.c(spacerBodyModifier, 12f), composer)
                val bodyText = slide.body
                val bodyLg = (composer.consume(typographyDisplay) as Typography).bodyLarge
                // The body text takes the secondary color of the color scheme and the theme's
                // bodyLarge style, both read from composition locals here.
                val coralColor = (composer.consume(ColorLocals.LocalColorScheme) as AppColors).secondary

                TextRenderer.text(
                    bodyText,
                    null,
                    coralColor,
                    0L,
                    0L,
                    ParagraphList(3),
                    0L,
                    0,
                    false,
                    0,
                    0,
                    bodyLg,
                    composer,
                    0,
                    0,
                    130042,
                )
                // end(true) closes the column node opened by startReusableNode. It must run once,
                // after all children, to keep the composer's group nesting balanced.
                composer.end(true)
            }
            else -> {
                // The context holds the login state, whose email is read only in the code-entry
                // branch.
                val method = context as MutableState2
                val target = first as AnimatedContentScope
                val authStatus = second as VerifyMethod
                val composer = third as Composer

                // The outer column uses top arrangement and start alignment and wraps both
                // branches, so they share one node and only the group inside it is replaced.
                val emailLayout = ArrangementCompanion.columnPolicy(BlocksEmpty.top, Alignment.horizontalStart, composer, 0)
                val hash = composer.compoundKeyHash.hashCode()
                val ss = composer.currentCompositionLocalMap()
                val emailBaseModifier = ModifierCompanion.INSTANCE
                val receiverFlow = ModifierFactory.materialize(emailBaseModifier, composer)
                val applier = ComposeNodeKeys.nodeFactory
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(applier)
                } else {
                    composer.useNode()
                }
                val issueSet = ComposeNodeKeys.setMeasurePolicy
                NodeUpdater.set(emailLayout, issueSet, composer)
                val setResolutionAction = ComposeNodeKeys.setLocalMap
                NodeUpdater.set(ss, setResolutionAction, composer)
                val setResult = ComposeNodeKeys.setKeyHash
                if (composer.inserting || !(composer.rememberedValue() == hash)) {
                    ComposeNodeHelper.updateKeyHash(hash, composer, hash, setResult)
                }
                val insertReceiver = ComposeNodeKeys.setModifier
                NodeUpdater.set(receiverFlow, insertReceiver, composer)

                // Each branch opens a replace group with its own key, so switching between the
                // email step and code entry discards the other branch's slots instead of reusing
                // them. Each group is closed by end(false) at the end of its branch.
                if (authStatus == VerifyMethod.Email) {
                    composer.startReplaceGroup(2013876488)
                    val centerEnd = Alignment.verticalCenter
                    // OrderModifiers.ordered tags the row, the headline and the body text with 0,
                    // 1 and 2 in that order, each applied to the plain base modifier.
                    val radius1Modifier = OrderModifiers.ordered(emailBaseModifier, 0)
                    // The email branch builds a row node with the same create-or-reuse sequence
                    // and setter keys as the outer column, holding the badge and the label side by
                    // side. Its end(true) closes the row before the headline.
                    val emailDetailLayout = RowArrangementCompanion.rowPolicy(BlocksEmpty.start, centerEnd, composer, 48)
                    val emailDetailHash = composer.compoundKeyHash.hashCode()
                    val emailDetailSs = composer.currentCompositionLocalMap()
                    val radius1Receiver = ModifierFactory.materialize(radius1Modifier, composer)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(applier)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.set(emailDetailLayout, issueSet, composer)
                    NodeUpdater.set(emailDetailSs, setResolutionAction, composer)
                    if (composer.inserting || !(composer.rememberedValue() == emailDetailHash)) {
                        ComposeNodeHelper.updateKeyHash(emailDetailHash, composer, emailDetailHash, setResult)
                    }
                    NodeUpdater.set(radius1Receiver, insertReceiver, composer)

                    ComponentKit.badge(null, 44, composer, 48, 1)
                    val typeWordSpacer = ModifierCompanion.INSTANCE
                    ColumnMeasurePolicy.spacer(androidx.compose.foundation.layout.d_2.k(typeWordSpacer, 12f), composer)
                    ComponentKit.label(
                        "Masuk atau daftar",
                        null,
                        false,
                        false,
                        composer,
                        6,
                        14,
                    )
                    composer.end(true)

                    ColumnMeasurePolicy.spacer(androidx.compose.foundation.layout.d_2.c(emailBaseModifier, 16f), composer)
                    val typographyLeadingLegal =
                        (composer.consume(TypographyLocals.LocalTypography) as Typography).display
                    ComponentKit.headline(
                        "Satu akun,",
                        "semua drafmu aman.",
                        OrderModifiers.ordered(emailBaseModifier, 1),
                        typographyLeadingLegal,
                        0L,
                        0L,
                        composer,
                        54,
                        48,
                    )
                    ColumnMeasurePolicy.spacer(androidx.compose.foundation.layout.d_2.c(emailBaseModifier, 8f), composer)
                    val typographySpacerLegal =
                        (composer.consume(TypographyLocals.LocalTypography) as Typography).bodyLarge
                    val bodyColorLegal = (composer.consume(ColorLocals.LocalColorScheme) as AppColors).muted
                    TextRenderer.text(
                        "Akun baru dibuat otomatis saat pertama masuk. Progres dan dokumenmu tersimpan di sini dan di web.",
                        OrderModifiers.ordered(emailBaseModifier, 2),
                        bodyColorLegal,
                        0L,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        typographySpacerLegal,
                        composer,
                        6,
                        0,
                        131064,
                    )
                    composer.end(false)
                } else {
                    composer.startReplaceGroup(2014708404)
                    ComponentKit.label(
                        "Cek emailmu",
                        null,
                        false,
                        false,
                        composer,
                        6,
                        14,
                    )
                    ColumnMeasurePolicy.spacer(androidx.compose.foundation.layout.d_2.c(emailBaseModifier, 16f), composer)
                    val activeLegalStyle = (composer.consume(TypographyLocals.LocalTypography) as Typography).display
                    ComponentKit.headline(
                        "Masukkan kode.",
                        "6 digit, berlaku sebentar.",
                        null,
                        activeLegalStyle,
                        0L,
                        0L,
                        composer,
                        54,
                        52,
                    )
                    ColumnMeasurePolicy.spacer(androidx.compose.foundation.layout.d_2.c(emailBaseModifier, 8f), composer)
                    // A nested replace group surrounds the string building and the accent color
                    // read, and it is closed right after build, before the text is emitted.
                    composer.startReplaceGroup(480641508)
                    val builder = ParagraphBuilder()
                    builder.append("Kode dikirim ke ")
                    val coralColorLegal = (composer.consume(ColorLocals.LocalColorScheme) as AppColors).accent
                    // pushStyle returns an index that pop later uses to close the accent span, so
                    // only the email is styled and the surrounding sentence keeps the base style.
                    val pushIndex = builder.pushStyle(
                        SpanStyle(
                            coralColorLegal,
                            0L,
                            FontSpec.accentWeight,
                            null,
                            null,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            65530,
                        ),
                    )
                    // The finally block pops the style even if reading or casting the login state
                    // throws, so the span is closed before any exception leaves the block.
                    try {
                        val emailDisplay = (method.getValue() as LoginUiState).email
                        builder.append(emailDisplay)
                    } finally {
                        builder.pop(pushIndex)
                    }
                    builder.append(". Cek juga folder Spam/Promosi.")
                    val legalCopy = builder.build()
                    composer.end(false)
                    val inkColor = (composer.consume(TypographyLocals.LocalTypography) as Typography).bodyLarge
                    val sageColor = (composer.consume(ColorLocals.LocalColorScheme) as AppColors).muted
                    // The annotated text takes the theme's bodyLarge style and the muted color as
                    // its base, while the accent span on the email carries its own color.
                    TextRenderer.annotatedText(
                        legalCopy,
                        null,
                        sageColor,
                        0L,
                        0L,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        inkColor,
                        composer,
                        0,
                        0,
                        262138,
                    )
                    // This end(false) closes the code-entry replace group, and the end(true) after
                    // it closes the outer column node shared by both branches.
                    composer.end(false)
                }
                composer.end(true)
            }
        }
        // Every UI kind reaches this line and returns EmptyResult.INSTANCE, while kind 0 has
        // already returned its Typeface.
        return EmptyResult.INSTANCE
    }
}
