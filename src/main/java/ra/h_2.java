/*
 * Forwards each j callback from bb.e_2 to d on the wrapped call.
 */
package ra;

public final class h_2 extends bb.e_2 {
  public final i m;

  public h_2(i call) {
    super();
    this.m = call;
  }

  @Override
  public final void j() {
    this.m.d();
  }
}
