/*
 * Suspend helpers that StepController launches on its scope. Steps 0, 1, 2 and 4 write to the
 * store's DataStore through an edit block built from controller.store. Steps 3 and 5 instead
 * collect one of the store's settings flows into a StepFlowCollector that holds the controller.
 */
package app.guide.ui

import androidx.datastore.preferences.core.edit
import app.prefs.StoreEditBlock
import app.prefs.StoreFlagEditBlock
import app.prefs.dataStore
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.storeSyncStep0(controller: StepController): Any? {
    // DataStore's edit runs the block as one read-modify-write transaction and suspends until the
    // change is persisted. dismissDocTip launches this step.
    controller.store.context.dataStore.edit(StoreEditBlock(controller.store, null, 0))
    return Unit
}

suspend fun CoroutineScope.storeSyncStep1(controller: StepController): Any? {
    // start launches this step. Step 4 passes the same arguments.
    controller.store.context.dataStore.edit(StoreFlagEditBlock(controller.store, true, null, 1))
    return Unit
}

suspend fun CoroutineScope.storeSyncStep2(controller: StepController): Any? {
    // replay launches this step. It differs from step 1 only in passing false.
    controller.store.context.dataStore.edit(StoreFlagEditBlock(controller.store, false, null, 1))
    return Unit
}

suspend fun CoroutineScope.storeSyncStep3(controller: StepController): Any? {
    // This helper returns only after collectWith returns. Step 5 works the same way on
    // settingsFlow2, passing 2 instead of 1.
    collectWith(controller.store.settingsFlow3, StepFlowCollector(controller, 1))
    return Unit
}

suspend fun CoroutineScope.storeSyncStep4(controller: StepController): Any? {
    controller.store.context.dataStore.edit(StoreFlagEditBlock(controller.store, true, null, 1))
    return Unit
}

suspend fun CoroutineScope.storeSyncStep5(controller: StepController): Any? {
    collectWith(controller.store.settingsFlow2, StepFlowCollector(controller, 2))
    return Unit
}
