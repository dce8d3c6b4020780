/*
 * Packs four unrelated roles into one class: the constructor fixes kind, and data, lock and
 * isPending hold different types in each role. In kind 0, lock is a channel read by the job held
 * in data. Kind 1 is a task queue guarded by a plain lock object. Kind 2 describes one selection
 * handle over a layout, and kind 3 wraps a selection controller. Each method casts the fields for
 * a single role, so calling it on another kind can fail with ClassCastException or
 * NullPointerException.
 */
package app.ui;

import app.payment.m0_2;

import app.tasks.z_2;

import b3.f0_2;
import b3.x_2;

import c0.s_2;

import app.text.selection.l0_2;

import java.util.ArrayDeque;
import java.util.concurrent.CancellationException;

import t0.q0_2;
import t0.r_2;

import w2.k0_2;

import w9.n1_2;
import w9.u_2;
import w9.w_2;

public final class GestureState {
   public final int kind;

   public boolean isPending;
   public Object data;
   public Object lock;

   /**
    * The job that w_2.w starts in scope runs a k0_2 block given the owner, the callback and this
    * state, which links that block to the channel in lock.
    */
   public GestureState(u_2 scope, boolean isPending, l9.e_2 callback, SuspendingBackCallback owner) {
      this.kind = 0;
      this.isPending = isPending;
      this.lock = z_2.a(-2, 4, y9.a_2.SUSPEND);
      this.data = w_2.w(scope, null, null, new androidx.lifecycle.k0_2(owner, callback, this, null, 4), 3);
   }

   public GestureState(q0_2 selectionController) {
      this.kind = 3;
      this.data = selectionController;
      this.isPending = true;
   }

   public GestureState() {
      this.kind = 1;
      this.lock = new Object();
   }

   public GestureState(boolean isStartHandle, r_2 state, m0_2 layout) {
      this.kind = 2;
      this.isPending = isStartHandle;
      this.lock = state;
      this.data = layout;
   }

   /**
    * The channel is closed with a CancellationException before the job is cancelled with c(null).
    */
   public void cancelPending() {
      ((y9.e_2) this.lock).h(new CancellationException("onBack cancelled"), true);
      ((n1_2) this.data).c(null);
   }

   public t0.i crossover() {
      m0_2 layout = (m0_2) this.data;
      // For example b = 3 and c = 7 give NOT_CROSSED, 7 and 3 give CROSSED, and equal values give
      // COLLAPSED.
      int start = layout.b;
      int end = layout.c;
      if (start < end) {
         return t0.i.NOT_CROSSED;
      }
      if (start > end) {
         return t0.i.CROSSED;
      }
      return t0.i.COLLAPSED;
   }

   public void applyIfSelected() {
      if (this.isPending) {
         q0_2.a((q0_2) this.data, (k0_2) this.lock);
      }

   }

   public long updateSelection(x_2 input, long position, boolean flag, f0_2 mode) {
      q0_2 controller = (q0_2) this.data;
      long range = q0_2.c(controller, input, position, flag, false, mode, false);
      // Once the computed range differs from the one in lock, isPending is cleared, so later
      // applyIfSelected calls do nothing.
      if (!k0_2.a(range, (k0_2) this.lock)) {
         this.isPending = false;
      }

      controller.p(k0_2.c(range) ? l0_2.Cursor : l0_2.Selection);
      return range;
   }

   public void enqueue(n8.f_2 task) {
      // Requires the kind 1 constructor, because synchronizing on a null lock throws
      // NullPointerException; the deque is created on first use.
      synchronized (this.lock) {
         if (this.data == null) {
            this.data = new ArrayDeque();
         }

         ((ArrayDeque) this.data).add(task);
      }

   }

   public void drain(s_2 scope) {
      synchronized (this.lock) {
         // isPending marks a drain in progress: a second caller on any thread returns at once, and
         // the drain already running handles the tasks it finds queued.
         if (this.data == null || this.isPending) {
            return;
         }
         this.isPending = true;
      }

      while (true) {
         n8.f_2 task;
         synchronized (this.lock) {
            task = (n8.f_2) ((ArrayDeque) this.data).poll();
            if (task == null) {
               this.isPending = false;
               return;
            }
         }

         // Tasks run outside the lock, so a task may enqueue more work without blocking. If a task
         // throws, the loop exits with isPending still true, and later drain calls return
         // immediately.
         task.a(scope);
      }

   }

   @Override
   public String toString() {
      switch(this.kind) {
         case 2:
            return "SingleSelectionLayout(isStartHandle=" + this.isPending + ", crossed=" + this.crossover() + ", info=\n\t" + (m0_2) this.data + ")";
         default:
            return super.toString();
      }
   }
}
