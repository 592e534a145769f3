package com.belnenex.znyy.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import java.util.List;

/** The app store's answer with the store's apps: {"data":[appsOverview…]}. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class appsOverviewRoot {
    public List<appsOverview> data;

    public List<appsOverview> getData() { return data; }
}
