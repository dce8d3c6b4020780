/*
 * Runs one of four suspend bodies chosen by caseIndex, taking its inputs from the three
 * constructor arguments and savedInput; result is not read. Case 0 applies a picked title and
 * optional topic and course to a MakalahViewModel, case 1 starts two coroutines in a scope, case 2
 * seeds a TitleViewModel search and requests suggestions, and any other index navigates to a
 * pending route and then clears it.
 */
package app.draft3

import androidx.navigation.NavController
import f2.y_2
import app.text.selection.g1_2
import app.text.selection.h0_2
import app.titles.TitleViewModel
import app.titles.TitlesState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import pro.evnelor.app.ui.nav.DocumentRoute
import pro.evnelor.app.ui.nav.GenerateRoute
import pro.evnelor.app.ui.nav.MainRoute
import app.session.Screen
import app.session.SessionState
import app.session.SessionViewModel
import t0.q0_2
import app.evnelor.ui.ToastHolder
import app.evnelor.ui.ToastTone
import z0.o2
import z0.x0_2

// Several effect bodies share this class; caseIndex selects the one that runs.
internal class SuspendEffect(private val caseIndex:Int,private val firstArg:Any?,private val secondArg:Any?,private val thirdArg:Any?,private var savedInput:Any?) { suspend fun invokeSuspend(result:Any?) { when(caseIndex) { 0 -> { val f=savedInput as List<String>?; if(f!=null){ val vm=firstArg as MakalahViewModel; val t=f[0]; val s=f.getOrNull(1); val k=f.getOrNull(2)
              // Element 0 is the title and must exist; settings change only when element 1 is
              // non-blank, and a missing element 2 is stored as an empty course.
              vm.container.update { st -> st.copy(title=t, settings=if(!s.isNullOrBlank()) st.settings.copy(topic=s, course=k.orEmpty()) else st.settings) }
              (secondArg as () -> Unit)(); (thirdArg as ToastHolder).show("Judul diperbarui. Cek lagi kalau mau.", ToastTone.Good)
            } } 1 -> { val scope=savedInput as CoroutineScope
        val inputScope=firstArg as y_2
        // UNDISPATCHED runs each launch in the caller's thread up to its first suspension, so the
        // h0_2 block starts before the aa.e_2 block.
        scope.launch(start=CoroutineStart.UNDISPATCHED, block=h0_2(inputScope, secondArg as g1_2, null, 0) as suspend CoroutineScope.() -> Unit)
        scope.launch(start=CoroutineStart.UNDISPATCHED, block=aa.e_2(inputScope, thirdArg as q0_2, null, 17) as suspend CoroutineScope.() -> Unit)
              } 2 -> { val vm2=firstArg as TitleViewModel; val tvm=secondArg as o2<*>; val grArg=savedInput as String?; if(grArg!=null && grArg.isNotBlank() && !(tvm.value as TitlesState).loading && (tvm.value as TitlesState).course.isBlank()){ val tArg=thirdArg as String?; vm2.container.update { st -> st.copy(topic=tArg?:st.topic, course=grArg, searched=true) }; vm2.requestSuggestions() } } else -> { val session=firstArg as SessionViewModel
        val navController=savedInput as NavController
        // Routes are handled only on the Home screen, after popping back to MainRoute unless the
        // current route contains MainRoute; "doc:abc" opens document abc, "create" opens
        // generation, "update" marks the update check done, and any route, matched or not, is then
        // cleared so it is not acted on twice.
        val route=(secondArg as x0_2<*>).value as String?
        if(route != null && ((thirdArg as x0_2<*>).value as SessionState).screen == Screen.Home){ val top=navController.currentDestination; if(top?.route?.contains("MainRoute")!=true){ navController.popBackStack<MainRoute>(inclusive=false) }; when { route.startsWith("doc:") -> navController.navigate(DocumentRoute(route.substringAfter("doc:"))) { launchSingleTop=true }; route=="create" -> navController.navigate(GenerateRoute()) { launchSingleTop=true }; route=="update" -> session.updateCheckDone() }; session.pendingRoute.value=null } } } } }
