package com.belnenex.znyy.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import java.util.List;

/** The app store's answer with the store's categories: {"data":[appCategoryRoot…]}. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class appCategoryRootList {
    public List<appCategoryRoot> data;

    public List<appCategoryRoot> getData() { return data; }
}
