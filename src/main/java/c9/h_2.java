package c9;

public abstract class h_2 extends a_2 {
    public h_2(a9.c_2 continuation) {
        super(continuation);
        // Restricted suspension only runs without a coroutine context of its own
        if (continuation != null && continuation.f() != a9.i.f) {
            throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext");
        }
    }

    /**
     * Always reports a9.i.f, the same value the constructor demands of any non-null continuation.
     */
    @Override
    public final a9.h_2 f() {
        return a9.i.f;
    }
}
