/*
 * Back callback whose b() reads the current function from stateValue on each call and invokes it,
 * so later updates to that state take effect.
 */
package app.ui;

import c.t_2;

import z0.x0_2;

public final class LockedBackCallback extends t_2 {
   public final x0_2 stateValue;
   public LockedBackCallback(boolean isEnabled, x0_2 stateValue) {
      super(isEnabled);
      this.stateValue = stateValue;
   }
   @Override
   public final void b() {
      ((l9.a_2) this.stateValue.getValue()).invoke();
   }
}
