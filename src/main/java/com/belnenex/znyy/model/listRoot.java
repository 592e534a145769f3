/*
 * A generic envelope for list answers. T is erased at runtime, so the element type comes from a
 * subclass or a TypeReference.
 */
package com.belnenex.znyy.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import java.util.List;

/** The media server's list answer: {"data":{"list":[…]}}. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class listRoot<T> {
    public Data<T> data;

    public Data<T> getData() { return data; }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Data<T> {
        public List<T> list;

        public List<T> getList() { return list; }
    }
}
