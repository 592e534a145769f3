package com.belnenex.znyy.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** The app store's answer with one app: {"data":appDetails}. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class appGetByIDResult {
    public appDetails data;

    public appDetails getData() { return data; }
}
