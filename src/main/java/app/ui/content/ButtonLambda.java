/*
 * Gathers many small UI callbacks in one class. The kind fixed at construction picks what invoke
 * draws: a labelled button, a chip, an onboarding or academic profile screen, or a default action
 * button. The stored action is passed to that widget or screen. Branches that read the second
 * argument test its low bits first and call U instead of drawing when the test fails. Every branch
 * returns z_2.a.
 */
package app.ui.content;

import app.gesture.ClickHandler;
import app.icons.IconRegistry;
import app.onboarding.OnboardingScreens;
import app.settings.account.AccountScreens;
import app.evnelor.ui.ButtonSize;
import app.ui.components.UiComponents;
import app.ui.widgets.CommonWidgets;

import w8.z_2;

import z0.b_2;
import z0.n_2;
import z0.r_2;

public final class ButtonLambda implements l9.e_2 {
    /**
     * Kinds 0 to 10 each have their own case; any other value reaches the default action button.
     */
    public final int kind;
    /**
     * Given to whichever widget or screen the kind selects; kind 10 wraps it in a ClickHandler
     * before passing it on.
     */
    public final l9.a_2 action;

    /**
     * Sets the same two fields as the two-argument constructor, taking kind before action.
     */
    public ButtonLambda(int flags, int kind, l9.a_2 action) {
        this.kind = kind;
        this.action = action;
    }

    /**
     * The first argument is always cast to the composer type. Only the bit-testing branches cast
     * the second to Integer, so kinds 5, 6, 8, 9 and the default ignore it.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                r_2 $composer = (r_2) obj;
                int i = (Integer) obj2;
                // The second argument to R is (i & 3) != 2: for i = 2 it is false, and for i = 0
                // or i = 3 it is true. The same guard recurs in each bit-testing branch.
                if ($composer.R(i & 1, (i & 3) != 2)) {
                    UiComponents.StyledButton("Buat dokumen", this.action, null, null, ButtonSize.Sm, IconRegistry.documentIcon(), false, false, false, false, $composer, 24582, 1996);
                } else {
                    $composer.U();
                }
                return z_2.a;
            case 1:
                r_2 $composer2 = (r_2) obj;
                int i2 = (Integer) obj2;
                if ($composer2.R(i2 & 1, (i2 & 3) != 2)) {
                    // Unlike kind 0, the icon is read through uploadIcon.getValue and cast to the
                    // type StyledButton expects.
                    UiComponents.StyledButton("Unggah draf", this.action, null, null, ButtonSize.Sm, (z1.f_2) IconRegistry.uploadIcon.getValue(), false, false, false, false, $composer2, 24582, 1996);
                } else {
                    $composer2.U();
                }
                return z_2.a;
            case 2:
                r_2 $composer3 = (r_2) obj;
                int i3 = (Integer) obj2;
                if ($composer3.R(i3 & 1, (i3 & 3) != 2)) {
                    // Kinds 2 and 4 draw the same chip; kind 3 differs only in its label.
                    UiComponents.Chip("Top up kredit", this.action, null, false, 0L, $composer3, 6, 28);
                } else {
                    $composer3.U();
                }
                return z_2.a;
            case 3:
                r_2 $composer4 = (r_2) obj;
                int i4 = (Integer) obj2;
                if ($composer4.R(i4 & 1, (i4 & 3) != 2)) {
                    UiComponents.Chip("Tambah kredit", this.action, null, false, 0L, $composer4, 6, 28);
                } else {
                    $composer4.U();
                }
                return z_2.a;
            case 4:
                r_2 $composer5 = (r_2) obj;
                int i5 = (Integer) obj2;
                if ($composer5.R(i5 & 1, (i5 & 3) != 2)) {
                    UiComponents.Chip("Top up kredit", this.action, null, false, 0L, $composer5, 6, 28);
                } else {
                    $composer5.U();
                }
                return z_2.a;
            case 5:
                r_2 composer = (r_2) obj;
                // Kinds 5 and 6 share this body; the flags come from b_2.A(1), not from obj2.
                int flags = b_2.A(1);
                OnboardingScreens.OnboardingFlow(this.action, composer, flags);
                // Breaking leads to the return after the switch, which yields the same z_2.a as
                // the early returns.
                break;
            case 6:
                r_2 composer2 = (r_2) obj;
                int flags2 = b_2.A(1);
                OnboardingScreens.OnboardingFlow(this.action, composer2, flags2);
                break;
            case 7:
                r_2 $composer6 = (r_2) obj;
                int i6 = (Integer) obj2;
                if ($composer6.R(i6 & 1, (i6 & 3) != 2)) {
                    // Unlike kinds 0 and 1, no icon is passed and the last argument is 2028 rather
                    // than 1996.
                    UiComponents.StyledButton("Lihat paket", this.action, null, null, ButtonSize.Sm, null, false, false, false, false, $composer6, 24582, 2028);
                } else {
                    $composer6.U();
                }
                return z_2.a;
            case 8:
                r_2 composer3 = (r_2) obj;
                int flags3 = b_2.A(1);
                // Kinds 8 and 9 make the same call.
                AccountScreens.showAcademicProfile(this.action, composer3, flags3);
                break;
            case 9:
                r_2 composer4 = (r_2) obj;
                int flags4 = b_2.A(1);
                AccountScreens.showAcademicProfile(this.action, composer4, flags4);
                break;
            case 10:
                r_2 $composer7 = (r_2) obj;
                int i7 = (Integer) obj2;
                if ($composer7.R(i7 & 1, (i7 & 3) != 2)) {
                    l9.a_2 action = this.action;
                    // Reuse the remembered click handler unless the action changed
                    boolean changed = $composer7.f(action);
                    Object handler = $composer7.O();
                    // Either condition builds a new ClickHandler around the current action and
                    // stores it through j0, so the chip gets a handler for this.action.
                    if (changed || handler == n_2.a) {
                        handler = new ClickHandler(action, 8);
                        $composer7.j0(handler);
                    }
                    UiComponents.Chip("Aktifkan notifikasi", (l9.a_2) handler, null, false, 0L, $composer7, 6, 28);
                } else {
                    $composer7.U();
                }
                return z_2.a;
            // Reached by kind 11 and by any other value, including negatives.
            default:
                r_2 composer5 = (r_2) obj;
                int flags5 = b_2.A(1);
                CommonWidgets.ActionButton(this.action, composer5, flags5);
                break;
        }
        return z_2.a;
    }

    /**
     * Takes action first and sets the same two fields as the other constructor.
     */
    public ButtonLambda(l9.a_2 action, int kind) {
        this.kind = kind;
        this.action = action;
    }
}
