/*
 * Draws the bottom bar row of a stepped flow: it opens a row layout node, adds a ghost back button
 * only when paymentStatus.h() is above zero, then adds a weighted forward button. The forward
 * button's label and icon depend on whether the current index equals d2.c_2.K(steps). Both button
 * actions are cached in the composer's slots. The back action is a StepAction built from
 * paymentStatus, and the forward action is a RetryCounterAction holding onNavigate, actionColors
 * and every x0_2 callback. Each cached action is rebuilt only when the composer reports a change
 * in what it captures, or when its slot still holds z0.n_2.a.
 */
package app.onboarding

import app.dispatch.k1_2
import app.dispatch.x_2
import androidx.compose.foundation.layout.LayoutWeightElement
import b3.p_2
import app.evnelor.ui.ButtonVariant
import components.Buttons
import icons.AppIcons
import app.data.l2_2
import stepper.StepAction
import z0.c1_2
import z0.r_2
import z0.x0_2

/**
 * Content of the bottom action bar: a back button after the first step and a
 * next/finish button.
 */
class BottomActionBar(
    val paymentStatus: c1_2,
    val onNavigate: Function2<Any?, Any?, Any?>,
    val actionColors: l2_2,
    val onSkip: x0_2,
    val onRetry: x0_2,
    val onSave: x0_2,
    val onShare: x0_2,
    val onPrevious: x0_2,
    val onNext: x0_2,
    val onFinish: x0_2,
    val onOpen: x0_2,
    val onClose: x0_2,
    val onRefresh: x0_2,
    val onDismiss: x0_2,
    val onConfirm: x0_2,
    val onCancel: x0_2,
    val showBorder: Boolean
) : (Any?, Any?, Any?) -> Any? {

    /**
     * The three arguments arrive untyped and are cast to a row scope of type x_2, the composer r_2
     * and an Int change mask, so a wrong type throws ClassCastException. All output goes through
     * composer calls, and the result is always Unit.
     */
    override fun invoke(rowScope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        rowScope as x_2
        val composer = composerArg as r_2
        val changed = changedArg as Int
        // The body runs only when composer.R agrees, given bit 0 of changed and whether bits 0x11
        // differ from 16; for changed = 16 the second argument is false. Otherwise only
        // composer.U() runs.
        if (composer.R(changed and 1, (changed and 0x11) != 16)) {
            val measurePolicy = k1_2.a(a0.i.g(10), l1.d_2.p, composer, 54)
            val compositeKeyHash = composer.T.hashCode()
            val localMap = composer.l()
            val modifier = l1.a_2.c(l1.n_2.b, composer)
            val constructor = l2.i.b
            // Opens the row node: a new node is created with the constructor when composer.S is
            // set, otherwise the existing one is kept via m0. The measure policy, local map and
            // modifier are then written to it.
            composer.c0()
            if (composer.S) {
                composer.k(constructor)
            } else {
                composer.m0()
            }
            z0.b_2.x(measurePolicy, l2.i.f, composer)
            z0.b_2.x(localMap, l2.i.e, composer)
            val setCompositeKeyHash = l2.i.g
            // The key hash is written when the node is new or when the stored value differs from
            // this call's hash.
            if (composer.S || composer.O() != compositeKeyHash) {
                p_2.s(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
            }
            z0.b_2.x(modifier, l2.i.d, composer)
            val currentStep = paymentStatus
            val stepIndex = currentStep.h()
            val empty = z0.n_2.a
            if (stepIndex > 0) {
                // Each branch opens its own group key, so a bar with a back button is kept apart
                // from one without; the p(false) below closes either group.
                composer.Z(-1970401049)
                val stepChanged = composer.f(currentStep)
                var backAction = composer.O()
                // Reuses the cached StepAction unless currentStep changed or the slot is still
                // empty, so the back lambda keeps its identity across passes.
                if (stepChanged || backAction === empty) {
                    backAction = StepAction(currentStep, 2)
                    composer.j0(backAction)
                }
                @Suppress("UNCHECKED_CAST")
                val onBack = backAction as () -> Any?
                val backIconValue = AppIcons.backIcon.value as z1.f_2
                Buttons.AppButton(
                    "Kembali", onBack, null, ButtonVariant.Ghost, null, backIconValue, false, false, false,
                    false, composer, 3078, 2004
                )
            } else {
                composer.Z(-1985242423)
            }
            composer.p(false)
            val currentIndex = currentStep.h()
            val stepList = steps
            // For example, if d2.c_2.K(steps) yields 3, index 3 gets "Selesai" and the finish
            // icon, while indexes 0 to 2 get "Lanjut" and pass true as the seventh button
            // argument.
            val label = if (currentIndex == d2.c_2.K(stepList)) "Selesai" else "Lanjut"
            // Kotlin's `or` is eager, so every composer.f/h check runs on each pass even after one
            // reports true; actionColors is checked with h rather than f.
            val invalid = composer.f(currentStep) or
                composer.f(onNavigate) or
                composer.h(actionColors) or
                composer.f(onSkip) or
                composer.f(onRetry) or
                composer.f(onSave) or
                composer.f(onShare) or
                composer.f(onPrevious) or
                composer.f(onNext) or
                composer.f(onFinish) or
                composer.f(onOpen) or
                composer.f(onClose) or
                composer.f(onRefresh) or
                composer.f(onDismiss) or
                composer.f(onConfirm) or
                composer.f(onCancel)
            var nextAction = composer.O()
            if (invalid || nextAction === empty) {
                nextAction = RetryCounterAction(
                    onNavigate,
                    currentStep,
                    actionColors,
                    onSkip,
                    onRetry,
                    onSave,
                    onShare,
                    onPrevious,
                    onNext,
                    onFinish,
                    onOpen,
                    onClose,
                    onRefresh,
                    onDismiss,
                    onConfirm,
                    onCancel
                )
                // Stores the new action in the slot read above, so the next pass can reuse it when
                // nothing it captures has changed.
                composer.j0(nextAction)
            }
            @Suppress("UNCHECKED_CAST")
            val onForward = nextAction as () -> Any?
            if (!(1.0f > 0.0)) {
                b0.a_2.a("invalid weight; must be greater than zero")
            }
            // LayoutWeightElement(1.0f, true) gives the forward button weight 1 with fill, so it
            // takes the row width left after the back button.
            Buttons.AppButton(
                label,
                onForward,
                LayoutWeightElement(1.0f, true),
                null,
                null,
                if (currentStep.h() == d2.c_2.K(stepList)) AppIcons.finishIcon() else null,
                currentStep.h() < d2.c_2.K(stepList),
                showBorder,
                false,
                true,
                composer,
                805306368,
                1304
            )
            // Closes the row node opened by the c0 call above.
            composer.p(true)
        } else {
            composer.U()
        }
        return Unit
    }
}
