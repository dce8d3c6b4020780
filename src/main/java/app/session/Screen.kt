package app.session

/** The start screen that boot chooses; Loading until it has chosen. */
enum class Screen { Loading, Onboarding, Login, Home }
