/*
 * Lets LauncherIcons.refresh resume: l keeps the resumed value in result, sets the sign bit of
 * label and calls refresh with a null first argument and this object.
 */
package app.worker;

import android.content.Context;

// Suspended state of LauncherIcons.refresh.
public final class WorkerContinuation extends c9.c_2 {
   public LauncherIcons firstIcons;
   public Context context;
   public LauncherIcons secondIcons;
   /**
    * Separate from label; l never touches it.
    */
   public int step;
   public Object result;
   public int label;
   public final LauncherIcons icons;

   public WorkerContinuation(LauncherIcons owner, c9.c_2 completion) {
      super(completion);
      this.icons = owner;
   }

   @Override
   public final Object l(Object $result) {
      this.result = $result;
      this.label |= Integer.MIN_VALUE;
      return this.icons.refresh(null, this);
   }
}
