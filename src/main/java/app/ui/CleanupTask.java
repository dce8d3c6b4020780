/*
 * Implements the single g0_2 callback a() as one release routine for many owners. The int given at
 * construction picks a branch, and that branch casts the stored target to the type it expects and
 * tears it down. Branches drop references, flip flags, dismiss dialogs and sheets, detach a view
 * from its window manager, finish an action mode, close a collection or cancel a job. Nothing
 * checks that kind and target match, so a mismatched pair fails with ClassCastException when a()
 * runs.
 */
package app.ui;

import app.tasks.u_2;

import android.view.ActionMode;

import androidx.lifecycle.t0_2;

import app.ui.motion.BigTextStyle;
import app.ui.motion.ClickHandler;
import app.ui.motion.PagerState;
import app.ui.motion.SelectionHolder;

import l3.v_2;
import l3.x_2;

import m2.s1_2;

import t0.q0_2;

import v0.v2_2;

import z0.g0_2;

/** Release action; {@code kind} selects how {@code target} is torn down. */
public final class CleanupTask implements g0_2 {
   /**
    * Values 0 to 12 each pick their own branch; any other value, negative ones included, reaches
    * the default branch, which expects a v2_2.
    */
   public final int kind;
   public final Object target;
   public CleanupTask(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }
   @Override
   public final void a() {
      switch(this.kind) {
         case 0: {
            f.d_2 launcher = ((LauncherHolder) this.target).launcher;
            // An unset launcher throws rather than being skipped, so releasing before the holder's
            // launcher is assigned fails at once.
            if (launcher == null) {
               throw new IllegalStateException("Launcher has not been initialized");
            }
            launcher.C0();
            break;
         }
         case 1:
            ((LockedBackCallback) this.target).e();
            break;
         case 2:
            ((SuspendingBackCallback) this.target).e();
            break;
         case 3:
            ((ClickHandler) this.target).current = null;
            break;
         case 4: {
            SelectionHolder holder = (SelectionHolder) this.target;
            BigTextStyle nestedScrollSource = holder.style;
            // A holder with no style is allowed; the style's active flag is cleared before the
            // holder drops its reference.
            if (nestedScrollSource != null) {
               nestedScrollSource.active = false;
            }
            holder.style = null;
            break;
         }
         case 5:
            ((PagerState) this.target).disposed = true;
            break;
         case 6:
            ((q0_2) this.target).n();
            break;
         case 7: {
            v_2 dialog = (v_2) this.target;
            dialog.dismiss();
            dialog.l.e();
            break;
         }
         case 8: {
            x_2 view = (x_2) this.target;
            // The view's own e() and the t0_2.h(view, null) reset run while the view is still
            // attached; removeViewImmediate then detaches it synchronously from s.
            view.e();
            t0_2.h(view, null);
            view.s.removeViewImmediate(view);
            break;
         }
         case 9:
            ((s1_2) this.target).g.invoke();
            break;
         case 10: {
            n0.g_2 session = (n0.g_2) this.target;
            j1.x_2 duration = session.e;
            u_2 delegate = duration.h;
            if (delegate != null) {
               delegate.g();
            }
            duration.a();
            ActionMode menu = session.h;
            if (menu != null) {
               menu.finish();
            }
            // Because h is cleared after finish(), a second run finds no action mode and does not
            // finish it again.
            session.h = null;
            break;
         }
         case 11: {
            p0.b_2 collection = (p0.b_2) ((p0.c_2) this.target).c.getValue();
            if (collection != null) {
               collection.close();
            }
            break;
         }
         case 12: {
            v0.f0_2 sheet = (v0.f0_2) this.target;
            sheet.dismiss();
            sheet.m.e();
            break;
         }
         default: {
            w9.g_2 job = ((v2_2) this.target).c;
            if (job != null) {
               job.n(null);
            }
         }
      }

   }
}
