package com.zalletia.belnenex;

import java.net.URI;

/**
 * The network addresses the app was written with, each read here from a Java system property whose
 * default is that address, so that a run can point it at another machine.
 */
public final class Hosts {
    public static String broadcast() {
        return System.getProperty("host.broadcast", "255.255.255.255");
    }

    /** The url, with its host and port replaced by the property "host.&lt;its host&gt;" when that is set. */
    public static String resolve(String url) {
        URI uri = URI.create(url);
        String moved = System.getProperty("host." + uri.getHost());
        return moved == null ? url : url.replaceFirst(uri.getRawAuthority(), moved);
    }
}
