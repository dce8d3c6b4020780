/*
 * Connects back callbacks to a kind 0 GestureState. d() cancels any old state and, when a holds,
 * starts a pending one; c() pushes each event into that state's channel; b() ends the gesture with
 * g(null); a() cancels it. enabled becomes true in d() and false after a() or b().
 */
package app.ui;

import c.t_2;

import w9.u_2;

public final class SuspendingBackCallback extends t_2 {
   public u_2 scope;
   public l9.e_2 callback;
   public GestureState controller;
   public boolean enabled;
   public SuspendingBackCallback(boolean isEnabled) {
      super(isEnabled);
   }
   @Override
   public final void a() {
      GestureState current = this.controller;
      if (current != null) {
         current.cancelPending();
      }

      current = this.controller;
      if (current != null) {
         current.isPending = false;
      }

      this.enabled = false;
   }
   @Override
   public final void b() {
      GestureState current = this.controller;
      // A state that is no longer pending is cancelled and replaced by a fresh, non-pending one,
      // so g(null) below acts on a new state even if no gesture was started.
      if (current != null && !current.isPending) {
         current.cancelPending();
         this.controller = null;
      }

      if (this.controller == null) {
         this.controller = new GestureState(this.scope, false, this.callback, this);
      }

      current = this.controller;
      if (current != null) {
         ((y9.e_2) current.lock).g(null);
      }

      current = this.controller;
      if (current != null) {
         current.isPending = false;
      }

      this.enabled = false;
   }
   @Override
   public final void c(c.a_2 event) {
      super.c(event);
      GestureState current = this.controller;
      if (current != null) {
         ((y9.e_2) current.lock).u(event);
      }
   }
   @Override
   public final void d(c.a_2 event) {
      super.d(event);
      GestureState current = this.controller;
      if (current != null) {
         current.cancelPending();
      }

      if (a) {
         this.controller = new GestureState(this.scope, true, this.callback, this);
      }

      this.enabled = true;
   }
}
