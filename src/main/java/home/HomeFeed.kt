package home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.dashboard.AnnouncementBanner
import app.dashboard.formatCountdown
import app.data.Announcement
import app.data.AppUser
import app.data.Campaign
import app.draft.ClockTicker
import app.evnelor.ui.AppIconButton
import app.evnelor.ui.IconBadge
import app.evnelor.ui.NoticeBanner
import app.evnelor.ui.NoticeTone
import app.icons.AppIcons
import app.info.Formats
import app.session.SessionState
import app.theme.LocalMsColors
import app.theme.LocalMsTypography
import app.wiring.AppContainer
import kotlinx.coroutines.launch
import java.time.Instant

/**
 * The feed's plan settings (HomeLazyContent's AppSettings): a free-tier user with the monthly
 * free generation still open, and the credit balance as usage.
 */
data class AppSettings(val isFreeTier: Boolean, val usage: Int)

fun settingsOf(user: AppUser?): AppSettings? =
    user?.let { AppSettings(isFreeTier = it.freeGenerationAvailable == true, usage = it.credits) }

/**
 * The dismiss key of an announcement: id, title, message and link hashed together, so an edited
 * announcement shows again.
 */
fun announcementKey(a: Announcement): String = "ann:" + (a.id + a.title + a.message + a.link).hashCode()

fun promoKey(c: Campaign): String = "promo:" + c.id

/** HomeLazyContent's rule: the free-tier card shows only while usage is below 1200. */
fun showsFreeTierCard(settings: AppSettings?): Boolean = settings?.isFreeTier == true && settings.usage < 1200

/**
 * The home feed's notices above the dashboard, in HomeLazyContent's order: the announcement,
 * the promo, then the free-tier card. Dismissed announcement and promo keys are kept in the
 * preferences; until they are read (null) neither card shows, so a dismissed card never flashes.
 */
@Composable
fun HomeNotices(container: AppContainer, state: SessionState) {
    val dismissed by remember(container) { container.dataStore.dismissedNoticesFlow }.collectAsState(initial = null)
    val scope = rememberCoroutineScope()
    val onDismiss: (String) -> Unit = { key -> scope.launch { container.dataStore.dismissNotice(key) } }
    Column(
        Modifier.fillMaxWidth().padding(start = 16.dp, top = 12.dp, end = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Hidden when disabled or when both title and message are blank.
        val announcement = state.announcement?.takeIf { it.enabled && !(it.message.isBlank() && it.title.isBlank()) }
        if (announcement != null) {
            val key = announcementKey(announcement)
            val keys = dismissed
            if (keys != null && key !in keys) {
                AnnouncementBanner(announcement, { app.draft.CallbackAction(onDismiss, key, 1).invoke() }, Modifier)
            }
        }
        val promo = state.promo?.campaign
        val keys = dismissed
        if (promo != null && keys != null && promoKey(promo) !in keys) {
            PromoBanner(promo) { onDismiss(promoKey(promo)) }
        }
        if (showsFreeTierCard(settingsOf(state.user))) {
            NoticeBanner(
                "Jatah generate gratis bulan ini masih ada. BAB I + Penelitian Terdahulu bisa langsung kamu baca.",
                tone = NoticeTone.Good,
                icon = AppIcons.Quota,
            )
        }
    }
}

/**
 * The promo banner (ComposableSection kind 3): the campaign name as tag, its headline, and
 * "Berakhir dalam" while its end lies ahead.
 */
@Composable
fun PromoBanner(campaign: Campaign, onDismiss: () -> Unit) {
    val colors = LocalMsColors.current
    val type = LocalMsTypography.current
    val endsAt = remember(campaign.endsAt) { Formats.parseInstant(campaign.endsAt) }
    val now = remember { mutableLongStateOf(Instant.now().epochSecond) }
    LaunchedEffect(endsAt) { ClockTicker(endsAt, now) }
    val expiresIn = endsAt?.let { it.epochSecond - now.longValue }
    Row(verticalAlignment = Alignment.CenterVertically) {
        IconBadge(AppIcons.promo, size = 38.dp)
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(campaign.name.uppercase(java.util.Locale.ROOT), color = colors.highlight, style = type.overline)
            Text(
                campaign.headline,
                color = colors.textPrimary,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                style = type.subtitle,
            )
            if (expiresIn != null && expiresIn > 0L) {
                Text("Berakhir dalam " + formatCountdown(expiresIn), color = colors.textMuted, style = type.caption)
            }
        }
        AppIconButton(AppIcons.close, "Tutup promo", onDismiss, tint = colors.textMuted)
    }
}
