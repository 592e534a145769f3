package com.belnenex.znyy.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** The answer to a channel play request; the app reads nothing of it. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class channelplayRoot {
}
