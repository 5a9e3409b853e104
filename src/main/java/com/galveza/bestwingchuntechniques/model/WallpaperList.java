/*
 * Wraps one mutable list that the getter hands out live, so callers edit it in place.
 */
package com.galveza.bestwingchuntechniques.model;

import java.util.ArrayList;
import java.util.List;

public class WallpaperList {
    private final List<Wallpaper> wallpaperItems = new ArrayList<>();

    public List<Wallpaper> getWallpaperItems() {
        return wallpaperItems;
    }
}
