/*
 * Maps the live-channel answer in three levels: the root, Data and Info. Each level skips unknown
 * JSON keys.
 */
package com.belnenex.znyy.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import java.util.List;

/** The live channels: {"data":{"info":{"group":[names]},"list":[channellist…]}}. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class channellistRoot {
    public Data data;

    public Data getData() { return data; }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Data {
        public Info info;
        public List<channellist> list;

        public Info getInfo() { return info; }
        public List<channellist> getList() { return list; }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Info {
        /**
         * Holds group names only; the channels themselves are in Data.list.
         */
        public List<String> group;

        public List<String> getGroup() { return group; }
    }
}
