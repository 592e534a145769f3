package com.zalletia.belnenex;

/**
 * The network addresses the app was written with, each read here from a Java system property whose
 * default is that address, so that a run can point it at another machine.
 */
public final class Hosts {
    public static String broadcast() {
        return System.getProperty("host.broadcast", "255.255.255.255");
    }
}
