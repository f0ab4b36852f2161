/*
 * Gives model subclasses a toString that writes the runtime object as JSON, building a new Jackson
 * mapper on each call.
 */
package com.dalnotro.editor.image.enhancer.model;

import com.fasterxml.jackson.core.JsonProcessingException;

import com.fasterxml.jackson.databind.ObjectMapper;

public class Representation {
    @Override
    public String toString() {
        try {
            ObjectMapper objectMapper = new ObjectMapper(null, null, null);
            return objectMapper.writeValueAsString(this);
        } catch (JsonProcessingException e) {
            // A failure prints the trace and yields an empty string instead of throwing.
            e.printStackTrace();
            return "";
        }
    }
}
