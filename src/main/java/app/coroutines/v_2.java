/*
 * Singleton d0_2 whose a(), and so toString, yields the text null; serializer() returns w_2.a.
 */
package app.coroutines;

@fa.e_2(with = w_2.class)
public final class v_2 extends d0_2 {
    public static final v_2 INSTANCE = new v_2();

    @Override
    public final String a() {
        return "null";
    }

    public final fa.a_2 serializer() {
        return w_2.a;
    }
}
