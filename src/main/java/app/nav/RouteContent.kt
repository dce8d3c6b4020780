/*
 * Builds the content of several navigation destinations from one class whose integer t selects the
 * branch. Each screen branch casts the third argument to Composer, decodes typed route arguments
 * from the NavBackStackEntry where the screen needs them, then creates or reuses remembered
 * callback objects before calling one screen function. rememberedValue takes no key, so cached
 * values are read back in the order the blocks run, and every block in a branch runs on every
 * pass. Branch 10 is not a screen but a navigation callback, which the home branch creates from
 * this same class.
 */
package app.nav

import app.settings.account.AccountScreens
import app.evnelor.ui.NavLambda
import androidx.lifecycle.SavedStateHandle
import callbacks.TwoArgAdapter
import checkout.PaymentStatusScreenKt
import core.Unit
import draft.DraftContentKt
import draft.NewDraftScreenKt
import flow.MutableStateFlow
import flow.ReadonlyStateFlow
import flow.StateFlowKt
import functions.FourArgLambda
import functions.NoArgLambda
import functions.OneArgLambda
import functions.ThreeArgLambda
import functions.TwoArgLambda
import app.draft3.GenerateScreenKt
import app.draft3.ProcessingScreenKt
import home.MainScreens
import lambdas.ThreeArgAdapter
import navigation.EntryAction
import navigation.NavAction
import navigation.NavBackStackEntry
import navigation.NavController
import app.payment2.PaymentScreenKt
import pro.evnelor.app.ui.nav.CheckoutRoute
import pro.evnelor.app.ui.nav.DocumentRoute
import pro.evnelor.app.ui.nav.DraftRoute
import pro.evnelor.app.ui.nav.GenerateRoute
import pro.evnelor.app.ui.nav.ImproveTitleRoute
import pro.evnelor.app.ui.nav.PaymentRoute
import pro.evnelor.app.ui.nav.ProcessingRoute
import routing.RouteHelpers
import runtime.Composer
import runtime.ComposerEmpty
import screens.DocumentScreenKt
import screens.StateCollectors
import titles.ImprovedTitleScreenKt

/**
 * t picks the behaviour: 0 to 9 and 11 render screens, 10 acts as a project-opening callback, and
 * any other value, negatives included, takes the else branch. route is the controller that every
 * created callback captures.
 */
class RouteContent(val route: NavController, val t: Int) : FourArgLambda {

    /**
     * In screen branches p2 is the back-stack entry and p3 the Composer, and p1 and p4 are never
     * read. In branch 10 all four arguments are Strings. The result is Unit.INSTANCE in every
     * case.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        when (t) {
            0 -> {
                val composer = p3 as Composer
                // changedInstance reports whether route is a different instance than on the
                // previous pass. A new controller rebuilds the callback, while an unchanged one
                // reuses the cached object, so the screen keeps receiving the same callback
                // instance.
                val createdChanged = composer.changedInstance(route)
                var createdValue = composer.rememberedValue()
                val empty = ComposerEmpty.EMPTY
                if (createdChanged || createdValue === empty) {
                    createdValue = NavAction(route, 13)
                    composer.updateRememberedValue(createdValue)
                }
                val onCreated = createdValue as NoArgLambda
                // The same controller is checked again because each remembered block makes its own
                // comparison for its own cached value. Without this check, only an empty slot
                // would trigger a rebuild, and the slot would keep a callback bound to an older
                // controller.
                val backChanged = composer.changedInstance(route)
                var backValue = composer.rememberedValue()
                if (backChanged || backValue === empty) {
                    backValue = ValueAction(route, 3)
                    composer.updateRememberedValue(backValue)
                }
                NewDraftScreenKt.NewDraftScreen(onCreated, backValue as OneArgLambda, composer, 0)
            }
            1 -> {
                val entry = p2 as NavBackStackEntry
                val composer = p3 as Composer
                // toRoute rebuilds the typed DraftRoute from the entry's arguments, and only its
                // draftId is passed on to the screen.
                val draftId = (RouteHelpers.toRoute(entry, DraftRoute::class) as DraftRoute).draftId
                val createdChanged = composer.changedInstance(route)
                var createdValue = composer.rememberedValue()
                if (createdChanged || createdValue === ComposerEmpty.EMPTY) {
                    createdValue = NavAction(route, 12)
                    composer.updateRememberedValue(createdValue)
                }
                DraftContentKt.DraftContent(draftId, createdValue as NoArgLambda, composer, 0)
            }
            2 -> {
                val composer = p3 as Composer
                // Home gets eleven callbacks, each built in its own remembered block in the same
                // order as the HomeScreen parameters. Because rememberedValue takes no key,
                // adding, removing or reordering a block changes which cached value each following
                // block reads back.
                val createChanged = composer.changedInstance(route)
                var createValue = composer.rememberedValue()
                val empty = ComposerEmpty.EMPTY
                if (createChanged || createValue === empty) {
                    createValue = NavBinary(route, 0)
                    composer.updateRememberedValue(createValue)
                }
                val onCreateDraft = createValue as TwoArgLambda
                val continueChanged = composer.changedInstance(route)
                var continueValue = composer.rememberedValue()
                if (continueChanged || continueValue === empty) {
                    continueValue = ComposableContentAction(route, 1)
                    composer.updateRememberedValue(continueValue)
                }
                val onContinueDraft = continueValue as ThreeArgLambda
                val projectChanged = composer.changedInstance(route)
                var projectValue = composer.rememberedValue()
                if (projectChanged || projectValue === empty) {
                    // The project-opening callback is this same class with t set to 10. HomeScreen
                    // therefore calls it with four Strings, and branch 10 turns them into a
                    // navigation call.
                    projectValue = RouteContent(route, 10)
                    composer.updateRememberedValue(projectValue)
                }
                val onOpenProject = projectValue as FourArgLambda
                val creditsChanged = composer.changedInstance(route)
                var creditsValue = composer.rememberedValue()
                if (creditsChanged || creditsValue === empty) {
                    creditsValue = NavAction(route, 5)
                    composer.updateRememberedValue(creditsValue)
                }
                val onOpenCredits = creditsValue as NoArgLambda
                val typedChanged = composer.changedInstance(route)
                var typedValue = composer.rememberedValue()
                if (typedChanged || typedValue === empty) {
                    // This NavBinary shares its class with the one built with code 0 above but is
                    // cached separately, so each keeps its own identity across passes.
                    typedValue = NavBinary(route, 1)
                    composer.updateRememberedValue(typedValue)
                }
                val onCreateTyped = typedValue as TwoArgLambda
                val navigateChanged = composer.changedInstance(route)
                var navigateValue = composer.rememberedValue()
                if (navigateChanged || navigateValue === empty) {
                    navigateValue = ValueAction(route, 1)
                    composer.updateRememberedValue(navigateValue)
                }
                val onNavigateTo = navigateValue as OneArgLambda
                val notificationsChanged = composer.changedInstance(route)
                var notificationsValue = composer.rememberedValue()
                if (notificationsChanged || notificationsValue === empty) {
                    notificationsValue = NavAction(route, 6)
                    composer.updateRememberedValue(notificationsValue)
                }
                val onOpenNotifications = notificationsValue as NoArgLambda
                val profileChanged = composer.changedInstance(route)
                var profileValue = composer.rememberedValue()
                if (profileChanged || profileValue === empty) {
                    profileValue = NavAction(route, 7)
                    composer.updateRememberedValue(profileValue)
                }
                val onOpenProfile = profileValue as NoArgLambda
                val historyChanged = composer.changedInstance(route)
                var historyValue = composer.rememberedValue()
                if (historyChanged || historyValue === empty) {
                    historyValue = NavAction(route, 8)
                    composer.updateRememberedValue(historyValue)
                }
                val onOpenHistory = historyValue as NoArgLambda
                val settingsChanged = composer.changedInstance(route)
                var settingsValue = composer.rememberedValue()
                if (settingsChanged || settingsValue === empty) {
                    settingsValue = NavAction(route, 9)
                    composer.updateRememberedValue(settingsValue)
                }
                val onOpenSettings = settingsValue as NoArgLambda
                val navigateWithChanged = composer.changedInstance(route)
                var navigateWithValue = composer.rememberedValue()
                if (navigateWithChanged || navigateWithValue === empty) {
                    navigateWithValue = ValueAction(route, 0)
                    composer.updateRememberedValue(navigateWithValue)
                }
                MainScreens.HomeScreen(
                    onCreateDraft,
                    onContinueDraft,
                    onOpenProject,
                    onOpenCredits,
                    onCreateTyped,
                    onNavigateTo,
                    onOpenNotifications,
                    onOpenProfile,
                    onOpenHistory,
                    onOpenSettings,
                    navigateWithValue as OneArgLambda,
                    composer,
                    0,
                )
            }
            3 -> {
                val entry = p2 as NavBackStackEntry
                val composer = p3 as Composer
                // The route arguments come from the entry, while the recommended titles come from
                // the entry's saved state under the key "improved_title".
                val generateRoute = RouteHelpers.toRoute(entry, GenerateRoute::class) as GenerateRoute
                // observes the "improved_title" entry of the saved state as a state flow
                val handle = entry.savedStateHandleLazy.value as SavedStateHandle
                // Three maps of the handle are used: regular holds plain values, and mutableFlows
                // and flows hold state flows made for a key. mutableFlows is checked first, so a
                // key already registered there is reused and no second flow is added to flows.
                val impl = handle.impl
                val mutableFlows = impl.mutableFlows as LinkedHashMap<String, Any?>
                val regular = impl.regular as LinkedHashMap<String, Any?>
                val titleFlow: ReadonlyStateFlow
                if (mutableFlows.containsKey("improved_title")) {
                    var flow = mutableFlows["improved_title"]
                    // A key that is present but mapped to null gets a fresh flow. First, null is
                    // inserted into regular if the key is absent there; the new flow is then
                    // seeded from regular and stored back, so later passes reuse it.
                    if (flow == null) {
                        if (!regular.containsKey("improved_title")) {
                            regular["improved_title"] = null
                        }
                        flow = StateFlowKt.MutableStateFlow(regular["improved_title"])
                        mutableFlows["improved_title"] = flow
                    }
                    titleFlow = ReadonlyStateFlow(flow as MutableStateFlow)
                } else {
                    // Otherwise the flows map is used the same way. For example, on a first visit
                    // with nothing saved, regular gets "improved_title" mapped to null, a
                    // MutableStateFlow holding null is stored in flows, and recommendedTitles
                    // reads back as null.
                    val flows = impl.flows as LinkedHashMap<String, Any?>
                    var flow = flows["improved_title"]
                    if (flow == null) {
                        if (!regular.containsKey("improved_title")) {
                            regular["improved_title"] = null
                        }
                        flow = StateFlowKt.MutableStateFlow(regular["improved_title"])
                        flows["improved_title"] = flow
                    }
                    titleFlow = ReadonlyStateFlow(flow as MutableStateFlow)
                }
                // The collected value is cast to a nullable ArrayList: null passes through, and
                // any stored value of another type fails the cast.
                val recommendedTitles = StateCollectors.collectAsState(titleFlow, composer).value as ArrayList<*>?
                val backChanged = composer.changedInstance(route)
                var backValue = composer.rememberedValue()
                val empty = ComposerEmpty.EMPTY
                if (backChanged || backValue === empty) {
                    backValue = NavAction(route, 17)
                    composer.updateRememberedValue(backValue)
                }
                val onBack = backValue as NoArgLambda
                val startChanged = composer.changedInstance(route)
                var startValue = composer.rememberedValue()
                if (startChanged || startValue === empty) {
                    startValue = ComposableContentAction(route, 2)
                    composer.updateRememberedValue(startValue)
                }
                val onStart = startValue as ThreeArgLambda
                val improveChanged = composer.changedInstance(route)
                var improveValue = composer.rememberedValue()
                if (improveChanged || improveValue === empty) {
                    improveValue = NavAction(route, 18)
                    composer.updateRememberedValue(improveValue)
                }
                val onImprove = improveValue as NoArgLambda
                val formatChanged = composer.changedInstance(route)
                var formatValue = composer.rememberedValue()
                if (formatChanged || formatValue === empty) {
                    formatValue = NavBinary(route, 2)
                    composer.updateRememberedValue(formatValue)
                }
                val onChangeFormat = formatValue as TwoArgLambda
                // This callback depends on the back-stack entry rather than the controller. It is
                // rebuilt when the entry instance changes and always captures the current entry.
                val entryChanged = composer.changedInstance(entry)
                var processingValue = composer.rememberedValue()
                if (entryChanged || processingValue === empty) {
                    processingValue = EntryAction(entry, 1)
                    composer.updateRememberedValue(processingValue)
                }
                GenerateScreenKt.GenerateScreen(
                    generateRoute,
                    onBack,
                    onStart,
                    onImprove,
                    onChangeFormat,
                    recommendedTitles,
                    processingValue as NoArgLambda,
                    composer,
                    0,
                )
            }
            4 -> {
                val entry = p2 as NavBackStackEntry
                val composer = p3 as Composer
                // ImproveTitleRoute supplies the title and the raw type. The type is passed
                // unchanged as the last screen argument and also, after mapping, as documentType.
                val improveRoute = RouteHelpers.toRoute(entry, ImproveTitleRoute::class) as ImproveTitleRoute
                val selectChanged = composer.changedInstance(route)
                var selectValue = composer.rememberedValue()
                val empty = ComposerEmpty.EMPTY
                if (selectChanged || selectValue === empty) {
                    selectValue = ComposableContentAction(route, 0)
                    composer.updateRememberedValue(selectValue)
                }
                val onSelect = selectValue as ThreeArgLambda
                val type = improveRoute.type
                val title = improveRoute.title
                val requestedType = improveRoute.type
                // study levels and papers pass through, an article becomes a national article, anything else S1
                var documentType = "S1"
                // For example, "S2" stays "S2", "MAKALAH" stays "MAKALAH", "ARTIKEL" becomes
                // "ARTICLE_NATIONAL", and any other value leaves the default "S1".
                when (requestedType) {
                    "S1", "S2", "S3", "MAKALAH" -> documentType = improveRoute.type
                    "ARTIKEL" -> documentType = "ARTICLE_NATIONAL"
                }
                // These two adapters are keyed with changed on onSelect rather than on route.
                // Because onSelect is itself remembered against route, both adapters are rebuilt
                // only after the controller instance changes.
                val selectTitleChanged = composer.changed(onSelect)
                var selectTitleValue = composer.rememberedValue()
                if (selectTitleChanged || selectTitleValue === empty) {
                    // TwoArgAdapter and ThreeArgAdapter wrap the same ThreeArgLambda with codes 25
                    // and 12. This gives the screen a two-argument and a three-argument callback
                    // built on one select action.
                    selectTitleValue = TwoArgAdapter(25, onSelect)
                    composer.updateRememberedValue(selectTitleValue)
                }
                val onSelectTitle = selectTitleValue as TwoArgLambda
                val selectTypedChanged = composer.changed(onSelect)
                var selectTypedValue = composer.rememberedValue()
                if (selectTypedChanged || selectTypedValue === empty) {
                    selectTypedValue = ThreeArgAdapter(12, onSelect)
                    composer.updateRememberedValue(selectTypedValue)
                }
                val onSelectTyped = selectTypedValue as ThreeArgLambda
                val backChanged = composer.changedInstance(route)
                var backValue = composer.rememberedValue()
                if (backChanged || backValue === empty) {
                    backValue = NavAction(route, 3)
                    composer.updateRememberedValue(backValue)
                }
                ImprovedTitleScreenKt.ImprovedTitleScreen(
                    onSelectTitle,
                    onSelectTyped,
                    title,
                    documentType,
                    backValue as NoArgLambda,
                    type,
                    composer,
                    0,
                    0,
                )
            }
            5 -> {
                val entry = p2 as NavBackStackEntry
                val composer = p3 as Composer
                // The whole ProcessingRoute is handed to the screen, unlike the draft and document
                // branches, which pass on only an id.
                val processingRoute = RouteHelpers.toRoute(entry, ProcessingRoute::class) as ProcessingRoute
                val backChanged = composer.changedInstance(route)
                var backValue = composer.rememberedValue()
                val empty = ComposerEmpty.EMPTY
                if (backChanged || backValue === empty) {
                    backValue = NavAction(route, 19)
                    composer.updateRememberedValue(backValue)
                }
                val onBack = backValue as NoArgLambda
                val documentChanged = composer.changedInstance(route)
                var documentValue = composer.rememberedValue()
                if (documentChanged || documentValue === empty) {
                    // The open-document callback takes one argument and is a ValueAction. The back
                    // and project callbacks are NavAction objects with different codes, each
                    // cached in its own slot.
                    documentValue = ValueAction(route, 6)
                    composer.updateRememberedValue(documentValue)
                }
                val onOpenDocument = documentValue as OneArgLambda
                val projectChanged = composer.changedInstance(route)
                var projectValue = composer.rememberedValue()
                if (projectChanged || projectValue === empty) {
                    projectValue = NavAction(route, 20)
                    composer.updateRememberedValue(projectValue)
                }
                ProcessingScreenKt.ProcessingScreen(
                    processingRoute,
                    onBack,
                    onOpenDocument,
                    projectValue as NoArgLambda,
                    composer,
                    0,
                )
            }
            6 -> {
                val entry = p2 as NavBackStackEntry
                val composer = p3 as Composer
                // projectId is read out for the screen, but documentRoute itself is kept because
                // the export callback captures it.
                val documentRoute = RouteHelpers.toRoute(entry, DocumentRoute::class) as DocumentRoute
                val projectId = documentRoute.projectId
                val backChanged = composer.changedInstance(route)
                var backValue = composer.rememberedValue()
                val empty = ComposerEmpty.EMPTY
                if (backChanged || backValue === empty) {
                    backValue = NavAction(route, 22)
                    composer.updateRememberedValue(backValue)
                }
                val onBack = backValue as NoArgLambda
                // The export callback captures both the controller and the route object, so a
                // change in either rebuilds it. The non-short-circuit or evaluates both checks on
                // every pass, so the second check still runs when the first is true.
                val exportChanged = composer.changedInstance(route) or composer.changed(documentRoute)
                var exportValue = composer.rememberedValue()
                if (exportChanged || exportValue === empty) {
                    exportValue = NavLambda(12, route, documentRoute)
                    composer.updateRememberedValue(exportValue)
                }
                val onExport = exportValue as OneArgLambda
                val editChanged = composer.changedInstance(route)
                var editValue = composer.rememberedValue()
                if (editChanged || editValue === empty) {
                    editValue = NavAction(route, 23)
                    composer.updateRememberedValue(editValue)
                }
                DocumentScreenKt.DocumentScreen(projectId, onBack, onExport, editValue as NoArgLambda, composer, 0)
            }
            7 -> {
                val entry = p2 as NavBackStackEntry
                val composer = p3 as Composer
                // packId and projectId both come from the same CheckoutRoute decoded from the
                // entry, and both go straight to the payment screen.
                val checkoutRoute = RouteHelpers.toRoute(entry, CheckoutRoute::class) as CheckoutRoute
                val packageId = checkoutRoute.packId
                val projectId = checkoutRoute.projectId
                val backChanged = composer.changedInstance(route)
                var backValue = composer.rememberedValue()
                val empty = ComposerEmpty.EMPTY
                if (backChanged || backValue === empty) {
                    backValue = NavAction(route, 16)
                    composer.updateRememberedValue(backValue)
                }
                val onBack = backValue as NoArgLambda
                val doneChanged = composer.changedInstance(route)
                var doneValue = composer.rememberedValue()
                if (doneChanged || doneValue === empty) {
                    doneValue = ValueAction(route, 5)
                    composer.updateRememberedValue(doneValue)
                }
                PaymentScreenKt.PaymentScreen(packageId, projectId, onBack, doneValue as OneArgLambda, composer, 0)
            }
            8 -> {
                val entry = p2 as NavBackStackEntry
                val composer = p3 as Composer
                // PaymentRoute contributes only orderId. The status screen also gets back,
                // open-project and credits callbacks, each built from the controller.
                val orderId = (RouteHelpers.toRoute(entry, PaymentRoute::class) as PaymentRoute).orderId
                val backChanged = composer.changedInstance(route)
                var backValue = composer.rememberedValue()
                val empty = ComposerEmpty.EMPTY
                if (backChanged || backValue === empty) {
                    backValue = NavAction(route, 10)
                    composer.updateRememberedValue(backValue)
                }
                val onBack = backValue as NoArgLambda
                val projectChanged = composer.changedInstance(route)
                var projectValue = composer.rememberedValue()
                if (projectChanged || projectValue === empty) {
                    projectValue = ValueAction(route, 2)
                    composer.updateRememberedValue(projectValue)
                }
                val onOpenProject = projectValue as OneArgLambda
                val creditsChanged = composer.changedInstance(route)
                var creditsValue = composer.rememberedValue()
                if (creditsChanged || creditsValue === empty) {
                    creditsValue = NavAction(route, 11)
                    composer.updateRememberedValue(creditsValue)
                }
                PaymentStatusScreenKt.PaymentStatusScreen(
                    orderId,
                    onBack,
                    onOpenProject,
                    creditsValue as NoArgLambda,
                    composer,
                    0,
                )
            }
            // Notifications need no route arguments, so the entry in p2 is never read and only the
            // composer is used.
            9 -> {
                val composer = p3 as Composer
                val backChanged = composer.changedInstance(route)
                var backValue = composer.rememberedValue()
                val empty = ComposerEmpty.EMPTY
                if (backChanged || backValue === empty) {
                    backValue = NavAction(route, 21)
                    composer.updateRememberedValue(backValue)
                }
                val onBack = backValue as NoArgLambda
                val projectChanged = composer.changedInstance(route)
                var projectValue = composer.rememberedValue()
                if (projectChanged || projectValue === empty) {
                    projectValue = ValueAction(route, 7)
                    composer.updateRememberedValue(projectValue)
                }
                MainScreens.NotificationScreen(onBack, projectValue as OneArgLambda, composer, 0)
            }
            10 -> {
                // Here the four arguments are the values given when this class serves as the
                // onOpenProject callback from branch 2: p1 is the id, p2 the status, p3 the title
                // and p4 the type. All four are cast to String, so null or any other type fails
                // the cast.
                val id = p1 as String
                val status = p2 as String
                val title = p3 as String
                val type = p4 as String
                // finished projects open the document, others the processing screen
                val done = status == "DONE"
                // For example, ("42", "DONE", "Thesis", "S1") navigates to DocumentRoute("42"),
                // while status "RUNNING" gives ProcessingRoute("42", "Thesis", "S1"). The
                // comparison is exact and case-sensitive, so "done" also goes to processing.
                NavController.navigateTo(route, if (done) DocumentRoute(id) else ProcessingRoute(id, title, type))
                return Unit.INSTANCE
            }
            11 -> {
                val composer = p3 as Composer
                val backChanged = composer.changedInstance(route)
                var backValue = composer.rememberedValue()
                if (backChanged || backValue === ComposerEmpty.EMPTY) {
                    backValue = NavAction(route, 2)
                    composer.updateRememberedValue(backValue)
                }
                // The academic profile screen receives only a back callback, which is cached
                // against the controller like the others.
                AccountScreens.showAcademicProfile(backValue as NoArgLambda, composer, 0)
            }
            else -> {
                val composer = p3 as Composer
                val backChanged = composer.changedInstance(route)
                var backValue = composer.rememberedValue()
                val empty = ComposerEmpty.EMPTY
                if (backChanged || backValue === empty) {
                    backValue = NavAction(route, 14)
                    composer.updateRememberedValue(backValue)
                }
                val onBack = backValue as NoArgLambda
                val doneChanged = composer.changedInstance(route)
                var doneValue = composer.rememberedValue()
                if (doneChanged || doneValue === empty) {
                    doneValue = ValueAction(route, 4)
                    composer.updateRememberedValue(doneValue)
                }
                val onDone = doneValue as OneArgLambda
                val caseChanged = composer.changedInstance(route)
                var caseValue = composer.rememberedValue()
                if (caseChanged || caseValue === empty) {
                    caseValue = NavAction(route, 15)
                    composer.updateRememberedValue(caseValue)
                }
                AccountScreens.purchase(onBack, onDone, caseValue as NoArgLambda, composer, 0)
            }
        }
        // Every branch except 10 reaches this return, so the caller gets Unit.INSTANCE whichever
        // screen was shown.
        return Unit.INSTANCE
    }
}
