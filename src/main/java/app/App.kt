package app

import android.app.Application

/**
 * The running Application, for code that needs a context outside any screen (GoogleSignIn's
 * Credential Manager). EvnelorApp.onCreate sets it first thing.
 */
object App {
    lateinit var instance: Application
}
