/*
 * Unwraps one movie from a two-level envelope. A missing data or info key leaves that level null,
 * so getData() or getInfo() can return null.
 */
package com.belnenex.znyy.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** One movie: {"data":{"info":movie}}. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class movieDetailRoot {
    public Data data;

    public Data getData() { return data; }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Data {
        public movie info;

        public movie getInfo() { return info; }
    }
}
