package app.ui.motion;

import s.c1_2;

public abstract class SpringDefaults {
   public static final c1_2 defaultSpring;

   static {
      // With one = 1 the packed value is 0x0000000100000001.
      long one = 1;
      // Packs the same value into both 32-bit halves.
      defaultSpring = s.d_2.p(0.0F, 400.0F, new i3.j_2(one & 0xffffffffL | one << 32), 1);
   }
}
