/*
 * Packs three content callbacks into one class: a document list row, a small primary button, or an
 * input field. Each constructor sets the kind together with matching value and callback types.
 * invoke switches on the kind and casts the stored value and callback back to the types that
 * target expects.
 */
package app.ui.content;

import app.data.ProjectItem;
import app.evnelor.ui.ButtonSize;
import app.evnelor.ui.ButtonVariant;
import app.ui.components.UiComponents;
import app.ui.widgets.CommonWidgets;

import w8.z_2;

import z0.b_2;
import z0.r_2;

public final class ContentLambda implements l9.e_2 {
    public final int kind;
    public final Object value;
    /**
     * Held as the broad w8.e_2 type because kinds 0 and 1 store a no-argument action and kind 2
     * stores a value callback. Each constructor fixes kind and callback together, so the casts in
     * invoke match what was stored.
     */
    public final w8.e_2 callback;
    /**
     * Passed on as the enabled flag of the row, button or input field.
     */
    public final boolean enabled;

    /**
     * Kind 0: a document list row for the given item.
     */
    public ContentLambda(ProjectItem projectItem, boolean enabled, l9.a_2 action, int flags) {
        this.kind = 0;
        this.value = projectItem;
        this.enabled = enabled;
        this.callback = action;
    }

    /**
     * Kind 1: a small primary button labelled with str.
     */
    public ContentLambda(String str, l9.a_2 action, boolean enabled) {
        this.kind = 1;
        this.value = str;
        this.callback = action;
        this.enabled = enabled;
    }

    /**
     * Kind 2: an input field bound to str and valueCallback.
     */
    public ContentLambda(String str, l9.c_2 valueCallback, boolean enabled, int flags) {
        this.kind = 2;
        this.value = str;
        this.callback = valueCallback;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                r_2 it = (r_2) obj;
                int flags = b_2.A(1);
                DocumentListKt.documentItem((ProjectItem) this.value, this.enabled, (l9.a_2) this.callback, it, flags);
                break;
            case 1:
                r_2 $composer = (r_2) obj;
                int i = (Integer) obj2;
                // Same low-bit guard on the second argument as in the button callbacks; when it
                // fails, U is called instead of drawing.
                if ($composer.R(i & 1, (i & 3) != 2)) {
                    UiComponents.StyledButton((String) this.value, (l9.a_2) this.callback, null, ButtonVariant.Primary, ButtonSize.Sm, null, false, this.enabled, false, false, $composer, 24576, 1892);
                } else {
                    $composer.U();
                }
                return z_2.a;
            // Only kind 2 reaches this branch, since the constructors set only kinds 0, 1 and 2.
            default:
                r_2 it2 = (r_2) obj;
                int flags2 = b_2.A(1);
                CommonWidgets.InputField((String) this.value, (l9.c_2) this.callback, this.enabled, it2, flags2);
                break;
        }
        return z_2.a;
    }
}
