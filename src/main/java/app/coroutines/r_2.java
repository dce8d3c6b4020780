/*
 * Final c_2 subclass whose constructor forwards settings and callback to c_2 unchanged.
 */
package app.coroutines;

public final class r_2 extends c_2 {
    public r_2(i settings, a3.z_2 callback) {
        super(settings, callback);
    }
}
