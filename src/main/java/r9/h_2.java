/*
 * Callable read from a given receiver through get, also requiring a no-argument b.
 */
package r9;

public interface h_2 extends i, l9.c_2 {

    void b();

    Object get(Object receiver);
}
