/*
 * Adapts two composable calls to the two-argument callback shape, and the constructor used fixes
 * mode, which invoke switches on. Mode 0 recomposes OnboardingScreens.StepIllustration with the
 * stored color scheme. Mode 1 draws an accent StatusIcon, or skips its group when shouldExecute
 * returns false.
 */
package app.onboarding;

import app.evnelor.ui.BadgeStyle;
import components.Components;
import core.Unit;
import functions.BinaryAction;
import runtime.ComposeHelper;
import runtime.Composer;
import theme.ColorScheme;

public final class AccentBarContent implements BinaryAction {
    public final int mode;
    public final ColorScheme accentState;

    public AccentBarContent(ColorScheme accentState) {
        this.mode = 1;
        this.accentState = accentState;
    }

    /**
     * The int argument only selects this constructor and sets mode 0; its value is not kept.
     */
    public AccentBarContent(ColorScheme accentState, int ignored) {
        this.mode = 0;
        this.accentState = accentState;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        switch (mode) {
            case 0: {
                Composer composer = (Composer) o;
                // The second argument is ignored in mode 0; the flags passed on are always
                // updateChangedFlags(1).
                int flags = ComposeHelper.updateChangedFlags(1);
                OnboardingScreens.StepIllustration(accentState, composer, flags);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) o;
                int intValue = (Integer) o2;
                // Passes bit 0 of the flags, and whether the low two bits differ from 2, to
                // shouldExecute. For example, flags 2 or 6 give false as the second argument and
                // flags 3 give true.
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    Components.StatusIcon(accentState, null, 44, BadgeStyle.Accent, composer, 384, 18);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
