package app.worker

/**
 * The launcher icon moods. Each has an activity-alias "pro.evnelor.app.launcher.<suffix>" in the
 * manifest; only Normal's is enabled there, so a fresh install shows the Normal icon.
 */
enum class LauncherState(val suffix: String) {
    Normal("Normal"),
    Busy("Busy"),
    Miss("Miss"),
    Grumpy("Grumpy"),
}
