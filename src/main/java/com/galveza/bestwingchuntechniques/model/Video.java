/*
 * Gson-filled video entry from the server's items list; its counts stay strings exactly as sent.
 */
package com.galveza.bestwingchuntechniques.model;

public class Video {
    /**
     * The presence of this key in the JSON is what makes MainActivity decode an entry as a Video.
     */
    private String youtubeID;
    private String title;
    private String thumbnail;
    private String totalViews;
    private String totalLikes;

    public String getYoutubeID() {
        return youtubeID;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTotalViews() {
        return totalViews;
    }

    public String getTotalLikes() {
        return totalLikes;
    }
}
