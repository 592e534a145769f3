package com.belnenex.znyy.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** An app store category: its label and the term that asks for its apps. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class appCategoryRoot {
    public String label, term;

    public String getLabel() { return label; }
    public String getTerm() { return term; }
}
