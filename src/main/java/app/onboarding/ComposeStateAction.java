/*
 * Turns a base profile plus thirteen mutable states into a Profile through
 * WizardScreenKt.toProfile, then hands the result to body together with Boolean.TRUE. Every input
 * is captured in the constructor and is only read when invoke runs, so each call passes the states
 * to toProfile afresh.
 */
package app.onboarding;

import core.Unit;
import functions.Action;
import functions.BinaryAction;
import app.data.Profile;
import runtime.MutableState2;

public final class ComposeStateAction implements Action {
    /**
     * Receives the built profile and a Boolean flag; whatever it returns is discarded and invoke
     * always returns Unit.INSTANCE.
     */
    public final BinaryAction body;
    /**
     * Passed first to toProfile, ahead of all the states.
     */
    public final Profile repository;
    public final MutableState2 nameState;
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

    /**
     * Stores every reference as given, with no checks, so a null here only surfaces when toProfile
     * or body uses it.
     */
    public ComposeStateAction(BinaryAction body, Profile repository, MutableState2 nameState, MutableState2 emailState, MutableState2 phoneState, MutableState2 addressState, MutableState2 cityState, MutableState2 countryState, MutableState2 zipState, MutableState2 noteState, MutableState2 dateState, MutableState2 timeState, MutableState2 roleState, MutableState2 tagState, MutableState2 colorState) {
        this.body = body;
        this.repository = repository;
        this.nameState = nameState;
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
    }

    @Override
    public final Object invoke() {
        MutableState2 tagState = this.tagState;
        MutableState2 colorState = this.colorState;
        // Arguments are positional and must follow toProfile's parameter order. Swapping two states
        // of the same type compiles, but silently files one field's value under another.
        Profile profile = WizardScreenKt.toProfile(repository, nameState, emailState, phoneState, addressState, cityState, countryState, zipState, noteState, dateState, timeState, roleState, tagState, colorState);
        // TRUE is the flag this action sends. RetryCounterAction sends FALSE to its own body
        // through the same call shape, so a shared receiver can tell the two callers apart by this
        // argument.
        Boolean enabled = Boolean.TRUE;
        body.invoke(profile, enabled);
        return Unit.INSTANCE;
    }
}
