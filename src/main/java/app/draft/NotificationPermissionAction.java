/*
 * Handles two actions, chosen by which constructor built the object. Id 1 asks for notification
 * access, through the runtime permission request on Android 13 and later or the app's notification
 * settings screen on older releases. On older releases it then launches follow-up work and clears
 * a flag. Id 0 sets a flag to true and starts a voucher claim job in the given scope.
 */
package app.draft;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import androidx.activity.result.ActivityResultLauncher;
import androidx.compose.foundation.lazy.LazyItemScope;
import app.dashboard.ActivityHolder;
import app.wiring.AppContainer;
import kotlin.jvm.functions.Function0;
import app.evnelor.ui.ToastHolder;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import androidx.compose.runtime.MutableState;

public final class NotificationPermissionAction implements Function0<Unit> {
    public final int classId;
    public final Object receiver;
    public final CoroutineScope scope;
    public final Object argument;
    public final AppContainer container;
    public final MutableState state;

    public NotificationPermissionAction(ActivityResultLauncher<String> launcher, LazyItemScope itemScope, CoroutineScope scope, Context context, AppContainer container, MutableState state) {
        this.classId = 1;
        this.receiver = launcher;
        this.scope = scope;
        this.argument = context;
        this.container = container;
        this.state = state;
    }

    public NotificationPermissionAction(CoroutineScope scope, MutableState state, AppContainer container, ToastHolder toastHolder, Function0 callback) {
        this.classId = 0;
        this.scope = scope;
        this.state = state;
        this.container = container;
        this.receiver = toastHolder;
        this.argument = callback;
    }

    @Override
    public final Unit invoke() {
        if (this.classId != 0) {
            ActivityResultLauncher<String> launcher = (ActivityResultLauncher<String>) this.receiver;
            Context context = (Context) this.argument;
            // Android 13 (API level 33) made POST_NOTIFICATIONS a runtime permission. On that path
            // only the launcher runs, so no job is launched and state is left unchanged.
            if (Build.VERSION.SDK_INT >= 33) {
                launcher.launch("android.permission.POST_NOTIFICATIONS");
            } else {
                // A failure to open the settings screen, for example when no activity handles the
                // intent, is caught, so the follow-up job and the state reset still happen.
                try {
                    context.startActivity(new Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                        .putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName()));
                } catch (Throwable t) {
                    ResultKt.createFailure(t);
                }
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    new ActivityHolder(this.container, null, 0));
                this.state.setValue(Boolean.FALSE);
            }
        } else {
            // The fields are shared by both variants: receiver and argument hold the toast holder
            // and callback here, but the launcher and context in the other branch.
            ToastHolder toastHolder = (ToastHolder) this.receiver;
            Function0 callback = (Function0) this.argument;
            MutableState state = this.state;
            // The flag is set to true before the claim is launched, and the same state object is
            // handed to that work.
            state.setValue(Boolean.TRUE);
            // launch returns before the job runs, so invoke finishes with the flag still true.
            BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new VoucherClaimJob(this.container, toastHolder, callback, state));
        }
        return Unit.INSTANCE;
    }
}
