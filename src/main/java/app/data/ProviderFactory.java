/*
 * Function object whose invoke result is chosen by the index fixed at construction. Most indexes
 * build a new ja.c_2 from some object and the flag 0, a few return shared static values or null,
 * and 24 and 25 always throw. Any index outside 0 to 28 yields a new ToastHolder.
 */
package app.data;

import app.evnelor.ui.ToastHolder;
import app.update.ValueConverter;

public final class ProviderFactory implements l9.a_2 {
    /**
     * Cases 0 to 23 and the default build a new object on every call.
     */
    public final int index;

    public ProviderFactory(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return new ja.c_2(DocSectionSerializer.INSTANCE, 0);
            case 1:
                return new ja.c_2(ja.p1_2.a, 0);
            case 2:
                return new ja.c_2(ReferenceSerializer.INSTANCE, 0);
            case 3:
                return new ja.c_2(DraftItemSerializer.instance, 0);
            case 4:
                // The only case that builds a ja.d0_2, from two objects and the flag 1.
                return new ja.d0_2(ja.p1_2.a, ja.f_2.a, 1);
            case 5:
                return new ja.c_2(ja.p1_2.a, 0);
            case 6:
                return new ja.c_2(ReleaseNoteSerializer.INSTANCE, 0);
            case 7:
                return new ja.c_2(CampusLogoSerializer.instance, 0);
            case 8:
                return new ja.c_2(ja.p1_2.a, 0);
            case 9:
                return new ja.c_2(ja.p1_2.a, 0);
            case 10:
                return new ja.c_2(PendingPaymentSerializer.INSTANCE, 0);
            case 11:
                return new ja.c_2(ja.p1_2.a, 0);
            case 12:
                return new ja.c_2(ja.p1_2.a, 0);
            case 13:
                return new ja.c_2(ProjectItemSerializer.INSTANCE, 0);
            case 14:
                return new ja.c_2(ja.p1_2.a, 0);
            case 15:
                return new ja.c_2(SigmaSectionHtmlSerializer.INSTANCE, 0);
            case 16:
                return new ja.c_2(SigmaRevisionSerializer.INSTANCE, 0);
            case 17:
                return new ja.c_2(SigmaRevisionSerializer.INSTANCE, 0);
            case 18:
                return new ja.c_2(SigmaUnitChangeSerializer.instance, 0);
            case 19:
                return new ja.c_2(ja.p1_2.a, 0);
            case 20:
                return new ja.c_2(ja.p1_2.a, 0);
            case 21:
                return new ja.c_2(ja.p1_2.a, 0);
            case 22:
                return new ja.c_2(ja.p1_2.a, 0);
            case 23:
                j1.x_2 holder = new j1.x_2(new ValueConverter(8));
                holder.d();
                return holder;
            case 24:
                // Indexes 24 and 25 never produce a value, so the failure shows up on the first
                // invoke, not at construction.
                throw new IllegalStateException("AppContainer not provided");
            case 25:
                throw new IllegalStateException("AppViewModel not provided");
            case 26: {
                // Reading the field forces the dispatcher holder to initialize.
                da.e_2 dispatcher = w9.h0_2.a;
                return da.d_2.h;
            }
            case 27: {
                // Reading this static field only loads its class; the case always returns null.
                z0.b0_2 ignored = t0.c0_2.a;
                return null;
            }
            case 28:
                return t0.x0_2.b;
            // Reached by every unlisted index, negatives included.
            default:
                return new ToastHolder();
        }
    }
}
