/*
 * Holds a server reply from either AiphotoApi call, with a status code, message, data string,
 * image list and size, and prints itself as JSON through Representation.
 */
package com.dalnotro.editor.image.enhancer.model;

import java.util.ArrayList;
import java.util.List;

public class AiphotoResponse extends Representation {
    private Integer code;
    private String data;
    /**
     * Starts as an empty list, so a fresh instance never returns null here; setImages may still
     * store any list, null included.
     */
    private List<ImageResponse> images = new ArrayList<>();
    private String msg;
    private SizeImage size;

    public Integer getCode() {
        return this.code;
    }

    public String getData() {
        return this.data;
    }

    public List<ImageResponse> getImages() {
        return this.images;
    }

    public String getMsg() {
        return this.msg;
    }

    public SizeImage getSize() {
        return this.size;
    }

    public void setCode(Integer num) {
        this.code = num;
    }

    public void setData(String str) {
        this.data = str;
    }

    public void setImages(List<ImageResponse> list) {
        this.images = list;
    }

    public void setMsg(String str) {
        this.msg = str;
    }

    public void setSize(SizeImage sizeImage) {
        this.size = sizeImage;
    }
}
