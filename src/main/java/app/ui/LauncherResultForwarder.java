/*
 * Passes each B0 value, cast to Serializable, to the holder's launcher. The field is read at call
 * time, so a launcher assigned later is used, and an unset launcher throws IllegalStateException.
 */
package app.ui;

import java.io.Serializable;

public final class LauncherResultForwarder extends wa.l_2 {
   public final LauncherHolder holder;

   public LauncherResultForwarder(LauncherHolder holder) {
      this.holder = holder;
   }

   public final void B0(Object value) {
      Serializable input = (Serializable) value;
      f.d_2 launcher = this.holder.launcher;
      if (launcher == null) {
         throw new IllegalStateException("Launcher has not been initialized");
      }
      launcher.B0(input);
   }
}
