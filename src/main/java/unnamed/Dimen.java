/*
 * Holds named int constants for dimension resources, as the Javadoc says; the values run without
 * gaps, each one more than the line before, from 2131165184 to 2131165231, so no two names share
 * an ID. The class is final and has only static fields.
 */
package unnamed;

/** Dimension resource IDs. */
public final class Dimen {
    public static final int belnenex_update_width = 2131165184;
    public static final int belnenex_update_title_text_size = 2131165185;
    public static final int belnenex_update_content_text_size = 2131165186;
    public static final int belnenex_update_margin = 2131165187;
    public static final int belnenex_update_half_margin = 2131165188;
    public static final int belnenex_update_check_margin = 2131165189;
    public static final int loop_button_w = 2131165190;
    public static final int loop_button_h = 2131165191;
    public static final int loop_one_button_w = 2131165192;
    public static final int loop_one_button_h = 2131165193;
    public static final int prev_button_w = 2131165194;
    public static final int prev_button_h = 2131165195;
    public static final int rew_button_w = 2131165196;
    public static final int rew_button_h = 2131165197;
    public static final int play_button_w = 2131165198;
    public static final int play_button_h = 2131165199;
    public static final int pause_button_w = 2131165200;
    public static final int pause_button_h = 2131165201;
    public static final int ffwd_button_w = 2131165202;
    public static final int ffwd_button_h = 2131165203;
    public static final int next_button_w = 2131165204;
    public static final int next_button_h = 2131165205;
    public static final int quit_button_w = 2131165206;
    public static final int quit_button_h = 2131165207;
    public static final int random_button_w = 2131165208;
    public static final int random_button_h = 2131165209;
    /**
     * soft_dpad and soft_dpad_button are single entries, not _w and _h pairs.
     */
    public static final int soft_dpad = 2131165210;
    public static final int soft_dpad_button = 2131165211;
    /**
     * Here the pair is spelled out as _width and _height rather than _w and _h.
     */
    public static final int switch_button_width = 2131165212;
    public static final int switch_button_height = 2131165213;
    /**
     * The three loading_view_ entries take 2131165214 to 2131165216.
     */
    public static final int loading_view_progress_size = 2131165214;
    public static final int loading_view_margin_layout = 2131165215;
    public static final int loading_view_margin_right = 2131165216;
    public static final int app_icon_size = 2131165217;
    public static final int app_butn_width = 2131165218;
    public static final int app_butn_height = 2131165219;
    /**
     * The video_detail_pic and image_gridview entries follow in order, from 2131165220 to
     * 2131165225.
     */
    public static final int video_detail_pic_width = 2131165220;
    public static final int video_detail_pic_height = 2131165221;
    public static final int image_gridview_height = 2131165222;
    public static final int image_gridview_name_height = 2131165223;
    public static final int image_gridview_padding = 2131165224;
    public static final int image_gridview_textsize = 2131165225;
    public static final int remote_right_width = 2131165226;
    public static final int remote_right_vertical = 2131165227;
    /**
     * The field is named horizontial; code that uses it must refer to it by that spelling.
     */
    public static final int remote_right_horizontial = 2131165228;
    public static final int back_btn_left_margin = 2131165229;
    public static final int default_circle_indicator_radius = 2131165230;
    /**
     * This is the 48th and last field, at 2131165231.
     */
    public static final int default_circle_indicator_stroke_width = 2131165231;
}
