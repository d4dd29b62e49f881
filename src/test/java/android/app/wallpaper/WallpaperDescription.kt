// Host support, not app code: Robolectric 4.18.1's WallpaperManager shadow names this Android 16
// class in a method signature, so WallpaperManager fails to load on SDK 35, whose android-all lacks
// it. This empty class lets the shadow load; nothing here calls it.
package android.app.wallpaper

class WallpaperDescription
