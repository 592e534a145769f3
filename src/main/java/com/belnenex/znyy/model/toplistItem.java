package com.belnenex.znyy.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** A top category of the media server (films, series, …). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class toplistItem {
    public int topid;
    public String name;

    public int getTopid() { return topid; }
    public String getName() { return name; }
}
