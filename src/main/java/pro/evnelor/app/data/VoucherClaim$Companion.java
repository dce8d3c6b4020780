/*
 * serializer() returns the static VoucherClaimSerializer.INSTANCE field as a raw KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import app.data.VoucherClaimSerializer;

public final class VoucherClaim$Companion {
    public final KSerializer serializer() {
        return VoucherClaimSerializer.INSTANCE;
    }
}
