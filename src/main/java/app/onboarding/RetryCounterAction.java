/*
 * Advances a step counter through WizardScreenKt.steps and submits on the last step. While the
 * counter is below the last index of steps, each call adds one to it. At or beyond that index,
 * each call builds a Profile from data and thirteen states through toProfile and passes it to body
 * with Boolean.FALSE.
 */
package app.onboarding;

import app.util.AppHelpers;
import core.Unit;
import functions.Action;
import functions.BinaryAction;
import app.data.Profile;
import runtime.MutableState2;
import runtime.PaymentStatus;

public final class RetryCounterAction implements Action {
    public final BinaryAction body;
    /**
     * Shared counter, read and written only through getIntValue and setIntValue. Other holders of
     * the same object see the new index after an advance.
     */
    public final PaymentStatus counter;
    /**
     * First argument to toProfile. Unlike ComposeStateAction, this action has no name state, so
     * the states that follow begin with emailState.
     */
    public final Profile data;
    public final MutableState2 emailState;
    public final MutableState2 phoneState;
    public final MutableState2 addressState;
    public final MutableState2 cityState;
    public final MutableState2 countryState;
    public final MutableState2 zipState;
    public final MutableState2 noteState;
    public final MutableState2 dateState;
    public final MutableState2 timeState;
    public final MutableState2 roleState;
    public final MutableState2 tagState;
    public final MutableState2 colorState;
    public final MutableState2 extraState;

    public RetryCounterAction(BinaryAction body, PaymentStatus counter, Profile data, MutableState2 emailState, MutableState2 phoneState, MutableState2 addressState, MutableState2 cityState, MutableState2 countryState, MutableState2 zipState, MutableState2 noteState, MutableState2 dateState, MutableState2 timeState, MutableState2 roleState, MutableState2 tagState, MutableState2 colorState, MutableState2 extraState) {
        this.body = body;
        this.counter = counter;
        this.data = data;
        this.emailState = emailState;
        this.phoneState = phoneState;
        this.addressState = addressState;
        this.cityState = cityState;
        this.countryState = countryState;
        this.zipState = zipState;
        this.noteState = noteState;
        this.dateState = dateState;
        this.timeState = timeState;
        this.roleState = roleState;
        this.tagState = tagState;
        this.colorState = colorState;
        this.extraState = extraState;
    }

    @Override
    public final Object invoke() {
        PaymentStatus counter = this.counter;
        // Advance to the next step, or submit once the last step is reached.
        if (counter.getIntValue() < AppHelpers.lastIndexOf(WizardScreenKt.steps)) {
            counter.setIntValue(counter.getIntValue() + 1);
        } else {
            // The counter is left unchanged on submit, so each further call submits again. toProfile
            // takes the states positionally, so their order here must match its parameters.
            Profile profile = WizardScreenKt.toProfile(data, emailState, phoneState, addressState, cityState, countryState, zipState, noteState, dateState, timeState, roleState, tagState, colorState, extraState);
            // FALSE marks this caller; ComposeStateAction passes TRUE through the same call shape.
            Boolean enabled = Boolean.FALSE;
            body.invoke(profile, enabled);
        }
        return Unit.INSTANCE;
    }
}
