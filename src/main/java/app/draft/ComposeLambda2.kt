/*
 * Bundles many small callbacks into one function object. Each instance holds three captured values
 * and an integer kind, and invoke casts the captures and its single argument to the types that
 * kind expects before running that branch's body. The branches cover several jobs: saving an
 * exported document, registering back handlers, saveable entries and lifecycle observers with a
 * disposal result, filling lazy lists and menus, drawing a text field, turning key commands into
 * cursor, edit and undo steps, and feeding scroll, fling, drag and placement updates. The
 * secondary constructors fix the kind and decide which argument lands in which capture slot, so an
 * instance must be built through the constructor or argument order its branch reads. The only
 * state is what the captures hold, such as Ref holders and observed values, and branches read and
 * overwrite it across calls.
 */
package app.draft

import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.o_2
import androidx.lifecycle.viewModelScope
import animation.AnimationRun
import arrays.ArrayTools
import backhandler.BackCallback
import backhandler.CallbackDisposer
import backhandler.ProgressBackCallback
import backhandler.TapHandler
import checks.Checks
import clipboard.ClipEntry
import composables.ClickLambda
import composables.DisposableResult
import composables.EntryKeyLambda
import composables.IconLambda
import composables.LabelLambda
import composition.ComposableBlock
import contextmenu.MenuBuilder
import drawing.DrawArea
import drawing.FillStyle
import dropdown.DropdownDivider
import dropdown.DropdownScope
import effects.DisposeAction
import effects.EntryHost
import entries.NavEntry
import errors.MissingBranchException
import feedback.MessageHost
import feedback.MessageKind
import gallery.GalleryActions
import gallery.GalleryLayout
import gestures.DragNode
import gestures.DragStopped
import gestures.FlingSpec
import gestures.ScrollAxis
import gestures.ScrollDelta
import gestures.ScrollEffect
import gestures.ScrollNode
import gestures.ScrollingScope
import graphics.ColorValue
import graphics.DrawCanvas
import graphics.ShadowStyle
import headers.HeaderContent
import host.BackDispatcher
import host.EventObserver
import input.EditValue
import input.InputSession
import input.InsertText
import input.OffsetMap
import installer.InstallState
import installer.Installer
import installer.PermissionRequested
import java.io.File
import java.io.FileInputStream
import java.util.concurrent.CancellationException
import keys.ItemKeyLambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import lambdas.SharedLambda
import layout.LayoutScope
import layout.MeasuredItem
import layout.MeasuringScope
import layout.Placer
import lazylist.LazyListBuilder
import lifecycleeffects.ResumeObserver
import lifecycleeffects.ResumeScope
import material.SlideCompletion
import material.SliderState
import material.TooltipState
import menu.ClassifierEntry
import menu.MenuAction
import menu.MenuEntry
import menu.MenuKeys
import menu.MenuModel
import menu.MenuSeparator
import menuactions.MenuLambda
import menuactions.RemoteActionLambda
import nodes.NodeUtils
import pointer.PointerChange
import pointer.PointerInputNode
import pointer.PointerNode
import popup.MenuState
import rects.Rects
import rows.RowContent
import runtime.DerivedValue
import runtime.MutableObservedValue
import saveable.RegistryEntry
import saveable.SaveableHolder
import screens.ListActions
import scroll.AnchoredNode
import selection.ManagerLambda
import selection.SelectionEditor
import selection.SelectionManager
import selection.SelectionTask
import semantics.ActionKeys
import semantics.LabeledAction
import semantics.SemanticsConfig
import settings.SettingsStore
import sliders.SlideTask
import snapshots.SnapshotList
import style.Decoration
import style.NoForeground
import support.EditApplier
import support.Packing
import support.StackNode
import tasks.SaveTask
import text.ParagraphSet
import text.RangedItem
import text.SpanRange
import text.SpanStyleValue
import textfield.FieldState
import textfield.KeyCommand
import textfield.KeyCommandTable
import textfield.KeyInputHandler
import textfield.OffsetValidator
import textfield.ToolbarItem
import topics.Topic
import topics.TopicSingletons
import topics.TopicsState
import units.Velocities
import updates.InstallCheckTask
import updates.ResumeResult
import util.Utils
import velocity.AxisVelocity
import velocity.PointerVelocity
import viewmodel.PermissionTask
import viewmodel.ScreenViewModel

/**
 * The primary constructor takes the captures in the slot order invoke reads them. A kind from 0 to
 * 25 selects a named branch, and any other value falls through to the lifecycle-resume branch,
 * which casts the captures as a LifecycleOwner, a ResumeScope and a one-argument function.
 */
class ComposeLambda2(val captured1: Any?, val captured2: Any?, val captured3: Any?, val kind: Int) : (Any?) -> Any? {

    /**
     * The parameter names are swapped against their slots: the second argument lands in captured3
     * and the third in captured2. For example, kind 3 reads captured3 as the topics state and
     * captured2 as the expanded state.
     */
    constructor(captured1: Any?, captured3: MutableObservedValue, captured2: MutableObservedValue, kind: Int) :
        this(captured1, captured2 as Any?, captured3 as Any?, kind)

    /**
     * Builds the fling-frame callback of kind 20. captured1 holds the last animated value,
     * captured2 the scroll target, and captured3 receives the latest velocity on every frame.
     */
    constructor(lastValue: Ref.FloatRef, scrollDelta: ScrollDelta, velocity: Ref.FloatRef, spec: FlingSpec) :
        this(lastValue, scrollDelta, velocity, 20)

    /**
     * Builds the dropdown callback of kind 15, with the context in captured1. That context may be
     * null, in which case the branch adds no classifier entries.
     */
    constructor(menu: MenuModel, context: Context?, session: MenuState) : this(context, menu, session, 15)

    /**
     * Builds the context-menu callback of kind 17, stored as context, manager and scope, which is
     * the order buildMenu casts them.
     */
    constructor(manager: SelectionManager, scope: CoroutineScope, context: Context) : this(context, manager, scope, 17)

    /**
     * Builds the scroll-step callback of kind 19. The node goes to captured1, the job that may be
     * cancelled to captured2, and the scrolling scope to captured3.
     */
    constructor(node: ScrollNode, effect: ScrollEffect, job: Job, scope: ScrollingScope) : this(node, job, scope, 19)

    /**
     * Builds the flat-list callback of kind 4. It stores the item callback first, the actions
     * second and the items state third.
     */
    constructor(itemsState: MutableObservedValue, onItem: Function<*>, actions: ListActions) :
        this(onItem, actions, itemsState, 4)

    /**
     * A kind paired with captures of the wrong types fails with a ClassCastException at its first
     * cast. Most branches return Unit. Kinds 1, 2, 6 and 12 and the fallback return a disposal
     * object, 25 returns a DisposableResult, 14 returns a ResumeResult, and 9 returns the item
     * itself or its replacement.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            // Export handler. p1 is the destination Uri, and null means nothing is written.
            val context = captured1 as Context
            val snackbar = captured2 as MessageHost
            val source = captured3 as MutableObservedValue
            val exportResult = p1 as Uri?
            val file = (source.value as DocumentState).file
            // No message appears when either the destination or the source file is missing.
            // Otherwise the single success flag picks both the message text and its kind.
            if (exportResult != null && file != null) {
                val ok = saveDocument(context, exportResult, file)
                snackbar.show(
                    if (ok) "Dokumen tersimpan." else "Dokumen belum dapat disimpan.",
                    if (ok) MessageKind.Good else MessageKind.Error,
                )
            }
            Unit
        }
        1 -> {
            val dispatcher = captured1 as BackDispatcher
            val owner = captured2 as LifecycleOwner
            val callback = captured3 as BackCallback
            // Registers the callback against the owner's lifecycle. The returned disposer is
            // tagged 1 and holds the callback, so the caller can run it when the effect leaves.
            dispatcher.addCallback(owner, callback)
            CallbackDisposer(1, callback)
        }
        2 -> {
            val dispatcher = captured1 as BackDispatcher
            val owner = captured2 as LifecycleOwner
            val callback = captured3 as ProgressBackCallback
            // Same registration as kind 1 but for the progress-aware callback, so the disposer is
            // tagged 2 to tell the two apart.
            dispatcher.addCallback(owner, callback)
            CallbackDisposer(2, callback)
        }
        3 -> {
            val actions = captured1 as ListActions
            val listState = captured3 as MutableObservedValue
            val expandedState = captured2 as MutableObservedValue
            val scope = p1 as LazyListBuilder
            // Builds the list as a fixed head item, then a row and its entries for each topic,
            // then the footer. For example, topics with ids 3 and 7 give the keys head, t-3, the
            // entries of 3, t-7, the entries of 7, and end.
            val header = HeaderContent(actions, listState, 1)
            LazyListBuilder.item(scope, "head", ComposableBlock(-963313628, header, true), 2)
            // The topics list is read once per run of the builder. A change to the state shows up
            // only when the builder runs again.
            for (topic in (listState.value as TopicsState).topics as List<Topic>) {
                val key = "t-" + topic.id
                val row = ItemContent(1, topic, actions)
                LazyListBuilder.item(scope, key, ComposableBlock(1262786890, row, true), 2)
                val entries = topic.entries.items
                // Entry keys come from EntryKeyLambda bound to this topic and are wrapped so an
                // index is looked up in entries. The size, the key factory, the type factory and
                // the content all read the same entries list, so they stay in step.
                val entryKey = EntryKeyLambda(8, topic)
                val size = (entries as List<*>).size
                val keyFactory = IndexKeyLambda(6, entryKey, entries)
                val typeFactory = TypeLambda(1, entries)
                val content = EntryContent(entries, topic, listState, expandedState, 1)
                scope.items(size, keyFactory, typeFactory, ComposableBlock(2039820996, content, true))
            }
            LazyListBuilder.item(scope, "end", TopicSingletons.footer, 2)
            Unit
        }
        4 -> {
            val itemsState = captured3 as MutableObservedValue
            val onItem = captured1 as Function<*>
            val actions = captured2 as ListActions
            val scope = p1 as LazyListBuilder
            // One item is emitted per element of the current items state. Keys come from
            // ItemKeyLambda through the index wrapper, and RowContent receives the item callback
            // and the actions.
            val items = itemsState.value as List<*>
            val keyOf = ItemKeyLambda(12)
            val size = items.size
            val keyFactory = IndexKeyLambda(8, keyOf, items)
            val typeFactory = ListTypeLambda(3, items)
            val content = RowContent(items, onItem, actions, 0)
            scope.items(size, keyFactory, typeFactory, ComposableBlock(802480018, content, true))
            Unit
        }
        5 -> {
            val scope = captured1 as CoroutineScope
            val store = captured2 as SettingsStore
            val dialogVisible = captured3 as MutableObservedValue
            // Starts the settings save in the given scope and hides the dialog at once. The
            // launched job is not awaited, so the dialog closes before the save has finished.
            scope.launch(block = SaveTask(store, null, 2))
            dialogVisible.value = false
            Unit
        }
        6 -> {
            val entries = captured1 as SnapshotList
            val entry = captured2 as NavEntry
            val host = captured3 as EntryHost
            // The entry joins the shared list when the effect starts. The returned DisposeAction,
            // tagged 0, carries the host, the entry and the list for the disposal step.
            entries.add(entry)
            DisposeAction(host, entry, entries, 0)
        }
        7 -> {
            val onTextChange = captured1 as (Any?) -> Any?
            val valueState = captured3 as MutableObservedValue
            val textState = captured2 as MutableObservedValue
            val newValue = p1 as EditValue
            // The whole edit value, selection included, is stored first so the field always shows
            // the latest cursor.
            valueState.value = newValue
            // The comparison must run before the string state is overwritten on the next lines, or
            // it would always find equal text. For example, moving the cursor within "abc" leaves
            // the text equal, so onTextChange is not called.
            val unchanged = (textState.value as String?) == newValue.styledText.raw
            val text = newValue.styledText
            textState.value = text.raw
            if (!unchanged) {
                onTextChange(text.raw)
            }
            Unit
        }
        8 -> {
            val fieldState = captured1 as FieldState
            val editValue = captured2 as EditValue
            val offsetValidator = captured3 as OffsetValidator
            val drawArea = p1 as DrawArea
            // Nothing is drawn until the field has a layout result.
            val fieldLayout = fieldState.layoutResult()
            if (fieldLayout != null) {
                val canvas = drawArea.drawContext().canvas()
                // Both highlight ranges are packed into a Long. A collapsed range, whose start
                // equals its end, means there is nothing to highlight.
                val previewRange = (fieldState.previewHighlight.value as SpanRange).packed
                val deletionRange = (fieldState.deletionHighlight.value as SpanRange).packed
                val textLayout = fieldLayout.value
                val layoutInput = textLayout.input
                val paragraphs = textLayout.paragraphs
                val paint = fieldState.highlightPaint
                val highlightColor = fieldState.highlightColor
                // At most one highlight is drawn, tried in this order: preview range, then
                // deletion range, then the current selection.
                if (!SpanRange.isCollapsed(previewRange)) {
                    paint.setColor(highlightColor)
                    val start = SpanRange.min(previewRange)
                    offsetValidator.mapOffset(start)
                    val end = SpanRange.max(previewRange)
                    offsetValidator.mapOffset(end)
                    if (start != end) {
                        canvas.drawPath(textLayout.pathFor(start, end), paint)
                    }
                } else if (!SpanRange.isCollapsed(deletionRange)) {
                    val styleColor = layoutInput.style.color()
                    // 16 marks an unset color
                    val textColor = if (styleColor != 16L) styleColor else ColorValue.DEFAULT
                    // The deletion highlight uses the text color at a fifth of its own alpha. For
                    // example, an opaque text color gives alpha 0.2, and a color at alpha 0.5
                    // gives 0.1.
                    paint.setColor(ColorValue.withAlpha(ColorValue.alpha(textColor) * 0.2f, textColor))
                    val start = SpanRange.min(deletionRange)
                    offsetValidator.mapOffset(start)
                    val end = SpanRange.max(deletionRange)
                    offsetValidator.mapOffset(end)
                    if (start != end) {
                        canvas.drawPath(textLayout.pathFor(start, end), paint)
                    }
                } else if (!SpanRange.isCollapsed(editValue.selectionRange)) {
                    paint.setColor(highlightColor)
                    val selection = editValue.selectionRange
                    // Selection offsets are mapped through the validator before the path is built.
                    // A range that maps to a single point draws nothing.
                    val start = offsetValidator.mapOffset(SpanRange.min(selection))
                    val end = offsetValidator.mapOffset(SpanRange.max(selection))
                    if (start != end) {
                        canvas.drawPath(textLayout.pathFor(start, end), paint)
                    }
                }
                // size packs the width in the high and the height in the low 32 bits
                val size = textLayout.size
                // Clipping applies when the layout box is narrower or shorter than the paragraphs,
                // or when lines were cut off, unless the overflow value is 3. For example, a box
                // 100 wide with paragraphs 120 wide is clipped.
                val clip = ((size shr 32).toInt() < paragraphs.width || paragraphs.exceededMaxLines ||
                    (size and 0xffffffffL).toInt() < paragraphs.height) && layoutInput.overflow != 3
                if (clip) {
                    // Rebuilds the box size as packed float bits, width high and height low, so
                    // the clip rectangle runs from the origin to the box size. For example, a
                    // width of 100 becomes the bits of 100.0f.
                    val widthBits = (size shr 32).toInt().toFloat().toRawBits().toLong()
                    val bounds = Rects.fromOffsetAndSize(
                        0L,
                        ((size and 0xffffffffL).toInt().toFloat().toRawBits().toLong() and 0xffffffffL) or (widthBits shl 32),
                    )
                    // The canvas is saved before clipping and restored in the finally block, so an
                    // exception while drawing text cannot leave the clip in place.
                    canvas.save()
                    DrawCanvas.clipTo(canvas, bounds)
                }
                // Missing style parts fall back to no decoration, no shadow and a fill draw style.
                val spanStyle = layoutInput.style.spanStyle
                val decoration = spanStyle.decoration ?: Decoration.NONE
                val foreground = spanStyle.foreground
                val shadow = spanStyle.shadow ?: ShadowStyle.NONE
                val drawStyle = spanStyle.drawStyle ?: FillStyle
                try {
                    val brush = foreground.brush()
                    // A brush foreground is drawn with its own alpha, or 1.0 when there is no
                    // foreground. Otherwise the text is drawn in the foreground color, or the
                    // default color when there is no foreground.
                    if (brush != null) {
                        ParagraphSet.drawBrush(
                            paragraphs,
                            canvas,
                            brush,
                            if (foreground !== NoForeground) foreground.alpha() else 1.0f,
                            shadow,
                            decoration,
                            drawStyle,
                        )
                    } else {
                        val color = if (foreground !== NoForeground) foreground.color() else ColorValue.DEFAULT
                        ParagraphSet.drawColor(paragraphs, canvas, color, shadow, decoration, drawStyle)
                    }
                } finally {
                    if (clip) canvas.restore()
                }
            }
            Unit
        }
        9 -> {
            val matched = captured1 as Ref.BooleanRef
            val previous = captured2 as RangedItem
            val replacement = captured3 as SpanStyleValue?
            val from = p1 as RangedItem
            // Used as a mapping step over ranged items, with matched carrying a flag from the
            // previous call. An item is replaced only when the item just before it equalled
            // previous, and it is a SpanStyleValue with the same start and end as previous.
            val list = if (matched.element) {
                val payload = from.item
                val end = from.end
                val start = from.start
                if (payload is SpanStyleValue && start == previous.start && end == previous.end) {
                    RangedItem(
                        start,
                        end,
                        replacement ?: SpanStyleValue(0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, 65535),
                    )
                } else from
            } else from
            // Worked example, with matched starting false and previous A spanning 0 to 5. A is
            // returned unchanged and sets matched. The next item, a style spanning 0 to 5, is then
            // replaced, and matched becomes false again because that item is not previous.
            matched.element = previous == from
            list
        }
        10 -> {
            val applier = captured1 as EditApplier
            val onValueChange = captured2 as (Any?) -> Any?
            val sessionRef = captured3 as Ref.ObjectRef<*>
            val commands = p1 as List<*>
            // The session is read through the ref at call time, so a session opened after this
            // callback was built is still updated.
            val session = sessionRef.element as InputSession?
            val value = applier.applyCommands(commands)
            session?.update(null, value)
            onValueChange(value)
            Unit
        }
        11 -> {
            val command = captured1 as KeyCommand
            val handler = captured2 as KeyInputHandler
            val consumed = captured3 as Ref.BooleanRef
            val editor = p1 as SelectionEditor
            // the table maps each command's ordinal to its branch number
            when (KeyCommandTable.byOrdinal[command.ordinal]) {
                1 -> handler.selectionManager.copy(false)
                2 -> handler.selectionManager.paste()
                3 -> handler.selectionManager.cut()
                4 -> {
                    editor.memory.cached = null
                    // Empty text leaves the cursor alone. A collapsed cursor moves one step left.
                    // A selection instead collapses to its left edge, which is the start in
                    // left-to-right text and the end otherwise; for example, a selection from 2 to
                    // 6 becomes 2 in left-to-right text.
                    if (editor.text.raw.length > 0) {
                        if (SpanRange.isCollapsed(editor.selection)) {
                            editor.moveLeft()
                        } else if (editor.isLeftToRight()) {
                            val start = SpanRange.min(editor.selection)
                            editor.setSelection(start, start)
                        } else {
                            val end = SpanRange.max(editor.selection)
                            editor.setSelection(end, end)
                        }
                    }
                }
                5 -> {
                    editor.memory.cached = null
                    // Mirror of the branch above: a selection from 2 to 6 collapses to 6 in
                    // left-to-right text and to 2 in right-to-left text.
                    if (editor.text.raw.length > 0) {
                        if (SpanRange.isCollapsed(editor.selection)) {
                            editor.moveRight()
                        } else if (editor.isLeftToRight()) {
                            val end = SpanRange.max(editor.selection)
                            editor.setSelection(end, end)
                        } else {
                            val start = SpanRange.min(editor.selection)
                            editor.setSelection(start, start)
                        }
                    }
                }
                6 -> {
                    // A word step to the left maps to the previous word in left-to-right text and
                    // to the next word otherwise. A null offset leaves the cursor where it is.
                    val memory = editor.memory
                    memory.cached = null
                    val raw = editor.text.raw
                    if (raw.length > 0) {
                        if (editor.isLeftToRight()) {
                            memory.cached = null
                            if (raw.length > 0) {
                                val offset = editor.wordOffsetBefore()
                                if (offset != null) {
                                    val value = offset.toInt()
                                    editor.setSelection(value, value)
                                }
                            }
                        } else {
                            memory.cached = null
                            if (raw.length > 0) {
                                val offset = editor.wordOffsetAfter()
                                if (offset != null) {
                                    val value = offset.toInt()
                                    editor.setSelection(value, value)
                                }
                            }
                        }
                    }
                }
                7 -> {
                    // Mirror of the branch above: a step to the right takes the next word in
                    // left-to-right text and the previous word otherwise.
                    val memory = editor.memory
                    memory.cached = null
                    val raw = editor.text.raw
                    if (raw.length > 0) {
                        if (editor.isLeftToRight()) {
                            memory.cached = null
                            if (raw.length > 0) {
                                val offset = editor.wordOffsetAfter()
                                if (offset != null) {
                                    val value = offset.toInt()
                                    editor.setSelection(value, value)
                                }
                            }
                        } else {
                            memory.cached = null
                            if (raw.length > 0) {
                                val offset = editor.wordOffsetBefore()
                                if (offset != null) {
                                    val value = offset.toInt()
                                    editor.setSelection(value, value)
                                }
                            }
                        }
                    }
                }
                8 -> editor.previousParagraph()
                9 -> editor.nextParagraph()
                // Line moves use -1 for up and +1 for down. They need a text layout and do nothing
                // without one. Unlike the character and word moves, they leave memory.cached
                // untouched here.
                10 -> if (editor.text.raw.length > 0) {
                    val layout = editor.layout
                    if (layout != null) {
                        val offset = editor.lineOffset(layout, -1)
                        editor.setSelection(offset, offset)
                    }
                }
                11 -> if (editor.text.raw.length > 0) {
                    val layout = editor.layout
                    if (layout != null) {
                        val offset = editor.lineOffset(layout, 1)
                        editor.setSelection(offset, offset)
                    }
                }
                // Page moves work like the line moves but use the field layout.
                12 -> if (editor.text.raw.length > 0) {
                    val fieldLayout = editor.fieldLayout
                    if (fieldLayout != null) {
                        val offset = editor.pageOffset(fieldLayout, -1)
                        editor.setSelection(offset, offset)
                    }
                }
                13 -> if (editor.text.raw.length > 0) {
                    val fieldLayout = editor.fieldLayout
                    if (fieldLayout != null) {
                        val offset = editor.pageOffset(fieldLayout, 1)
                        editor.setSelection(offset, offset)
                    }
                }
                14 -> editor.lineStart()
                15 -> editor.lineEnd()
                16 -> {
                    editor.memory.cached = null
                    // Moving to the visual line start or end swaps lineStart and lineEnd for
                    // right-to-left text.
                    if (editor.text.raw.length > 0) {
                        if (editor.isLeftToRight()) {
                            editor.lineStart()
                        } else {
                            editor.lineEnd()
                        }
                    }
                }
                17 -> {
                    editor.memory.cached = null
                    if (editor.text.raw.length > 0) {
                        if (editor.isLeftToRight()) {
                            editor.lineEnd()
                        } else {
                            editor.lineStart()
                        }
                    }
                }
                // Moves to the very start (offset 0) and, in the next branch, to the very end (the
                // text length). Both do nothing on empty text.
                18 -> {
                    editor.memory.cached = null
                    if (editor.text.raw.length > 0) {
                        editor.setSelection(0, 0)
                    }
                }
                19 -> {
                    editor.memory.cached = null
                    val text = editor.text
                    if (text.raw.length > 0) {
                        val length = text.raw.length
                        editor.setSelection(length, length)
                    }
                }
                20 -> {
                    // Each of the branches from 20 to 25 asks the editor to build an edit from a
                    // different SharedLambda variant. A null list means there is nothing to
                    // change, and the handler is not called.
                    val list = editor.buildEdit(SharedLambda(4))
                    if (list != null) {
                        handler.apply(list)
                    }
                }
                21 -> {
                    val list = editor.buildEdit(SharedLambda(5))
                    if (list != null) {
                        handler.apply(list)
                    }
                }
                22 -> {
                    val list = editor.buildEdit(SharedLambda(6))
                    if (list != null) {
                        handler.apply(list)
                    }
                }
                23 -> {
                    val list = editor.buildEdit(SharedLambda(7))
                    if (list != null) {
                        handler.apply(list)
                    }
                }
                24 -> {
                    val list = editor.buildEdit(SharedLambda(8))
                    if (list != null) {
                        handler.apply(list)
                    }
                }
                25 -> {
                    val list = editor.buildEdit(SharedLambda(9))
                    if (list != null) {
                        handler.apply(list)
                    }
                }
                26 -> {
                    // A multi-line field inserts a newline. A single-line field instead runs its
                    // keyboard action for the IME action, and whether that ran decides consumed.
                    if (!handler.singleLine) {
                        handler.apply(listOf(InsertText("\n", 1)))
                    } else {
                        val keyboardActions = handler.fieldState.keyboardActions
                        val imeAction = handler.imeAction
                        consumed.element = keyboardActions.owner.actions.perform(imeAction)
                    }
                }
                27 -> {
                    if (!handler.singleLine) {
                        handler.apply(listOf(InsertText("\t", 1)))
                    } else {
                        // A single-line field ignores tab and reports the key as not consumed.
                        consumed.element = false
                    }
                }
                28 -> {
                    editor.memory.cached = null
                    val text = editor.text
                    if (text.raw.length > 0) {
                        // Selects everything. For example, with text of length 5 the selection
                        // becomes 0 to 5.
                        editor.setSelection(0, text.raw.length)
                    }
                }
                29 -> {
                    // The branches from 29 to 44 repeat the plain movements above and then call
                    // applyShift after the move.
                    editor.moveLeft()
                    editor.applyShift()
                }
                30 -> {
                    editor.moveRight()
                    editor.applyShift()
                }
                31 -> {
                    val memory = editor.memory
                    memory.cached = null
                    val raw = editor.text.raw
                    if (raw.length > 0) {
                        if (editor.isLeftToRight()) {
                            memory.cached = null
                            if (raw.length > 0) {
                                val offset = editor.wordOffsetBefore()
                                if (offset != null) {
                                    val value = offset.toInt()
                                    editor.setSelection(value, value)
                                }
                            }
                        } else {
                            memory.cached = null
                            if (raw.length > 0) {
                                val offset = editor.wordOffsetAfter()
                                if (offset != null) {
                                    val value = offset.toInt()
                                    editor.setSelection(value, value)
                                }
                            }
                        }
                    }
                    editor.applyShift()
                }
                32 -> {
                    val memory = editor.memory
                    memory.cached = null
                    val raw = editor.text.raw
                    if (raw.length > 0) {
                        if (editor.isLeftToRight()) {
                            memory.cached = null
                            if (raw.length > 0) {
                                val offset = editor.wordOffsetAfter()
                                if (offset != null) {
                                    val value = offset.toInt()
                                    editor.setSelection(value, value)
                                }
                            }
                        } else {
                            memory.cached = null
                            if (raw.length > 0) {
                                val offset = editor.wordOffsetBefore()
                                if (offset != null) {
                                    val value = offset.toInt()
                                    editor.setSelection(value, value)
                                }
                            }
                        }
                    }
                    editor.applyShift()
                }
                33 -> {
                    editor.previousParagraph()
                    editor.applyShift()
                }
                34 -> {
                    editor.nextParagraph()
                    editor.applyShift()
                }
                35 -> {
                    editor.lineStart()
                    editor.applyShift()
                }
                36 -> {
                    editor.lineEnd()
                    editor.applyShift()
                }
                37 -> {
                    editor.memory.cached = null
                    if (editor.text.raw.length > 0) {
                        if (editor.isLeftToRight()) {
                            editor.lineStart()
                        } else {
                            editor.lineEnd()
                        }
                    }
                    editor.applyShift()
                }
                38 -> {
                    editor.memory.cached = null
                    if (editor.text.raw.length > 0) {
                        if (editor.isLeftToRight()) {
                            editor.lineEnd()
                        } else {
                            editor.lineStart()
                        }
                    }
                    editor.applyShift()
                }
                39 -> {
                    if (editor.text.raw.length > 0) {
                        val layout = editor.layout
                        if (layout != null) {
                            val offset = editor.lineOffset(layout, -1)
                            editor.setSelection(offset, offset)
                        }
                    }
                    editor.applyShift()
                }
                40 -> {
                    if (editor.text.raw.length > 0) {
                        val layout = editor.layout
                        if (layout != null) {
                            val offset = editor.lineOffset(layout, 1)
                            editor.setSelection(offset, offset)
                        }
                    }
                    editor.applyShift()
                }
                41 -> {
                    if (editor.text.raw.length > 0) {
                        val fieldLayout = editor.fieldLayout
                        if (fieldLayout != null) {
                            val offset = editor.pageOffset(fieldLayout, -1)
                            editor.setSelection(offset, offset)
                        }
                    }
                    editor.applyShift()
                }
                42 -> {
                    if (editor.text.raw.length > 0) {
                        val fieldLayout = editor.fieldLayout
                        if (fieldLayout != null) {
                            val offset = editor.pageOffset(fieldLayout, 1)
                            editor.setSelection(offset, offset)
                        }
                    }
                    editor.applyShift()
                }
                43 -> {
                    editor.memory.cached = null
                    if (editor.text.raw.length > 0) {
                        editor.setSelection(0, 0)
                    }
                    editor.applyShift()
                }
                44 -> {
                    editor.memory.cached = null
                    val text = editor.text
                    if (text.raw.length > 0) {
                        val length = text.raw.length
                        editor.setSelection(length, length)
                    }
                    editor.applyShift()
                }
                45 -> {
                    editor.memory.cached = null
                    if (editor.text.raw.length > 0) {
                        // low 32 bits of the packed selection
                        val end = (editor.selection and 0xffffffffL).toInt()
                        editor.setSelection(end, end)
                    }
                }
                46 -> {
                    val history = handler.undoHistory
                    if (history != null) {
                        // The current text and selection are recorded first, so the undo that
                        // follows starts from an up-to-date stack.
                        history.record(EditValue.copyOf(editor.originalValue, editor.text, editor.selection, 4))
                    }
                    val undoHistory = handler.undoHistory
                    if (undoHistory != null) {
                        val top = undoHistory.undoStack
                        val below = top?.next as StackNode?
                        val restored: EditValue?
                        if (top != null && below != null) {
                            undoHistory.undoStack = below
                            undoHistory.storedChars -= (top.value as EditValue).styledText.raw.length
                            val undone = top.value as EditValue
                            val redo = undoHistory.redoStack
                            undoHistory.redoStack = StackNode(redo, undone)
                            restored = below.value as EditValue
                        } else {
                            restored = null
                        }
                        if (restored != null) {
                            handler.onValueChange(restored)
                        }
                    }
                }
                47 -> {
                    val undoHistory = handler.undoHistory
                    if (undoHistory != null) {
                        val redoTop = undoHistory.redoStack
                        val redone: EditValue?
                        if (redoTop != null) {
                            undoHistory.redoStack = redoTop.next as StackNode?
                            val value = redoTop.value as EditValue
                            val undo = undoHistory.undoStack
                            undoHistory.undoStack = StackNode(undo, value)
                            val chars = undoHistory.storedChars
                            undoHistory.storedChars = value.styledText.raw.length + chars
                            redone = redoTop.value as EditValue
                        } else {
                            redone = null
                        }
                        if (redone != null) {
                            handler.onValueChange(redone)
                        }
                    }
                }
                48, 49 -> Unit
                else -> throw MissingBranchException()
            }
            Unit
        }
        12 -> {
            val holder = captured1 as SaveableHolder
            val key = captured2
            val entry = captured3 as RegistryEntry
            val registered = holder.registered
            // A key may be registered only once while it is live. A second registration throws
            // before any state changes.
            if (registered.containsKey(key)) {
                throw IllegalArgumentException("Key $key was used multiple times ")
            }
            // Registering removes the key from pending. The returned DisposeAction, tagged 1,
            // holds the holder, key and entry for disposal.
            holder.pending.remove(key)
            registered.put(key, entry)
            DisposeAction(holder, key, entry, 1)
        }
        13 -> {
            val data = captured1 as List<*>
            val gallery = captured2 as GalleryActions
            val layout = captured3 as GalleryLayout
            val scope = p1 as LazyListBuilder
            // Gallery list: one item per data element, keyed through SharedLambda(15) and drawn by
            // RowContent with the gallery actions and layout.
            val keyOf = SharedLambda(15)
            val size = data.size
            val keyFactory = IndexKeyLambda(14, keyOf, data)
            val typeFactory = ListTypeLambda(5, data)
            val content = RowContent(data, gallery, layout, 1)
            scope.items(size, keyFactory, typeFactory, ComposableBlock(802480018, content, true))
            Unit
        }
        14 -> {
            val installState = captured1 as InstallState
            val installer = captured2 as Installer
            val scope = captured3 as CoroutineScope
            // Launches the install check only when the state shows permission was requested and
            // the package manager now allows this app to install packages. A fresh ResumeResult is
            // returned either way.
            if (installState == PermissionRequested &&
                installer.context.packageManager.canRequestPackageInstalls()
            ) {
                scope.launch(block = InstallCheckTask(installer, null, 0))
            }
            ResumeResult()
        }
        15 -> {
            val menu = captured2 as MenuModel
            val context = captured1 as Context?
            val session = captured3 as MenuState
            val scope = p1 as DropdownScope
            val entries = menu.items
            val size = (entries as Collection<*>).size
            // Entries are added in list order. An action becomes an item, with an icon only when
            // its icon attribute is nonzero, and a separator becomes a divider. Entries of any
            // other type are skipped.
            for (index in 0 until size) {
                val entry = (entries as List<*>)[index] as MenuEntry
                if (entry is MenuAction) {
                    val label = LabelLambda(1, entry)
                    val icon = if (entry.iconAttr == 0) {
                        null
                    } else {
                        ComposableBlock(-1930700965, IconLambda(3, entry), true)
                    }
                    DropdownScope.addItem(scope, label, icon, MenuLambda(0, entry, session), 6)
                } else if (entry is ClassifierEntry) {
                    // Classifier entries are shown only on API 28 and above and only with a
                    // non-null context.
                    if (Build.VERSION.SDK_INT >= 28) {
                        if (context != null) {
                            val actionIndex = entry.actionIndex
                            val classification = entry.classification
                            // A negative action index uses the classification's own label and
                            // icon. Any other index picks that remote action; the action at index
                            // 0 always gets an icon, and the others only when shouldShowIcon is
                            // true.
                            if (actionIndex < 0) {
                                val label = LabelLambda(2, classification)
                                val drawable = classification.icon
                                val icon = if (drawable != null) {
                                    ComposableBlock(-1123224187, IconLambda(4, drawable), true)
                                } else {
                                    null
                                }
                                DropdownScope.addItem(scope, label, icon, MenuLambda(1, context, classification), 6)
                            } else {
                                val action = classification.actions[actionIndex]
                                val primary = actionIndex == 0
                                val label = LabelLambda(3, action)
                                val icon = if (!primary && !action.shouldShowIcon()) {
                                    null
                                } else {
                                    ComposableBlock(-1261173016, IconLambda(5, action), true)
                                }
                                DropdownScope.addItem(scope, label, icon, RemoteActionLambda(0, action), 6)
                            }
                        }
                    }
                } else if (entry is MenuSeparator) {
                    scope.rows.add(DropdownDivider)
                }
            }
            Unit
        }
        16 -> {
            val tapHandler = captured1 as TapHandler
            val offsetMap = captured2 as OffsetMap
            val consumed = captured3 as Ref.BooleanRef
            val change = p1 as PointerChange
            val position = change.position
            val manager = tapHandler.manager as SelectionManager
            var handled = false
            // The selection follows the tap only when the manager is enabled, the text is not
            // empty and the field has a layout. Only then is the change consumed and consumed set,
            // so other taps pass through unmarked.
            if (manager.isEnabled() && manager.currentValue().styledText.raw.length != 0) {
                val fieldState = manager.fieldState
                if (fieldState != null && fieldState.layoutResult() != null) {
                    tapHandler.updateSelection(manager.currentValue(), position, false, offsetMap)
                    handled = true
                }
            }
            if (handled) {
                change.consume()
                consumed.element = true
            }
            Unit
        }
        17 -> buildMenu(p1)
        18 -> {
            val scope = captured1 as CoroutineScope
            val sliderState = captured2 as SliderState
            val onFinished = captured3 as () -> Any?
            val target = p1 as Float
            // Animates the slider to the target in the scope. onFinished is attached through
            // invokeOnCompletion, so it runs whether the job completes, fails or is cancelled.
            scope.launch(block = SlideTask(sliderState, target, null))
                .invokeOnCompletion(SlideCompletion(sliderState, onFinished, 1))
            Unit
        }
        19 -> {
            val scrollNode = captured1 as ScrollNode
            val job = captured2 as Job
            val scrollingScope = captured3 as ScrollingScope
            val delta = p1 as Float
            // The sign flips the delta unless the node is reversed. It is applied again to what
            // was consumed, so the comparison works in the caller's direction.
            val sign = if (scrollNode.reverse) 1.0f else -1.0f
            val scaled = sign * delta
            val logic = scrollNode.logic
            val requested = logic.reverseIfNeeded(logic.toOffset(scaled))
            val scroller = scrollingScope.logic
            val consumed = logic.toFloat(logic.reverseIfNeeded(scroller.dispatchScroll(scroller.source, requested, 1))) * sign
            // For example, with a delta of 10 of which only 6 is consumed, 6 is less than 10, so
            // the animation job is cancelled rather than kept pushing against an edge.
            if (Math.abs(consumed) < Math.abs(delta)) {
                val message = "Scroll animation cancelled because scroll was not consumed ($consumed < $delta)"
                val cancellation = CancellationException(message)
                cancellation.initCause(null)
                job.cancel(cancellation)
            }
            Unit
        }
        20 -> animateFling(p1)
        21 -> finishDrag(p1)
        22 -> {
            val label = captured1 as String
            val scope = captured2 as CoroutineScope
            val tooltip = captured3 as TooltipState
            val semantics = p1 as SemanticsConfig
            // Exposes the tooltip action in semantics under the given label, bound to the scope
            // and tooltip state.
            val action = MenuLambda(10, scope, tooltip)
            semantics.put(ActionKeys.LABELED_ACTION, LabeledAction(label, action))
            Unit
        }
        23 -> placeContent(p1)
        24 -> onPermissionResult(p1)
        25 -> observeLifecycle(p1)
        else -> {
            val owner = captured1 as LifecycleOwner
            val effectScope = captured2 as ResumeScope
            val effect = captured3 as (Any?) -> Any?
            val resultRef = Ref.ObjectRef<Any?>()
            val observer = ResumeObserver(effectScope, resultRef, effect)
            owner.lifecycle.addObserver(observer)
            DisposeAction(owner, observer, resultRef, 3)
        }
    }

    /**
     * Builds the text context menu between two separators. Cut needs a non-empty selection in an
     * editable field, and copy needs only a non-empty selection. Paste needs an editable field and
     * a clip with text content, select-all needs a selection shorter than the text, and autofill
     * needs an editable field with a collapsed cursor.
     */
    private fun buildMenu(p1: Any?): Any? {
        val manager = captured2 as SelectionManager
        val scope = captured3 as CoroutineScope
        val context = captured1 as Context
        val builder = p1 as MenuBuilder
        val items = builder.items
        val separator = MenuSeparator
        items.add(separator)

        val canCut = !SpanRange.isCollapsed(manager.currentValue().selectionRange) && manager.editable.value as Boolean
        val cutAction = MenuLambda(SelectionTask(manager, null, 1), scope)
        val resources = context.resources
        val cutClick = ClickLambda(28, cutAction, null)
        if (canCut) {
            val label = resources.getString(android.R.string.cut)
            items.add(MenuAction(MenuKeys.CUT, label, android.R.attr.actionModeCutDrawable, cutClick))
        }

        val collapsed = SpanRange.isCollapsed(manager.currentValue().selectionRange)
        val copyAction = MenuLambda(SelectionTask(manager, null, 2), scope)
        val resources1 = context.resources
        val copyClick = ClickLambda(28, copyAction, null)
        if (!collapsed) {
            val label = resources1.getString(android.R.string.copy)
            items.add(MenuAction(MenuKeys.COPY, label, android.R.attr.actionModeCopyDrawable, copyClick))
        }

        val clip: ClipEntry?
        val canPaste = manager.editable.value as Boolean &&
            manager.clipEntry.value.let { clip = it as ClipEntry?; clip != null } &&
            clip!!.clipData.description.hasMimeType("text/*")
        val pasteAction = MenuLambda(SelectionTask(manager, null, 3), scope)
        val resources2 = context.resources
        val pasteClick = ClickLambda(28, pasteAction, null)
        if (canPaste) {
            val label = resources2.getString(android.R.string.paste)
            items.add(MenuAction(MenuKeys.PASTE, label, android.R.attr.actionModePasteDrawable, pasteClick))
        }

        // For example, with "hello" fully selected, the selection length of 5 equals the text
        // length and select-all is left out.
        val canSelectAll =
            SpanRange.length(manager.currentValue().selectionRange) != manager.currentValue().styledText.raw.length
        val selectAllEnabled = ManagerLambda(manager, 0)
        val selectAllAction = ManagerLambda(manager, 1)
        val resources3 = context.resources
        val selectAllClick = ClickLambda(28, selectAllAction, selectAllEnabled)
        if (canSelectAll) {
            val label = resources3.getString(android.R.string.selectAll)
            items.add(MenuAction(MenuKeys.SELECT_ALL, label, android.R.attr.actionModeSelectAllDrawable, selectAllClick))
        }

        val autofillItem = ToolbarItem.Autofill
        val canAutofill = manager.editable.value as Boolean && SpanRange.isCollapsed(manager.currentValue().selectionRange)
        val autofillAction = ManagerLambda(manager, 2)
        val resources4 = context.resources
        val autofillClick = ClickLambda(28, autofillAction, null)
        if (canAutofill) {
            val key = autofillItem.key
            val label = resources4.getString(autofillItem.labelRes)
            val iconAttr = autofillItem.iconAttr
            items.add(MenuAction(key, label, iconAttr, autofillClick))
        }
        items.add(separator)
        return Unit
    }

    private fun animateFling(p1: Any?): Any? {
        val lastValue = captured1 as Ref.FloatRef
        val scrollDelta = captured2 as ScrollDelta
        val velocity = captured3 as Ref.FloatRef
        val animation = p1 as AnimationRun
        // Each frame scrolls by the change since the last frame. For example, if the last value
        // was 100 and the current one is 130, the delta is 30.
        val delta = (animation.currentValue.value as Number).toFloat() - lastValue.element
        val consumed = scrollDelta.scrollBy(delta)
        lastValue.element = (animation.currentValue.value as Number).toFloat()
        // The latest animation velocity is stored on every frame, so the holder of the ref always
        // sees the velocity of the most recent frame.
        velocity.element = (animation.converter.fromVector.invoke(animation.velocityVector) as Number).toFloat()
        // A gap over half a pixel between the requested and consumed scroll cancels the animation.
        // For example, a delta of 30 of which 20 is consumed leaves 10 and stops the fling.
        if (Math.abs(delta - consumed) > 0.5f) {
            animation.cancel()
        }
        return Unit
    }

    private fun finishDrag(p1: Any?): Any? {
        val tracker = captured1 as PointerVelocity
        val yAxis = tracker.yAxis as AxisVelocity
        val xAxis = tracker.xAxis as AxisVelocity
        val pointerNode = captured2 as PointerNode
        val dragNode = captured3 as DragNode
        // The final pointer change is added before the velocity is computed, so the release
        // position counts.
        Utils.addChange(tracker, p1 as PointerChange, 0L)
        val node = pointerNode as PointerInputNode
        val maxVelocity = NodeUtils.ownerOf(node).viewConfig.maxFlingVelocity()
        // Both axes are capped by the platform's maximum fling velocity. For example, a maximum of
        // 8000 gives a limit of 8000 on x and on y, and the check fails when the maximum is not
        // positive.
        val limit = Packing.pack(maxVelocity, maxVelocity)
        val limitX = Velocities.x(limit)
        if (!(limitX > 0.0f) || !(Velocities.y(limit) > 0.0f)) {
            Checks.fail("maximumVelocity should be a positive value. You specified=" + Velocities.format(limit))
        }
        val measured = Packing.pack(xAxis.compute(Velocities.x(limit)), yAxis.compute(Velocities.y(limit)))
        // The samples and indices on both axes and the last event time are cleared, so the next
        // gesture starts with an empty history.
        ArrayTools.fill(xAxis.samples, null)
        xAxis.index = 0
        ArrayTools.fill(yAxis.samples, null)
        yAxis.index = 0
        tracker.lastEventTime = 0L
        val channel = dragNode.channel
        if (channel != null) {
            // A NaN on either axis is sent as 0. DragStopped is offered only when the drag node
            // has a channel.
            val stopVelocity = Packing.pack(
                if (Velocities.x(measured).isNaN()) 0.0f else Velocities.x(measured),
                if (!Velocities.y(measured).isNaN()) Velocities.y(measured) else 0.0f,
            )
            channel.offer(DragStopped(stopVelocity))
        }
        return Unit
    }

    private fun placeContent(p1: Any?): Any? {
        val measureScope: LayoutScope = captured1 as MeasuringScope
        val anchoredNode = captured2 as AnchoredNode
        val item = captured3 as MeasuredItem
        val placer = p1 as Placer
        // Lookahead passes place the item at the anchor for the target value. Regular passes use
        // the current offset, which must already be known.
        val offset = if (measureScope.isLookingAhead()) {
            anchoredNode.anchoredState.anchors().positionOf((anchoredNode.anchoredState.target as DerivedValue).value)
        } else {
            anchoredNode.anchoredState.requireOffset()
        }
        val axis = anchoredNode.orientation
        // The offset goes onto the node's own axis only. For example, an offset of 42.6 on a
        // horizontal node gives x = 42.6 before rounding and y = 0.
        val x = if (axis == ScrollAxis.Horizontal) offset else 0.0f
        val y = if (axis != ScrollAxis.Vertical) 0.0f else offset
        // The motion-frame flag is set only around the placement call and reset after it, so later
        // placements by the same placer are not marked.
        placer.motionFrame = true
        Placer.place(placer, item, Utils.round(x), Utils.round(y))
        placer.motionFrame = false
        return Unit
    }

    private fun onPermissionResult(p1: Any?): Any? {
        val onGranted = captured1 as () -> Any?
        val viewModel = captured2 as ScreenViewModel
        val shownState = captured3 as MutableObservedValue
        val granted = p1 as Boolean
        // The grant callback runs only when permission was granted and the state flag is false.
        // Every other case, including a grant with the flag set, launches the view model task with
        // the granted flag.
        if (granted && !(shownState.value as Boolean)) {
            onGranted()
        } else {
            viewModel.viewModelScope.launch(block = PermissionTask(viewModel, granted, null, 0))
        }
        return Unit
    }

    private fun observeLifecycle(p1: Any?): Any? {
        val owner = captured1 as LifecycleOwner
        val event = captured2 as o_2
        val stateHolder = captured3 as MutableObservedValue
        // Observes the owner's lifecycle for the given event and writes into the state holder. The
        // returned DisposableResult, tagged 13, keeps the owner and observer for removal.
        val observer = EventObserver(1, event, stateHolder)
        owner.lifecycle.addObserver(observer)
        return DisposableResult(13, owner, observer)
    }

    /**
     * Copies the source file into the destination Uri. It returns false when the resolver yields
     * no stream or when any step throws, and both streams are closed by use in every case.
     */
    private fun saveDocument(
        context: Context,
        uri: Uri,
        source: File,
    ): Boolean = runCatching {
        context.contentResolver.openOutputStream(uri).use { output ->
            if (output == null) return false
            FileInputStream(source).use { input -> input.copyTo(output) }
            true
        }
    }.getOrDefault(false)
}
