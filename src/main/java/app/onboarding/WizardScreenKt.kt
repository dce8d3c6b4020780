/*
 * Runs a four-step form that edits a Profile. WizardContent keeps every field in its own saveable
 * MutableState, seeded from `initial`, and hands those holders to OnboardingStepContent to render
 * the page for the current step. One step counter drives the header label, the animated progress
 * segments and the bottom buttons. When the user skips or finishes, toProfile reads the current
 * values into a new Profile, which goes to onSave.
 */
package app.onboarding

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.theme.LocalMsColors
import app.theme.LocalMsTypography
import app.theme.MsEasing
import app.theme.MsShapes
import app.data.Profile
import app.evnelor.ui.ButtonSize
import app.evnelor.ui.ButtonVariant
import app.evnelor.ui.StickyBottomBar
import app.evnelor.ui.StyledButton
import app.icons.SkipIcon

/**
 * The size and last index of this list set the step count, the header label, the number of
 * progress segments and the step on which the next button becomes the finish button.
 */
val steps =
    listOf(
        WizardStep("Identitas akademik.", "Biar kami bisa menyapamu dengan tepat."),
        WizardStep("Status skripsi.", "Supaya kami tahu kamu ada di tahap mana."),
        WizardStep(
            "Preferensi penelitian.",
            "Sesuaikan rekomendasi & gaya penulisan."
        ),
        WizardStep("Tujuan & personalisasi.", "AI akan menyesuaikan diri denganmu."),
    )

@Composable
fun WizardContent(
    initial: Profile,
    showSkip: Boolean,
    isGuest: Boolean,
    onSave: (Profile, Boolean) -> Unit,
    onBack: (() -> Unit)?,
) {
    // Zero-based, so it ranges from 0 to steps.lastIndex. Being saveable, it survives
    // configuration changes, so the user returns to the same page.
    var step by rememberSaveable { mutableIntStateOf(0) }

    // Each field is seeded once from `initial`. A later `initial` with different values is ignored
    // because these remember calls take no keys. Null fields fall back to empty strings or lists,
    // except jenjang "S1", citationStyle "APA" and aiTone "santai".
    val nickname = rememberSaveable { mutableStateOf(initial.nickname ?: "") }
    val jenjang = rememberSaveable { mutableStateOf(initial.jenjang ?: "S1") }
    val kampus = rememberSaveable { mutableStateOf(initial.kampus ?: "") }
    val prodi = rememberSaveable { mutableStateOf(initial.prodi ?: "") }
    val fakultas = rememberSaveable { mutableStateOf(initial.fakultas ?: "") }
    val thesisStage = rememberSaveable { mutableStateOf(initial.thesisStage ?: "") }
    val targetTimeline = rememberSaveable { mutableStateOf(initial.targetTimeline ?: "") }
    // No default here, so an unanswered null stays null all the way into the saved Profile.
    val hasSupervisor = rememberSaveable { mutableStateOf(initial.hasSupervisor) }
    val interests = rememberSaveable { mutableStateOf<List<String>>(initial.interests ?: emptyList()) }
    val method = rememberSaveable { mutableStateOf(initial.method ?: "") }
    val citationStyle = rememberSaveable { mutableStateOf(initial.citationStyle ?: "APA") }
    val challenges = rememberSaveable { mutableStateOf<List<String>>(initial.challenges ?: emptyList()) }
    val aiTone = rememberSaveable { mutableStateOf(initial.aiTone ?: "santai") }

    // At step 0 with no onBack the handler is disabled, so system back passes to whatever handles
    // it outside the wizard.
    val canGoBack = step > 0 || onBack != null
    // System back steps backwards through the wizard before leaving it
    BackHandler(canGoBack) { if (step > 0) step-- else onBack?.invoke() }

    val ms = LocalMsColors.current

    Column(
        Modifier.fillMaxSize().background(ms.canvas).navigationBarsPadding(),
    ) {
        Column(
            Modifier.statusBarsPadding().padding(horizontal = 20.dp, vertical = 10.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // At step 0 this reads "LANGKAH 1 DARI 4".
                Text(
                    "LANGKAH ${step + 1} DARI ${steps.size}",
                    Modifier.weight(1f),
                    color = ms.textMuted,
                    style = LocalMsTypography.current.overline,
                )
                // Skipping saves whatever has been entered so far. The second argument is true
                // here and false on finish. Guests cannot use it, just as they cannot use the next
                // button. The profile editor passes showSkip = false and has no skip.
                if (showSkip) StyledButton(
                    "Lewati dulu",
                    onClick = {
                        onSave(
                            toProfile(
                                initial,
                                nickname,
                                jenjang,
                                kampus,
                                prodi,
                                fakultas,
                                thesisStage,
                                targetTimeline,
                                hasSupervisor,
                                interests,
                                method,
                                citationStyle,
                                challenges,
                                aiTone,
                            ),
                            true,
                        )
                    },
                    variant = ButtonVariant.Ghost,
                    size = ButtonSize.Sm,
                    trailingIcon = SkipIcon,
                    enabled = !isGuest,
                )
            }
            Spacer(Modifier.height(12.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // Segment i is full when i <= step. At step 1, segments 0 and 1 are filled and 2
                // and 3 are empty. Because `steps` is fixed, each animation call keeps its
                // position and state across recompositions.
                steps.indices.forEach { i ->
                    val target = if (i > step) 0f else 1f
                    // Moving a step animates only the segment whose target changed, between 0 and
                    // 1 over 300 ms.
                    val a by animateFloatAsState(target, tween(300, easing = MsEasing), label = "seg$i")
                    Box(
                        Modifier
                            .weight(1f)
                            .height(4.dp)
                            .clip(MsShapes.pill)
                            .background(ms.track),
                    ) {
                        // The fraction `a` sets how much of the grey track the accent bar covers.
                        Box(
                            Modifier
                                .fillMaxWidth(a)
                                .height(4.dp)
                                .clip(MsShapes.pill)
                                .background(ms.accent),
                        )
                    }
                }
            }
        }

        // Cross-fades between pages whenever step changes. The content uses `s` rather than
        // `step`, so the page fading out keeps showing its own step.
        AnimatedContent(
            targetState = step,
            modifier = Modifier.weight(1f),
            transitionSpec = { fadeIn() togetherWith fadeOut() },
            label = "wizard",
        ) { s ->
            // OnboardingStepContent groups the fields as the step titles in `steps` name them.
            OnboardingStepContent(
                nickname, kampus, jenjang, prodi, fakultas, thesisStage, targetTimeline, hasSupervisor,
                interests, method, citationStyle, challenges, aiTone, isGuest,
            )(this, s)
        }

        StickyBottomBar {
            // Recomputed on each recomposition, so the button text and action switch together when
            // step reaches the last index.
            val last = step == steps.lastIndex
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // There is no back button on the first page. Leaving from there depends only on
                // the system back handler and onBack.
                if (step > 0) {
                    StyledButton(
                        "Kembali",
                        onClick = { step-- },
                        variant = ButtonVariant.Ghost,
                        size = ButtonSize.Sm,
                    )
                }
                // With isGuest true this button is disabled, so a guest never gets past step 0
                // through it.
                StyledButton(
                    if (last) "Selesai" else "Lanjut",
                    onClick = {
                        if (last) {
                            // The profile is built from the states at the moment of the click, not
                            // when the composable was first drawn.
                            onSave(
                                toProfile(
                                    initial,
                                    nickname,
                                    jenjang,
                                    kampus,
                                    prodi,
                                    fakultas,
                                    thesisStage,
                                    targetTimeline,
                                    hasSupervisor,
                                    interests,
                                    method,
                                    citationStyle,
                                    challenges,
                                    aiTone,
                                ),
                                false,
                            )
                        } else {
                            // Only reached when the current step is not the last, so step never
                            // exceeds steps.lastIndex.
                            step++
                        }
                    },
                    modifier = Modifier.weight(1f),
                    enabled = !isGuest,
                )
            }
        }
    }
}

/**
 * Reads each state's current value. Nickname, kampus, prodi and fakultas are trimmed, and blank
 * ones become null: "  " gives null and " UI " gives "UI". Other strings are copied as they are,
 * so an untouched thesisStage is saved as "" rather than null. avatarUrl comes from `initial`
 * because the wizard has no field for it.
 */
fun toProfile(
    initial: Profile,
    nickname: MutableState<String>,
    jenjang: MutableState<String>,
    kampus: MutableState<String>,
    prodi: MutableState<String>,
    fakultas: MutableState<String>,
    thesisStage: MutableState<String>,
    targetTimeline: MutableState<String>,
    hasSupervisor: MutableState<Boolean?>,
    interests: MutableState<List<String>>,
    method: MutableState<String>,
    citationStyle: MutableState<String>,
    challenges: MutableState<List<String>>,
    aiTone: MutableState<String>,
) =
    Profile(
        avatarUrl = initial.avatarUrl,
        nickname = nickname.value.trim().ifEmpty { null },
        jenjang = jenjang.value,
        kampus = kampus.value.trim().ifEmpty { null },
        prodi = prodi.value.trim().ifEmpty { null },
        fakultas = fakultas.value.trim().ifEmpty { null },
        thesisStage = thesisStage.value,
        targetTimeline = targetTimeline.value,
        hasSupervisor = hasSupervisor.value,
        interests = interests.value,
        method = method.value,
        citationStyle = citationStyle.value,
        challenges = challenges.value,
        aiTone = aiTone.value,
    )
