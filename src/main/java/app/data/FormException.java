/*
 * Checked exception that carries only a message and adds no fields.
 */
package app.data;

public final class FormException extends Exception {
    public FormException(String message) {
        super(message);
    }
}
