package com.dalnotro.editor.image.enhancer.model;

import processing.JsonWriteException;

import serialization.ReflectiveSerializer;

public class Representation {
    @Override
    public String toString() {
        try {
            ReflectiveSerializer objectMapper = new ReflectiveSerializer(null, null, null);
            return objectMapper.writeAsString(this);
        } catch (JsonWriteException e) {
            e.printStackTrace();
            return "";
        }
    }
}
