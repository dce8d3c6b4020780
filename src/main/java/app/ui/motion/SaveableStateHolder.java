/*
 * Serves as both a saveable-state registry and a holder. c, d, e and f go through registry, an
 * i1.e_2 built from the restored map and from the parent wrapped in a0.i0_2, while b and the
 * content call in a go to delegate. a wraps delegate.a in composer bookkeeping and ties a cached
 * a0.d1_2 effect to the key. d first hands every key in entries to delegate.b and then returns the
 * registry's map.
 */
package app.ui.motion;

import java.util.Map;

import z0.p1_2;
import z0.p2;

public final class SaveableStateHolder implements i1.d_2, i1.b_2 {
   public final p.i0_2 entries;
   public final i1.b_2 delegate;
   public final i1.e_2 registry;

   public SaveableStateHolder(i1.d_2 parent, Map restored, i1.b_2 delegate) {
      super();
      a0.i0_2 wrapped = new a0.i0_2(7, parent);
      p2 registryDefault = i1.f_2.a;
      this.registry = new i1.e_2(restored, wrapped);
      this.delegate = delegate;
      p.i0_2 emptyEntries = p.q0_2.a;
      this.entries = new p.i0_2();
   }

   @Override
   public final void a(Object key, h1.d_2 content, z0.r_2 composer, int changed) {
      composer.a0(-858296452);
      int dirty;
      // Bits in changed that already describe a parameter are kept; otherwise composer.h decides:
      // 4 or 2 for key, 32 or 16 for content, 256 or 128 for this.
      if ((changed & 6) == 0) {
         dirty = (composer.h(key) ? 4 : 2) | changed;
      } else {
         dirty = changed;
      }

      if ((changed & 48) == 0) {
         dirty |= composer.h(content) ? 32 : 16;
      }

      if ((changed & 384) == 0) {
         dirty |= composer.h(this) ? 256 : 128;
      }

      // (dirty & 147) != 146 is false only when bit 1 is clear and key, content and this all carry
      // the bits set when composer.h returned false (2, 16, 128), for example dirty = 146; only
      // then can R allow skipping to U().
      if (composer.R(dirty & 1, (dirty & 147) != 146)) {
         this.delegate.a(key, content, composer, dirty & 126);
         boolean invalid = composer.h(this) | composer.h(key);
         Object cached = composer.O();
         // The effect is rebuilt and stored with j0 when this or key changed, or when the slot
         // still holds z0.n_2.a.
         if (invalid || cached == z0.n_2.a) {
            cached = new a0.d1_2(8, this, key);
            composer.j0(cached);
         }

         z0.b_2.d(key, (l9.c_2) cached, composer);
      } else {
         composer.U();
      }

      p1_2 scope = composer.t();
      if (scope != null) {
         scope.d = new bc.z_2(this, key, content, changed, 2);
      }

   }

   @Override
   public final void b(Object key) {
      this.delegate.b(key);
   }

   @Override
   public final boolean c(Object value) {
      return this.registry.c(value);
   }

   @Override
   public final Map d() {
      // Walks the set's control bytes and hands every stored key to the delegate.
      p.i0_2 set = this.entries;
      Object[] elements = set.b;
      long[] metadata = set.a;
      int lastGroup = metadata.length - 2;
      if (lastGroup >= 0) {
         int group = 0;

         while(true) {
            long word = metadata[group];
            if ((~word << 7 & word & 0x8080808080808080L) != -9187201950435737472L) {
               // count is 8 for every group before lastGroup and 7 for lastGroup itself: when
               // group equals lastGroup the difference is 0, ~0 >>> 31 is 1, and 8 − 1 = 7.
               int count = 8 - (~(group - lastGroup) >>> 31);

               for(int slot = 0; slot < count; ++slot) {
                  // A control byte below 128 marks an occupied slot whose element goes to
                  // delegate.b; the shift below brings the next slot's byte down.
                  if ((0xffL & word) < 128L) {
                     Object key = elements[(group << 3) + slot];
                     this.delegate.b(key);
                  }

                  word >>= 8;
               }

               if (count != 8) {
                  break;
               }
            }

            if (group == lastGroup) {
               break;
            }

            ++group;
         }
      }

      return this.registry.d();
   }

   @Override
   public final Object e(String key) {
      return this.registry.e(key);
   }

   @Override
   public final i6.m_2 f(String key, l9.a_2 valueProvider) {
      return this.registry.f(key, valueProvider);
   }
}
