/*
 * Joins the h_2 and i types without adding members.
 */
package r9;

public interface f_2 extends h_2, i {

}
