package app.data;

import pro.evnelor.app.data.OkResponse$Companion;

/**
 * Unlike LoginResponse, where a missing flag reads false, here only an explicit false in the
 * payload means failure.
 */
@kotlinx.serialization.Serializable
public final class OkResponse {
    public final boolean ok;

    // Deserialization constructor: ok defaults to true when absent.
    public OkResponse(int seen, boolean ok) {
        if ((seen & 1) == 0) {
            this.ok = true;
            return;
        }
        this.ok = ok;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof OkResponse)) return false;
        OkResponse that = (OkResponse) other;
        return ok == that.ok;
    }

    public int hashCode() {
        return Boolean.hashCode(ok);
    }

    public String toString() {
        return "OkResponse(ok=" + ok + ")";
    }

    public static final OkResponse$Companion Companion = new OkResponse$Companion();

    // Kotlin callers name the serializer as OkResponse.serializer(), as on a Kotlin class.
    public static kotlinx.serialization.KSerializer<OkResponse> serializer() { return Companion.serializer(); }
}
