// Stand-in for an Android 16 class that Robolectric 4.18.1's ShadowWallpaperManager names in its
// method signatures. SDK 35's android-all lacks it, so WallpaperManager could not load under
// Robolectric; the methods that use it only run on SDK 36, so an empty class is enough.
package android.app.wallpaper;

public final class WallpaperDescription {
}
