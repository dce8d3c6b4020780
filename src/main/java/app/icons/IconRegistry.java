/*
 * Holds app-wide icon holders as static final fields, each made by passing an indexed supplier to
 * ResultHelper.create. Field initializers and the static block run in textual order when the class
 * is first initialized, which happens on first use of any field or getter, so every holder here is
 * created at that moment. The getters read a holder's value and cast it to ColorScheme. For
 * holders built from IconSupplier, the index picks the case in IconSupplier.invoke, and the field
 * names follow the icon names in that switch.
 */
package app.icons;

import app.graphics.ColorScheme;
import app.lazy.ResultHelper;
import app.lazy.StateFlowHolder;
import app.suppliers.ValueSupplier;

/**
 * Abstract and holding only static members, so nothing here depends on an instance.
 */
public abstract class IconRegistry {

    /**
     * Holders from ValueSupplier, IconLoader and IconFactory are named after the index given to
     * the supplier constructor, its only argument; ValueSupplier gets each index from 18 to 29
     * once.
     */
    public static final StateFlowHolder valueIcon18 = ResultHelper.create(new ValueSupplier(18));
    public static final StateFlowHolder valueIcon20 = ResultHelper.create(new ValueSupplier(20));
    /**
     * Despite the chevron name, this holder is built from IconLoader with index 2, not from
     * IconSupplier's ChevronDown case; chevronDownIcon is the one built from that case.
     */
    public static final StateFlowHolder chevronDownAltIcon = ResultHelper.create(new IconLoader(2));
    /**
     * Built from IconLoader(14), not from IconSupplier's ChevronLeft case at the same index.
     */
    public static final StateFlowHolder chevronLeftIcon = ResultHelper.create(new IconLoader(14));
    public static final StateFlowHolder loaderIcon26 = ResultHelper.create(new IconLoader(26));
    public static final StateFlowHolder factoryIcon8 = ResultHelper.create(new IconFactory(8));
    public static final StateFlowHolder factoryIcon20 = ResultHelper.create(new IconFactory(20));
    /**
     * IconSupplier(2) picks the ChevronDown case, a name with a single path string.
     */
    public static final StateFlowHolder chevronDownIcon = ResultHelper.create(new IconSupplier(2));
    /**
     * IconSupplier(19) picks the ChevronUp case.
     */
    public static final StateFlowHolder chevronUpIcon = ResultHelper.create(new IconSupplier(19));
    public static final StateFlowHolder valueIcon29 = ResultHelper.create(new ValueSupplier(29));
    public static final StateFlowHolder loaderIcon10 = ResultHelper.create(new IconLoader(10));
    public static final StateFlowHolder loaderIcon21 = ResultHelper.create(new IconLoader(21));
    public static final StateFlowHolder factoryIcon2 = ResultHelper.create(new IconFactory(2));
    public static final StateFlowHolder factoryIcon13 = ResultHelper.create(new IconFactory(13));
    public static final StateFlowHolder factoryIcon24 = ResultHelper.create(new IconFactory(24));
    /**
     * Indices 5, 16 and 20 pick the Layers, PenLine and BookOpenText cases of IconSupplier.
     */
    public static final StateFlowHolder layersIcon = ResultHelper.create(new IconSupplier(5));
    public static final StateFlowHolder penLineIcon = ResultHelper.create(new IconSupplier(16));
    public static final StateFlowHolder bookOpenTextIcon = ResultHelper.create(new IconSupplier(20));
    public static final StateFlowHolder valueIcon19 = ResultHelper.create(new ValueSupplier(19));
    public static final StateFlowHolder valueIcon21 = ResultHelper.create(new ValueSupplier(21));
    public static final StateFlowHolder valueIcon22 = ResultHelper.create(new ValueSupplier(22));
    public static final StateFlowHolder valueIcon23 = ResultHelper.create(new ValueSupplier(23));
    public static final StateFlowHolder valueIcon24 = ResultHelper.create(new ValueSupplier(24));
    public static final StateFlowHolder valueIcon25 = ResultHelper.create(new ValueSupplier(25));
    public static final StateFlowHolder valueIcon26 = ResultHelper.create(new ValueSupplier(26));
    public static final StateFlowHolder valueIcon27 = ResultHelper.create(new ValueSupplier(27));
    public static final StateFlowHolder valueIcon28 = ResultHelper.create(new ValueSupplier(28));
    /**
     * Across these fields and the static block, IconLoader and IconFactory are each created once
     * for every index from 0 to 29, with no index repeated.
     */
    public static final StateFlowHolder loaderIcon0 = ResultHelper.create(new IconLoader(0));
    public static final StateFlowHolder loaderIcon3 = ResultHelper.create(new IconLoader(3));
    public static final StateFlowHolder loaderIcon4 = ResultHelper.create(new IconLoader(4));
    public static final StateFlowHolder loaderIcon7 = ResultHelper.create(new IconLoader(7));
    public static final StateFlowHolder loaderIcon8 = ResultHelper.create(new IconLoader(8));
    public static final StateFlowHolder loaderIcon9 = ResultHelper.create(new IconLoader(9));
    public static final StateFlowHolder loaderIcon11 = ResultHelper.create(new IconLoader(11));
    public static final StateFlowHolder loaderIcon12 = ResultHelper.create(new IconLoader(12));
    public static final StateFlowHolder loaderIcon13 = ResultHelper.create(new IconLoader(13));
    public static final StateFlowHolder loaderIcon15 = ResultHelper.create(new IconLoader(15));
    public static final StateFlowHolder loaderIcon16 = ResultHelper.create(new IconLoader(16));
    public static final StateFlowHolder loaderIcon17 = ResultHelper.create(new IconLoader(17));
    public static final StateFlowHolder loaderIcon18 = ResultHelper.create(new IconLoader(18));
    public static final StateFlowHolder loaderIcon23 = ResultHelper.create(new IconLoader(23));
    public static final StateFlowHolder loaderIcon24 = ResultHelper.create(new IconLoader(24));
    public static final StateFlowHolder loaderIcon27 = ResultHelper.create(new IconLoader(27));
    public static final StateFlowHolder factoryIcon0 = ResultHelper.create(new IconFactory(0));
    public static final StateFlowHolder factoryIcon1 = ResultHelper.create(new IconFactory(1));
    public static final StateFlowHolder factoryIcon3 = ResultHelper.create(new IconFactory(3));
    public static final StateFlowHolder factoryIcon5 = ResultHelper.create(new IconFactory(5));
    public static final StateFlowHolder factoryIcon6 = ResultHelper.create(new IconFactory(6));
    public static final StateFlowHolder factoryIcon7 = ResultHelper.create(new IconFactory(7));
    public static final StateFlowHolder factoryIcon11 = ResultHelper.create(new IconFactory(11));
    public static final StateFlowHolder factoryIcon12 = ResultHelper.create(new IconFactory(12));
    public static final StateFlowHolder factoryIcon14 = ResultHelper.create(new IconFactory(14));
    public static final StateFlowHolder factoryIcon16 = ResultHelper.create(new IconFactory(16));
    public static final StateFlowHolder factoryIcon18 = ResultHelper.create(new IconFactory(18));
    public static final StateFlowHolder factoryIcon21 = ResultHelper.create(new IconFactory(21));
    public static final StateFlowHolder factoryIcon23 = ResultHelper.create(new IconFactory(23));
    public static final StateFlowHolder factoryIcon25 = ResultHelper.create(new IconFactory(25));
    public static final StateFlowHolder factoryIcon26 = ResultHelper.create(new IconFactory(26));
    public static final StateFlowHolder factoryIcon27 = ResultHelper.create(new IconFactory(27));
    public static final StateFlowHolder factoryIcon29 = ResultHelper.create(new IconFactory(29));
    /**
     * These are blank finals: each must be assigned exactly once in the static block below or the
     * class will not compile, so moving one into a field initializer means removing its assignment
     * there.
     */
    public static final StateFlowHolder receiptIcon;
    public static final StateFlowHolder fileUpIcon;
    public static final StateFlowHolder badgeCheckIcon;
    public static final StateFlowHolder sunMoonIcon;
    public static final StateFlowHolder scaleIcon;
    public static final StateFlowHolder fileCheckIcon;
    public static final StateFlowHolder alarmClockIcon;
    public static final StateFlowHolder volume2Icon;
    public static final StateFlowHolder compassIcon;

    static {
        // Holders created here without a field are not kept.
        ResultHelper.create(new IconSupplier(14));
        ResultHelper.create(new IconLoader(1));
        ResultHelper.create(new IconLoader(5));
        ResultHelper.create(new IconLoader(6));
        ResultHelper.create(new IconLoader(19));
        ResultHelper.create(new IconLoader(20));
        ResultHelper.create(new IconLoader(22));
        ResultHelper.create(new IconLoader(25));
        ResultHelper.create(new IconLoader(28));
        ResultHelper.create(new IconLoader(29));
        ResultHelper.create(new IconFactory(4));
        ResultHelper.create(new IconFactory(9));
        ResultHelper.create(new IconFactory(10));
        ResultHelper.create(new IconFactory(15));
        ResultHelper.create(new IconFactory(17));
        ResultHelper.create(new IconFactory(19));
        ResultHelper.create(new IconFactory(22));
        ResultHelper.create(new IconFactory(28));
        // Counting fields and this block, IconSupplier is created once for each index from 0 to
        // 20; its higher indices, which return non-icon values, are not used in this class.
        receiptIcon = ResultHelper.create(new IconSupplier(0));
        ResultHelper.create(new IconSupplier(1));
        fileUpIcon = ResultHelper.create(new IconSupplier(3));
        ResultHelper.create(new IconSupplier(4));
        ResultHelper.create(new IconSupplier(6));
        ResultHelper.create(new IconSupplier(7));
        ResultHelper.create(new IconSupplier(8));
        // Indices 9 to 13, 15 and 18 pick the BadgeCheck, SunMoon, Scale, FileCheck, AlarmClock,
        // Volume2 and Compass cases.
        badgeCheckIcon = ResultHelper.create(new IconSupplier(9));
        sunMoonIcon = ResultHelper.create(new IconSupplier(10));
        scaleIcon = ResultHelper.create(new IconSupplier(11));
        fileCheckIcon = ResultHelper.create(new IconSupplier(12));
        alarmClockIcon = ResultHelper.create(new IconSupplier(13));
        volume2Icon = ResultHelper.create(new IconSupplier(15));
        ResultHelper.create(new IconSupplier(17));
        compassIcon = ResultHelper.create(new IconSupplier(18));
    }

    /**
     * Each of the eleven getters returns holder.getValue() cast to ColorScheme, and the cast
     * throws ClassCastException at the call if the value has another type; holders without a
     * getter are read through their public fields.
     */
    public static ColorScheme getChevronDownAltIcon() {
        return (ColorScheme) chevronDownAltIcon.getValue();
    }

    public static ColorScheme getLoaderIcon12() {
        return (ColorScheme) loaderIcon12.getValue();
    }

    public static ColorScheme getValueIcon24() {
        return (ColorScheme) valueIcon24.getValue();
    }

    public static ColorScheme getValueIcon25() {
        return (ColorScheme) valueIcon25.getValue();
    }

    public static ColorScheme getFactoryIcon23() {
        return (ColorScheme) factoryIcon23.getValue();
    }

    public static ColorScheme getValueIcon29() {
        return (ColorScheme) valueIcon29.getValue();
    }

    public static ColorScheme getLoaderIcon26() {
        return (ColorScheme) loaderIcon26.getValue();
    }

    public static ColorScheme getLoaderIcon16() {
        return (ColorScheme) loaderIcon16.getValue();
    }

    public static ColorScheme getFactoryIcon2() {
        return (ColorScheme) factoryIcon2.getValue();
    }

    public static ColorScheme getLoaderIcon21() {
        return (ColorScheme) loaderIcon21.getValue();
    }

    public static ColorScheme getFactoryIcon5() {
        return (ColorScheme) factoryIcon5.getValue();
    }
}
