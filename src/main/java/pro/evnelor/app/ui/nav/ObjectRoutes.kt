package pro.evnelor.app.ui.nav

import kotlinx.serialization.Serializable

// The routes without arguments. Navigation reads a route's serializer from the Kotlin
// serialization plugin, which never sees Java classes, so these objects replace the Java route
// files of the same names (the Java copies stay out of the build).

@Serializable
data object SplashRoute

@Serializable
data object OnboardingRoute

@Serializable
data object LoginRoute

@Serializable
data object MainRoute

@Serializable
data object PricingRoute

@Serializable
data object EditProfileRoute

@Serializable
data object CreditsRoute

@Serializable
data object DeleteAccountRoute

@Serializable
data object ImportRoute
