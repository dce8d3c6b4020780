/*
 * Declares two constants, Email with ordinal 0 and Code with ordinal 1.
 */
package app.auth2;

public enum VerifyMethod {
    Email,
    Code;

}
