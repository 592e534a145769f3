/*
 * Offers small UI helpers: mapping a channel name to a bundled icon path, building a configured
 * FinalBitmap image loader, and hiding the soft keyboard. The channel table is a static HashMap
 * filled once when the class loads and only read afterwards by getChannelIconPath. The helpers
 * keep no state apart from that table, so they may be called in any order.
 */
package com.belnenex.vst.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zalletia.utils.PinyinUtils;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class UIUtil {
    /**
     * Keys are channel display names exactly as callers must pass them, and values are file names
     * under the channels asset folder. Lookup is exact HashMap matching, so case, spaces and
     * punctuation in a name all matter.
     */
    private static final Map<String, String> channelIcons = new HashMap<String, String>();
    static {
        // Partial names do not match: 上海东方卫视 and 东方卫视 are separate keys with separate files, and a
        // name containing one does not find the other.
        channelIcons.put("上海东方卫视", "shanghaidongfangweishi.png");
        channelIcons.put("上海卫视", "shanghaiweishi.png");
        channelIcons.put("东南卫视", "dongnanweishi.png");
        channelIcons.put("东方卫视", "dongfangweishi.png");
        channelIcons.put("东莞电视台", "dongguandianshitai.png");
        channelIcons.put("中国教育", "zhongguojiaoyu.png");
        // CCTV keys combine the channel number with its category, so a caller passing only the
        // number, such as CCTV-1, gets no icon.
        channelIcons.put("CCTV-1综合", "zhongyangyitai.png");
        channelIcons.put("CCTV-7军事农业", "zhongyangqitai.png");
        channelIcons.put("CCTV-3综艺", "zhongyangsantai.png");
        channelIcons.put("CCTV-9纪录", "zhongyangjiutai.png");
        channelIcons.put("中央二十二台", "zhongyangershiertai.png");
        channelIcons.put("CCTV-2财经", "zhongyangertai.png");
        channelIcons.put("CCTV-5体育", "zhongyangwutai.png");
        channelIcons.put("CCTV-8电视剧", "zhongyangbatai.png");
        channelIcons.put("CCTV-6电影", "zhongyangliutai.png");
        channelIcons.put("CCTV-11戏曲", "zhongyangshiyi.png");
        channelIcons.put("CCTV-12社会与法", "zhongyangshier.png");
        channelIcons.put("CCTV-10科教", "zhongyangshitai.png");
        channelIcons.put("CCTV-News", "zhongyangguojixinwen.png");
        channelIcons.put("CCTV-14少儿", "zhongyangshaoer.png");
        channelIcons.put("CCTV-13新闻", "zhongyangxinwen.png");
        channelIcons.put("CCTV-15音乐", "zhongyangyinle.png");
        channelIcons.put("中山电视台", "zhongshandianshitai.png");
        channelIcons.put("CCTV-4亚洲", "zhongyangsitai.png");
        channelIcons.put("丹东电视台", "dandongdianshitai.png");
        channelIcons.put("丽水电视台", "lishuidianshitai.png");
        channelIcons.put("丽江电视台", "lijiangdianshitai.png");
        channelIcons.put("义乌电视台", "yiwudianshitai.png");
        channelIcons.put("乌海电视台", "wuhaidianshitai.png");
        channelIcons.put("九江电视台", "jiujiangdianshitai.png");
        channelIcons.put("云南卫视", "yunnanweishi.png");
        channelIcons.put("余姚电视台", "yuyaodianshitai.png");
        channelIcons.put("佛山电视台", "foshandianshitai.png");
        channelIcons.put("保定电视台", "baodingdianshitai.png");
        channelIcons.put("修水电视台", "xiushuidianshitai.png");
        channelIcons.put("兰州电视台", "lanzhoudianshitai.png");
        channelIcons.put("内蒙古卫视", "neimengguweishi.png");
        channelIcons.put("凤凰卫视", "fenghuangweishi.png");
        channelIcons.put("北京卫视", "beijingweishi.png");
        channelIcons.put("南昌电视台", "nanchangdianshitai.png");
        channelIcons.put("南通电视台", "nantongdianshitai.png");
        channelIcons.put("吉林卫视", "jilinweishi.png");
        channelIcons.put("呼和浩特电视台", "huhehaotedianshitai.png");
        channelIcons.put("哈尔滨电视台", "haerbindianshitai.png");
        channelIcons.put("四川卫视", "sichuanweishi.png");
        channelIcons.put("大庆电视台", "daqingdianshitai.png");
        channelIcons.put("大连电视台", "daliandianshitai.png");
        channelIcons.put("天津卫视", "tianjinweishi.png");
        channelIcons.put("宁夏卫视", "ningxiaweishi.png");
        channelIcons.put("宁波电视台", "ningbodianshitai.png");
        channelIcons.put("宁波经济开发区电视台", "ningbojingjikaifaqudianshitai.png");
        channelIcons.put("安庆电视台", "anqingdianshitai.png");
        channelIcons.put("安康电视台", "ankangdianshitai.png");
        channelIcons.put("安徽卫视", "anhuiweishi.png");
        channelIcons.put("山东卫视", "shandongweishi.png");
        channelIcons.put("山西卫视", "shanxiweishi.png");
        channelIcons.put("山西广播电视台", "shanxiguangbodianshitai.png");
        channelIcons.put("常州电视台", "changzhoudianshitai.png");
        channelIcons.put("广东卫视", "guangdongweishi.png");
        // A trailing 2 makes a separate key with its own file, and 广东卫视 and 广东卫视2 never fall back
        // to each other.
        channelIcons.put("广东卫视2", "guangdongweishi2.png");
        channelIcons.put("广西卫视", "guangxiweishi.png");
        channelIcons.put("延边电视台", "yanbiandianshitai.png");
        channelIcons.put("徐州电视台", "xuzhoudianshitai.png");
        channelIcons.put("成都电视台", "chengdoudianshitai.png");
        channelIcons.put("承德电视台", "chengdedianshitai.png");
        channelIcons.put("新疆卫视", "xinjiangweishi.png");
        channelIcons.put("旅游卫视", "lu:youweishi.png");
        channelIcons.put("昆明电视台", "kunmingdianshitai.png");
        channelIcons.put("星空卫视", "xingkongweishi.png");
        channelIcons.put("星空卫视电影台", "xingkongweishidianyingtai.png");
        channelIcons.put("曲靖电视台", "qujingdianshitai.png");
        channelIcons.put("松原电视台", "songyuandianshitaipng.png");
        channelIcons.put("桂林电视台", "guilindianshitai.png");
        channelIcons.put("武汉电视台", "wuhandianshitai.png");
        channelIcons.put("汉中电视台", "hanzhongdianshitai.png");
        channelIcons.put("江苏卫视", "jiangsuweishi.png");
        channelIcons.put("江西卫视", "jiangxiweishi.png");
        channelIcons.put("江阴电视台", "jiangyindianshitai.png");
        channelIcons.put("河北卫视", "hebeiweishi.png");
        channelIcons.put("河南卫视", "henanweishi.png");
        channelIcons.put("泰州电视台", "taizhoudianshitai.png");
        channelIcons.put("泸州电视台", "luzhoudianshitai.png");
        channelIcons.put("济宁电视台", "jiningdianshitai.png");
        channelIcons.put("浙江卫视", "zhejiangweishi.png");
        channelIcons.put("海南卫视", "hainanweishi.png");
        channelIcons.put("海口电视台", "haikoudianshitai.png");
        channelIcons.put("深圳电视台", "shenzhendianshitai.png");
        channelIcons.put("湖北卫视", "hubeiweishi.png");
        channelIcons.put("湖南卫视", "hunanweishi.png");
        channelIcons.put("湘潭电视台", "xiangtandianshitai.png");
        channelIcons.put("漯河电视台", "luohedianshitai.png");
        channelIcons.put("潍坊电视台", "weifangdianshitai.png");
        channelIcons.put("珠江电视台", "zhujiangdianshitai.png");
        channelIcons.put("甘肃卫视", "gansuweishi.png");
        channelIcons.put("砚山电视台", "yanshandianshitai.png");
        channelIcons.put("福建卫视", "fujianweishi.png");
        channelIcons.put("舟山电视台", "zhoushandianshitai.png");
        channelIcons.put("荆州电视台", "jingzhoudianshitai.png");
        channelIcons.put("菏泽电视台", "hezedianshitai.png");
        channelIcons.put("蒙城电视台", "mengchengdianshitai.png");
        channelIcons.put("西安电视台", "xiandianshitai.png");
        channelIcons.put("西藏卫视", "xizangweishi.png");
        channelIcons.put("贵阳电视台", "guiyangdianshitai.png");
        channelIcons.put("辽宁卫视", "liaoningweishi.png");
        channelIcons.put("辽宁卫视2", "liaoningweishi2.png");
        channelIcons.put("遵义电视台", "zunyidianshitai.png");
        channelIcons.put("郑州电视台", "zhengzhoudianshitai.png");
        channelIcons.put("重庆卫视", "zhongqingweishi.png");
        channelIcons.put("银州电视台", "yinzhoudianshitai.png");
        channelIcons.put("长春电视台", "zhangchundianshitai.png");
        channelIcons.put("长沙电视台", "zhangshadianshitai.png");
        channelIcons.put("阜阳教育电视台", "fuyangjiaoyudianshitai.png");
        channelIcons.put("阜阳电视台", "fuyangdianshitai.png");
        channelIcons.put("阳江电视台", "yangjiangdianshitai.png");
        channelIcons.put("陕西卫视", "shanxiweishi.png");
        channelIcons.put("隆林电视台", "longlindianshitai.png");
        channelIcons.put("青海卫视", "qinghaiweishi.png");
        // Keys can mix Latin letters with Chinese characters, and those letters must match in case
        // too.
        channelIcons.put("香港TVB电视台", "xianggangTVBdianshitai.png");
        channelIcons.put("鹤壁电视台", "hebidianshitai.png");
        channelIcons.put("黑龙江卫视", "heilongjiangweishi.png");
        channelIcons.put("龙岩电视台", "longyandianshitai.png");
    }

    /**
     * Returns a path only when PinyinUtils finds the name non-empty and channelIcons holds a
     * non-empty entry for it; otherwise it returns null. For example, CCTV-5体育 gives
     * assets//channels/zhongyangwutai.png.
     */
    public static String getChannelIconPath(String channelName) {
        String path = null;
        if (!PinyinUtils.isEmpty(channelName)) {
            // A name absent from the table gets null from the map, which the next check rejects,
            // so unknown channels get no path.
            String res = channelIcons.get(channelName);
            if (PinyinUtils.isNotEmpty(res)) {
                // Prefixes the stored file name with the asset folder so the caller gets a full
                // path rather than a bare file name.
                path = "assets//channels/" + res;
            }
        }
        return path;
    }

    /**
     * 创建一个加载图片的FinalBitmap对象
     * 
     * @param context
     * @param defPic 加载中及加载失败后图片
     * @return
     */
    public static FinalBitmap createImageLoader(Context context, int defPic) {
        // Gets a loader from FinalBitmap.create for this context, then applies the settings below
        // before handing it back, so callers receive it already configured.
        FinalBitmap finalBitmap = FinalBitmap.create(context);
        // The same defPic drawable is shown while an image loads and when loading fails, so a
        // failed image looks the same as one still loading.
        finalBitmap.configLoadingImage(defPic);
        finalBitmap.configLoadfailImage(defPic);
        // 1024 * 1024 * 32 = 33,554,432 bytes, a 32 MB in-memory cache for bitmaps.
        finalBitmap.configMemoryCacheSize(1024 * 1024 * 32);
        return finalBitmap;
    }

    /**
     * 隐藏软键盘
     * 
     * @param activity
     */
    public static void hideSoftKeyboard(Activity activity) {
        // With no focused view there is no window token to pass, so the method returns without
        // touching the input method.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Passing 0 rather than HIDE_IMPLICIT_ONLY hides the keyboard even when the user
            // opened it explicitly.
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

}
