package com.belnenex.znyy.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import java.util.List;

/** The app store's answer with the apps found: {"data":[appDetails…]}. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class appsFromSearch {
    public List<appDetails> data;

    public List<appDetails> getData() { return data; }
}
