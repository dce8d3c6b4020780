package app.theme;

/**
 * Two shared h0.d_2 values: defaultSpec from h0.e_2.a() and one built from 16.
 */
public abstract class ThemeSpecs {
    public static final h0.d_2 defaultSpec;
    public static final h0.d_2 sharedSpec16 = h0.e_2.b(16);

    static {
        defaultSpec = h0.e_2.a();
    }
}
