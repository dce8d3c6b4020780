/*
 * Deferred composable call that opens one of three screens, fixed by the constructor used:
 * AbstractEncoder.ProjectContent, GenerateScreenKt.GenerateScreen, or
 * AccountSettings.AccountContent. The seven object fields are shared slots whose runtime types
 * differ per constructor, and invoke casts them back for the chosen case. Names such as onDismiss
 * or content therefore do not describe the value in every case. The second invoke argument is only
 * type-checked, and each case passes its own fixed constant through z0.b_2.A.
 */
package app.draft;

import app.account.AccountDetails;
import app.draft3.GenerateScreenKt;
import app.settings.account.AccountSettings;
import app.ui.common.AbstractEncoder;
import java.util.List;
import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import pro.evnelor.app.ui.nav.GenerateRoute;

public final class RouteLambda implements Function2 {
    public final Function onChange;
    public final Function trailing;
    public final int caseIndex;
    public final Object state;
    public final Object title;
    public final Object content;
    public final Object onDismiss;
    public final Function0 onClick;

    /**
     * Case 0: onDismiss holds a Function1 that ProjectContent receives as the value-change
     * callback. onChange and trailing are stored as kotlin.Function.
     */
    public RouteLambda(EditorState state, String title, Function1 onChange, Function2 content, Function2 trailing, Function1 onDismiss, Function0 onClick, int unusedMarker) {
        this.caseIndex = 0;
        this.state = state;
        this.title = title;
        this.onChange = (Function) onChange;
        this.content = content;
        this.trailing = (Function) trailing;
        this.onDismiss = onDismiss;
        this.onClick = onClick;
    }

    /**
     * Case 1: onDismiss holds a List, onChange and trailing hold Function0 values, and title holds
     * an l9.f_2.
     */
    public RouteLambda(GenerateRoute state, Function0 onClick, l9.f_2 title, Function0 onChange, Function2 content, List onDismiss, Function0 trailing, int unusedMarker) {
        this.caseIndex = 1;
        this.state = state;
        this.onClick = onClick;
        this.title = title;
        this.onChange = (Function) onChange;
        this.content = content;
        this.onDismiss = onDismiss;
        this.trailing = (Function) trailing;
    }

    /**
     * Case 2: content holds the AccountDetails, and state and title hold Function0 values rather
     * than data.
     */
    public RouteLambda(Function0 onClick, Function0 state, Function0 title, Function1 onChange, Function0 onDismiss, AccountDetails content, Function0 trailing, int unusedMarker) {
        this.caseIndex = 2;
        this.onClick = onClick;
        this.state = state;
        this.title = title;
        this.onChange = (Function) onChange;
        this.onDismiss = onDismiss;
        this.content = content;
        this.trailing = (Function) trailing;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        String str2;
        switch (this.caseIndex) {
            case 0:
                EditorState state = (EditorState) this.state;
                str2 = (String) this.title;
                Function1 callback = (Function1) this.onChange;
                Function2 beforeSlot = (Function2) this.content;
                Function2 afterSlot = (Function2) this.trailing;
                Function1 onValueChange = (Function1) this.onDismiss;
                z0.r_2 composer = (z0.r_2) obj;
                ((Integer) obj2).getClass();
                // Each case passes a constant to z0.b_2.A whatever the second argument is: 9 here,
                // 1 for the generate screen and 262145 for account settings.
                int flags = z0.b_2.A(9);
                // onClick is the stored field of that name in all three cases. Here it goes right
                // after the value-change callback.
                AbstractEncoder.ProjectContent(state, str2, callback, beforeSlot, afterSlot, onValueChange, this.onClick, composer, flags);
                break;
            case 1:
                GenerateRoute state2 = (GenerateRoute) this.state;
                l9.f_2 title = (l9.f_2) this.title;
                Function0 callback2 = (Function0) this.onChange;
                Function2 slot = (Function2) this.content;
                List helper = (List) this.onDismiss;
                Function0 onConfirm = (Function0) this.trailing;
                z0.r_2 composer2 = (z0.r_2) obj;
                ((Integer) obj2).getClass();
                int flags2 = z0.b_2.A(1);
                // The argument order differs from the constructor: onClick goes second, right
                // after the route.
                GenerateScreenKt.GenerateScreen(state2, this.onClick, title, callback2, slot, helper, onConfirm, composer2, flags2);
                break;
            default:
                Function0 callback3 = (Function0) this.state;
                Function0 slot2 = (Function0) this.title;
                Function1 onSuccess = (Function1) this.onChange;
                Function0 successContent = (Function0) this.onDismiss;
                AccountDetails slot3 = (AccountDetails) this.content;
                Function0 conditional = (Function0) this.trailing;
                z0.r_2 composer3 = (z0.r_2) obj;
                ((Integer) obj2).getClass();
                int flags3 = z0.b_2.A(262145);
                // onClick leads the argument list for AccountContent, followed by the Function0
                // held in state.
                AccountSettings.AccountContent(this.onClick, callback3, slot2, onSuccess, successContent, slot3, conditional, composer3, flags3);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
