/*
 * Final c_2 subclass whose constructor hands settings and callback to c_2 unchanged.
 */
package app.coroutines;

public final class b_2 extends c_2 {
    public b_2(i settings, a3.z_2 callback) {
        super(settings, callback);
    }
}
