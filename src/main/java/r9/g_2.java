package r9;

/**
 * Unlike h_2, this form reads its value without any receiver argument.
 */
public interface g_2 extends i, l9.a_2 {

    /**
     * Returns the value of the property.
     */
    Object get();
}
