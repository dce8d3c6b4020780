/*
 * Subtype of b_2 that adds no members of its own.
 */
package r9;

public interface i extends b_2 {

}
