package com.belnenex.vst.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** A web answer of the VST layer; the app reads none of its members. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HotSearchlist {
}
