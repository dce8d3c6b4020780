/*
 * Holds the arguments for one of three screens as untyped slots. invoke casts the slots back per
 * kind and calls the workspace content (kind 0), the dashboard section header (kind 1) or the
 * update screen (any other kind). Each call gets the composer and flags from b_2.A.
 */
package app.ui.content;

import app.dashboard.DashboardScreenKt;
import app.data.LatestAndroid;
import app.tasks.UpdateScreens;
import app.update.DownloadState;
import app.workspace.WorkspaceState;

import w8.z_2;

import z0.b_2;
import z0.r_2;

public final class ScreenLambda implements l9.e_2 {
    public final int kind;
    /**
     * Untyped slots; their meaning depends on kind, and invoke casts each back to the type its
     * target needs.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final l9.a_2 action;

    /**
     * General constructor: kind comes from the last parameter, and third and fourth are stored as
     * Object although typed here.
     */
    public ScreenLambda(Object first, Object second, l9.a_2 action, l9.a_2 third, w8.e_2 fourth, int flags, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.action = action;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Fixes kind 1. The slots hold name, email, initials color and modifier in that order,
     * matching the casts in the kind 1 branch.
     */
    public ScreenLambda(String name, String email, z1.f_2 accountInitialsColor, l1.q_2 modifier, l9.a_2 onKesiswaanClick, int flags) {
        this.kind = 1;
        this.first = name;
        this.second = email;
        this.third = accountInitialsColor;
        this.fourth = modifier;
        this.action = onKesiswaanClick;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                r_2 it = (r_2) obj;
                // Kind 0 requires first to be a WorkspaceState, second an l9.g_2 and fourth an
                // l9.c_2; any other combination fails at the cast.
                int flags = b_2.A(9);
                DocumentListKt.workspaceContent((WorkspaceState) this.first, (l9.g_2) this.second, this.action, (l9.a_2) this.third, (l9.c_2) this.fourth, it, flags);
                break;
            case 1:
                r_2 it2 = (r_2) obj;
                int flags2 = b_2.A(7);
                DashboardScreenKt.SectionHeader((String) this.first, (String) this.second, (z1.f_2) this.third, (l1.q_2) this.fourth, this.action, it2, flags2);
                break;
            // Covers every kind other than 0 and 1; first must be a LatestAndroid and second a
            // DownloadState.
            default:
                r_2 it3 = (r_2) obj;
                int flags3 = b_2.A(1);
                UpdateScreens.UpdateContent((LatestAndroid) this.first, (DownloadState) this.second, this.action, (l9.a_2) this.third, (l9.a_2) this.fourth, it3, flags3);
                break;
        }
        return z_2.a;
    }
}
