/*
 * One group of live channels: the group's type name and its channels, in the order of the JSON
 * array.
 */
package com.belnenex.znyy.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import java.util.List;

/** The channels of one group. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class channellist {
    public String type;
    public List<channel> records;

    public String getType() { return type; }
    public List<channel> getRecords() { return records; }
}
