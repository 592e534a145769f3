/*
 * Holds 841 int constants, each a drawable id, and nothing else: there are no methods and no
 * changing state, so no call order matters. The fields from add_pen to zip take consecutive values
 * from 2130837504 to 2130838319. Their values rise with the character-code order of their names,
 * except for the names containing belnenex. The last 25 fields fill 2130838320 to 2130838344 once
 * each, but in a mixed order. Every field is static final and set from a literal, so it is a
 * compile-time constant: referencing classes copy the number into their own bytecode, and a
 * changed value only reaches classes that are compiled again.
 */
package unnamed;

/**
 * Drawable resource ids.
 */
public final class DrawableIds {
    
    /**
     * Begins the sequential run. Each field through zip holds 2130837504 plus its position in
     * declaration order, so add_web is 2130837505 and addpic is 2130837506. Because values rise
     * with declaration order, a field inserted in the middle of the run needs either a value not
     * used anywhere in the class or a new value for every field after it.
     */
    public static final int add_pen = 2130837504;
    /**
     * As compile-time constants these fields can serve as case labels in a switch. No two fields
     * share a value, so any set of them can appear in one switch without a duplicate-label error.
     */
    public static final int add_web = 2130837505;
    /**
     * addpic is followed by addpic_nor and addpic_pressed at 2130837507 and 2130837508. The middle
     * suffix is spelled _nor, as in close_nor, not the _normal used by most pairs, so code
     * choosing the resting form of this group must use that exact name.
     */
    public static final int addpic = 2130837506;
    public static final int addpic_nor = 2130837507;
    public static final int addpic_pressed = 2130837508;
    public static final int apk = 2130837509;
    public static final int app_store_selector = 2130837510;
    public static final int arrow = 2130837511;
    public static final int arrow_normal = 2130837512;
    public static final int arrow_pressed = 2130837513;
    /**
     * audio_off (2130837514) comes before audio_on (2130837515) only because the names sort that
     * way; there is no off-then-on rule. The same holds for light_close and light_open,
     * mirror_closed and mirror_opened, and voice_close and voice_open further down.
     */
    public static final int audio_off = 2130837514;
    public static final int audio_on = 2130837515;
    public static final int audio_x_generic = 2130837516;
    public static final int avi = 2130837517;
    public static final int back = 2130837518;
    /**
     * The background_ series is numbered 01 to 28 with no gap and sits on consecutive ids, so
     * background_n equals 2130837519 + (n - 1). For example, background_10 is 2130837519 + 9 =
     * 2130837528, and background_28 is 2130837546. Arithmetic of this kind stays correct only
     * while no field is inserted inside the series.
     */
    public static final int background_01 = 2130837519;
    public static final int background_02 = 2130837520;
    public static final int background_03 = 2130837521;
    public static final int background_04 = 2130837522;
    public static final int background_05 = 2130837523;
    public static final int background_06 = 2130837524;
    public static final int background_07 = 2130837525;
    public static final int background_08 = 2130837526;
    public static final int background_09 = 2130837527;
    public static final int background_10 = 2130837528;
    public static final int background_11 = 2130837529;
    public static final int background_12 = 2130837530;
    public static final int background_13 = 2130837531;
    public static final int background_14 = 2130837532;
    public static final int background_15 = 2130837533;
    public static final int background_16 = 2130837534;
    public static final int background_17 = 2130837535;
    public static final int background_18 = 2130837536;
    public static final int background_19 = 2130837537;
    public static final int background_20 = 2130837538;
    public static final int background_21 = 2130837539;
    public static final int background_22 = 2130837540;
    public static final int background_23 = 2130837541;
    public static final int background_24 = 2130837542;
    public static final int background_25 = 2130837543;
    public static final int background_26 = 2130837544;
    public static final int background_27 = 2130837545;
    public static final int background_28 = 2130837546;
    /**
     * background_selector sits between the plain series and the touched series. That is why each
     * touched id is 29 above its plain partner, not 28: the plain series takes 28 ids and this
     * field takes one more.
     */
    public static final int background_selector = 2130837547;
    /**
     * The touched series matches background_01 to background_28 one for one: background_touched_n
     * = background_n + 29. Worked for 07: background_07 is 2130837525, and 2130837525 + 29 =
     * 2130837554, the value given to background_touched_07 below.
     */
    public static final int background_touched_01 = 2130837548;
    public static final int background_touched_02 = 2130837549;
    public static final int background_touched_03 = 2130837550;
    public static final int background_touched_04 = 2130837551;
    public static final int background_touched_05 = 2130837552;
    public static final int background_touched_06 = 2130837553;
    public static final int background_touched_07 = 2130837554;
    public static final int background_touched_08 = 2130837555;
    public static final int background_touched_09 = 2130837556;
    public static final int background_touched_10 = 2130837557;
    public static final int background_touched_11 = 2130837558;
    public static final int background_touched_12 = 2130837559;
    public static final int background_touched_13 = 2130837560;
    public static final int background_touched_14 = 2130837561;
    public static final int background_touched_15 = 2130837562;
    public static final int background_touched_16 = 2130837563;
    public static final int background_touched_17 = 2130837564;
    public static final int background_touched_18 = 2130837565;
    public static final int background_touched_19 = 2130837566;
    public static final int background_touched_20 = 2130837567;
    public static final int background_touched_21 = 2130837568;
    public static final int background_touched_22 = 2130837569;
    public static final int background_touched_23 = 2130837570;
    public static final int background_touched_24 = 2130837571;
    public static final int background_touched_25 = 2130837572;
    public static final int background_touched_26 = 2130837573;
    public static final int background_touched_27 = 2130837574;
    public static final int background_touched_28 = 2130837575;
    /**
     * Opens the first of many three-field groups where a bare name is followed by its _normal and
     * _selected forms on the next two ids, here 2130837576 to 2130837578. In these groups the
     * _selected id is the bare id plus two, because both suffixes sort after the bare name and
     * _normal sorts before _selected.
     */
    public static final int baidu = 2130837576;
    public static final int baidu_normal = 2130837577;
    public static final int baidu_selected = 2130837578;
    /**
     * The bg_ names are single ids with one exception: bg_vol is paired with bg_vol_pressed on the
     * next id, 2130837583 and 2130837584. No other bg_ field has a _pressed form in this class.
     */
    public static final int bg_menubar = 2130837579;
    public static final int bg_remote_panel = 2130837580;
    public static final int bg_splash_screen = 2130837581;
    public static final int bg_video_player = 2130837582;
    public static final int bg_vol = 2130837583;
    public static final int bg_vol_pressed = 2130837584;
    public static final int bilibili = 2130837585;
    public static final int bilibili_normal = 2130837586;
    public static final int bilibili_selected = 2130837587;
    /**
     * The pen fields do not form a range. add_pen is 2130837504, black_pen 2130837588, blue_pen
     * 2130837589, red_pen 2130838108, white_pen 2130838293 and yellow_pen 2130838309, because each
     * sits where its name sorts. Turning a colour choice into an id by adding an offset to one of
     * them would not give these values.
     */
    public static final int black_pen = 2130837588;
    public static final int blue_pen = 2130837589;
    public static final int bmp = 2130837590;
    /**
     * Opens a run of butn_ pairs where every _pressed id is its _normal id plus one; for example,
     * butn_ok_normal is 2130837605 and butn_ok_pressed is 2130837606. Only butn_bg and butn_bg_02
     * break into the run, with no pressed partner.
     */
    public static final int butn_before_normal = 2130837591;
    public static final int butn_before_pressed = 2130837592;
    public static final int butn_bg = 2130837593;
    public static final int butn_bg_02 = 2130837594;
    public static final int butn_custom01_normal = 2130837595;
    public static final int butn_custom01_pressed = 2130837596;
    public static final int butn_custom02_normal = 2130837597;
    public static final int butn_custom02_pressed = 2130837598;
    public static final int butn_down_normal = 2130837599;
    public static final int butn_down_pressed = 2130837600;
    public static final int butn_left_normal = 2130837601;
    public static final int butn_left_pressed = 2130837602;
    public static final int butn_next_normal = 2130837603;
    public static final int butn_next_pressed = 2130837604;
    public static final int butn_ok_normal = 2130837605;
    public static final int butn_ok_pressed = 2130837606;
    public static final int butn_pgdown_normal = 2130837607;
    public static final int butn_pgdown_pressed = 2130837608;
    public static final int butn_pgup_normal = 2130837609;
    public static final int butn_pgup_pressed = 2130837610;
    public static final int butn_play_normal = 2130837611;
    public static final int butn_play_pressed = 2130837612;
    public static final int butn_right_normal = 2130837613;
    public static final int butn_right_pressed = 2130837614;
    public static final int butn_stop_normal = 2130837615;
    public static final int butn_stop_pressed = 2130837616;
    public static final int butn_tok_normal = 2130837617;
    public static final int butn_tok_pressed = 2130837618;
    public static final int butn_up_normal = 2130837619;
    public static final int butn_up_pressed = 2130837620;
    public static final int butn_voldown_normal = 2130837621;
    public static final int butn_voldown_pressed = 2130837622;
    public static final int butn_volup_normal = 2130837623;
    public static final int butn_volup_pressed = 2130837624;
    /**
     * The button_ names form a family separate from butn_. butn_play_normal is 2130837611 and
     * button_play_normal is 2130837634, 23 higher, so mixing up the two prefixes still compiles
     * but gives a different id.
     */
    public static final int button = 2130837625;
    public static final int button_before_normal = 2130837626;
    public static final int button_before_pressed = 2130837627;
    public static final int button_highlight = 2130837628;
    public static final int button_menubar = 2130837629;
    public static final int button_next_normal = 2130837630;
    public static final int button_next_pressed = 2130837631;
    /**
     * button_order, button_random and button_single each have an _off id followed by an _on id one
     * higher: 2130837632/2130837633, 2130837636/2130837637 and 2130837638/2130837639. The
     * button_play pair sits between the order pair and the random pair, so the three toggles are
     * not one unbroken block.
     */
    public static final int button_order_off = 2130837632;
    public static final int button_order_on = 2130837633;
    public static final int button_play_normal = 2130837634;
    public static final int button_play_pressed = 2130837635;
    public static final int button_random_off = 2130837636;
    public static final int button_random_on = 2130837637;
    public static final int button_single_off = 2130837638;
    public static final int button_single_on = 2130837639;
    public static final int button_stop_normal = 2130837640;
    public static final int button_stop_pressed = 2130837641;
    /**
     * The four button_videoplay_ fields have no _normal or _pressed forms. They are single ids,
     * 2130837642 to 2130837645, in the name order before, next, play, stop.
     */
    public static final int button_videoplay_before = 2130837642;
    public static final int button_videoplay_next = 2130837643;
    public static final int button_videoplay_play = 2130837644;
    public static final int button_videoplay_stop = 2130837645;
    public static final int button_voldown = 2130837646;
    public static final int button_volup = 2130837647;
    public static final int c = 2130837648;
    public static final int changetype_left = 2130837649;
    public static final int changetype_right = 2130837650;
    public static final int channel_default = 2130837651;
    public static final int channeltype_bg = 2130837652;
    /**
     * close and close_nor are adjacent at 2130837653 and 2130837654, and this class has no
     * close_pressed. The icon_closed_normal and icon_closed_pressed pair further down are separate
     * ids with no link to these two.
     */
    public static final int close = 2130837653;
    public static final int close_nor = 2130837654;
    /**
     * connect, connect_active and connect_button take three consecutive ids, 2130837655 to
     * 2130837657. Here the second form is marked _active, not _pressed or _selected.
     */
    public static final int connect = 2130837655;
    public static final int connect_active = 2130837656;
    public static final int connect_button = 2130837657;
    public static final int cpp = 2130837658;
    public static final int cs = 2130837659;
    public static final int css = 2130837660;
    public static final int default_film_img = 2130837661;
    public static final int detailsource_bg_h = 2130837662;
    public static final int detailsource_bg_s = 2130837663;
    public static final int device_selected = 2130837664;
    public static final int dialog_warning = 2130837665;
    public static final int dianyingwang = 2130837666;
    public static final int dianyingwang_normal = 2130837667;
    public static final int dianyingwang_selected = 2130837668;
    /**
     * diver (2130837669) and divider_normal (2130837670) are separate fields one id apart. The
     * divider_ group then runs normal, pressed, selector, vertical and vertical_dark up to
     * 2130837674.
     */
    public static final int diver = 2130837669;
    public static final int divider_normal = 2130837670;
    public static final int divider_pressed = 2130837671;
    public static final int divider_selector = 2130837672;
    public static final int divider_vertical = 2130837673;
    public static final int divider_vertical_dark = 2130837674;
    public static final int doc = 2130837675;
    /**
     * dpad and dpad_selector are adjacent ids, 2130837676 and 2130837677. Here, as everywhere in
     * the class, the _selector suffix marks its own id; nothing derives it from the base.
     */
    public static final int dpad = 2130837676;
    public static final int dpad_selector = 2130837677;
    public static final int ecloud = 2130837678;
    public static final int edit_search = 2130837679;
    public static final int empty = 2130837680;
    public static final int empty_frame_bg = 2130837681;
    public static final int emylive_icon = 2130837682;
    public static final int equip_icon = 2130837683;
    public static final int eremote_24 = 2130837684;
    public static final int eremote_icon = 2130837685;
    public static final int escreen_24 = 2130837686;
    public static final int escreen_icon = 2130837687;
    /**
     * These nine belnenex_ fields, 2130837688 to 2130837696, leave the run's name order: they sit
     * between escreen_icon and ewifi. ic_belnenex_update does the same further down. Their ids
     * still follow on from their neighbours, 2130837687 before and 2130837697 after, so finding
     * one by the sorted position of its name gives the wrong value.
     */
    public static final int belnenex_bottom_button_selector = 2130837688;
    public static final int belnenex_butn_ok_selector = 2130837689;
    public static final int belnenex_butn_pgdown_selector = 2130837690;
    public static final int belnenex_key_userdefine1_selector = 2130837691;
    public static final int belnenex_key_userdefine2_selector = 2130837692;
    public static final int belnenex_update_bg_content = 2130837693;
    public static final int belnenex_update_bg_content_normal = 2130837694;
    /**
     * The _normal and _pressed variants sit at the two entries right after
     * belnenex_update_bg_content (entries 190 and 191, after 189). Many other names in this class
     * follow the same pattern of a base name followed by its variants, but the shown code ties
     * them only by number, not by any lookup.
     */
    public static final int belnenex_update_bg_content_pressed = 2130837695;
    /**
     * Continues the run after the pressed variant: 2130837695 + 1 = 2130837696. No value is
     * skipped across that comment block.
     */
    public static final int belnenex_videoimage_defalut = 2130837696;
    public static final int ewifi = 2130837697;
    public static final int fanhui = 2130837698;
    public static final int fast_seek_progress = 2130837699;
    public static final int fengxing = 2130837700;
    public static final int fengxing_nomal = 2130837701;
    public static final int fengxing_selected = 2130837702;
    public static final int file_bar = 2130837703;
    public static final int film_item_selected = 2130837704;
    /**
     * float_btn_vol and its _add and _down forms come before every float_button_ field because btn
     * sorts before button. Despite the shared start they are a separate set, 2130837705 to
     * 2130837707.
     */
    public static final int float_btn_vol = 2130837705;
    public static final int float_btn_vol_add = 2130837706;
    public static final int float_btn_vol_down = 2130837707;
    public static final int float_button_bg = 2130837708;
    public static final int float_button_down_normal = 2130837709;
    public static final int float_button_down_pressed = 2130837710;
    public static final int float_button_left_normal = 2130837711;
    public static final int float_button_left_pressed = 2130837712;
    public static final int float_button_menu_normal = 2130837713;
    public static final int float_button_menu_pressed = 2130837714;
    /**
     * The float_button_ fields follow name order, not pairing. float_button_normal (2130837715)
     * lands after the menu pair and float_button_pressed (2130837718) after the ok pair, three ids
     * apart. Each direction still keeps its _normal and _pressed forms adjacent; for example, down
     * is at 2130837709 and 2130837710.
     */
    public static final int float_button_normal = 2130837715;
    public static final int float_button_ok_normal = 2130837716;
    public static final int float_button_ok_pressed = 2130837717;
    public static final int float_button_pressed = 2130837718;
    public static final int float_button_return_normal = 2130837719;
    public static final int float_button_return_pressed = 2130837720;
    public static final int float_button_right_normal = 2130837721;
    public static final int float_button_right_pressed = 2130837722;
    public static final int float_button_selector = 2130837723;
    public static final int float_button_up_normal = 2130837724;
    public static final int float_button_up_pressed = 2130837725;
    /**
     * After the single float_panel_bg, the float_panel_ group has only _pressed forms for five
     * directions, 2130837727 to 2130837731. No float_panel_ field in this class ends in _normal.
     */
    public static final int float_panel_bg = 2130837726;
    public static final int float_panel_down_pressed = 2130837727;
    public static final int float_panel_left_pressed = 2130837728;
    public static final int float_panel_ok_pressed = 2130837729;
    public static final int float_panel_right_pressed = 2130837730;
    public static final int float_panel_up_pressed = 2130837731;
    public static final int ftp_pc_yellow = 2130837732;
    public static final int get_more_btn_bg_selector = 2130837733;
    public static final int gif = 2130837734;
    public static final int hao260x366 = 2130837735;
    public static final int hd = 2130837736;
    public static final int hex = 2130837737;
    public static final int hide = 2130837738;
    public static final int home = 2130837739;
    public static final int home_bg_checked = 2130837740;
    public static final int home_bg_normal = 2130837741;
    public static final int home_btn_bg = 2130837742;
    public static final int hotspot_selector = 2130837743;
    public static final int html = 2130837744;
    /**
     * Most ic_ fields carry a holo_dark suffix. back and forward each have a plain form and a
     * _disabled_ form. ic_bookmark_off and ic_bookmark_on sit one apart, at 2130837748 and
     * 2130837749.
     */
    public static final int ic_appwidget_music_play = 2130837745;
    public static final int ic_back_disabled_holo_dark = 2130837746;
    public static final int ic_back_holo_dark = 2130837747;
    public static final int ic_bookmark_off_holo_dark = 2130837748;
    public static final int ic_bookmark_on_holo_dark = 2130837749;
    public static final int ic_bookmarks_history_holo_dark = 2130837750;
    /**
     * Like the belnenex_ block, this field breaks the run's name order: it follows
     * ic_bookmarks_history_holo_dark although its name sorts earlier. Its id, 2130837751, is still
     * exactly one above that neighbour.
     */
    public static final int ic_belnenex_update = 2130837751;
    public static final int ic_forward_disabled_holo_dark = 2130837752;
    public static final int ic_forward_holo_dark = 2130837753;
    public static final int ic_home_holo_dark = 2130837754;
    public static final int ic_launcher = 2130837755;
    public static final int ic_line = 2130837756;
    public static final int ic_menu_home = 2130837757;
    public static final int ic_refresh_holo_dark = 2130837758;
    public static final int ic_search_category_browser = 2130837759;
    public static final int ic_volume_big = 2130837760;
    public static final int ic_volume_small = 2130837761;
    /**
     * The four lock-signal levels are consecutive, so ic_wifi_lock_signal_n = 2130837761 + n;
     * level 3 gives 2130837764. The separate icon_wifi_01 to icon_wifi_04 series starts at
     * 2130837891.
     */
    public static final int ic_wifi_lock_signal_1 = 2130837762;
    public static final int ic_wifi_lock_signal_2 = 2130837763;
    public static final int ic_wifi_lock_signal_3 = 2130837764;
    public static final int ic_wifi_lock_signal_4 = 2130837765;
    public static final int icon = 2130837766;
    /**
     * The icon_ selectors are numbered 01 to 28, but 04 is split into _buttons and _touchpad
     * forms, so 29 ids cover 28 numbers. For n from 1 to 3 the id is 2130837766 + n; for n from 5
     * to 28 it is 2130837767 + n. Worked for 12: 2130837767 + 12 = 2130837779.
     * icon_28_shortcuts_selector adds one more id, 2130837796, after the series.
     */
    public static final int icon_01_selector = 2130837767;
    public static final int icon_02_selector = 2130837768;
    public static final int icon_03_selector = 2130837769;
    public static final int icon_04_buttons_selector = 2130837770;
    public static final int icon_04_touchpad_selector = 2130837771;
    public static final int icon_05_selector = 2130837772;
    public static final int icon_06_selector = 2130837773;
    public static final int icon_07_selector = 2130837774;
    public static final int icon_08_selector = 2130837775;
    public static final int icon_09_selector = 2130837776;
    public static final int icon_10_selector = 2130837777;
    public static final int icon_11_selector = 2130837778;
    public static final int icon_12_selector = 2130837779;
    public static final int icon_13_selector = 2130837780;
    public static final int icon_14_selector = 2130837781;
    public static final int icon_15_selector = 2130837782;
    public static final int icon_16_selector = 2130837783;
    public static final int icon_17_selector = 2130837784;
    public static final int icon_18_selector = 2130837785;
    public static final int icon_19_selector = 2130837786;
    public static final int icon_20_selector = 2130837787;
    public static final int icon_21_selector = 2130837788;
    public static final int icon_22_selector = 2130837789;
    public static final int icon_23_selector = 2130837790;
    public static final int icon_24_selector = 2130837791;
    public static final int icon_25_selector = 2130837792;
    public static final int icon_26_selector = 2130837793;
    public static final int icon_27_selector = 2130837794;
    public static final int icon_28_selector = 2130837795;
    public static final int icon_28_shortcuts_selector = 2130837796;
    /**
     * Shows the base, _normal, _pressed triple that many icon_ names repeat on three consecutive
     * ids. Examples are back, button_back, button_home, calibration, home, keyboard, the three
     * light_ states, mouse, save, settings, storage, switch and wifi_setting. The order is fixed
     * by the names: the bare name sorts first, and _normal sorts before _pressed.
     */
    public static final int icon_about = 2130837797;
    public static final int icon_about_normal = 2130837798;
    public static final int icon_about_pressed = 2130837799;
    public static final int icon_airmouse_center = 2130837800;
    public static final int icon_arrowback_normal = 2130837801;
    public static final int icon_arrowback_pressed = 2130837802;
    public static final int icon_back = 2130837803;
    public static final int icon_back_normal = 2130837804;
    public static final int icon_back_pressed = 2130837805;
    public static final int icon_bg_pressed = 2130837806;
    public static final int icon_browser_normal = 2130837807;
    public static final int icon_button_back = 2130837808;
    public static final int icon_button_back_normal = 2130837809;
    public static final int icon_button_back_pressed = 2130837810;
    public static final int icon_button_home = 2130837811;
    public static final int icon_button_home_normal = 2130837812;
    public static final int icon_button_home_pressed = 2130837813;
    public static final int icon_calibration = 2130837814;
    public static final int icon_calibration_normal = 2130837815;
    public static final int icon_calibration_pressed = 2130837816;
    public static final int icon_camera_normal = 2130837817;
    public static final int icon_camera_pressed = 2130837818;
    public static final int icon_closed_normal = 2130837819;
    public static final int icon_closed_pressed = 2130837820;
    public static final int icon_control_normal = 2130837821;
    public static final int icon_control_pressed = 2130837822;
    public static final int icon_cp_normal = 2130837823;
    public static final int icon_cp_pressed = 2130837824;
    public static final int icon_dashline = 2130837825;
    public static final int icon_file = 2130837826;
    public static final int icon_file_arc = 2130837827;
    public static final int icon_file_document_normal = 2130837828;
    public static final int icon_file_document_pressed = 2130837829;
    public static final int icon_file_image_normal = 2130837830;
    public static final int icon_file_image_pressed = 2130837831;
    public static final int icon_file_music_normal = 2130837832;
    public static final int icon_file_music_pressed = 2130837833;
    public static final int icon_file_video_normal = 2130837834;
    public static final int icon_file_video_pressed = 2130837835;
    public static final int icon_home = 2130837836;
    public static final int icon_home_normal = 2130837837;
    public static final int icon_home_pressed = 2130837838;
    public static final int icon_keyboard = 2130837839;
    public static final int icon_keyboard_normal = 2130837840;
    public static final int icon_keyboard_pressed = 2130837841;
    public static final int icon_light_auto = 2130837842;
    public static final int icon_light_auto_normal = 2130837843;
    public static final int icon_light_auto_pressed = 2130837844;
    public static final int icon_light_off = 2130837845;
    public static final int icon_light_off_normal = 2130837846;
    public static final int icon_light_off_pressed = 2130837847;
    public static final int icon_light_on = 2130837848;
    public static final int icon_light_on_normal = 2130837849;
    public static final int icon_light_on_pressed = 2130837850;
    public static final int icon_localback_selector = 2130837851;
    public static final int icon_lock = 2130837852;
    public static final int icon_menu_normal = 2130837853;
    public static final int icon_menu_pressed = 2130837854;
    public static final int icon_mid = 2130837855;
    public static final int icon_more_normal = 2130837856;
    public static final int icon_more_pressed = 2130837857;
    public static final int icon_mouse = 2130837858;
    public static final int icon_mouse_normal = 2130837859;
    public static final int icon_mouse_pressed = 2130837860;
    /**
     * icon_mute has only a _pressed partner, at 2130837861 and 2130837862. Unlike the triples
     * around it, there is no icon_mute_normal.
     */
    public static final int icon_mute = 2130837861;
    public static final int icon_mute_pressed = 2130837862;
    public static final int icon_save = 2130837863;
    public static final int icon_save_normal = 2130837864;
    public static final int icon_save_pressed = 2130837865;
    /**
     * icon_setting (2130837866) and icon_settings (2130837867) are two distinct ids whose names
     * differ by one letter. Only icon_settings has _normal and _pressed forms.
     */
    public static final int icon_setting = 2130837866;
    public static final int icon_settings = 2130837867;
    public static final int icon_settings_normal = 2130837868;
    public static final int icon_settings_pressed = 2130837869;
    public static final int icon_storage = 2130837870;
    public static final int icon_storage_normal = 2130837871;
    public static final int icon_storage_pressed = 2130837872;
    public static final int icon_store_normal = 2130837873;
    public static final int icon_store_pressed = 2130837874;
    public static final int icon_switch = 2130837875;
    public static final int icon_switch_normal = 2130837876;
    public static final int icon_switch_pressed = 2130837877;
    public static final int icon_tv_normal = 2130837878;
    public static final int icon_tv_pressed = 2130837879;
    /**
     * icon_voice_normal (2130837880) and icon_voice_pressed (2130837887) are seven ids apart
     * because the icon_voice_off and icon_voice_on triples sort between them. Here the pressed id
     * cannot be found by adding one to the normal id.
     */
    public static final int icon_voice_normal = 2130837880;
    public static final int icon_voice_off = 2130837881;
    public static final int icon_voice_off_normal = 2130837882;
    public static final int icon_voice_off_pressed = 2130837883;
    public static final int icon_voice_on = 2130837884;
    public static final int icon_voice_on_normal = 2130837885;
    public static final int icon_voice_on_pressed = 2130837886;
    public static final int icon_voice_pressed = 2130837887;
    public static final int icon_volum_add = 2130837888;
    public static final int icon_volum_down = 2130837889;
    public static final int icon_volum_normal = 2130837890;
    public static final int icon_wifi_01 = 2130837891;
    public static final int icon_wifi_02 = 2130837892;
    public static final int icon_wifi_03 = 2130837893;
    public static final int icon_wifi_04 = 2130837894;
    public static final int icon_wifi_setting = 2130837895;
    public static final int icon_wifi_setting_normal = 2130837896;
    public static final int icon_wifi_setting_pressed = 2130837897;
    public static final int icon_wuxianyule_normal = 2130837898;
    public static final int icon_wuxianyule_pressed = 2130837899;
    /**
     * Same shape as the icon_ selectors: 01 to 28 with 04 split in two. icons_n is 2130837899 + n
     * for n up to 3 and 2130837900 + n from 5 on; for example, icons_20 is 2130837920.
     */
    public static final int icons_01 = 2130837900;
    public static final int icons_02 = 2130837901;
    public static final int icons_03 = 2130837902;
    public static final int icons_04_buttons = 2130837903;
    public static final int icons_04_touchpad = 2130837904;
    public static final int icons_05 = 2130837905;
    public static final int icons_06 = 2130837906;
    public static final int icons_07 = 2130837907;
    public static final int icons_08 = 2130837908;
    public static final int icons_09 = 2130837909;
    public static final int icons_10 = 2130837910;
    public static final int icons_11 = 2130837911;
    public static final int icons_12 = 2130837912;
    public static final int icons_13 = 2130837913;
    public static final int icons_14 = 2130837914;
    public static final int icons_15 = 2130837915;
    public static final int icons_16 = 2130837916;
    public static final int icons_17 = 2130837917;
    public static final int icons_18 = 2130837918;
    public static final int icons_19 = 2130837919;
    public static final int icons_20 = 2130837920;
    public static final int icons_21 = 2130837921;
    public static final int icons_22 = 2130837922;
    public static final int icons_23 = 2130837923;
    public static final int icons_24 = 2130837924;
    public static final int icons_25 = 2130837925;
    public static final int icons_26 = 2130837926;
    public static final int icons_27 = 2130837927;
    public static final int icons_28 = 2130837928;
    /**
     * The icons_ names mark their second state with _touched. icons_home_eng_touched (2130837934)
     * sorts before icons_home_touched (2130837935), so icons_home and its touched form are three
     * ids apart. icons_back and icons_back_touched, by contrast, are adjacent.
     */
    public static final int icons_back = 2130837929;
    public static final int icons_back_touched = 2130837930;
    public static final int icons_finish = 2130837931;
    public static final int icons_home = 2130837932;
    public static final int icons_home_eng = 2130837933;
    public static final int icons_home_eng_touched = 2130837934;
    public static final int icons_home_touched = 2130837935;
    public static final int icons_land = 2130837936;
    public static final int icons_localback = 2130837937;
    public static final int icons_localback_touched = 2130837938;
    /**
     * Every icons_touched_ id is its icons_ partner plus 39. That is the 29 ids of the icons_
     * series plus the ten fields from icons_back to icons_localback_touched that sit between the
     * two series. Worked for 05: 2130837905 + 39 = 2130837944.
     */
    public static final int icons_touched_01 = 2130837939;
    public static final int icons_touched_02 = 2130837940;
    public static final int icons_touched_03 = 2130837941;
    public static final int icons_touched_04_buttons = 2130837942;
    public static final int icons_touched_04_touchpad = 2130837943;
    public static final int icons_touched_05 = 2130837944;
    public static final int icons_touched_06 = 2130837945;
    public static final int icons_touched_07 = 2130837946;
    public static final int icons_touched_08 = 2130837947;
    public static final int icons_touched_09 = 2130837948;
    public static final int icons_touched_10 = 2130837949;
    public static final int icons_touched_11 = 2130837950;
    public static final int icons_touched_12 = 2130837951;
    public static final int icons_touched_13 = 2130837952;
    public static final int icons_touched_14 = 2130837953;
    public static final int icons_touched_15 = 2130837954;
    public static final int icons_touched_16 = 2130837955;
    public static final int icons_touched_17 = 2130837956;
    public static final int icons_touched_18 = 2130837957;
    public static final int icons_touched_19 = 2130837958;
    public static final int icons_touched_20 = 2130837959;
    public static final int icons_touched_21 = 2130837960;
    public static final int icons_touched_22 = 2130837961;
    public static final int icons_touched_23 = 2130837962;
    public static final int icons_touched_24 = 2130837963;
    public static final int icons_touched_25 = 2130837964;
    public static final int icons_touched_26 = 2130837965;
    public static final int icons_touched_27 = 2130837966;
    public static final int icons_touched_28 = 2130837967;
    public static final int ifeng = 2130837968;
    public static final int ifeng_normal = 2130837969;
    public static final int ifeng_selected = 2130837970;
    public static final int image_appicon = 2130837971;
    public static final int image_arrow = 2130837972;
    /**
     * image_border is followed by four variants ordered first by orientation, then by state. The
     * landscape normal and pressed forms are at 2130837974 and 2130837975, and the portrait forms
     * at 2130837976 and 2130837977.
     */
    public static final int image_border = 2130837973;
    public static final int image_border_landscape_normal = 2130837974;
    public static final int image_border_landscape_pressed = 2130837975;
    public static final int image_border_portrait_normal = 2130837976;
    public static final int image_border_portrait_pressed = 2130837977;
    public static final int image_files = 2130837978;
    public static final int image_hand = 2130837979;
    public static final int image_left = 2130837980;
    public static final int image_play = 2130837981;
    public static final int image_right = 2130837982;
    public static final int image_stop = 2130837983;
    public static final int image_thumb = 2130837984;
    public static final int image_upturn = 2130837985;
    public static final int image_x_generic = 2130837986;
    /**
     * imageplay and imagestop pair with a _press suffix, not _pressed or _touched. left_bt_press,
     * left_press, play_press, right_press, tab1_press and upturn_press use the same spelling, so
     * code naming a pressed form cannot assume one suffix.
     */
    public static final int imageplay = 2130837987;
    public static final int imageplay_press = 2130837988;
    public static final int imagestop = 2130837989;
    public static final int imagestop_press = 2130837990;
    public static final int imgload = 2130837991;
    public static final int in = 2130837992;
    public static final int inode_directory = 2130837993;
    public static final int install = 2130837994;
    public static final int install_pressed = 2130837995;
    public static final int item_background_holo_dark = 2130837996;
    public static final int item_press_bg = 2130837997;
    public static final int jar = 2130837998;
    public static final int jpg = 2130837999;
    public static final int key_icon = 2130838000;
    public static final int key_icon_selector = 2130838001;
    public static final int ku6 = 2130838002;
    public static final int ku6_normal = 2130838003;
    public static final int ku6_selected = 2130838004;
    public static final int kumi = 2130838005;
    public static final int kumi_normal = 2130838006;
    public static final int kumi_selected = 2130838007;
    /**
     * left, left_bt, left_bt_press and left_press take 2130838008 to 2130838011 in name order.
     * This puts left and left_press three apart, with left_bt between them. right and right_press
     * have no _bt form and are adjacent.
     */
    public static final int left = 2130838008;
    public static final int left_bt = 2130838009;
    public static final int left_bt_press = 2130838010;
    public static final int left_press = 2130838011;
    public static final int leshi = 2130838012;
    public static final int leshi_normal = 2130838013;
    public static final int leshi_selected = 2130838014;
    public static final int light_close = 2130838015;
    public static final int light_open = 2130838016;
    public static final int line = 2130838017;
    public static final int line1280 = 2130838018;
    public static final int list = 2130838019;
    public static final int list_focused_holo = 2130838020;
    public static final int list_longpressed_holo = 2130838021;
    public static final int list_pressed_holo_dark = 2130838022;
    public static final int list_selector_background_transition_holo_dark = 2130838023;
    public static final int list_selector_disabled_holo_dark = 2130838024;
    public static final int listbg = 2130838025;
    public static final int litter_back = 2130838026;
    public static final int live_channel_list_bg = 2130838027;
    /**
     * The item background has three state forms with short suffixes, _foc, _nor and _sel. They sit
     * on consecutive ids 2130838029 to 2130838031, directly above the bare
     * live_channel_list_item_bg at 2130838028.
     */
    public static final int live_channel_list_item_bg = 2130838028;
    public static final int live_channel_list_item_bg_foc = 2130838029;
    public static final int live_channel_list_item_bg_nor = 2130838030;
    public static final int live_channel_list_item_bg_sel = 2130838031;
    public static final int live_channel_list_item_fav = 2130838032;
    public static final int live_channel_list_item_sharp_default = 2130838033;
    public static final int live_channel_list_item_sharp_hd = 2130838034;
    public static final int live_channel_list_item_sharp_sd = 2130838035;
    /**
     * load1 to load4 are consecutive, so loadN = 2130838035 + N, and load4 is 2130838039. The next
     * id belongs to loadmore_selector, so a fifth frame would need a value not already used here.
     */
    public static final int load1 = 2130838036;
    public static final int load2 = 2130838037;
    public static final int load3 = 2130838038;
    public static final int load4 = 2130838039;
    public static final int loadmore_selector = 2130838040;
    public static final int main_listbg = 2130838041;
    /**
     * The media_ fields are single ids with no pressed forms. The selector_media_ fields for loop,
     * next, pause, play and previous are separate ids from 2130838159 onward.
     */
    public static final int media_ff = 2130838042;
    public static final int media_next = 2130838043;
    public static final int media_pause = 2130838044;
    public static final int media_play = 2130838045;
    public static final int media_player_progress_bg = 2130838046;
    public static final int media_player_progress_button = 2130838047;
    public static final int media_previous = 2130838048;
    public static final int media_rew = 2130838049;
    public static final int mediacontroller_bg = 2130838050;
    public static final int menu = 2130838051;
    public static final int menu_bg_n = 2130838052;
    public static final int menu_switch = 2130838053;
    public static final int mirror_closed = 2130838054;
    public static final int mirror_opened = 2130838055;
    public static final int mouse_bottom_bg = 2130838056;
    public static final int mouse_right_bg = 2130838057;
    public static final int mp3 = 2130838058;
    public static final int mp4 = 2130838059;
    public static final int myescreen_icon = 2130838060;
    public static final int myescreen_icon_selector = 2130838061;
    public static final int mylive_icon_selector = 2130838062;
    public static final int mymouse_icon = 2130838063;
    public static final int mymouse_icon_selector = 2130838064;
    public static final int next = 2130838065;
    public static final int no_file = 2130838066;
    public static final int online_data_search_normal = 2130838067;
    public static final int online_data_search_pressed = 2130838068;
    public static final int online_radio = 2130838069;
    public static final int online_tv = 2130838070;
    public static final int open = 2130838071;
    public static final int open163 = 2130838072;
    public static final int open163_normal = 2130838073;
    public static final int open163_selected = 2130838074;
    public static final int openapp = 2130838075;
    public static final int openapp_pressed = 2130838076;
    public static final int our = 2130838077;
    public static final int out = 2130838078;
    public static final int pdf = 2130838079;
    public static final int phonemirror_icon_selector = 2130838080;
    public static final int pl = 2130838081;
    public static final int play = 2130838082;
    /**
     * play_loop_sel, play_loop_spec and play_random_sel have matching selector_ fields at
     * 2130838170 to 2130838172. play_random itself has no selector_ counterpart in this class.
     */
    public static final int play_loop_sel = 2130838083;
    public static final int play_loop_spec = 2130838084;
    public static final int play_press = 2130838085;
    public static final int play_random = 2130838086;
    public static final int play_random_sel = 2130838087;
    public static final int player_play = 2130838088;
    public static final int playnormal = 2130838089;
    public static final int playpressed = 2130838090;
    public static final int png = 2130838091;
    public static final int point = 2130838092;
    public static final int popup = 2130838093;
    public static final int ppt = 2130838094;
    public static final int pptv = 2130838095;
    public static final int pptv_normal = 2130838096;
    public static final int pptv_selected = 2130838097;
    public static final int prev = 2130838098;
    public static final int progress_color_horizontal = 2130838099;
    public static final int pull_list_view_progressbar = 2130838100;
    public static final int pull_list_view_progressbar_bg = 2130838101;
    public static final int py = 2130838102;
    public static final int qiyi = 2130838103;
    public static final int qiyi_normal = 2130838104;
    public static final int qiyi_selected = 2130838105;
    public static final int radius_background = 2130838106;
    public static final int rdf = 2130838107;
    public static final int red_pen = 2130838108;
    public static final int ref = 2130838109;
    public static final int refresh_icon = 2130838110;
    /**
     * Like float_panel_, the remote_butn_ group holds only _pressed forms. There are five,
     * 2130838111 to 2130838115, in the name order down, left, ok, right, up.
     */
    public static final int remote_butn_down_pressed = 2130838111;
    public static final int remote_butn_left_pressed = 2130838112;
    public static final int remote_butn_ok_pressed = 2130838113;
    public static final int remote_butn_right_pressed = 2130838114;
    public static final int remote_butn_up_pressed = 2130838115;
    public static final int return_back = 2130838116;
    public static final int return_back_selector = 2130838117;
    public static final int right = 2130838118;
    public static final int right_press = 2130838119;
    public static final int rtf = 2130838120;
    public static final int save = 2130838121;
    public static final int save_image = 2130838122;
    /**
     * The sb_ fields come as a bar background, a bar progress and a thumb for play and for voice
     * (2130838123 to 2130838128). The vol set adds a plain sb_vol and names its parts bg, progress
     * and thumb (2130838129 to 2130838132).
     */
    public static final int sb_play_bar_bg = 2130838123;
    public static final int sb_play_bar_progress = 2130838124;
    public static final int sb_play_thumb = 2130838125;
    public static final int sb_voice_bar_bg = 2130838126;
    public static final int sb_voice_bar_progress = 2130838127;
    public static final int sb_voice_thumb = 2130838128;
    public static final int sb_vol = 2130838129;
    public static final int sb_vol_bg = 2130838130;
    public static final int sb_vol_progress = 2130838131;
    public static final int sb_vol_thumb = 2130838132;
    public static final int sd = 2130838133;
    public static final int seekbar_horizontal = 2130838134;
    public static final int seekbar_img = 2130838135;
    public static final int seekbar_img_bottom = 2130838136;
    public static final int seekbar_img_down = 2130838137;
    public static final int seekbar_point = 2130838138;
    public static final int seekbar_remote_vol = 2130838139;
    public static final int seekbar_video = 2130838140;
    /**
     * select_set_normal and select_set_pressed sit at 2130838141 and 2130838142, and
     * selector_select_set has its own id, 2130838174. Nothing in this class links the selector to
     * these two states.
     */
    public static final int select_set_normal = 2130838141;
    public static final int select_set_pressed = 2130838142;
    /**
     * The selector_ fields form one unbroken block of 37 ids, 2130838143 to 2130838179, ordered by
     * name. sendtv follows directly at 2130838180.
     */
    public static final int selector_app_list_bg = 2130838143;
    public static final int selector_app_open = 2130838144;
    public static final int selector_app_uninstall = 2130838145;
    public static final int selector_btn_bg = 2130838146;
    public static final int selector_device_bg = 2130838147;
    public static final int selector_float_btn_down = 2130838148;
    public static final int selector_float_btn_left = 2130838149;
    public static final int selector_float_btn_menu = 2130838150;
    public static final int selector_float_btn_ok = 2130838151;
    public static final int selector_float_btn_return = 2130838152;
    public static final int selector_float_btn_right = 2130838153;
    public static final int selector_float_btn_up = 2130838154;
    public static final int selector_home = 2130838155;
    public static final int selector_home_eng = 2130838156;
    public static final int selector_icon_arrowback = 2130838157;
    public static final int selector_install = 2130838158;
    public static final int selector_media_loop = 2130838159;
    public static final int selector_media_next = 2130838160;
    public static final int selector_media_pause = 2130838161;
    public static final int selector_media_play = 2130838162;
    public static final int selector_media_previous = 2130838163;
    public static final int selector_mute = 2130838164;
    public static final int selector_online_search = 2130838165;
    public static final int selector_openapp = 2130838166;
    public static final int selector_panel_icon_close = 2130838167;
    public static final int selector_panel_icon_home = 2130838168;
    public static final int selector_panel_inout = 2130838169;
    public static final int selector_play_loop_sel = 2130838170;
    public static final int selector_play_loop_spec = 2130838171;
    public static final int selector_play_random_sel = 2130838172;
    public static final int selector_remote_menu = 2130838173;
    public static final int selector_select_set = 2130838174;
    public static final int selector_shengji = 2130838175;
    public static final int selector_uninstall = 2130838176;
    public static final int selector_voice = 2130838177;
    public static final int selector_vol_add = 2130838178;
    public static final int selector_vol_down = 2130838179;
    public static final int sendtv = 2130838180;
    public static final int sgml = 2130838181;
    public static final int shafa_posters_default = 2130838182;
    public static final int shape = 2130838183;
    public static final int shape_touched = 2130838184;
    /**
     * shengji and shengji_pressed are adjacent, at 2130838185 and 2130838186. selector_shengji, at
     * 2130838175, is ten ids below shengji.
     */
    public static final int shengji = 2130838185;
    public static final int shengji_pressed = 2130838186;
    public static final int sina = 2130838187;
    public static final int sina_normal = 2130838188;
    public static final int sina_selected = 2130838189;
    public static final int slide_icon = 2130838190;
    public static final int sohu = 2130838191;
    public static final int sohu_normal = 2130838192;
    public static final int sohu_selected = 2130838193;
    public static final int soku = 2130838194;
    public static final int soku_normal = 2130838195;
    public static final int soku_selected = 2130838196;
    public static final int sort = 2130838197;
    public static final int stop_icon = 2130838198;
    public static final int svprogresshud_bg = 2130838199;
    public static final int swf = 2130838200;
    /**
     * The switch_btn_ group holds two backgrounds and two states, 2130838201 to 2130838204.
     * switch_camera follows at 2130838205 as a separate field.
     */
    public static final int switch_btn_bg_green = 2130838201;
    public static final int switch_btn_bg_white = 2130838202;
    public static final int switch_btn_normal = 2130838203;
    public static final int switch_btn_pressed = 2130838204;
    public static final int switch_camera = 2130838205;
    /**
     * tab1 has three states, _disabled, _normal and _press, at 2130838206 to 2130838208. Its
     * pressed state uses the short _press spelling.
     */
    public static final int tab1_disabled = 2130838206;
    public static final int tab1_normal = 2130838207;
    public static final int tab1_press = 2130838208;
    public static final int tengxun = 2130838209;
    public static final int tengxunvideo_normal = 2130838210;
    public static final int tengxunvideo_selected = 2130838211;
    public static final int textview_border = 2130838212;
    public static final int time_bg = 2130838213;
    public static final int time_pressed = 2130838214;
    public static final int toogle = 2130838215;
    public static final int toolbar_bg_2 = 2130838216;
    public static final int toolbar_button = 2130838217;
    public static final int toolbar_divider = 2130838218;
    public static final int toolbar_inner_focus = 2130838219;
    public static final int toolbar_inner_press = 2130838220;
    public static final int top_menubar = 2130838221;
    public static final int topbar_divider1_selector = 2130838222;
    public static final int topbar_divider2_selector = 2130838223;
    public static final int topbar_divider_selector = 2130838224;
    public static final int touch_ball = 2130838225;
    public static final int touchpad = 2130838226;
    public static final int touchpad_icon = 2130838227;
    public static final int ttf = 2130838228;
    public static final int tudou = 2130838229;
    public static final int tudou_normal = 2130838230;
    public static final int tudou_selected = 2130838231;
    public static final int tutorial_background = 2130838232;
    public static final int tutorial_dpad = 2130838233;
    public static final int tutorial_volume = 2130838234;
    public static final int tutorial_webmode = 2130838235;
    public static final int txt = 2130838236;
    /**
     * Eight fields sharing the _update_ part follow, at 2130838237 to 2130838244. The six
     * btn_check_ fields split into an off half and an on half of three each, with focused, plain
     * and pressed forms. The close_bg pair uses _normal and _tap.
     */
    public static final int umeng_update_btn_check_off_focused_holo_light = 2130838237;
    public static final int umeng_update_btn_check_off_holo_light = 2130838238;
    public static final int umeng_update_btn_check_off_pressed_holo_light = 2130838239;
    public static final int umeng_update_btn_check_on_focused_holo_light = 2130838240;
    public static final int umeng_update_btn_check_on_holo_light = 2130838241;
    public static final int umeng_update_btn_check_on_pressed_holo_light = 2130838242;
    public static final int umeng_update_close_bg_normal = 2130838243;
    public static final int umeng_update_close_bg_tap = 2130838244;
    /**
     * uninstall and uninstall_pressed are adjacent, at 2130838245 and 2130838246, while
     * selector_uninstall sits at 2130838176. install, install_pressed and selector_install follow
     * the same pattern at 2130837994, 2130837995 and 2130838158.
     */
    public static final int uninstall = 2130838245;
    public static final int uninstall_pressed = 2130838246;
    /**
     * unknown and unknown_selected form a pair with no _normal field between them, unlike the
     * bare, _normal, _selected triples.
     */
    public static final int unknown = 2130838247;
    public static final int unknown_selected = 2130838248;
    public static final int uploadactivity_selector = 2130838249;
    public static final int upturn = 2130838250;
    public static final int upturn_press = 2130838251;
    public static final int v56 = 2130838252;
    public static final int v56_normal = 2130838253;
    public static final int v56_selected = 2130838254;
    public static final int vcf = 2130838255;
    public static final int video_details_hd = 2130838256;
    public static final int video_details_play_selector = 2130838257;
    public static final int video_online = 2130838258;
    public static final int video_thumb = 2130838259;
    public static final int video_x_generic = 2130838260;
    public static final int voice_close = 2130838261;
    public static final int voice_open = 2130838262;
    public static final int vol_bg = 2130838263;
    public static final int vol_pressed = 2130838264;
    /**
     * The vpi__ fields use a double underscore after the prefix and run from 2130838265 to
     * 2130838271. There is one indicator, then three selected and three unselected states, each as
     * focused, plain and pressed forms.
     */
    public static final int vpi__tab_indicator = 2130838265;
    public static final int vpi__tab_selected_focused_holo = 2130838266;
    public static final int vpi__tab_selected_holo = 2130838267;
    public static final int vpi__tab_selected_pressed_holo = 2130838268;
    public static final int vpi__tab_unselected_focused_holo = 2130838269;
    public static final int vpi__tab_unselected_holo = 2130838270;
    public static final int vpi__tab_unselected_pressed_holo = 2130838271;
    public static final int wav = 2130838272;
    public static final int web_button_back_selector = 2130838273;
    public static final int web_button_bookmark_selector = 2130838274;
    public static final int web_button_home_selector = 2130838275;
    public static final int web_button_next_selector = 2130838276;
    public static final int web_button_playing_selector = 2130838277;
    public static final int web_button_tv_selector = 2130838278;
    /**
     * Each web_icon_ name comes as a _normal and _pressed pair one id apart, for back, fav, home,
     * next, playing and tv, from 2130838279 to 2130838290. The six web_button_ selectors just
     * above, 2130838273 to 2130838278, use the same words except that bookmark appears where fav
     * does.
     */
    public static final int web_icon_back_normal = 2130838279;
    public static final int web_icon_back_pressed = 2130838280;
    public static final int web_icon_fav_normal = 2130838281;
    public static final int web_icon_fav_pressed = 2130838282;
    public static final int web_icon_home_normal = 2130838283;
    public static final int web_icon_home_pressed = 2130838284;
    public static final int web_icon_next_normal = 2130838285;
    public static final int web_icon_next_pressed = 2130838286;
    public static final int web_icon_playing_normal = 2130838287;
    public static final int web_icon_playing_pressed = 2130838288;
    public static final int web_icon_tv_normal = 2130838289;
    public static final int web_icon_tv_pressed = 2130838290;
    public static final int webvideo_default = 2130838291;
    /**
     * white (2130838292), text_white (2130838324) and drawable_white (2130838337) are three
     * different ids. So are background_black (2130838332), text_black (2130838340) and black
     * (2130838341).
     */
    public static final int white = 2130838292;
    public static final int white_pen = 2130838293;
    public static final int wifi_open = 2130838294;
    public static final int wifi_signal = 2130838295;
    public static final int wifi_signal_lock = 2130838296;
    public static final int wifi_signal_open = 2130838297;
    public static final int wifi_wep = 2130838298;
    public static final int wifi_wpa = 2130838299;
    public static final int wifiall = 2130838300;
    public static final int wuxianyule_icon_selector = 2130838301;
    public static final int xls = 2130838302;
    public static final int xml = 2130838303;
    /**
     * xuhao1 to xuhao5 are consecutive, so xuhaoN = 2130838303 + N. xuhao5 is 2130838308, and
     * yellow_pen takes the next id.
     */
    public static final int xuhao1 = 2130838304;
    public static final int xuhao2 = 2130838305;
    public static final int xuhao3 = 2130838306;
    public static final int xuhao4 = 2130838307;
    public static final int xuhao5 = 2130838308;
    public static final int yellow_pen = 2130838309;
    public static final int yinyuetai = 2130838310;
    public static final int yinyuetai_normal = 2130838311;
    public static final int yinyuetai_selected = 2130838312;
    public static final int youku = 2130838313;
    public static final int youku_normal = 2130838314;
    public static final int youku_selected = 2130838315;
    public static final int youtube = 2130838316;
    public static final int youtube_normal = 2130838317;
    public static final int youtube_selected = 2130838318;
    /**
     * zip closes the sequential run at 2130838319, which is 2130837504 + 815. The run from add_pen
     * to here therefore holds 816 ids with none skipped.
     */
    public static final int zip = 2130838319;
    /**
     * From here, declaration order no longer follows the values. These 25 fields fill 2130838320
     * to 2130838344 with each value used once, but not in the order written, so a field's place in
     * this block says nothing about its id. The first value not used anywhere in the class is
     * 2130838345.
     */
    public static final int list_active = 2130838322;
    public static final int list_normal = 2130838321;
    public static final int list_pressed = 2130838323;
    /**
     * play_list_text holds 2130838320, one above zip, so it directly follows the sequential run
     * even though three list_ fields are written before it. By value, those three run list_normal
     * (2130838321), list_active (2130838322), list_pressed (2130838323), which is not their
     * written order.
     */
    public static final int play_list_text = 2130838320;
    public static final int text_red = 2130838325;
    public static final int text_search_result = 2130838327;
    public static final int text_white = 2130838324;
    /**
     * video_search_button_focus is written first but holds 2130838329, one above
     * video_search_button_normal at 2130838328.
     */
    public static final int video_search_button_focus = 2130838329;
    public static final int video_search_button_normal = 2130838328;
    /**
     * drawable_text_normal, at 2130838326, fills the gap between text_red (2130838325) and
     * text_search_result (2130838327). text_white sits below all three, at 2130838324.
     */
    public static final int drawable_text_normal = 2130838326;
    public static final int config_menu_delimiter = 2130838330;
    public static final int clicked_linear_layout_color = 2130838331;
    public static final int background_black = 2130838332;
    /**
     * bottom_bar_bg_color (2130838334) is written before main_activity_bg_color (2130838333)
     * although its value is one higher. Swapping the two lines would change nothing, because each
     * field carries its own literal.
     */
    public static final int bottom_bar_bg_color = 2130838334;
    public static final int main_activity_bg_color = 2130838333;
    /**
     * From drawable_transparent at 2130838335 to the field at 2130838339, written order and values
     * agree again, each field one above the last.
     */
    public static final int drawable_transparent = 2130838335;
    public static final int main_banner_bg_color = 2130838336;
    public static final int drawable_white = 2130838337;
    public static final int drawable_pressed_ll = 2130838338;
    public static final int drawable_color_dcdcdc = 2130838339;
    /**
     * black (2130838341) and text_black (2130838340) are also written in the reverse of their
     * value order.
     */
    public static final int black = 2130838341;
    public static final int text_black = 2130838340;
    public static final int fontcolor_1a = 2130838342;
    /**
     * pic_folder_item_selected (2130838343) comes before pic_folder_item_normal (2130838344), the
     * reverse of the normal-before-selected order in the sequential run. pic_folder_item_normal
     * holds the highest value in the class, 2130837504 + 840, which with the checks above means
     * the 841 fields share no value.
     */
    public static final int pic_folder_item_selected = 2130838343;
    public static final int pic_folder_item_normal = 2130838344;
    
}
