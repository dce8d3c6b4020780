/*
 * Interface that only combines ia.d_2 and ia.b_2 and adds no methods of its own.
 */
package app.coroutines;

public interface p_2 extends ia.d_2, ia.b_2 {
}
