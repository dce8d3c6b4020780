/*
 * Holder whose serializer method returns the static b0_2.a field on every call.
 */
package app.coroutines;

public final class x_2 {
    public final fa.a_2 serializer() {
        return b0_2.a;
    }
}
