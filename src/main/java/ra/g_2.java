/*
 * Weakly references a call while keeping its tag strongly in a.
 */
package ra;

import java.lang.ref.WeakReference;

public final class g_2 extends WeakReference {
  public final Object a;

  public g_2(i call, Object callTag) {
    super(call);
    this.a = callTag;
  }
}
