/*
 * Jackson binding for a video's sources. Unknown fields are ignored at both levels, and the volume
 * entries stay untyped objects.
 */
package com.belnenex.vst.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import java.util.List;

/** A video's sources: {"data":{"volume":[…]}}. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoSource {
    public Data data;

    public Data getData() { return data; }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Data {
        public List<Object> volume;

        public List<Object> getVolume() { return volume; }
    }
}
