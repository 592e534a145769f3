package com.belnenex.vst.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** The answer to a keyword search: {"data":VideoList}. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class keySearchResult {
    public VideoList data;

    public VideoList getData() { return data; }
}
