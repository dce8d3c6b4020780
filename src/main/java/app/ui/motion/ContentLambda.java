/*
 * Renders the stored content through one of four composable functions chosen by kind and returns
 * the unit value. Every branch ignores the incoming changed argument and passes its own constant
 * through z0.b_2.A instead.
 */
package app.ui.motion;

public final class ContentLambda implements l9.e_2 {
   public final int kind;
   public final h1.d_2 $content;

   public ContentLambda(h1.d_2 content, int ignored, int kind) {
      this.kind = kind;
      this.$content = content;
   }

   /**
    * This constructor always picks kind 2, and its int argument is not stored.
    */
   public ContentLambda(h1.d_2 content, int ignored) {
      this.kind = 2;
      float baseValue = v0.i.a;
      float baseValueAgain = v0.i.a;
      this.$content = content;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      int kind = this.kind;
      w8.z_2 unit = w8.z_2.a;
      h1.d_2 content = this.$content;
      switch(kind) {
         case 0:
            TextRenderer.render(content, (z0.r_2) composer, z0.b_2.A(7));
            return unit;
         case 1:
            tb.l_2.b(content, (z0.r_2) composer, z0.b_2.A(7));
            return unit;
         case 2: {
            float baseValue = v0.i.a;
            float baseValueAgain = v0.i.a;
            v0.i.b(content, (z0.r_2) composer, z0.b_2.A(439));
            return unit;
         }
         default:
            v0.k1_2.a(content, (z0.r_2) composer, z0.b_2.A(55));
            return unit;
      }
   }
}
