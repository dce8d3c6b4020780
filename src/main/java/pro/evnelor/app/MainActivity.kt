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

class MainActivity : ComponentActivity() {
    /**
     * The container is read on first use, after the application's onCreate has set it.
     */
    private val container: AppContainer by lazy { (application as EvnelorApp).container }

    val model: SessionViewModel by viewModels { ViewModelFactory(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen has to be installed before super.onCreate.
        val splashScreen = installSplashScreen()
        super.onCreate(savedInstanceState)
        splashScreen.setKeepOnScreenCondition { model.state.value.start == Screen.Loading }
        model.handleIntent(intent)
        enableEdgeToEdge()
        setContent {}
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // An intent delivered to a running activity does not replace the intent used at launch, so
        // it is handled here.
        model.handleIntent(intent)
    }
}
