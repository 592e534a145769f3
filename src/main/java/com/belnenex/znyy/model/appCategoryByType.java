package com.belnenex.znyy.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import java.util.List;

/** The app store's answer with a category's apps: {"data":[appsOverview…]}. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class appCategoryByType {
    public List<appsOverview> data;

    public List<appsOverview> getData() { return data; }
}
