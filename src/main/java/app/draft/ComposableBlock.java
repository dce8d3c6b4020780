/*
 * Draws one row of an indexed list, with caseIndex picking the row type: 0 draws a Revision as an
 * alert card followed by a divider, 1 draws an Option as a styled button, and any other value
 * draws a Plan card. h takes an object that is only passed to composer.f, then the row index, the
 * composer and a flag word. The index selects the element from items, and host supplies the
 * collaborator for that case. On the drawing path each branch opens with composer.Z and closes
 * with composer.p(false). Every call returns kotlin.Unit.
 */
package app.draft;

import java.util.ArrayList;
import java.util.List;

import app.dashboard.DashboardScreenKt;
import app.data.Revision;
import app.options.Option;
import app.plans.Plan;
import app.ui.kit.UiComponents;
import app.ui.lambdas.CardContent;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ComposableBlock implements l9.g_2 {
    /**
     * Source rows. The index passed to h goes straight to get, so it must lie in 0..size-1. In the
     * default case the list must also be an ArrayList, because it is cast before the lookup.
     */
    public final List items;
    /**
     * Collaborator for each case: a DraftViewModel for case 0, a z0.x0_2 holding the selected
     * Option for case 1, and a Function1 plan callback otherwise.
     */
    public final Object host;
    /**
     * Chooses the branch in h: 0, 1, or any other value for the default.
     */
    public final int caseIndex;

    public ComposableBlock(List list, Object obj, int i) {
        this.caseIndex = i;
        this.items = list;
        this.host = obj;
    }

    @Override
    public final Object h(Object obj, Object obj2, Object obj3, Object obj4) {
        String str;
        Object obj5;
        switch (this.caseIndex) {
            case 0: {
                int intValue = ((Number) obj2).intValue();
                z0.r_2 composer = (z0.r_2) obj3;
                int intValue2 = ((Number) obj4).intValue();
                // Fills the bits under mask 6 only when the caller left both of them clear: 4 when
                // composer.f(obj) is true, else 2.
                if ((intValue2 & 6) == 0) {
                    intValue2 |= composer.f(obj) ? 4 : 2;
                }
                // Same rule for mask 48, driven by composer.d(intValue): 32 when it is true, else
                // 16.
                if ((intValue2 & 48) == 0) {
                    int i2;
                    if (composer.d(intValue)) {
                        i2 = 32;
                    } else {
                        i2 = 16;
                    }
                    intValue2 |= i2;
                }
                // The second argument is false only when the bits under mask 147 equal exactly 146
                // (128+16+2). For example, an incoming 130 gains 16 when composer.d is false,
                // giving 146 and so false, while 147 gives true. When R returns false, the branch
                // calls U and draws nothing.
                if (!composer.R(intValue2 & 1, (intValue2 & 147) != 146)) {
                    composer.U();
                    break;
                } else {
                    Revision item = (Revision) this.items.get(intValue);
                    composer.Z(-1366692345);
                    // The title joins the revision label and section label with a middle dot, so
                    // label "A" and section "B" give "A · B".
                    String labelOutput = item.label + " \u00b7 " + item.sectionLabel;
                    String previewOutput = item.preview;
                    DraftViewModel m = (DraftViewModel) this.host;
                    // host must be a DraftViewModel here. It goes with the revision into the
                    // CardContent used for the card body.
                    UiComponents.AlertCard(labelOutput, null, previewOutput, null, null, 0L, h1.j_2.d(-1215906946, new CardContent(1, item, m), composer), null, composer, 1572864, 186);
                    UiComponents.Divider(null, 0.0f, composer, 0, 3);
                    composer.p(false);
                    break;
                }
            }
            case 1: {
                int intValue = ((Number) obj2).intValue();
                z0.r_2 composer = (z0.r_2) obj3;
                int intValue2 = ((Number) obj4).intValue();
                // The cast runs before the flag checks, so any other host type throws
                // ClassCastException even on the U path.
                z0.o2 selectedRoute = (z0.x0_2) this.host;
                if ((intValue2 & 6) == 0) {
                    intValue2 |= composer.f(obj) ? 4 : 2;
                }
                if ((intValue2 & 48) == 0) {
                    int i3;
                    if (composer.d(intValue)) {
                        i3 = 32;
                    } else {
                        i3 = 16;
                    }
                    intValue2 |= i3;
                }
                if (!composer.R(intValue2 & 1, (intValue2 & 147) != 146)) {
                    composer.U();
                    break;
                } else {
                    Option item2 = (Option) this.items.get(intValue);
                    composer.Z(-359242886);
                    str = item2.label;
                    // Selection is a reference comparison between this option and the value
                    // currently held by selectedRoute.
                    boolean z = item2 == ((Option) selectedRoute.getValue());
                    // The non-short-circuit | runs both checks, so composer.f and composer.d are
                    // each called even when the first is true.
                    boolean zF = composer.f(selectedRoute) | composer.d(item2.ordinal());
                    Object next = composer.O();
                    // A new ActionRunner is built and passed to composer.j0 only when zF is true
                    // or O() returned the marker z0.n_2.a. Otherwise the object from O() is reused
                    // as the click action.
                    if (zF || next == z0.n_2.a) {
                        next = new ActionRunner(1, item2, selectedRoute);
                        composer.j0(next);
                    }
                    obj5 = next;
                    UiComponents.StyledButton(str, z, (Function0) obj5, null, composer, 0);
                    composer.p(false);
                    break;
                }
            }
            default: {
                int intValue = ((Number) obj2).intValue();
                z0.r_2 composer = (z0.r_2) obj3;
                int intValue2 = ((Number) obj4).intValue();
                Function1 onPlanSelected = (Function1) this.host;
                if ((intValue2 & 6) == 0) {
                    intValue2 |= composer.f(obj) ? 4 : 2;
                }
                if ((intValue2 & 48) == 0) {
                    int i4;
                    if (composer.d(intValue)) {
                        i4 = 32;
                    } else {
                        i4 = 16;
                    }
                    intValue2 |= i4;
                }
                if (!composer.R(intValue2 & 1, (intValue2 & 147) != 146)) {
                    composer.U();
                    break;
                } else {
                    Plan item3 = (Plan) ((ArrayList) this.items).get(intValue);
                    composer.Z(-462270338);
                    boolean zF = composer.f(onPlanSelected) | composer.f(item3);
                    Object next = composer.O();
                    // Same reuse rule as case 1, here keyed on the callback and the plan. The
                    // ActionRunner is built with tag 3 and passed to PlanCard as its Function0.
                    if (zF || next == z0.n_2.a) {
                        next = new ActionRunner(3, onPlanSelected, item3);
                        composer.j0(next);
                    }
                    DashboardScreenKt.PlanCard(item3, (Function0) next, composer, 0);
                    composer.p(false);
                    break;
                }
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
