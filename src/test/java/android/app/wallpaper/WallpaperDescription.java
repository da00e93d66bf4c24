package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow keeps fields of this Android 16 type, which the
 * Android 15 jar lacks; without it WallpaperManager cannot load under SDK 35.
 */
public final class WallpaperDescription {
}
