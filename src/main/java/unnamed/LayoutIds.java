/*
 * Lists 102 int constants that run from about at 2130903040 to the last field at 2130903141, each
 * exactly one more than the field before it. Read top to bottom, the names are in character-code
 * order, where an underscore sorts before any lowercase letter. So a field's value is 2130903040
 * plus its position counted from zero. Because these are static final ints set to literals, the
 * compiler copies each value into every class that reads it.
 */
package unnamed;

public final class LayoutIds {
   /**
    * Position zero, so the value is the base 2130903040 itself. StringIds also has a field named
    * about, with the different value 2131230774; if both classes are static-imported, an
    * unqualified about is ambiguous and will not compile.
    */
   public static final int about = 2130903040;
   public static final int activity_app_n_store = 2130903041;
   public static final int activity_belnenex_test = 2130903042;
   public static final int activity_belnenex_update = 2130903043;
   public static final int activity_main = 2130903044;
   public static final int activity_remotemain = 2130903045;
   public static final int airmouse = 2130903046;
   public static final int airmouse_subview_bottom_buttons = 2130903047;
   public static final int app_details_layout = 2130903048;
   public static final int app_n_store_tabhost = 2130903049;
   public static final int app_n_store_topbar = 2130903050;
   public static final int app_search_layout = 2130903051;
   public static final int appitem = 2130903052;
   public static final int apps_layout = 2130903053;
   public static final int appslist_layout = 2130903054;
   public static final int appstore_category = 2130903055;
   public static final int appstore_layout = 2130903056;
   public static final int appstore_listitem = 2130903057;
   public static final int auto_connect_wifi = 2130903058;
   public static final int bookmark_item = 2130903059;
   public static final int bottom_buttons = 2130903060;
   public static final int box_item = 2130903061;
   public static final int boxlist = 2130903062;
   public static final int browser_add_bookmark = 2130903063;
   public static final int browser_add_bookmark_content = 2130903064;
   public static final int browser_webview = 2130903065;
   public static final int channel_list_search_item = 2130903066;
   public static final int choose = 2130903067;
   public static final int copy = 2130903068;
   public static final int device_info = 2130903069;
   public static final int device_list_item_layout = 2130903070;
   public static final int ecamera = 2130903071;
   public static final int file_item = 2130903072;
   public static final int float_controller = 2130903073;
   public static final int flyplay_gridview = 2130903074;
   public static final int fragment_online = 2130903075;
   public static final int fragment_online_item = 2130903076;
   public static final int fragment_pager = 2130903077;
   public static final int games = 2130903078;
   public static final int gridview = 2130903079;
   public static final int header = 2130903080;
   public static final int imagesort_item = 2130903081;
   public static final int imageview = 2130903082;
   public static final int keyboard = 2130903083;
   public static final int keys_layout = 2130903084;
   public static final int layout_menu = 2130903085;
   /**
    * list_item and listitem differ only by the underscore and hold neighbouring values, 2130903086
    * and 2130903087, so using the wrong one still compiles.
    */
   public static final int list_item = 2130903086;
   public static final int listitem = 2130903087;
   public static final int listitem_app_screenshot = 2130903088;
   public static final int live_channel_list_item = 2130903089;
   public static final int live_channel_list_layout = 2130903090;
   public static final int loaded_null_layout = 2130903091;
   public static final int loading_layout = 2130903092;
   public static final int loading_view = 2130903093;
   /**
    * Worked example of the position rule: main is the 55th field, so its position is 54, and
    * 2130903040 + 54 gives its value, 2130903094.
    */
   public static final int main = 2130903094;
   public static final int main_touchpad_top = 2130903095;
   public static final int menu_tabhost_layout = 2130903096;
   public static final int menu_tabs = 2130903097;
   /**
    * StringIds.mouse is a separate constant, 2131230758; this one is 2130903098.
    */
   public static final int mouse = 2130903098;
   public static final int mouse_layout = 2130903099;
   public static final int mouse_seekbar = 2130903100;
   public static final int notifycation_layout = 2130903101;
   public static final int online_channels_fragment = 2130903102;
   public static final int online_main = 2130903103;
   public static final int online_subcontent_layout = 2130903104;
   public static final int online_videos_fragment = 2130903105;
   public static final int pen = 2130903106;
   public static final int play_item = 2130903107;
   public static final int pull_list_view_foot = 2130903108;
   public static final int pull_list_view_head = 2130903109;
   public static final int remote_layout = 2130903110;
   public static final int remote_panel = 2130903111;
   public static final int remote_right_tools = 2130903112;
   /**
    * Shares its name with StringIds.remoteplayer, which is 2131230757; this value is 2130903113.
    */
   public static final int remoteplayer = 2130903113;
   public static final int remoteplayer_video = 2130903114;
   public static final int rotate_activity = 2130903115;
   public static final int sensor_layout = 2130903116;
   /**
    * Shares its name with StringIds.settings, which is 2131230845; this value is 2130903117.
    */
   public static final int settings = 2130903117;
   public static final int shortcuts = 2130903118;
   public static final int shortcuts_item = 2130903119;
   public static final int shortcuts_item_color = 2130903120;
   public static final int slide_layout = 2130903121;
   /**
    * slider_value_layout follows slide_layout, at 2130903122 against 2130903121, because an
    * underscore sorts before the letter r.
    */
   public static final int slider_value_layout = 2130903122;
   public static final int softupdate_progress = 2130903123;
   public static final int subview_shortcut_list = 2130903124;
   public static final int subview_slidepad = 2130903125;
   public static final int subview_touchpad = 2130903126;
   public static final int svprogresshud = 2130903127;
   public static final int upload = 2130903128;
   public static final int vediodetail_rb = 2130903129;
   public static final int video_details_recommend = 2130903130;
   public static final int view_content = 2130903131;
   public static final int view_expandable = 2130903132;
   public static final int view_header = 2130903133;
   public static final int vol_layout = 2130903134;
   public static final int vst_channel_search = 2130903135;
   public static final int vst_recent_video = 2130903136;
   public static final int vst_select_set = 2130903137;
   public static final int vst_type_details_item = 2130903138;
   public static final int vst_video_details = 2130903139;
   public static final int vst_video_search = 2130903140;
   /**
    * Position 101, so 2130903040 + 101 = 2130903141. That is below AnimIds' lowest value of
    * 2131034112, so the two classes share no number.
    */
   public static final int vst_video_search_list_item = 2130903141;
}
