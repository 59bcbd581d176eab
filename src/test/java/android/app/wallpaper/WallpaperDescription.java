package android.app.wallpaper;

/**
 * Test-only stand-in for an Android 16 (SDK 36) class. Robolectric 4.18.1's ShadowWallpaperManager
 * names it in a method's signature, so WallpaperManager can't load on SDK 35 unless the class is
 * on the classpath (robolectric/robolectric#11520); nothing calls it.
 */
public final class WallpaperDescription {
}
