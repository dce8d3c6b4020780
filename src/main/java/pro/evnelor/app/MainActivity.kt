/*
 * Sets up the app's single Compose activity: a splash screen stays up until the session leaves its
 * loading screen, and every incoming intent goes to SessionViewModel.handleIntent. The content is
 * themed from the model's settings state, and composition locals hand the model, the current
 * session state, the app container, one toast holder and the guide controller to every screen. The
 * navigation host, guide overlay, update sheet and toast banner are stacked in one full-size box.
 */
package pro.evnelor.app

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import app.wiring.AppContainer
import app.session.Screen
import app.session.SessionViewModel
import app.wiring.ViewModelFactory
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.evnelor.ui.FadeVisibility
import app.evnelor.ui.LocalToastHolder
import app.evnelor.ui.ToastHolder
import app.nav.AppNavHost
import app.session.LocalAppContainer
import app.session.LocalSessionState
import app.session.LocalSessionViewModel
import app.theme.MsTheme
import app.guide.ui.GuideOverlay
import app.guide.ui.LocalGuide
import app.guide.ui.StepController

class MainActivity : ComponentActivity() {
    /**
     * Read lazily from the application, which must be an EvnelorApp; the cast fails otherwise.
     */
    private val container: AppContainer by lazy { (application as EvnelorApp).container }

    val model: SessionViewModel by viewModels { ViewModelFactory(this) }

    /** The guided tour's controller, one per activity (LocalGuide). */
    val guide: StepController by lazy { StepController(container.dataStore) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen has to be installed before super.onCreate.
        val splashScreen = installSplashScreen()
        super.onCreate(savedInstanceState)
        // The condition is checked on every frame, so the splash stays while the session's start
        // is Screen.Loading and lifts on the first other value.
        splashScreen.setKeepOnScreenCondition { model.state.value.start == Screen.Loading }
        // Handles the launch intent; later intents arrive through onNewIntent.
        model.handleIntent(intent)
        enableEdgeToEdge()
        setContent {
            val themeMode = model.settingsState.collectAsState()
            // Each new session state recomposes the content, so LocalSessionState always carries
            // the latest value.
            val sessionState = model.state.collectAsState()
            // One toast holder for the activity: screens show toasts through LocalToastHolder and
            // the banner below draws them over every screen.
            val toasts = remember { ToastHolder() }
            MsTheme(themeMode.value) {
                CompositionLocalProvider(
                    LocalSessionViewModel provides model,
                    LocalSessionState provides sessionState.value,
                    LocalAppContainer provides container,
                    LocalToastHolder provides toasts,
                    LocalGuide provides guide,
                ) {
                    // Box draws its children in order: the guide overlay covers the nav host, the
                    // update sheet covers both, and the toast banner is drawn on top.
                    Box(Modifier.fillMaxSize()) {
                        AppNavHost()
                        GuideOverlay(guide)
                        // The update sheet (SessionViewModel.openUpdate) over every screen.
                        app.tasks.UpdateSheetHost()
                        FadeVisibility(toasts, Modifier.align(Alignment.TopCenter).statusBarsPadding().padding(16.dp))
                    }
                }
            }
        }
    }

    /**
     * An intent delivered to the running activity takes the same handleIntent path as the launch
     * intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        model.handleIntent(intent)
    }
}
