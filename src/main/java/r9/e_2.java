/*
 * Describes a callable function, adding flags for infix, inline, operator, suspend and external.
 */
package r9;

public interface e_2 extends b_2, w8.e_2 {
    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    boolean isSuspend();

    boolean isExternal();
}
