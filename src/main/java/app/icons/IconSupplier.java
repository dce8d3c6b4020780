/*
 * Maps an integer index, fixed at construction, to one value that is produced again on each invoke
 * call. Indices 0 to 20 build named icons by passing a name and one or more path strings to
 * NotificationHelper.buildIcon. Indices 21 and 22 return constants, and 23 onward return the
 * serializers of route singletons. It implements Kotlin's Function0, so it can go to any API that
 * takes a no-argument function, as ResultHelper.create does in IconRegistry.
 */
package app.icons;

import pro.evnelor.app.ui.nav.CreditsRoute;
import pro.evnelor.app.ui.nav.DeleteAccountRoute;
import pro.evnelor.app.ui.nav.EditProfileRoute;
import pro.evnelor.app.ui.nav.ImportRoute;
import pro.evnelor.app.ui.nav.LoginRoute;
import pro.evnelor.app.ui.nav.MainRoute;
import pro.evnelor.app.ui.nav.OnboardingRoute;

import app.notifications.NotificationHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class IconSupplier implements Function0<Object> {

    /**
     * Final and set once, so a given instance always takes the same branch.
     */
    public final int index;

    public IconSupplier(int index) {
        this.index = index;
    }

    /**
     * The result type is Object, so callers must cast to the type of their branch: an icon from
     * buildIcon, a Boolean, Unit, or a route serializer.
     */
    @Override
    public final Object invoke() {
        // Nothing is cached here; each call runs its branch again.
        switch (this.index) {
            case 0:
                return NotificationHelper.buildIcon("Receipt", "M4 2v20l2-1 2 1 2-1 2 1 2-1 2 1 2-1 2 1V2l-2 1-2-1-2 1-2-1-2 1-2-1-2 1Z", "M16 8h-6a2 2 0 1 0 0 4h4a2 2 0 1 1 0 4H8", "M12 17.5v-11");
            case 1:
                return NotificationHelper.buildIcon("MonitorSmartphone", "M18 8V6a2 2 0 0 0-2-2H4a2 2 0 0 0-2 2v7a2 2 0 0 0 2 2h8", "M10 19v-3.96 3.15", "M7 19h5", "M18 12h2a2 2 0 0 1 2 2v6a2 2 0 0 1 -2 2h-2a2 2 0 0 1 -2 -2v-6a2 2 0 0 1 2 -2Z");
            case 2:
                // Single-path icons like this one and cases 14 and 19 pass just one string after
                // the name.
                return NotificationHelper.buildIcon("ChevronDown", "m6 9 6 6 6-6");
            case 3:
                return NotificationHelper.buildIcon("FileUp", "M15 2H6a2 2 0 0 0-2 2v16a2 2 0 0 0 2 2h12a2 2 0 0 0 2-2V7Z", "M14 2v4a2 2 0 0 0 2 2h4", "M12 12v6", "m15 15-3-3-3 3");
            case 4:
                return NotificationHelper.buildIcon("ClipboardPaste", "M15 2H9a1 1 0 0 0-1 1v2c0 .6.4 1 1 1h6c.6 0 1-.4 1-1V3c0-.6-.4-1-1-1Z", "M8 4H6a2 2 0 0 0-2 2v14a2 2 0 0 0 2 2h12a2 2 0 0 0 2-2M16 4h2a2 2 0 0 1 2 2v2M11 14h10", "m17 10 4 4-4 4");
            case 5:
                return NotificationHelper.buildIcon("Layers", "m12.83 2.18a2 2 0 0 0-1.66 0L2.6 6.08a1 1 0 0 0 0 1.83l8.58 3.91a2 2 0 0 0 1.66 0l8.58-3.9a1 1 0 0 0 0-1.83Z", "m22 17.65-9.17 4.16a2 2 0 0 1-1.66 0L2 17.65", "m22 12.65-9.17 4.16a2 2 0 0 1-1.66 0L2 12.65");
            case 6:
                return NotificationHelper.buildIcon("Type", "M4 7L4 4L20 4L20 7", "M9 20L15 20", "M12 4L12 20");
            case 7:
                return NotificationHelper.buildIcon("CircleDot", "M2 12a10 10 0 1 0 20 0a10 10 0 1 0 -20 0", "M11 12a1 1 0 1 0 2 0a1 1 0 1 0 -2 0");
            case 8:
                return NotificationHelper.buildIcon("ListChecks", "m3 17 2 2 4-4", "m3 7 2 2 4-4", "M13 6h8", "M13 12h8", "M13 18h8");
            case 9:
                return NotificationHelper.buildIcon("BadgeCheck", "M3.85 8.62a4 4 0 0 1 4.78-4.77 4 4 0 0 1 6.74 0 4 4 0 0 1 4.78 4.78 4 4 0 0 1 0 6.74 4 4 0 0 1-4.77 4.78 4 4 0 0 1-6.75 0 4 4 0 0 1-4.78-4.77 4 4 0 0 1 0-6.76Z", "m9 12 2 2 4-4");
            case 10:
                // SunMoon passes nine path strings, the most of any case, so buildIcon must accept
                // anywhere from one to nine path strings after the name.
                return NotificationHelper.buildIcon("SunMoon", "M12 8a2.83 2.83 0 0 0 4 4 4 4 0 1 1-4-4", "M12 2v2", "M12 20v2", "m4.9 4.9 1.4 1.4", "m17.7 17.7 1.4 1.4", "M2 12h2", "M20 12h2", "m6.3 17.7-1.4 1.4", "m19.1 4.9-1.4 1.4");
            case 11:
                return NotificationHelper.buildIcon("Scale", "m16 16 3-8 3 8c-.87.65-1.92 1-3 1s-2.13-.35-3-1Z", "m2 16 3-8 3 8c-.87.65-1.92 1-3 1s-2.13-.35-3-1Z", "M7 21h10", "M12 3v18", "M3 7h2c2 0 5-1 7-2 2 1 5 2 7 2h2");
            case 12:
                return NotificationHelper.buildIcon("FileCheck", "M15 2H6a2 2 0 0 0-2 2v16a2 2 0 0 0 2 2h12a2 2 0 0 0 2-2V7Z", "M14 2v4a2 2 0 0 0 2 2h4", "m9 15 2 2 4-4");
            case 13:
                return NotificationHelper.buildIcon("AlarmClock", "M4 13a8 8 0 1 0 16 0a8 8 0 1 0 -16 0", "M12 9v4l2 2", "M5 3 2 6", "m22 6-3-3", "M6.38 18.7 4 21", "M17.64 18.67 20 21");
            case 14:
                // ChevronLeft has the same single-path shape as cases 2 and 19.
                return NotificationHelper.buildIcon("ChevronLeft", "m15 18-6-6 6-6");
            case 15:
                return NotificationHelper.buildIcon("Volume2", "M11 4.702a.705.705 0 0 0-1.203-.498L6.413 7.587A1.4 1.4 0 0 1 5.416 8H3a1 1 0 0 0-1 1v6a1 1 0 0 0 1 1h2.416a1.4 1.4 0 0 1 .997.413l3.383 3.384A.705.705 0 0 0 11 19.298z", "M16 9a5 5 0 0 1 0 6", "M19.364 18.364a9 9 0 0 0 0-12.728");
            case 16:
                return NotificationHelper.buildIcon("PenLine", "M12 20h9", "M16.376 3.622a1 1 0 0 1 3.002 3.002L7.368 18.635a2 2 0 0 1-.855.506l-2.872.838a.5.5 0 0 1-.62-.62l.838-2.872a2 2 0 0 1 .506-.854z");
            case 17:
                return NotificationHelper.buildIcon("BellRing", "M6 8a6 6 0 0 1 12 0c0 7 3 9 3 9H3s3-2 3-9", "M10.3 21a1.94 1.94 0 0 0 3.4 0", "M4 2C2.8 3.7 2 5.7 2 8", "M22 8c0-2.3-.8-4.3-2-6");
            case 18:
                return NotificationHelper.buildIcon("Compass", "m16.24 7.76-1.804 5.411a2 2 0 0 1-1.265 1.265L7.76 16.24l1.804-5.411a2 2 0 0 1 1.265-1.265z", "M2 12a10 10 0 1 0 20 0a10 10 0 1 0 -20 0");
            case 19:
                return NotificationHelper.buildIcon("ChevronUp", "m18 15-6-6-6 6");
            case 20:
                return NotificationHelper.buildIcon("BookOpenText", "M12 7v14", "M16 12h2", "M16 8h2", "M3 18a1 1 0 0 1-1-1V4a1 1 0 0 1 1-1h5a4 4 0 0 1 4 4 4 4 0 0 1 4-4h5a1 1 0 0 1 1 1v13a1 1 0 0 1-1 1h-6a3 3 0 0 0-3 3 3 3 0 0 0-3-3z", "M6 12h2", "M6 8h2");
            // Case 21 only forced a library class to initialize before answering TRUE.
            case 21:
                return Boolean.TRUE;
            case 22:
                // Unit.INSTANCE is Kotlin's singleton for a call with no meaningful result; it is
                // not null.
                return Unit.INSTANCE;
            case 23:
                // Cases 23 to 28 each ask a different route object for its serializer, one route
                // per index.
                return CreditsRoute.INSTANCE.serializer();
            case 24:
                return DeleteAccountRoute.INSTANCE.serializer();
            case 25:
                return EditProfileRoute.INSTANCE.serializer();
            case 26:
                return ImportRoute.INSTANCE.serializer();
            case 27:
                return LoginRoute.INSTANCE.serializer();
            case 28:
                return MainRoute.INSTANCE.serializer();
            default:
                // Any index not matched above, including negatives and anything over 28, lands
                // here, so no index throws; an out-of-range one gets the Onboarding route
                // serializer.
                return OnboardingRoute.INSTANCE.serializer();
        }
    }
}
