/*
 * Immutable reply with three flags: ok, otpSent and admin. Its constructor takes a presence
 * bitmask, and any flag whose bit is clear becomes false whatever value was passed.
 */
package app.data;

import pro.evnelor.app.data.LoginResponse$Companion;

@fa.e_2
public final class LoginResponse {
    public final boolean ok;
    public final boolean otpSent;
    public final boolean admin;

    // Deserialization constructor: fields missing from the mask default to false.
    public LoginResponse(int seen, boolean ok, boolean otpSent, boolean admin) {
        // Bit 1 marks ok, bit 2 marks otpSent and bit 4 marks admin. For example, seen 5 keeps ok
        // and admin from the arguments and sets otpSent to false.
        if ((seen & 1) == 0) {
            this.ok = false;
        } else {
            this.ok = ok;
        }
        if ((seen & 2) == 0) {
            this.otpSent = false;
        } else {
            this.otpSent = otpSent;
        }
        if ((seen & 4) == 0) {
            this.admin = false;
            // The early return makes sure admin is assigned exactly once on each path, as a final
            // field requires.
            return;
        }
        this.admin = admin;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LoginResponse)) return false;
        LoginResponse that = (LoginResponse) other;
        if (ok != that.ok) return false;
        if (otpSent != that.otpSent) return false;
        return admin == that.admin;
    }

    public int hashCode() {
        int result = b3.p_2.c(Boolean.hashCode(ok) * 31, 31, otpSent);
        return Boolean.hashCode(admin) + result;
    }

    public String toString() {
        return "LoginResponse(ok=" + ok + ", otpSent=" + otpSent + ", admin=" + admin + ")";
    }

    public static final LoginResponse$Companion Companion = new LoginResponse$Companion();
}
