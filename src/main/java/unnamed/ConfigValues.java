/*
 * Holds only public static final int constants, 21 in all, which other code reads by field name;
 * there is no state and there are no methods.
 */
package unnamed;

/**
 * Final and with only static members, it is never subclassed and needs no instance.
 */
public final class ConfigValues {
    /**
     * These are compile-time constants, so javac copies their values into each class that reads
     * them, and any class using a changed value must be recompiled.
     */
    public static final int broadcast_timeout = 2131427333;
    public static final int connection_post_pairing_delay = 2131427331;
    public static final int connection_reconnection_delay = 2131427332;
    public static final int default_circle_indicator_orientation = 2131427346;
    public static final int default_underline_indicator_fade_delay = 2131427347;
    public static final int default_underline_indicator_fade_length = 2131427348;
    public static final int dpad_drag_radius = 2131427338;
    public static final int dpad_drag_timeout = 2131427337;
    public static final int dpad_threshold = 2131427342;
    public static final int dpad_vibrate_time = 2131427339;
    /**
     * The values form one unbroken run with no duplicates, from 2131427328 here to 2131427348. The
     * fields are sorted by name, not by value.
     */
    public static final int fading_text_timeout = 2131427328;
    public static final int gtv_finder_reconnect_delay = 2131427334;
    public static final int gtv_finder_wifi_enable_timeout = 2131427336;
    public static final int gtv_finder_wifi_probe_interval = 2131427335;
    public static final int manual_default_port = 2131427329;
    public static final int recently_connected_count = 2131427340;
    public static final int screen_brightness_dimmed = 2131427345;
    public static final int scroll_amount = 2131427343;
    public static final int search_query_delay = 2131427330;
    public static final int timeout_screen_dim = 2131427344;
    /**
     * This value, 2131427341, falls inside that same run.
     */
    public static final int zoom_threshold = 2131427341;
}
