/*
 * Immutable DownloadState holding one float progress value, with value-based equals, hashCode and
 * toString.
 */
package app.update;

public final class Downloading implements DownloadState {
    public final float progress;

    public Downloading(float progress) {
        this.progress = progress;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Downloading)) {
            return false;
        }
        // Float.compare counts NaN as equal to NaN and 0.0f as unequal to -0.0f, unlike ==, which
        // keeps equals consistent with Float.hashCode.
        return Float.compare(this.progress, ((Downloading) other).progress) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.progress);
    }

    @Override
    public final String toString() {
        return "Downloading(progress=" + this.progress + ")";
    }
}
