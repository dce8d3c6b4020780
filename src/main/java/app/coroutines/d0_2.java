/*
 * Abstract l_2 subtype whose toString simply returns whatever the subclass gives from a().
 */
package app.coroutines;

@fa.e_2(with = e0_2.class)
public abstract class d0_2 extends l_2 {
    public static final c0_2 Companion = new c0_2();

    @Override
    public String toString() {
        return a();
    }

    public abstract String a();
}
