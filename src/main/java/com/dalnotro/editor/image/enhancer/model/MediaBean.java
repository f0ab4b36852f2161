/*
 * Holds one saved image as a mutable bean. Every field has a setter, but only originalPath has a
 * getter, so the other fields are written here and never read back through this class.
 */
package com.dalnotro.editor.image.enhancer.model;

/**
 * One saved image listed on the creations screen, filled from its MediaStore row.
 */
public class MediaBean {
    private long id;
    private String title;
    private String originalPath;
    private String bucketId;
    private String bucketDisplayName;
    private String mimeType;
    /**
     * createDate and modifiedDate are stored exactly as given, with no unit conversion.
     */
    private long createDate;
    private long modifiedDate;
    /**
     * duration is kept as a String, while the other numeric fields are long or int, so it is
     * stored exactly as it arrives.
     */
    private String duration;
    private long length;
    private int width;
    private int height;

    public void setId(long j) {
        this.id = j;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public String getOriginalPath() {
        return this.originalPath;
    }

    public void setOriginalPath(String str) {
        this.originalPath = str;
    }

    public void setBucketId(String str) {
        this.bucketId = str;
    }

    public void setBucketDisplayName(String str) {
        this.bucketDisplayName = str;
    }

    public void setMimeType(String str) {
        this.mimeType = str;
    }

    public void setCreateDate(long j) {
        this.createDate = j;
    }

    public void setModifiedDate(long j) {
        this.modifiedDate = j;
    }

    public void setDuration(String str) {
        this.duration = str;
    }

    public void setLength(long j) {
        this.length = j;
    }

    public void setWidth(int i) {
        this.width = i;
    }

    public void setHeight(int i) {
        this.height = i;
    }
}
