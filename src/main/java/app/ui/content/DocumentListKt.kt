/*
 * Renders the documents screen: the user's projects, narrowed by a status chip filter, and below
 * them the uploaded drafts, all inside a pull-to-refresh box. `DocumentList` collects the
 * workspace's document state and the session state, and derives `isPaid` and the import flag from
 * the session. It filters projects into `visibleDocs` and hands each one to `DocumentRow`, and
 * each draft to `DraftRow`. A finished project counts as locked when neither the project nor the
 * user is paid. The filter and the row status label compute this rule separately, so both must
 * stay in step. Project status strings are matched against the private constants at the end of the
 * file.
 */
package app.ui.content

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.data.DraftItem
import app.data.ProjectItem
import app.icons.ChevronRightIcon
import app.icons.DocumentsIcon
import app.icons.LockIcon
import app.info.ProjectStatusInfo
import app.info.documentTypeFor
import app.info.formatCreatedAt
import app.info.formatNumber
import app.icons.IconRegistry
import app.session.LocalSessionViewModel
import app.theme.LocalMsColors
import app.theme.LocalMsTypography
import app.theme.documentTypePalette
import app.evnelor.ui.BadgeTone
import app.evnelor.ui.Spinner
import app.evnelor.ui.StatusLabel
import app.evnelor.ui.ChoiceChip as Chip
import app.evnelor.ui.EmptyState
import app.evnelor.ui.SectionLabel
import app.evnelor.ui.AppCard
import app.evnelor.ui.ButtonSize
import app.evnelor.ui.ButtonVariant
import app.evnelor.ui.Divider
import app.evnelor.ui.StyledButton
import app.workspace.WorkspaceViewModel

/**
 * Baris dokumen: judul + badge tipe dokumen + label status +
 * meta (`{pages} hlm · {waktu}` via [formatCreatedAt]) + chevron-right.
 */
@Composable
fun DocumentRow(item: ProjectItem, isPaid: Boolean, onClick: () -> Unit) {
    val c = LocalMsColors.current
    // Maps the raw status to a label, tone string and lock flag. For example, status DONE with
    // `item.paid` false and `isPaid` false gives "Pratinjau gratis", accent, locked. Any status
    // that is not one of the four constants, including null-like or unexpected values, falls into
    // "Sedang disusun".
    val projectInfo = when (item.status) {
        PROJECT_STATUS_PAUSED -> ProjectStatusInfo("Dijeda", "warn", false)
        PROJECT_STATUS_QUEUED -> ProjectStatusInfo("Antre", "neutral", false)
        // Dokumen selesai yang belum dibayar hanya bisa dipratinjau.
        PROJECT_STATUS_DONE -> if (!item.paid && !isPaid) {
            ProjectStatusInfo("Pratinjau gratis", "accent", true)
        } else {
            ProjectStatusInfo("Siap diunduh", "good", false)
        }
        PROJECT_STATUS_FAILED -> ProjectStatusInfo("Gagal", "danger", false)
        else -> ProjectStatusInfo("Sedang disusun", "warn", false)
    }
    val createdAtText = formatCreatedAt(item.createdAt)
    // Only the parts that are present are joined, so no dangling separator appears. For example,
    // pages 12 with an empty date text gives "12 hlm", and pages 0 with an empty date text gives
    // an empty string.
    val meta = listOfNotNull(
        item.pages.takeIf { it > 0 }?.let { "$it hlm" },
        createdAtText.takeIf { it.isNotEmpty() },
    ).joinToString(" · ")

    // The whole row is the click target with a 64dp minimum height. The padding comes after
    // `clickable`, so the ripple covers the padded area as well.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 64.dp)
            .background(Color.Transparent)
            .clickable(role = Role.Button, onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1 takes all remaining width, so the chevron stays pinned to the right end. Long
        // titles wrap to two lines and then ellipsize.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                item.title.ifBlank { "Dokumen tanpa judul" },
                color = c.fg,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                style = LocalMsTypography.current.title,
            )
            // A padding-only Spacer in a Column acts as a 6dp vertical gap.
            Spacer(modifier = Modifier.padding(top = 6.dp))
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                DocumentTypeBadge(item.documentType)
                // Unrecognized tone strings fall to Neutral. The "neutral" that QUEUED produces
                // reaches Neutral through the `else` branch.
                val tone = when (projectInfo.tone) {
                    "accent" -> BadgeTone.Accent
                    "danger" -> BadgeTone.Danger
                    "good" -> BadgeTone.Good
                    "warn" -> BadgeTone.Warn
                    else -> BadgeTone.Neutral
                }
                // The lock icon appears only when `locked` is true, which the mapping above sets
                // solely for unpaid finished projects.
                StatusLabel(
                    projectInfo.label,
                    tone = tone,
                    icon = if (projectInfo.locked) LockIcon else null,
                )
            }
            Spacer(modifier = Modifier.padding(top = 4.dp))
            // The "tnum" feature asks for tabular figures, so page counts and times line up from
            // row to row.
            Text(
                meta,
                color = c.fgMuted,
                style = LocalMsTypography.current.meta.copy(fontFeatureSettings = "tnum"),
            )
        }
        Spacer(modifier = Modifier.width(8.dp))
        // The chevron is decorative (null description); the row itself carries the Button role for
        // accessibility.
        Icon(
            ChevronRightIcon,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = c.fgMuted,
        )
    }
}

/**
 * Daftar dokumen dengan filter status dan tarik-untuk-muat-ulang.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DocumentList(
    workspace: WorkspaceViewModel,
    onOpenDocument: (String) -> Unit,
    onCreate: () -> Unit,
    onOpenImport: () -> Unit,
    onOpenDraft: (String) -> Unit,
) {
    val docs by workspace.documents.collectAsState()
    // The `!!` throws if no session view model is provided in the composition, so this screen must
    // sit under that provider.
    val session by LocalSessionViewModel.current!!.state.collectAsState()
    // A missing user, or a null flag, counts as unpaid.
    val isPaid = session.user?.hasLifetimeDownloadAccess == true
    // Import is offered only when both feature flags are enabled.
    val canImport = session.features.isEnabled("sigma-ai") && session.features.isEnabled("document-import")
    val bannerDismissed = rememberSaveable { mutableStateOf(false) }
    // `rememberSaveable` keeps the chosen filter across configuration changes and process
    // recreation.
    var filter by rememberSaveable { mutableStateOf(DocumentListFilter.All) }
    val colors = LocalMsColors.current
    // Recomputed on every recomposition from the full project list. With `isPaid` true nothing is
    // ever locked, so the Locked filter is always empty and Done shows every finished project.
    val visibleDocs = docs.projects.filter { project ->
        val locked = !project.paid && !isPaid
        when (filter) {
            DocumentListFilter.All -> true
            // Done and Locked split the DONE projects by the lock rule. Progress takes every
            // non-DONE status, including FAILED, so each project lands in exactly one of these
            // three filters.
            DocumentListFilter.Done -> project.status == PROJECT_STATUS_DONE && !locked
            DocumentListFilter.Locked -> project.status == PROJECT_STATUS_DONE && locked
            DocumentListFilter.Progress -> project.status != PROJECT_STATUS_DONE
        }
    }

    // The refresh indicator is bound to `docs.loading`, so it stays visible until the workspace
    // clears that flag after `refresh()`.
    PullToRefreshBox(
        isRefreshing = docs.loading,
        onRefresh = { workspace.refresh() },
        modifier = Modifier.fillMaxSize(),
    ) {
        MaxContentWidth(maxWidth = 1080.dp) {
            Column(verticalArrangement = Arrangement.spacedBy(18.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        DocumentsIcon,
                        contentDescription = null,
                        tint = colors.fgSoft,
                        modifier = Modifier.size(18.dp),
                    )
                    Spacer(modifier = Modifier.padding(horizontal = 7.dp))
                    SectionLabel("Dokumen")
                    // The count shows the total number of projects, not the number visible under
                    // the current filter.
                    if (docs.projects.isNotEmpty()) {
                        Spacer(modifier = Modifier.padding(horizontal = 4.dp))
                        Text("· ${docs.projects.size}", color = colors.fgMuted, style = LocalMsTypography.current.meta)
                    }
                }

                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Chips appear in enum declaration order. Each label receives the whole
                    // project list, not `visibleDocs`.
                    DocumentListFilter.entries.forEach { item ->
                        Chip(
                            selected = filter == item,
                            text = item.label(docs.projects),
                            onClick = { filter = item },
                        )
                    }
                }

                when {
                    // Branch order matters. A spinner shows only while loading with no projects
                    // yet. During a refresh with existing projects, the last branch keeps the list
                    // on screen under the pull indicator. A filter that matches nothing gets its
                    // own empty state, distinct from having no projects at all.
                    docs.projects.isEmpty() && docs.loading -> {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Spinner()
                            Spacer(modifier = Modifier.padding(horizontal = 8.dp))
                            Text("Memuat dokumen…", color = colors.fgMuted, style = LocalMsTypography.current.tiny)
                        }
                    }

                    docs.projects.isEmpty() -> EmptyState(
                        title = "Belum ada dokumen",
                        description = "Anda sudah melihat panduan pilihan jenis dokumen. Mulai dokumen pertama lewat chat; progres dan dokumen jadi muncul di sini.",
                        actionText = "Mulai dokumen pertama",
                        onAction = { onCreate() },
                        icon = DocumentsIcon,
                    )

                    visibleDocs.isEmpty() -> EmptyState(
                        title = "Tidak ada dokumen pada filter ini",
                        description = "Ganti filter untuk melihat dokumen lain, atau mulai permintaan baru lewat chat.",
                        actionText = "Mulai dokumen baru",
                        onAction = { onCreate() },
                        icon = DocumentsIcon,
                    )

                    else -> Surface(
                        color = colors.borderSoft,
                        border = BorderStroke(1.dp, colors.border),
                        shape = RoundedCornerShape(12.dp),
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        // Each row sits on a canvas-colored Surface inside the outer `borderSoft`
                        // Surface.
                        Column {
                            visibleDocs.forEachIndexed { idx, project ->
                                Surface(
                                    color = colors.canvas,
                                    modifier = Modifier.fillMaxWidth(),
                                ) {
                                    DocumentRow(
                                        item = project,
                                        isPaid = isPaid,
                                        onClick = { onOpenDocument(project.id) },
                                    )
                                }
                                // Separators go only between rows: a list of three rows gets two
                                // lines, and none after the last.
                                if (idx != visibleDocs.lastIndex) {
                                    // The line is drawn along the top edge of a 1dp-tall canvas,
                                    // with a stroke width of 1 pixel.
                                    Canvas(modifier = Modifier.fillMaxWidth().height(1.dp)) {
                                        drawLine(
                                            color = colors.separator,
                                            start = Offset(0f, 0f),
                                            end = Offset(size.width, 0f),
                                            strokeWidth = 1f,
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
                // The uploaded drafts (DraftContent mode 1): a row opens the draft editor; without
                // drafts, the upload prompt while import is offered.
                if (docs.drafts.isNotEmpty() || canImport) SectionLabel("Draf unggahan")
                // With no drafts and import disabled, nothing is rendered here, not even the
                // section label.
                if (docs.drafts.isEmpty()) {
                    if (canImport) {
                        EmptyState(
                            title = "Belum ada draf unggahan.",
                            description = "Unggah skripsi, tesis, artikel, atau makalahmu, lalu revisi bersama Sigma AI.",
                            actionText = "Unggah draf",
                            onAction = onOpenImport,
                            icon = IconRegistry.upload,
                        )
                    }
                } else {
                    // When drafts exist, the upload action shrinks to a small ghost button above
                    // the list instead of the empty-state prompt.
                    if (canImport) {
                        StyledButton("Unggah draf baru", onOpenImport, variant = ButtonVariant.Ghost, size = ButtonSize.Sm, icon = IconRegistry.upload)
                    }
                    AppCard(contentPadding = PaddingValues(0.dp)) {
                        // A Divider is placed before every draft except the first, so dividers
                        // appear only between rows.
                        docs.drafts.forEachIndexed { idx, draft ->
                            if (idx > 0) Divider()
                            DraftRow(draft) { onOpenDraft(draft.id) }
                        }
                    }
                }
            }
        }
    }
}

/** One uploaded draft: its title, then "N kata · <waktu>". */
@Composable
private fun DraftRow(draft: DraftItem, onClick: () -> Unit) {
    val c = LocalMsColors.current
    // A word count of 0 is omitted. The time prefers `updatedAt` and falls back to `createdAt`
    // when `updatedAt` is null. An empty formatted time is dropped, just as in `DocumentRow`.
    val meta = listOfNotNull(
        draft.words.takeIf { it > 0 }?.let { formatNumber(it) + " kata" },
        formatCreatedAt(draft.updatedAt ?: draft.createdAt).takeIf { it.isNotEmpty() },
    ).joinToString(" · ")
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(role = Role.Button, onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Unlike `DocumentRow`, there is no spacer between title and meta, and no tabular figures
        // on the meta line.
        Column(modifier = Modifier.weight(1f)) {
            Text(draft.title.ifBlank { "Draf tanpa judul" }, color = c.fg, maxLines = 2, overflow = TextOverflow.Ellipsis, style = LocalMsTypography.current.title)
            Text(meta, color = c.fgMuted, style = LocalMsTypography.current.meta)
        }
        Icon(ChevronRightIcon, contentDescription = null, modifier = Modifier.size(18.dp), tint = c.fgMuted)
    }
}

/** Badge tipe dokumen: titik berwarna + label, latar tipis sesuai palet tipe. */
@Composable
fun DocumentTypeBadge(type: String) {
    // The palette drives both the badge tint and the dot color. The visible label comes separately
    // from `documentTypeFor`.
    val palette = documentTypePalette(type)
    val c = LocalMsColors.current
    Row(
        modifier = Modifier
            .clip(CircleShape)
            .background(palette.accent.copy(alpha = if (c.isDark) 0.18f else 0.1f))
            .padding(horizontal = 8.dp, vertical = 3.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A solid 6dp dot in the full accent color, ahead of the label.
        Box(
            modifier = Modifier
                .size(6.dp)
                .clip(CircleShape)
                .background(palette.accent),
        )
        Spacer(modifier = Modifier.width(5.dp))
        Text(
            text = documentTypeFor(type).label,
            color = palette.contentColor(c),
            style = LocalMsTypography.current.badge,
        )
    }
}

/**
 * Compared by exact, case-sensitive string equality against `ProjectItem.status`. Any value
 * outside these four is shown as in progress and counted under the Progress filter.
 */
private const val PROJECT_STATUS_QUEUED = "QUEUED"
private const val PROJECT_STATUS_PAUSED = "PAUSED"
private const val PROJECT_STATUS_DONE = "DONE"
private const val PROJECT_STATUS_FAILED = "FAILED"
