/*
 * Describes one image returned by the server, with an id, name, url, size and an optional
 * tempName, and prints itself as JSON through Representation.
 */
package com.dalnotro.editor.image.enhancer.model;

public class ImageResponse extends Representation {
    private String id;
    private String name;
    private SizeImage size;
    private String tempName;
    private String url;

    /**
     * Leaves every field null, so callers must expect null from any getter until a setter runs.
     */
    public ImageResponse() {
    }

    /**
     * Parameters come as id, name, url, size, unlike the field order; tempName stays null here.
     */
    public ImageResponse(String id, String name, String url, SizeImage size) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.size = size;
    }

    /**
     * Same as the four-argument form, plus tempName.
     */
    public ImageResponse(String id, String name, String url, SizeImage size, String tempName) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.size = size;
        this.tempName = tempName;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public SizeImage getSize() {
        return this.size;
    }

    public String getTempName() {
        return this.tempName;
    }

    public String getUrl() {
        return this.url;
    }

    public void setId(String str) {
        this.id = str;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setSize(SizeImage sizeImage) {
        this.size = sizeImage;
    }

    public void setTempName(String str) {
        this.tempName = str;
    }

    public void setUrl(String str) {
        this.url = str;
    }
}
