/*
 * Holder whose serializer method returns the static g_2.a field on every call.
 */
package app.coroutines;

public final class d_2 {
    public final fa.a_2 serializer() {
        return g_2.a;
    }
}
