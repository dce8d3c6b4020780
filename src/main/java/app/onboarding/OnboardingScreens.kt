/*
 * Runs first-launch onboarding as two stages: a swipeable story pager, then a profile wizard. The
 * stage is kept in a saveable string that is either "stories" or "profile". "Mulai sekarang" on
 * the last slide moves to the wizard. The wizard's save callback stores a guest profile and then
 * calls onFinished, and its back callback returns to the stories. "Lewati" in the top bar calls
 * onFinished at once, so it saves nothing. As a page is dragged away from the settled position,
 * AlphaFadeLayer dims it.
 */
package app.onboarding

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.icons.IconRegistry
import app.session.LocalAppContainer
import app.theme.softShadow
import app.theme.LocalMsColors as LocalAppColors
import app.theme.LocalMsTypography as LocalAppTypography
import app.theme.motionEasing
import app.theme.pillShape
import app.evnelor.ui.AppButton
import app.evnelor.ui.ButtonSize
import app.evnelor.ui.ButtonVariant
import app.evnelor.ui.Mascot
import app.evnelor.ui.Wordmark
import kotlin.math.abs
import kotlinx.coroutines.launch
import app.data.Profile

/**
 * The number and order of entries set the pager's page count, the number of progress segments and
 * which page counts as last. The entry at lastIndex is the one whose button hands over to the
 * profile stage.
 */
val slides = listOf(
    Slide(null, "Draf lengkap", "Skripsi dari nol", "sampai jadi.", "Susun BAB I–III lengkap dengan sitasi dan daftar pustaka, lalu lanjutkan ke BAB IV–V saat kamu siap."),
    Slide(IconRegistry.titleIdea, "Judul & referensi", "Ide judul", "yang layak diuji.", "Temukan judul yang sesuai jurusanmu, cek kelayakannya, lalu kumpulkan referensi ilmiah dalam hitungan menit."),
    Slide(IconRegistry.personal, "Personal", "Menulis", "dengan gayamu.", "Metode, gaya sitasi, dan nada bahasa mengikuti profil akademikmu — bukan template yang sama untuk semua orang."),
    Slide(IconRegistry.saved, "Tersimpan aman", "Lanjut", "kapan pun kamu siap.", "Semua draf tersimpan di akunmu. Tutup aplikasinya sekarang, buka lagi nanti, progresmu tetap utuh."),
)

/**
 * Draws a 176dp rounded card on the surface colour. With a null source it shows the mascot.
 * Otherwise it shows the icon on an 80dp accent-soft tile.
 */
@Composable
fun StepIllustration(source: ImageVector?) {
    val shape = RoundedCornerShape(28.dp)
    Box(
        modifier = Modifier
            .size(176.dp)
            .softShadow(shape)
            .clip(shape)
            .background(LocalAppColors.current.surface),
        contentAlignment = Alignment.Center,
    ) {
        if (source == null) {
            Mascot(size = 112.dp)
        } else {
            Box(
                modifier = Modifier
                    .size(80.dp)
                    .clip(RoundedCornerShape(20.dp))
                    .background(LocalAppColors.current.accentSoft),
                contentAlignment = Alignment.Center,
            ) {
                // The null content description leaves the icon out of accessibility announcements,
                // so the slide's text carries the meaning.
                Icon(
                    source,
                    null,
                    Modifier.size(36.dp),
                    tint = LocalAppColors.current.onAccentSoft,
                )
            }
        }
    }
}

@Composable
fun OnboardingFlow(onFinished: () -> Unit) {
    val container = LocalAppContainer.current
    // The story slides come first, then the profile questions.
    var step by rememberSaveable { mutableStateOf("stories") }

    // In the profile stage only the wizard is composed. The pager, progress bar and buttons below
    // are not built.
    if (step == "profile") {
        // The stored guest profile is read once when this branch enters composition. If none is
        // stored, a default Profile() is used.
        val initial = remember { container.dataStore.loadGuestProfile() ?: Profile() }
        WizardContent(
            initial,
            true,
            false,
            { profile, skipped ->
                container.dataStore.saveGuestProfile(profile, skipped)
                // This runs only after saveGuestProfile returns, so the profile is written before
                // the caller leaves onboarding.
                onFinished()
            },
            { step = "stories" },
        )
        // Returning here keeps the story UI from composing under or after the wizard.
        return
    }

    // The page count is read from slides, so adding a slide needs no change here.
    val pagerState = rememberPagerState { slides.size }
    val scope = rememberCoroutineScope()
    // This value is true only while the pager's current page is the final slide. It switches both
    // the primary button's label and action and the hint text.
    val last = pagerState.currentPage == slides.lastIndex

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(LocalAppColors.current.background)
            .statusBarsPadding()
            .navigationBarsPadding(),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, top = 8.dp, end = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Wordmark(width = 112.dp)
            Spacer(Modifier.weight(1f))
            // This skips both the remaining slides and the profile wizard, finishing without
            // calling saveGuestProfile.
            AppButton(
                "Lewati",
                onFinished,
                variant = ButtonVariant.Plain,
                size = ButtonSize.Sm,
            )
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // Each segment fills when its index is at or before the current page. For example, on
            // page 2 segments 0 to 2 are filled and segment 3 is empty. The fill animates between
            // 0 and 1 over 300 ms.
            for (i in slides.indices) {
                val progress by animateFloatAsState(
                    if (i <= pagerState.currentPage) 1f else 0f,
                    tween(300, easing = motionEasing),
                    label = "story$i",
                )
                // The 28dp box is the tap target around the 4dp bar. Tapping it animates the pager
                // to that slide, and it is announced with a 1-based number.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(28.dp)
                        .clickable { scope.launch { pagerState.animateScrollToPage(i) } }
                        .semantics { contentDescription = "Slide ${i + 1}" },
                    contentAlignment = Alignment.Center,
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(4.dp)
                            .clip(pillShape)
                            .background(LocalAppColors.current.line),
                    ) {
                        // The accent bar covers the progress fraction of the grey track's width.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth(progress)
                                .height(4.dp)
                                .clip(pillShape)
                                .background(LocalAppColors.current.accent),
                        )
                    }
                }
            }
        }

        // weight(1f) lets the pager take all height left between the top rows and the bottom
        // button block.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.weight(1f),
        ) { page ->
            val slide = slides[page]
            // Distance of this page from the settled position, used to fade it out.
            val distance = abs(pagerState.currentPage - page + pagerState.currentPageOffsetFraction).coerceIn(0f, 1f)
            // The distance is taken from currentPage plus its offset fraction and clamped to 0..1.
            // For example, with currentPage 1 and offset 0.25, page 2 gets 0.75, giving alpha 1 −
            // 0.6 × 0.75 = 0.55. Page 1 gets 0.25, giving alpha 0.85. Pages one or more away stay
            // at 0.4.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer(AlphaFadeLayer(distance))
                    .padding(horizontal = 20.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center,
            ) {
                // A slide whose icon is null shows the mascot instead of an icon tile.
                StepIllustration(source = slide.icon)
                Spacer(Modifier.height(24.dp))
                Text(slide.eyebrow)
                // The two title parts are joined with a single space into one Text.
                Text(
                    "${slide.title} ${slide.soft}",
                    modifier = Modifier.fillMaxWidth(),
                )
                Text(slide.body)
            }
        }

        Column(modifier = Modifier.padding(horizontal = 20.dp, vertical = 12.dp)) {
            // On the last slide the button only switches the saveable step to "profile" and never
            // scrolls. So currentPage + 1 from this button never passes lastIndex.
            AppButton(
                if (last) "Mulai sekarang" else "Lanjut",
                {
                    if (last) {
                        step = "profile"
                    } else {
                        scope.launch { pagerState.animateScrollToPage(pagerState.currentPage + 1) }
                    }
                },
                size = ButtonSize.Lg,
                showArrow = true,
                fullWidth = true,
            )
            Spacer(Modifier.height(10.dp))
            // The hint under the button changes with the same last flag as the button label.
            Text(
                if (last) "Empat pertanyaan singkat, lalu buat akunmu." else "Geser untuk melihat isi aplikasinya.",
                modifier = Modifier.fillMaxWidth(),
                color = LocalAppColors.current.muted,
                textAlign = TextAlign.Center,
                style = LocalAppTypography.current.microcopy,
            )
        }
    }
}
