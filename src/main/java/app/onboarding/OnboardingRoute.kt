package app.onboarding

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import app.session.LocalAppContainer
import app.session.SessionViewModel
import kotlinx.coroutines.launch

/**
 * OnboardingRoute content (NavLambda 11's AuthRouteContent(auth, 1), left out): when the flow
 * ends (skipped or after the wizard saved the guest profile) the onboarding-seen flag is set and
 * the session boots again, which moves the start screen to Login (StartupEffects navigates).
 */
@Composable
fun OnboardingRouteContent(session: SessionViewModel) {
    val container = LocalAppContainer.current
    val scope = rememberCoroutineScope()
    OnboardingFlow {
        scope.launch {
            // The wizard's nickname is the daily tips' greeting.
            session.storeGreetingName(container.dataStore.loadGuestProfile()?.nickname)
            container.dataStore.setOnboardingDone()
            session.reloadSession()
        }
    }
}
