/*
 * Companion for d0_2; serializer() returns the static e0_2.a field on every call.
 */
package app.coroutines;

public final class c0_2 {
    public final fa.a_2 serializer() {
        return e0_2.a;
    }
}
