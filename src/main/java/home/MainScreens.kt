package home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import app.dashboard.DashboardScreen
import app.icons.AppIcons
import app.nav.NavSection
import app.session.LocalAppContainer
import app.theme.LocalMsColors
import app.ui.content.DocumentList
import documents.LocalDocuments

/** The Main destination's screens (RouteContent case 2). */
object MainScreens {
    /**
     * Home: the tabs of NavSection, Beranda (the dashboard's feed), Dokumen
     * (the documents list) and Akun; Judul opens the title finder. The callbacks are the eleven
     * RouteContent builds for Main, in its order, plus the title finder:
     * [onCreate] GenerateRoute(title, type); [onCreateMakalah] GenerateRoute(title, "MAKALAH",
     * rumusan, pembahasan); [onOpenProject] (id, status, title, type): DocumentRoute when DONE,
     * else ProcessingRoute; [onOpenPricing] PricingRoute; [onCheckout] CheckoutRoute(packId,
     * projectId); [onOpenPayment] PaymentRoute(orderId); [onOpenImport] ImportRoute;
     * [onEditProfile] EditProfileRoute; [onOpenCredits] CreditsRoute; [onDeleteAccount]
     * DeleteAccountRoute; [onOpenDraft] DraftRoute(draftId).
     */
    @Composable
    fun HomeScreen(
        onCreate: (String?, String?) -> Unit,
        onCreateMakalah: (String, String, String) -> Unit,
        onOpenProject: (String, String, String, String) -> Unit,
        onOpenPricing: () -> Unit,
        onCheckout: (String?, String?) -> Unit,
        onOpenPayment: (String) -> Unit,
        onOpenImport: () -> Unit,
        onEditProfile: () -> Unit,
        onOpenCredits: () -> Unit,
        onDeleteAccount: () -> Unit,
        onOpenDraft: (String) -> Unit,
        onFindTitle: () -> Unit,
    ) {
        val container = LocalAppContainer.current
        val workspace = LocalDocuments.current
        val ws by workspace.state.collectAsState()
        var tab by rememberSaveable { mutableStateOf(NavSection.Home) }

        // A .docx picked on the dashboard is handed to the import screen.
        val picked by container.repository().pickedDocument.collectAsState()
        LaunchedEffect(picked) {
            if (picked != null) onOpenImport()
        }
        // Rows carry only the id; the status check of onOpenProject needs the whole project.
        val openById: (String) -> Unit = { id ->
            ws.projects.firstOrNull { it.id == id }?.let { app.ui.content.DetailsLambda(onOpenProject, it, 0).invoke() }
        }

        Column(Modifier.fillMaxSize().background(LocalMsColors.current.background)) {
            Box(Modifier.weight(1f).statusBarsPadding()) {
                when (tab) {
                    NavSection.Home, NavSection.Titles -> DashboardScreen(
                        workspace = workspace,
                        onCreate = { type -> onCreate(null, type) },
                        onFindTitle = onFindTitle,
                        onOpenDocument = { id, _, _ -> openById(id) },
                        onSeeAll = { tab = NavSection.Docs },
                        onOpenPricing = onOpenPricing,
                        onOpenPayment = onOpenPayment,
                        onOpenImport = onOpenImport,
                        onOpenAccount = { tab = NavSection.Account },
                        onEditProfile = onEditProfile,
                    )
                    NavSection.Docs -> DocumentList(
                        workspace,
                        onOpenDocument = openById,
                        onCreate = { onCreate(null, null) },
                        onOpenImport = onOpenImport,
                        onOpenDraft = onOpenDraft,
                    )
                    NavSection.Account -> AccountTab(onEditProfile, onOpenCredits, onOpenPricing, onOpenPayment, onDeleteAccount)
                }
            }
            NavigationBar {
                NavSection.entries.forEach { section ->
                    NavigationBarItem(
                        selected = tab == section,
                        // Judul is the title finder's own screen.
                        onClick = { if (section == NavSection.Titles) onFindTitle() else tab = section },
                        icon = { Icon(sectionIcon(section), contentDescription = null) },
                        label = { Text(section.label) },
                    )
                }
            }
        }
    }

    private fun sectionIcon(section: NavSection): ImageVector = when (section) {
        NavSection.Home -> AppIcons.Sparkle
        NavSection.Titles -> AppIcons.Search
        NavSection.Docs -> AppIcons.Documents
        NavSection.Account -> AppIcons.Account
    }
}

/** The Akun tab: the account helper's settings (AccountSettings.AccountContent). */
@Composable
private fun AccountTab(
    onEditProfile: () -> Unit,
    onOpenCredits: () -> Unit,
    onOpenPricing: () -> Unit,
    onOpenPayment: (String) -> Unit,
    onDeleteAccount: () -> Unit,
) {
    app.settings.account.AccountContent(
        onEditProfile,
        onOpenCredits,
        onOpenPricing,
        { order -> order?.let { onOpenPayment(it.id) } },
        onDeleteAccount,
        LocalDocuments.current,
        null,
    )
}
