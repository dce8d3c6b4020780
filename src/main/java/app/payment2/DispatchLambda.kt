/*
 * Packs many small callbacks into one function object: the id fixed at construction picks a branch
 * in invoke, which casts the two captured values to the types that branch expects and acts on
 * them. Most branches pass a value to a captured function, write a Compose state or call a view
 * model, then return Unit. Other branches compute and return a result, such as a transformed text,
 * a slot-table search result or a name-to-index map. If an id is paired with values of the wrong
 * types, the failure shows up only when invoke runs, as a failed cast. Any id outside 0..28 falls
 * to the last branch.
 */
package app.payment2

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.callbacks.ToastCallback
import app.data.Campaign
import app.data.DraftItem
import app.data.SigmaSuggestion
import app.draft.DraftOption
import app.draft.DraftViewModel
import app.editor.EditorViewModel
import app.guide.GuideViewModel
import app.intro.IntroStep
import app.intro.IntroTask
import app.intro.IntroViewModel
import app.nav.NavSection
import app.session.ExternalLinks
import app.session.SessionStore
import app.titles.TitleViewModel
import app.tools.ToolsUiState
import app.tools.ToolsViewModel
import app.evnelor.ui.ToastHolder
import app.update.UpdateChecker
import app.update.ui.UpdateTask
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// Shared callback body; [id] selects which action runs with the two captured values.
@Suppress("UNCHECKED_CAST")
class DispatchLambda(
    val id: Int,
    val first: Any?,
    val second: Any?,
) : () -> Any? {

    /**
     * This constructor ignores its first argument and moves id from the last position to the
     * first, so both constructors build the same dispatcher.
     */
    constructor(unused: Any?, first: Any?, second: Any?, id: Int) : this(id, first, second)

    /**
     * Branches 7, 9, 18, 21, 22, 25, 26 and 27 and the fallback return the value of their last
     * expression; every other branch returns Unit.
     */
    override fun invoke(): Any? = when (id) {
        0 -> {
            // The state is cast to MutableState<Any?>, so any option value can be stored in it.
            val option = first as PaymentOption
            (second as MutableState<Any?>).value = option.value
            Unit
        }
        1 -> {
            (first as (Any?) -> Any?)((second as DraftItem).id)
            Unit
        }
        2 -> {
            ExternalLinks.open(first as Context, (second as DraftItem).link)
            Unit
        }
        3 -> {
            val viewModel = first as DraftViewModel
            val toast = second as ToastHolder
            val onDone = ToastCallback(4, toast)
            val uiState = viewModel.uiState
            // The refresh runs only when the current document has a request id; without one, the
            // state is left as it is and nothing is launched.
            val requestId = uiState.value.document.request?.id
            if (requestId != null) {
                // The refreshing flag is set synchronously before the launch, so the state shows
                // it before the launched block starts; the ToastCallback built around the toast
                // holder is handed to that block.
                uiState.update { state ->
                    state.copy(document = state.document.copy(isRefreshing = true))
                }
                viewModel.viewModelScope.launch(block = androidx.lifecycle.k0_2(viewModel, requestId, onDone, null, 2))
            }
            Unit
        }
        4 -> {
            (first as (Any?) -> Any?)(second as DraftOption)
            Unit
        }
        5 -> {
            (first as (Any?) -> Any?)(second as File)
            Unit
        }
        6 -> {
            (first as (Any?) -> Any?)((second as SigmaSuggestion).value)
            Unit
        }
        7 -> d0.c1_2(first as i1.d_2, emptyMap(), second as i1.b_2)
        8 -> {
            val viewModel = first as ToolsViewModel
            val mode = (second as MutableState<ToolsUiState>).value.selection.mode
            // If the selection has no mode, the tool opens with "paraphrase".
            viewModel.openTool(mode ?: "paraphrase", true)
            Unit
        }
        9 -> {
            val state = first as z0.e0_2
            val scope = second as e0.c_2
            val current = state.value as e0.q_2
            val range = (scope.d.f as d0.m0_2).value as q9.e_2
            val itemProvider = d0.e1_2(range, current)
            e0.r_2(scope, current, itemProvider)
        }
        10 -> {
            val viewModel = first as EditorViewModel
            val visible = second as MutableState<Boolean>
            // The selection is cleared with two nulls before the flag is set false, and both steps
            // run even when nothing was selected.
            viewModel.select(null, null)
            visible.value = false
            Unit
        }
        11 -> {
            (first as (Any?) -> Any?)("promo:" + (second as Campaign).code)
            Unit
        }
        12 -> {
            val guide = first as GuideViewModel
            val session = second as SessionStore
            guide.setVisible(false)
            session.reload()
            Unit
        }
        13 -> {
            (first as (Any?) -> Any?)(second as NavSection)
            Unit
        }
        14 -> {
            val viewModel = first as IntroViewModel?
            (second as MutableState<NavSection>).value = NavSection.Home
            if (viewModel != null) {
                viewModel.scope.launch(block = IntroTask(viewModel, null, 2))
                viewModel.goTo(IntroStep.Welcome)
            }
            Unit
        }
        15 -> {
            (first as h5.o_2).e(second as g5.j_2, false)
            Unit
        }
        16 -> {
            val onBack = first as (() -> Any?)?
            val page = second as z0.c1_2
            // When h() is positive, i() gets one less, so 2 leads to i(1); at 0 or below, onBack
            // is called instead, and if there is no onBack nothing happens.
            if (page.h() > 0) {
                page.i(page.h() - 1)
            } else if (onBack != null) {
                onBack()
            }
            Unit
        }
        17 -> {
            val value = first as b3.x_2
            val state = second as MutableState<b3.x_2>
            // The state is written only when the b parts differ under w2.k0_2.b or the c parts
            // differ, so an equal value leaves the state untouched.
            if (!w2.k0_2.b(value.b, state.value.b) || value.c != state.value.c) {
                state.value = value
            }
            Unit
        }
        18 -> {
            val holder = first as i0.y1_2?
            var result = second as w2.g_2
            if (holder != null) {
                val transforms = holder.c
                val text: w2.g_2?
                if (transforms.isEmpty()) {
                    text = holder.b
                } else {
                    val builder = i0.d1_2(holder.b)
                    for (index in 0 until transforms.size) {
                        (transforms[index] as (Any?) -> Any?)(builder)
                    }
                    text = builder.b
                }
                // The text is written back to the holder even when it is null, but a null text
                // leaves the captured value as the return value.
                holder.b = text
                if (text != null) {
                    result = text
                }
            }
            result
        }
        19 -> {
            val range = first as w2.e_2
            val uriHandler = second as m2.x0_2
            val link = range.a as w2.n_2
            // Only links of type w2.m_2 are opened; any other kind does nothing.
            if (link is w2.m_2) {
                try {
                    val url = link.a
                    // If no activity handles the VIEW intent, the error is rewrapped as
                    // IllegalArgumentException, and the outer catch swallows that along with any
                    // other IllegalArgumentException, so a failed open simply returns Unit.
                    try {
                        val context = uriHandler.a
                        val uri = Uri.parse(url)
                        context.startActivity(Intent("android.intent.action.VIEW", uri))
                    } catch (e: ActivityNotFoundException) {
                        throw IllegalArgumentException("Can't open $url.", e)
                    }
                } catch (e: IllegalArgumentException) {
                }
            }
            Unit
        }
        20 -> {
            val keyboard = first as m2.l2_2?
            val viewModel = second as TitleViewModel
            // The keyboard call runs only when a value was supplied, while submit runs either way.
            if (keyboard != null) {
                (keyboard as m2.r1_2).a()
            }
            viewModel.submit()
            Unit
        }
        21 -> {
            val serializer = first as ja.x_2
            val serialName = second as String
            val values = serializer.a
            // The descriptor is sized to the number of values and gets one element per value name,
            // in array order, each added with false.
            val descriptor: ja.c1_2 = ja.w_2(serialName, values.size)
            for (value in values) {
                descriptor.k(value.name, false)
            }
            descriptor
        }
        22 -> {
            val serialName = first as String
            val owner = second as ja.x0_2
            i6.f_2.k(serialName, ha.m_2.m, arrayOf<ha.g_2>(), a0.i0_2(20, owner))
        }
        23 -> {
            val scope = first as CoroutineScope
            val checker = second as UpdateChecker
            scope.launch(block = UpdateTask(checker, null, 1))
            Unit
        }
        24 -> {
            val context = first as Context
            val checker = second as UpdateChecker
            // This opens the system setting for installing from unknown sources, scoped to the
            // checker's own package; any failure to start it is caught by runCatching and dropped.
            runCatching {
                val uri = Uri.parse("package:" + checker.context.packageName)
                context.startActivity(Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", uri))
            }
            Unit
        }
        25 -> {
            // Finds the group (and slot) of the slot table that holds [second] and collects what is recorded there.
            val composer = (first as k1.c_2).f
            val table = composer.c
            var result: Collection<Any?> = emptyList()
            // When composer.C is false, the search is skipped and the empty list is returned.
            if (composer.C) {
                val target = second
                var location: k1.h_2? = null
                val reader = table.e()
                try {
                    var group = 0
                    // Each group is tested first by its node and then slot by slot; a match is the
                    // target itself or a z0.w1_2 whose a is the target, compared by identity, and
                    // the first match ends the whole search.
                    search@ while (group < table.g) {
                        if (reader.l(group)) {
                            val node = reader.n(group)
                            if (node === target || (node as? z0.w1_2)?.a === target) {
                                location = k1.h_2(group, null)
                                break@search
                            }
                        }
                        val groups = reader.b
                        val slotStart = z0.c2_2.c(groups, group)
                        val next = group + 1
                        // The slot range ends where the next group's slots begin, or at reader.e
                        // for the last group.
                        val slotCount = (if (next < reader.c) groups[next * 5 + 4] else reader.e) - slotStart
                        for (slot in 0 until slotCount) {
                            val value = reader.h(group, slot)
                            if (value === target || (value as? z0.w1_2)?.a === target) {
                                location = k1.h_2(group, slot)
                                break@search
                            }
                        }
                        group = next
                    }
                } finally {
                    reader.c()
                }
                if (location != null) {
                    val groupIndex = location.a
                    val slotIndex = location.b
                    // composer.C is checked again before the second read, while the J0 merge with
                    // composer.H() runs whenever a location was found.
                    if (composer.C) {
                        val locationReader = table.e()
                        try {
                            result = d2.c_2.j0(locationReader, groupIndex, slotIndex)
                        } finally {
                            locationReader.c()
                        }
                    }
                    result = x8.l_2.J0(result, composer.H())
                }
            }
            result
        }
        26 -> {
            val descriptor = first as ha.g_2
            val json = second as ka.c_2
            val names = LinkedHashMap<String, Int>()
            la.m_2.m(descriptor, json)
            val elementCount = descriptor.d()
            for (index in 0 until elementCount) {
                val matches = ArrayList<Any?>()
                for (annotation in descriptor.h(index)) {
                    if (annotation is ka.u_2) {
                        matches.add(annotation)
                    }
                }
                // An element's aliases are used only when it has exactly one ka.u_2 annotation;
                // with none or with several, it adds no names.
                val jsonNames = (if (matches.size == 1) matches[0] else null) as ka.u_2?
                val aliases = jsonNames?.names
                if (aliases != null) {
                    for (alias in aliases) {
                        val kind = if (descriptor.c() == ha.l_2.j) "enum value" else "property"
                        // An alias already in the map throws, naming both elements, even when the
                        // earlier entry is the same element; otherwise the alias maps to this
                        // index.
                        if (names.containsKey(alias)) {
                            throw fa.h_2(
                                "The suggested name '" + alias + "' for " + kind + " " + descriptor.e(index) +
                                    " is already one of the names for " + kind + " " +
                                    descriptor.e((x8.y_2.h0(alias, names) as Number).toInt()) + " in " + descriptor
                            )
                        }
                        names[alias] = index
                    }
                }
            }
            // With no aliases at all, a shared empty map is returned instead of the new one.
            if (names.isEmpty()) emptyMap() else names
        }
        27 -> {
            val source = first as r6.f_2
            val type = second as kotlin.jvm.internal.e_2
            d2.c_2.N(w8.j_2(source, type))
        }
        28 -> {
            (first as kotlin.jvm.internal.u_2).f = (second as () -> Any?)()
            Unit
        }
        else -> {
            val packed = a.a_2.E((first as p0.e_2).a0((second as () -> Any?)() as j2.y_2))
            i3.j_2(packed)
        }
    }
}
