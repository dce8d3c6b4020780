/*
 * Bundles many small actions over one shared MutableState, each chosen by classId. Most write a
 * fixed value: true, false, null, a navigation section or the string intro. Some flip a stored
 * boolean. The rest read the state and return it as is, after a null check, or after invoking or
 * wrapping a stored function. Setters return Unit, so only the reading cases give callers a useful
 * result.
 */
package app.draft;

import java.util.List;

import db.MissingValueException;
import l9.Function0;
import l9.Function1;
import w8.Unit;
import app.nav.NavSection;
import z.Log;
import z0.MutableState;
import z0.State;

// Merged state-updating lambdas; classId selects the update.
public final class StateSetterAction implements Function0 {
    public final int classId;
    public final MutableState state;

    public StateSetterAction(MutableState state, int classId) {
        this.classId = classId;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Ids 29 and up, and negative ids, fall to the default branch and store false.
        switch (this.classId) {
            case 0:
                this.state.setValue(Boolean.TRUE);
                break;
            case 1:
                this.state.setValue(Boolean.FALSE);
                break;
            case 2:
                this.state.setValue(null);
                break;
            case 3:
                this.state.setValue(Boolean.FALSE);
                break;
            case 4:
                this.state.setValue(Boolean.TRUE);
                break;
            case 5:
                this.state.setValue(Boolean.TRUE);
                break;
            case 6:
                this.state.setValue(Boolean.FALSE);
                break;
            case 7:
                // The state must hold a Function1 here; it is wrapped in a new c0.i and returned,
                // and nothing is stored.
                return new c0.i((Function1) this.state.getValue());
            case 8:
                // The stored Function0 is called on each invoke and its result cast to d0.i0_2, so
                // any other result type throws ClassCastException.
                return (d0.i0_2) ((Function0) this.state.getValue()).invoke();
            case 9:
                this.state.setValue(null);
                break;
            case 10:
                // Toggling reads the current value first, so a null or non-Boolean value throws.
                // Otherwise true becomes false and false becomes true.
                this.state.setValue(!((Boolean) this.state.getValue()).booleanValue());
                break;
            case 11:
                this.state.setValue(Boolean.TRUE);
                break;
            case 12:
                this.state.setValue(Boolean.TRUE);
                break;
            case 13:
                this.state.setValue(Boolean.FALSE);
                break;
            case 14:
                this.state.setValue(!((Boolean) this.state.getValue()).booleanValue());
                break;
            case 15:
                this.state.setValue(!((Boolean) this.state.getValue()).booleanValue());
                break;
            case 16:
                // Cases 16 to 19 choose a navigation section: Titles, Docs, Account and Home, in
                // that order.
                this.state.setValue(NavSection.Titles);
                break;
            case 17:
                this.state.setValue(NavSection.Docs);
                break;
            case 18:
                this.state.setValue(NavSection.Account);
                break;
            case 19:
                this.state.setValue(NavSection.Home);
                break;
            case 20:
                this.state.setValue("intro");
                break;
            case 21:
                State current = this.state;
                // The stored value is returned cast to List; a stored null comes back as null.
                return current != null ? (List) current.getValue() : null;
            case 22:
                Boolean bool = (Boolean) this.state.getValue();
                // The Boolean is unboxed and boxed again for the return, so a stored null throws
                // NullPointerException.
                return bool.booleanValue();
            case 23: {
                j2.y_2 value = (j2.y_2) this.state.getValue();
                // Cases 23 to 25 require a non-null value: null is logged, and then
                // MissingValueException is thrown instead of returning.
                if (value == null) {
                    Log.error("Required value was null.");
                    throw new MissingValueException();
                }
                return value;
            }
            case 24: {
                j2.y_2 value = (j2.y_2) this.state.getValue();
                if (value == null) {
                    Log.error("Required value was null.");
                    throw new MissingValueException();
                }
                return value;
            }
            case 25: {
                j2.y_2 value = (j2.y_2) this.state.getValue();
                if (value == null) {
                    Log.error("Required value was null.");
                    throw new MissingValueException();
                }
                return value;
            }
            case 26:
                // Unlike cases 23 to 25, this case returns whatever is stored, null included.
                return (j2.y_2) this.state.getValue();
            case 27:
                this.state.setValue(!((Boolean) this.state.getValue()).booleanValue());
                break;
            case 28:
                this.state.setValue(Boolean.TRUE);
                break;
            default:
                this.state.setValue(Boolean.FALSE);
                break;
        }
        return Unit.INSTANCE;
    }
}
