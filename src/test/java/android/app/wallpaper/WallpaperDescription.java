// Test host fix, not app code: Robolectric 4.18.1's wallpaper shadow names this Android 16 class,
// which SDK 35's android-all lacks, so WallpaperManager could not load under the host. Nothing
// here uses it.
package android.app.wallpaper;

/**
 * Needs no members: the shadow only has to resolve this class by name.
 */
public final class WallpaperDescription {
}
