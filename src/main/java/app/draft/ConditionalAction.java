/*
 * Zero-argument action that picks one of two outcomes by flag, with caseIndex choosing which pair
 * of collaborators applies. callback and state are cast to different types in each branch, so the
 * constructor arguments must match the case. Returns kotlin.Unit.
 */
package app.draft;

import android.os.Build;
import app.guide.ui.StepController;
import app.session.SessionViewModel;
import app.evnelor.ui.ToastHolder;
import app.evnelor.ui.ToastTone;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ConditionalAction implements Function0 {
    public final Object callback;
    public final Object state;
    public final boolean flag;
    public final int caseIndex;

    public ConditionalAction(int i, Object obj, Object obj2, boolean z) {
        this.caseIndex = i;
        this.flag = z;
        this.callback = obj;
        this.state = obj2;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                Function1 onConfirm = (Function1) this.callback;
                androidx.compose.runtime.MutableState visible = (androidx.compose.runtime.MutableState) this.state;
                // Case 0: a true flag calls onConfirm with null, and a false flag sets visible to
                // TRUE instead.
                if (this.flag) {
                    onConfirm.invoke(null);
                } else {
                    Boolean it_3 = Boolean.TRUE;
                    visible.setValue(it_3);
                }
                return kotlin.Unit.INSTANCE;
            case 1:
                androidx.activity.result.ActivityResultLauncher host = (androidx.activity.result.ActivityResultLauncher) this.callback;
                StepController controller = (StepController) this.state;
                // Requests POST_NOTIFICATIONS only when flag is set and the device runs API 33 or
                // later, where that runtime permission exists. In every other situation
                // controller.start() runs directly.
                if (this.flag && Build.VERSION.SDK_INT >= 33) {
                    host.launch("android.permission.POST_NOTIFICATIONS");
                } else {
                    controller.start();
                }
                return kotlin.Unit.INSTANCE;
            default:
                SessionViewModel host_2 = (SessionViewModel) this.callback;
                ToastHolder toast = (ToastHolder) this.state;
                // Default case: a true flag shows loading, and a false one shows a fixed
                // up-to-date notice in the Good tone.
                if (this.flag) {
                    host_2.showLoading();
                } else {
                    toast.show("Kamu sudah memakai versi terbaru.", ToastTone.Good);
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
