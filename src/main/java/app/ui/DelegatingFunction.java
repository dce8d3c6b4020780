/*
 * When invoked with a composer, passes the stored flag, block and flags word to one of two
 * functions and returns the unit value z_2.a. The constructor that ran fixes the kind, and so the
 * callee.
 */
package app.ui;

import w8.z_2;

import z0.r_2;

import app.helpers.a0_2;

/** Composable body that forwards its captured arguments; {@code kind} picks the target function. */
public final class DelegatingFunction implements l9.e_2 {
   public final boolean flag;
   public final int kind;
   public final w8.e_2 block;
   public final int flags;

   /**
    * The third int argument is accepted but not stored.
    */
   public DelegatingFunction(boolean flag, l9.a_2 block, int ignored, int flags) {
      this.kind = 0;
      this.flag = flag;
      this.block = block;
      this.flags = flags;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      switch(this.kind) {
         case 0:
            // Kind 0 passes the constant A(1) and passes the raw flags separately, while kind 1
            // ORs 1 into its flags before wrapping them with A.
            wa.l_2.F(this.flag, (l9.a_2) this.block, (r_2) composer, z0.b_2.A(1), this.flags);
            break;
         default:
            a0_2.c(this.flag, (l9.e_2) this.block, (r_2) composer, z0.b_2.A(this.flags | 1));
      }

      return z_2.a;
   }

   public DelegatingFunction(boolean flag, l9.e_2 block, int flags) {
      this.kind = 1;
      this.flag = flag;
      this.block = block;
      this.flags = flags;
   }
}
