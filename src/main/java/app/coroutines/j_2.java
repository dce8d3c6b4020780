/*
 * Interface joining ia.c_2 and ia.a_2, adding one method r() that yields an l_2.
 */
package app.coroutines;

public interface j_2 extends ia.c_2, ia.a_2 {
    l_2 r();
}
