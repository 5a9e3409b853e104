/*
 * Gson-filled wallpaper entry from the items list; its counts stay strings. SlideImageActivity
 * loads the full wallpaperImage address.
 */
package com.galveza.bestwingchuntechniques.model;

public class Wallpaper {
    private String totalViews;
    private String totalLikes;
    private String categoryName;
    private String wallpaperImageThumb;
    private String wallpaperImage;

    public String getTotalViews() {
        return totalViews;
    }

    public String getTotalLikes() {
        return totalLikes;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getWallpaperImageThumb() {
        return wallpaperImageThumb;
    }

    public String getWallpaperImage() {
        return wallpaperImage;
    }
}
