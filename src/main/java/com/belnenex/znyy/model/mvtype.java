/*
 * Maps one type's numeric id and display name from JSON, skipping unknown keys.
 */
package com.belnenex.znyy.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** A type within a top category. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class mvtype {
    public int typeid;
    public String typename;

    public int getTypeid() { return typeid; }
    public String getTypename() { return typename; }
}
