/*
 * Holds 225 int constants whose values fill 2131230720 to 2131230944, with each number used
 * exactly once, so no two fields here are equal. Fields are not listed in value order, and names
 * that sit side by side often hold far-apart numbers. Related names do tend to hold runs of
 * consecutive values, and the comments below trace those runs. Being static final ints with
 * literal values, they are copied into callers at compile time, so a changed value reaches only
 * classes that are recompiled.
 */
package unnamed;

public final class StringIds {
   public static final int EAirMouse = 2131230786;
   public static final int Searchloading = 2131230778;
   /**
    * Same simple name as LayoutIds.about but a different value, 2131230774 against 2130903040. If
    * both classes are static-imported, an unqualified about is ambiguous.
    */
   public static final int about = 2131230774;
   /**
    * Listed right after about, yet 2131230847 - 2131230774 = 73 higher, so neighbouring names say
    * nothing about neighbouring values.
    */
   public static final int about_statement = 2131230847;
   public static final int add_bookmark = 2131230897;
   public static final int add_web_url = 2131230896;
   public static final int already_connected_tip = 2131230828;
   public static final int already_saved_bookmark = 2131230895;
   public static final int alreadyconfigured = 2131230824;
   public static final int apn = 2131230813;
   public static final int app_list = 2131230777;
   public static final int app_name = 2131230785;
   public static final int app_publisher = 2131230930;
   public static final int apps_button = 2131230853;
   public static final int appscenter = 2131230919;
   public static final int appstore = 2131230911;
   /**
    * appscenter at 2131230919 and the five appstore_ fields, from input_kw at 2131230920 through
    * upgrade at 2131230924, form one unbroken run of six. appstore itself sits apart at
    * 2131230911.
    */
   public static final int appstore_input_kw = 2131230920;
   public static final int appstore_install = 2131230921;
   public static final int appstore_open = 2131230922;
   public static final int appstore_uninstall = 2131230923;
   public static final int appstore_upgrade = 2131230924;
   public static final int audio = 2131230792;
   public static final int back = 2131230844;
   public static final int box = 2131230754;
   public static final int browser = 2131230776;
   public static final int bssid = 2131230810;
   public static final int cancel = 2131230741;
   public static final int checkout = 2131230773;
   public static final int close_button = 2131230854;
   public static final int complete = 2131230761;
   public static final int con_msg_fromat = 2131230766;
   public static final int connect = 2131230821;
   public static final int connect_err_try_again = 2131230834;
   public static final int connect_fail = 2131230903;
   public static final int connect_tip = 2131230827;
   public static final int connecting = 2131230803;
   public static final int connectto = 2131230819;
   public static final int current_connect_wifi = 2131230910;
   public static final int delete = 2131230825;
   /**
    * device_searching holds the lowest of the four device_ values, 2131230913, and connecting,
    * failed and not_connected follow at 914, 915 and 916, so listing order and value order differ
    * here.
    */
   public static final int device_connecting = 2131230914;
   public static final int device_failed = 2131230915;
   public static final int device_not_connected = 2131230916;
   public static final int device_searching = 2131230913;
   public static final int directory = 2131230790;
   public static final int disconnect_server = 2131230806;
   public static final int document = 2131230794;
   public static final int downing = 2131230902;
   public static final int eair_mouse = 2131230789;
   public static final int emylive = 2131230787;
   public static final int enterpassword = 2131230820;
   public static final int error = 2131230838;
   public static final int escreen = 2131230788;
   /**
    * The belnenex_update_ fields hold the lowest block, 2131230720 to 2131230732, numbered in a
    * different order from their names. For example, belnenex_update_title is 2131230720 and
    * belnenex_update_cancel is 2131230724.
    */
   public static final int belnenex_update_cancel = 2131230724;
   public static final int belnenex_update_download_failed = 2131230727;
   public static final int belnenex_update_download_prepare = 2131230730;
   public static final int belnenex_update_download_progress = 2131230731;
   public static final int belnenex_update_download_success = 2131230728;
   public static final int belnenex_update_download_title = 2131230729;
   public static final int belnenex_update_ignore = 2131230723;
   public static final int belnenex_update_info = 2131230722;
   public static final int belnenex_update_install = 2131230726;
   public static final int belnenex_update_ok = 2131230725;
   public static final int belnenex_update_show_dialog = 2131230732;
   public static final int belnenex_update_title = 2131230720;
   public static final int belnenex_update_version_info = 2131230721;
   /**
    * ewifi's value, 2131230807, lies well above the thirteen-field block just listed, whose top is
    * 2131230732.
    */
   public static final int ewifi = 2131230807;
   public static final int file_path_not_available = 2131230932;
   public static final int file_share = 2131230842;
   /**
    * find_device, 2131230733, is the value right after that block's top. nodevices follows at
    * 2131230734 and rescan at 2131230735.
    */
   public static final int find_device = 2131230733;
   public static final int firstplay = 2131230768;
   public static final int fix_rotate = 2131230805;
   public static final int fullscreen = 2131230756;
   public static final int game_description = 2131230904;
   public static final int game_install_demo = 2131230905;
   public static final int game_open_mirror = 2131230906;
   public static final int goon = 2131230771;
   public static final int hide = 2131230740;
   public static final int hotspot = 2131230832;
   public static final int im = 2131230759;
   public static final int image = 2131230791;
   public static final int image_control = 2131230765;
   public static final int imdesc = 2131230762;
   public static final int input = 2131230760;
   public static final int install = 2131230901;
   public static final int interrupt = 2131230837;
   public static final int ip_control = 2131230763;
   public static final int keep = 2131230772;
   public static final int keyboard_button = 2131230852;
   public static final int keyboard_enter = 2131230796;
   public static final int keymouse = 2131230797;
   public static final int lastplay = 2131230769;
   public static final int left = 2131230747;
   public static final int loadinfo = 2131230891;
   public static final int loading = 2131230736;
   public static final int media_control = 2131230764;
   /**
    * mirror_open_close is the lowest of the four mirror_ values at 2131230933. description_start,
    * description_stop and to_success follow at 934, 935 and 936.
    */
   public static final int mirror_description_start = 2131230934;
   public static final int mirror_description_stop = 2131230935;
   public static final int mirror_open_close = 2131230933;
   public static final int mirror_to_success = 2131230936;
   public static final int mirror_tv = 2131230840;
   public static final int mouse = 2131230758;
   public static final int mouse_button = 2131230850;
   public static final int music = 2131230775;
   public static final int myapps = 2131230912;
   public static final int mywebsite = 2131230846;
   /**
    * Highest value in the class, 2131230944, one above soft_update_cancel.
    */
   public static final int network_program_update = 2131230944;
   public static final int network_unavailable = 2131230753;
   public static final int no_root_tip = 2131230745;
   public static final int no_show = 2131230804;
   public static final int nodevices = 2131230734;
   public static final int notification = 2131230784;
   public static final int ok_text = 2131230782;
   public static final int open = 2131230909;
   public static final int open_hotspot = 2131230831;
   public static final int outapp = 2131230795;
   public static final int panscan = 2131230755;
   public static final int pass = 2131230809;
   public static final int photo_desktop = 2131230835;
   public static final int play = 2131230750;
   public static final int playinbackground = 2131230848;
   public static final int pleaseenablewifi = 2131230818;
   public static final int pleasewait = 2131230823;
   public static final int pleasewaitwifi = 2131230802;
   public static final int random = 2131230770;
   public static final int refresh_app_list = 2131230779;
   public static final int refresh_button = 2131230849;
   public static final int remoteplayer = 2131230757;
   public static final int rescan = 2131230735;
   public static final int right = 2131230748;
   public static final int save = 2131230812;
   public static final int save_file = 2131230833;
   public static final int scan = 2131230808;
   public static final int server_space = 2131230839;
   public static final int settings = 2131230845;
   public static final int signalstrength = 2131230822;
   public static final int slide_button = 2131230851;
   /**
    * The three snap fields run 2131230742 to 2131230744 with snaprunning lowest; snapfail is
    * listed first but holds the highest value.
    */
   public static final int snapfail = 2131230744;
   public static final int snaprunning = 2131230742;
   public static final int snapstop = 2131230743;
   /**
    * The seven soft_ fields fill 2131230937 to 2131230943 but not in listing order: soft_update_no
    * is the lowest and soft_update_cancel the highest.
    */
   public static final int soft_update_cancel = 2131230943;
   public static final int soft_update_info = 2131230939;
   public static final int soft_update_later = 2131230941;
   public static final int soft_update_no = 2131230937;
   public static final int soft_update_title = 2131230938;
   public static final int soft_update_updatebtn = 2131230940;
   public static final int soft_updating = 2131230942;
   public static final int speed = 2131230811;
   public static final int start = 2131230738;
   public static final int status = 2131230814;
   /**
    * statusconnected2 and statusconnected3 are 2131230816 and 2131230817. status is 2131230814,
    * and typeofwifi's 2131230815 sits between them.
    */
   public static final int statusconnected2 = 2131230816;
   public static final int statusconnected3 = 2131230817;
   public static final int stop = 2131230739;
   public static final int stopserver = 2131230746;
   /**
    * str_data_null, str_juqingjianjie and str_loading_data run from 2131230925 to 2131230927.
    * str_unregester_device jumps to 2131230931, with version_name, update_time and app_publisher
    * at 928, 929 and 930 in between.
    */
   public static final int str_data_null = 2131230925;
   public static final int str_juqingjianjie = 2131230926;
   public static final int str_loading_data = 2131230927;
   public static final int str_unregester_device = 2131230931;
   /**
    * The 32 text_ fields use 2131230855 to 2131230886 with no gaps, but value order differs from
    * listing order. The first one listed is 2131230879, while the lowest, 2131230855, is listed
    * near the end.
    */
   public static final int text_163 = 2131230879;
   public static final int text_56 = 2131230869;
   public static final int text_baidu = 2131230871;
   public static final int text_baomihua = 2131230864;
   public static final int text_bilibili = 2131230880;
   public static final int text_boosj = 2131230863;
   public static final int text_cntv = 2131230870;
   public static final int text_fengxing = 2131230876;
   public static final int text_history = 2131230886;
   public static final int text_ifeng = 2131230878;
   public static final int text_iqiyi = 2131230866;
   public static final int text_joycn = 2131230862;
   public static final int text_ku6 = 2131230868;
   public static final int text_kumi = 2131230875;
   public static final int text_letv = 2131230858;
   /**
    * Within that run, the five text_live_ fields take 2131230881 to 2131230885, and text_history
    * takes the last value, 2131230886.
    */
   public static final int text_live_pptv = 2131230882;
   public static final int text_live_sohu = 2131230883;
   public static final int text_live_soku = 2131230884;
   public static final int text_live_tencent = 2131230881;
   public static final int text_live_tv = 2131230885;
   public static final int text_m1905 = 2131230874;
   public static final int text_ppstv = 2131230877;
   public static final int text_pptv = 2131230867;
   public static final int text_sina = 2131230859;
   public static final int text_sohu = 2131230860;
   public static final int text_soku = 2131230861;
   public static final int text_tencent = 2131230857;
   public static final int text_tomvideo = 2131230872;
   public static final int text_tudou = 2131230856;
   public static final int text_yinyuetai = 2131230873;
   public static final int text_youku = 2131230855;
   public static final int text_youtube = 2131230865;
   public static final int tip_airmouse_factor_msg_fromat = 2131230783;
   public static final int tips = 2131230737;
   public static final int title = 2131230899;
   public static final int title_cannot_null = 2131230893;
   public static final int title_msg_fromat = 2131230767;
   /**
    * The four title_online fields use 2131230887 to 2131230890, right after the text_ run ends;
    * title_onlinetv holds the lowest of them.
    */
   public static final int title_onlineGames = 2131230890;
   public static final int title_onlineRadio = 2131230888;
   public static final int title_onlinetv = 2131230887;
   public static final int title_onlinevideo = 2131230889;
   public static final int typeofwifi = 2131230815;
   public static final int uninstall = 2131230908;
   public static final int uninstall_tip = 2131230836;
   /**
    * unkown_tgt_addr, listed first, is 2131230781, one above unkown_tgt_name at 2131230780.
    */
   public static final int unkown_tgt_addr = 2131230781;
   public static final int unkown_tgt_name = 2131230780;
   public static final int update_finished_reconnect = 2131230892;
   public static final int update_time = 2131230929;
   public static final int upturn = 2131230749;
   public static final int user_define = 2131230907;
   public static final int version_name = 2131230928;
   public static final int video = 2131230793;
   /**
    * voice_tip0 and voice_tip1 are consecutive, 2131230917 and 2131230918, directly after the
    * device_ run ends at 2131230916.
    */
   public static final int voice_tip0 = 2131230917;
   public static final int voice_tip1 = 2131230918;
   public static final int warn = 2131230752;
   public static final int web = 2131230898;
   public static final int weburl_cannot_null = 2131230894;
   public static final int wifi_ap_runing = 2131230829;
   public static final int wifi_change = 2131230830;
   public static final int wifi_tip = 2131230843;
   public static final int wifi_transmission = 2131230841;
   /**
    * wificonnected at 2131230798 starts a run of five: the three wifidisconnected fields at 799,
    * 800 and 801, then pleasewaitwifi at 802.
    */
   public static final int wificonnected = 2131230798;
   public static final int wifidisconnected = 2131230799;
   public static final int wifidisconnected2 = 2131230800;
   public static final int wifidisconnected3 = 2131230801;
   public static final int wifilist = 2131230826;
   public static final int wuxianyule = 2131230900;
   /**
    * Listed last but near the low end of the range at 2131230751, between play at 2131230750 and
    * warn at 2131230752.
    */
   public static final int yes = 2131230751;
}
