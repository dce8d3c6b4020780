/*
 * Shows the welcome screen when t is 0 and the onboarding flow for any other t. Each screen gets
 * one completion callback built from the session view model and cached in the composer until the
 * view model instance changes.
 */
package app.nav

import core.Unit
import functions.FourArgLambda
import functions.NoArgLambda
import app.onboarding.OnboardingScreens
import app.payment2.ProfileActionRunner
import routing.RouteHelpers
import runtime.Composer
import runtime.ComposerEmpty
import app.session.SessionViewModel

/**
 * viewModel is captured by the completion callback. t only chooses the screen and the callback
 * code: 4 for welcome, 5 otherwise.
 */
class ScreenRoute(
    val viewModel: SessionViewModel,
    val t: Int,
) : FourArgLambda {
    override fun invoke(
        scope: Any?,
        entry: Any?,
        composer: Any?,
        changed: Any?,
    ): Any? {
        composer as Composer
        when (t) {
            0 -> {
                val viewModelChanged = composer.changedInstance(viewModel)
                var completeValue = composer.rememberedValue()
                if (viewModelChanged || completeValue === ComposerEmpty.EMPTY) {
                    completeValue = ProfileActionRunner(viewModel, 4)
                    composer.updateRememberedValue(completeValue)
                }
                RouteHelpers.WelcomeScreen(completeValue as NoArgLambda, composer, 0)
            }
            else -> {
                val viewModelChanged = composer.changedInstance(viewModel)
                var completeValue = composer.rememberedValue()
                if (viewModelChanged || completeValue === ComposerEmpty.EMPTY) {
                    completeValue = ProfileActionRunner(viewModel, 5)
                    composer.updateRememberedValue(completeValue)
                }
                OnboardingScreens.OnboardingFlow(completeValue as NoArgLambda, composer, 0)
            }
        }
        return Unit.INSTANCE
    }
}
