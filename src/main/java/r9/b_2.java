package r9;

import java.util.List;
import java.util.Map;

/**
 * Read-only view of a callable: its type parameters, return type, visibility, modifier flags and
 * parameters, plus two ways to invoke it, by position or by parameter map.
 */
public interface b_2 extends a_2 {

    /**
     * Generic type parameters of the callable.
     */
    List getTypeParameters();

    /**
     * The return type of the callable.
     */
    j_2 getReturnType();

    /**
     * Visibility of the callable.
     */
    k_2 getVisibility();

    /**
     * {@code true} if the callable is {@code final}.
     */
    boolean isFinal();

    /**
     * {@code true} if the callable is {@code open}.
     */
    boolean isOpen();

    /**
     * {@code true} if the callable is {@code abstract}.
     */
    boolean isAbstract();

    /**
     * List of parameters.
     */
    List getParameters();

    /**
     * Calls this callable with the given arguments.
     */
    Object call(Object... args);

    /**
     * Calls this callable with arguments mapped by parameter.
     */
    Object callBy(Map args);
}
