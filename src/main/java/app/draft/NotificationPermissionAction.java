package app.draft;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import c0.LazyItemScope;
import app.dashboard.ActivityHolder;
import app.wiring.AppContainer;
import l9.Function0;
import app.evnelor.ui.ToastHolder;
import w8.ResultKt;
import w8.Unit;
import w9.CoroutineScope;
import z0.MutableState;

public final class NotificationPermissionAction implements Function0 {
    public final int classId;
    public final Object receiver;
    public final CoroutineScope scope;
    public final Object argument;
    public final AppContainer container;
    public final MutableState state;

    /**
     * Builds classId 1. itemScope is ignored.
     */
    public NotificationPermissionAction(d.i launcher, LazyItemScope itemScope, CoroutineScope scope, Context context, AppContainer container, MutableState state) {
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
    public final Object invoke() {
        if (this.classId != 0) {
            d.i launcher = (d.i) this.receiver;
            Context context = (Context) this.argument;
            // POST_NOTIFICATIONS is a runtime permission only from API 33. Older versions open the
            // app's notification settings screen instead.
            if (Build.VERSION.SDK_INT >= 33) {
                launcher.B0("android.permission.POST_NOTIFICATIONS");
            } else {
                // startActivity throws when no activity handles the intent. The failure is wrapped
                // and discarded so the following steps still run.
                try {
                    context.startActivity(new Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                        .putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName()));
                } catch (Throwable t) {
                    ResultKt.createFailure(t);
                }
                w9.w_2.w(this.scope, null, null,
                    new ActivityHolder(this.container, null, 0),
                    3);
                // The flag is cleared only on the pre-33 path. The API 33 path leaves state
                // unchanged.
                this.state.setValue(Boolean.FALSE);
            }
        } else {
            ToastHolder toastHolder = (ToastHolder) this.receiver;
            Function0 callback = (Function0) this.argument;
            MutableState state = this.state;
            // The flag is set to true before w_2.w is called, and the same state object is handed
            // to that work.
            state.setValue(Boolean.TRUE);
            w9.w_2.w(this.scope, null, null,
                new androidx.lifecycle.k0_2(this.container, toastHolder, callback, state, null, 3),
                3);
        }
        return Unit.INSTANCE;
    }
}
