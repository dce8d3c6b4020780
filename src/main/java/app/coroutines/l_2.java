/*
 * Abstract root type annotated with n_2 that exposes a shared k_2 instance as Companion.
 */
package app.coroutines;

@fa.e_2(with = n_2.class)
public abstract class l_2 {
    public static final k_2 Companion = new k_2();
}
