/*
 * One video as built by JsonUtils.getVideo, with every field kept as the text of its JSON value.
 * The same class serves the latest, most viewed, category and related lists and the details
 * screen. Getters and setters only, with no checks, so unset fields read as null.
 */
package com.example.item;

public class ItemMostView {

    private String id;
    private String categoryId;
    private String categoryName;
    private String videoUrl;
    /**
     * For youtube videos, the id the details screen builds the thumbnail and watch urls from.
     */
    private String videoId;
    private String videoName;
    private String duration;
    private String description;
    /**
     * The thumbnail used for non-youtube videos. It is also stored in favourite and recent rows.
     */
    private String imageUrl;
    /**
     * The details screen compares this with "youtube" to choose the thumbnail and the play url.
     */
    private String type;
    /**
     * View count as text. The details screen parses it with Integer.parseInt, so it must hold a
     * plain decimal integer within int range.
     */
    private String viewC;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getViewC() {
        return viewC;
    }

    public void setViewC(String viewC) {
        this.viewC = viewC;
    }
}
