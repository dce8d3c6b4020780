/*
 * serializer() hands back the static VoucherSerializer.INSTANCE as a raw KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import app.data.VoucherSerializer;

public final class Voucher$Companion {
    public final KSerializer serializer() {
        return VoucherSerializer.INSTANCE;
    }
}
