package app.coroutines;

/**
 * Companion for l_2; its serializer method returns the static n_2.a field each call.
 */
public final class k_2 {
    public final fa.a_2 serializer() {
        return n_2.a;
    }
}
