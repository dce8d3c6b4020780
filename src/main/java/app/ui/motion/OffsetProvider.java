/*
 * Computes a float scroll measure from owner.state, a c0.e_2 whose field a selects what c holds: a
 * list state (c0.y_2) when a is 0, or a pager state (e0.c_2) for any other value. For lists, kinds
 * 0 and 1 compute first × 500 + second from two values, and kind 1 adds 100 when listState.c() is
 * true; pagers use wa.l_2.j0 or e0.i0_2.a instead. Any other kind subtracts two offsets from one
 * half of a packed size.
 */
package app.ui.motion;

public final class OffsetProvider implements l9.a_2 {
   public final int kind;
   public final FieldType owner;

   public OffsetProvider(FieldType owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final Object invoke() {
      switch(this.kind) {
         case 0: {
            c0.e_2 state = this.owner.state;
            float value;
            switch(state.a) {
               case 0: {
                  c0.y_2 listState = (c0.y_2) state.c;
                  // For example b.h() = 3 and c.h() = 120 give 3 × 500 + 120 = 1620; the product
                  // is int arithmetic and wraps once b.h() passes 4,294,967.
                  value = ((z0.c1_2) listState.e.b).h() * 500 + ((z0.c1_2) listState.e.c).h();
                  break;
               }
               default:
                  value = wa.l_2.j0((e0.c_2) state.c);
                  break;
            }
            return value;
         }
         case 1: {
            c0.e_2 state = this.owner.state;
            float value;
            switch(state.a) {
               case 0: {
                  c0.y_2 listState = (c0.y_2) state.c;
                  int items = ((z0.c1_2) listState.e.b).h();
                  int rows = ((z0.c1_2) listState.e.c).h();
                  // With the same inputs and c() true the result is 1720; the sum is cast to float
                  // before the 100 is added.
                  value = listState.c() ? (float) (items * 500 + rows) + 100 : items * 500 + rows;
                  break;
               }
               default: {
                  e0.c_2 pageState = (e0.c_2) state.c;
                  value = e0.i0_2.a(pageState.l(), pageState.m());
                  break;
               }
            }
            return value;
         }
         default: {
            FieldType owner = this.owner;
            c0.e_2 state = owner.state;
            // Packed size: low 32 bits when vertical, high 32 bits otherwise.
            long size;
            switch(state.a) {
               case 0: {
                  c0.y_2 listState = (c0.y_2) state.c;
                  if (listState.g().o == w.t0_2.Vertical) {
                     size = listState.g().g() & 0xffffffffL;
                     break;
                  }
                  // >> 32 is a signed shift, and the later int cast keeps only the low 32 bits, so
                  // each branch yields one half of g() as an int.
                  size = listState.g().g() >> 32;
                  break;
               }
               default: {
                  e0.e0_2 pageState = (e0.c_2) state.c;
                  if (pageState.l().e == w.t0_2.Vertical) {
                     size = pageState.l().g() & 0xffffffffL;
                     break;
                  }
                  size = pageState.l().g() >> 32;
                  break;
               }
            }
            int pixels = (int) size;
            c0.e_2 scrollable = owner.state;
            int items;
            int rows;
            switch(scrollable.a) {
               case 0: {
                  c0.y_2 listState = (c0.y_2) scrollable.c;
                  items = -listState.g().l;
                  rows = listState.g().p;
                  break;
               }
               default: {
                  e0.e0_2 pageState = (e0.c_2) scrollable.c;
                  items = -pageState.l().f;
                  rows = pageState.l().d;
                  break;
               }
            }
            // The result works out to pixels + l − p for a list: 1000 pixels with l = 50 and p =
            // 20 give 1000 − (−50 + 20) = 1030.
            return (float) (pixels - (items + rows));
         }
      }
   }
}
