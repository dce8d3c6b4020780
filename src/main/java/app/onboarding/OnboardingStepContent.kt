/*
 * Renders the body of a single onboarding wizard step as a vertically scrolling column: a step
 * icon, the step's heading, then that step's group of inputs. The class holds state holders that
 * the caller creates and passes in. Each input reads the current value from its holder and writes
 * edits straight back into it, so the caller sees every change without any callback. The step
 * index picks both the icon and the field group: steps 0, 1 and 2 each have their own group, and
 * every other index falls through to the final preferences group. The guest flag changes only the
 * note text shown in that last group.
 */
package app.onboarding

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import app.data.WizardOptions
import app.icons.InterestStepIcon
import app.icons.PreferenceIcon
import app.icons.ProfileStepIcon
import app.icons.ProgressStepIcon
import app.theme.LocalMsColors as LocalAppColors
import app.theme.LocalMsTypography as LocalAppTypography
import app.evnelor.ui.CheckboxButton
import app.evnelor.ui.ChipFlow
import app.evnelor.ui.FieldLabel
import app.evnelor.ui.HeadingText
import app.evnelor.ui.IconBadge
import app.evnelor.ui.SegmentedControl
import app.evnelor.ui.TextInputField

/**
 * The constructor keeps references to the caller's MutableState holders, not copies of their
 * values, so the caller reads the wizard's answers from the same holders. advisorState is nullable
 * so that "not answered yet" can be told apart from an explicit yes or no.
 */
internal class OnboardingStepContent(
    private val nameState: MutableState<String>,
    private val universityState: MutableState<String>,
    private val levelState: MutableState<String>,
    private val majorState: MutableState<String>,
    private val facultyState: MutableState<String>,
    private val stageState: MutableState<String>,
    private val targetState: MutableState<String>,
    private val advisorState: MutableState<Boolean?>,
    private val interestState: MutableState<List<String>>,
    private val methodState: MutableState<String>,
    private val citationStyleState: MutableState<String>,
    private val challengeState: MutableState<List<String>>,
    private val aiToneState: MutableState<String>,
    private val isGuest: Boolean,
) {

    // Content of one wizard step, shown inside AnimatedContent.
    @Composable
    operator fun invoke(scope: AnimatedContentScope, step: Int) {
        // verticalScroll comes before padding, which makes the padding part of the scrolled
        // content. Tall steps, such as step 0 with its five inputs, scroll as one block, padding
        // included.
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp, vertical = 12.dp)
        ) {
            // Only indices 0, 1 and 2 get a specific icon. Any other value, including 3 or a
            // negative number, gets PreferenceIcon, which matches the else branch of the field
            // group below.
            IconBadge(
                when (step) {
                    0 -> ProfileStepIcon
                    1 -> ProgressStepIcon
                    2 -> InterestStepIcon
                    else -> PreferenceIcon
                },
                size = 40.dp,
            )
            Spacer(Modifier.height(14.dp))
            // Unlike the two when expressions, this lookup has no fallback, so step must be a
            // valid index into steps. The icon choice alone does not require that.
            val currentStep = steps[step]
            HeadingText(currentStep.title, currentStep.soft, style = LocalAppTypography.current.headline)
            Spacer(Modifier.height(20.dp))
            when (step) {
                0 -> {
                    Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
                        // Word capitalisation and ImeAction.Next apply to the text fields that
                        // lead on to another field. maxLength is set per field: 80 for the name,
                        // 180 for the university, 160 for the major and the faculty.
                        TextInputField(
                            nameState.value,
                            { nameState.value = it },
                            label = "Nama panggilan",
                            placeholder = "Mau kami panggil apa?",
                            keyboardOptions = KeyboardOptions(
                                capitalization = KeyboardCapitalization.Words,
                                imeAction = ImeAction.Next,
                            ),
                            maxLength = 80,
                        )
                        Column {
                            FieldLabel("Jenjang")
                            Spacer(Modifier.height(6.dp))
                            // Mapping each degree level to a pair with itself makes the stored key
                            // and the displayed label the same string. levelState therefore ends
                            // up holding exactly the text the user tapped.
                            SegmentedControl(
                                WizardOptions.degreeLevels.map { it to it },
                                levelState.value,
                                { levelState.value = it },
                            )
                        }
                        TextInputField(
                            universityState.value,
                            { universityState.value = it },
                            label = "Universitas / Kampus",
                            placeholder = "mis. Universitas Indonesia",
                            keyboardOptions = KeyboardOptions(
                                capitalization = KeyboardCapitalization.Words,
                                imeAction = ImeAction.Next,
                            ),
                            maxLength = 180,
                        )
                        // Both fields in this row get weight(1f), so the row's width is split
                        // evenly between them. The faculty field uses ImeAction.Done because it is
                        // the last input of step 0.
                        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                            TextInputField(
                                majorState.value,
                                { majorState.value = it },
                                Modifier.weight(1f),
                                label = "Program studi",
                                placeholder = "mis. Informatika",
                                keyboardOptions = KeyboardOptions(
                                    capitalization = KeyboardCapitalization.Words,
                                    imeAction = ImeAction.Next,
                                ),
                                maxLength = 160,
                            )
                            TextInputField(
                                facultyState.value,
                                { facultyState.value = it },
                                Modifier.weight(1f),
                                label = "Fakultas",
                                placeholder = "mis. Teknik",
                                keyboardOptions = KeyboardOptions(
                                    capitalization = KeyboardCapitalization.Words,
                                    imeAction = ImeAction.Done,
                                ),
                                maxLength = 160,
                            )
                        }
                    }
                }

                1 -> {
                    Column(verticalArrangement = Arrangement.spacedBy(18.dp)) {
                        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                            FieldLabel("Tahap kamu saat ini")
                            // WizardOptions.stages is destructured into key and label pairs. Only
                            // the key is stored. Every click assigns a single key, so the buttons
                            // work as a single choice even though they are checkboxes. Clicking
                            // the already selected button assigns the same key again, so it cannot
                            // be cleared.
                            for ((key, label) in WizardOptions.stages) {
                                CheckboxButton(
                                    label,
                                    stageState.value == key,
                                    { stageState.value = key },
                                )
                            }
                        }
                        Column {
                            FieldLabel("Target selesai")
                            Spacer(Modifier.height(8.dp))
                            // The chip composable receives the whole state holder, not its value,
                            // so it can both read and replace the selection itself.
                            ChipFlow { TargetChips(targetState) }
                        }
                        Column {
                            FieldLabel("Sudah punya dosen pembimbing?")
                            Spacer(Modifier.height(6.dp))
                            val advisorOptions = listOf("yes" to "Ya", "no" to "Belum")
                            // This maps the three-valued Boolean onto segment keys. For example,
                            // true becomes "yes" and false becomes "no". null becomes the empty
                            // string, which matches neither option, so no segment shows as
                            // selected until the user picks one.
                            val advisorValue = when (advisorState.value) {
                                true -> "yes"
                                false -> "no"
                                null -> ""
                            }
                            // The callback turns the chosen key back into a Boolean. "yes" gives
                            // true and any other key gives false, so once the user has answered,
                            // the state can never go back to null from this control.
                            SegmentedControl(
                                advisorOptions,
                                advisorValue,
                                { advisorState.value = it == "yes" },
                            )
                        }
                    }
                }

                2 -> {
                    Column(verticalArrangement = Arrangement.spacedBy(18.dp)) {
                        Column {
                            FieldLabel("Bidang / topik minat (boleh lebih dari satu)")
                            Spacer(Modifier.height(8.dp))
                            // Unlike the other selections, interestState holds a List<String>,
                            // because the label allows more than one interest. How items are added
                            // and removed is left to the chip composable that receives the holder.
                            ChipFlow { InterestChips(interestState) }
                        }
                        Column {
                            FieldLabel("Metode yang disukai")
                            Spacer(Modifier.height(8.dp))
                            ChipFlow { MethodChips(methodState) }
                        }
                        Column {
                            FieldLabel("Gaya sitasi")
                            Spacer(Modifier.height(6.dp))
                            // The citation styles are paired with themselves in the same way as
                            // the degree levels, so the stored value is the visible style name.
                            val citationOptions = WizardOptions.citationStyles.map { it to it }
                            SegmentedControl(
                                citationOptions,
                                citationStyleState.value,
                                { citationStyleState.value = it },
                            )
                        }
                    }
                }

                else -> {
                    Column(verticalArrangement = Arrangement.spacedBy(18.dp)) {
                        Column {
                            FieldLabel("Apa tantangan terbesarmu dalam skripsi?")
                            Spacer(Modifier.height(8.dp))
                            ChipFlow { ChallengeChips(challengeState) }
                        }
                        Column {
                            FieldLabel("Gaya bahasa AI yang kamu mau")
                            Spacer(Modifier.height(6.dp))
                            // WizardOptions.writingTones is passed as it is. Unlike degreeLevels
                            // and citationStyles, it is not mapped into pairs here. aiToneState
                            // stores whatever key the control reports for the chosen segment.
                            SegmentedControl(
                                WizardOptions.writingTones,
                                aiToneState.value,
                                { aiToneState.value = it },
                            )
                        }
                        // clip comes before background so the fill follows the 12.dp rounded
                        // corners. padding comes last, so the icon and the text are inset inside
                        // the filled area.
                        Row(
                            Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(12.dp))
                                .background(LocalAppColors.current.bg2)
                                .padding(14.dp)
                        ) {
                            // The content description is null, so accessibility services skip the
                            // icon, and the note text beside it carries the meaning. The tint
                            // comes from the theme's accent colour.
                            Icon(
                                PreferenceIcon,
                                null,
                                Modifier.padding(top = 2.dp).size(16.dp),
                                LocalAppColors.current.accent,
                            )
                            Spacer(Modifier.width(10.dp))
                            // Guests see a note about the answers filling their first draft and
                            // about creating an account so the profile is not lost. Signed-in
                            // users instead see a note that their choices personalise the
                            // generated output and can be changed later from the account menu.
                            val toneNote = if (isGuest) {
                                "Jawaban ini dipakai untuk mengisi draf pertamamu. Buat akun setelah onboarding agar profilnya tidak hilang."
                            } else {
                                "Prodi, metode, gaya sitasi, minat, dan gaya bahasa yang kamu pilih dipakai AI agar hasil generate lebih personal. Bisa kamu ubah kapan saja di menu Akun."
                            }
                            Text(
                                toneNote,
                                color = LocalAppColors.current.fg2,
                                style = LocalAppTypography.current.small,
                            )
                        }
                    }
                }
            }
        }
    }
}
