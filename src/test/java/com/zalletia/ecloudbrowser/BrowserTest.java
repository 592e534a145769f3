package com.zalletia.ecloudbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mmxcanvasplus.R;
import com.zalletia.belnenex.ContextApp;
import com.zalletia.belnenex.VideoPlayerActivity;
import com.zalletia.belnenex.tvremote.RemoteMainActivity;
import com.zalletia.utils.WebVideoItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.Socket;
import java.util.List;

import standin.Await;
import standin.MediaServer;
import standin.Screens;
import standin.StandInTv;
import standin.UpdateServer;

/** The browser: its home with sites, games and bookmarks, the web browser sending videos to the TV, and the site-list update. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class BrowserTest {
    private StandInTv tv;
    private UpdateServer update;
    private MediaServer web;
    /**
     * Opens activities for the tests and closes every one of them in stopServers.
     */
    private final Screens screens = new Screens();

    @Before
    public void startServers() throws Exception {
        update = new UpdateServer(new File("stubs/servers/standin/update")).start();
        web = new MediaServer(new File("stubs/servers/standin/media")).start();
        System.setProperty("host.www.app-server.example", update.address());
        System.setProperty("host.cdn.app-server.example", update.address());
        tv = new StandInTv("StandInTV", 48689).start();
        Socket socket = new Socket("127.0.0.1", tv.getControlPort());
        // Reads on the TV socket give up after 500 ms instead of blocking.
        socket.setSoTimeout(500);
        ((ContextApp) RuntimeEnvironment.getApplication()).setConnection(socket, "127.0.0.1", tv.getControlPort());
    }

    @After
    public void stopServers() {
        screens.closeAll();
        tv.stop();
        update.stop();
        web.stop();
    }

    private static int count(AdapterView<?> grid) {
        // A grid whose adapter is not yet set counts as empty, so polling before the data loads
        // does not throw.
        return grid.getAdapter() == null ? 0 : grid.getAdapter().getCount();
    }

    private static String title(AdapterView<?> grid, int position) {
        return ((WebVideoItem) grid.getAdapter().getItem(position)).getTitle();
    }

    private FLyPlayMainActivity openHome() {
        return screens.open(FLyPlayMainActivity.class, new Intent(Intent.ACTION_MAIN));
    }

    private <T extends android.app.Activity> T follow(android.app.Activity from, Class<T> type) throws InterruptedException {
        // Waits for the next activity started from from, checks its class and opens it with that
        // same intent.
        Intent next = Await.nextActivity(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return screens.open(type, next);
    }

    /**
     * Unlike an exact match, this counts every log line that starts with prefix, so
     * logged("Openfile") counts all sends of any file.
     */
    private int logged(String prefix) {
        int n = 0;
        for (String line : tv.log()) {
            n += line.startsWith(prefix) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void theHomeShowsTheSitesAndANewerSiteListReplacesThem() throws Exception {
        FLyPlayMainActivity home = openHome();
        final GridView sites = (GridView) home.findViewById(R.id.sites_gridview);
        // The bundled list gives 20 sites, and the add tile sits after them at position 20.
        assertEquals("the asset's twenty sites and the add tile", 21, count(sites));
        assertEquals("爱奇艺", title(sites, 0));
        assertEquals("each preset has its icon", R.drawable.qiyi, ((WebVideoItem) sites.getAdapter().getItem(0)).getIconResId());

        // The update server offers a newer site list. Accepting the dialog replaces the grid with
        // the 3 sites it serves.
        Await.until(() -> ShadowAlertDialog.getLatestDialog() != null);
        ((android.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        Await.until(() -> count(sites) == 3);
        assertEquals("哔哩哔哩", title(sites, 0));
        assertEquals("YouTube", title(sites, 1));

        // The home is reopened with the same list version. After 1.5 s and an idle looper the
        // latest dialog must still be the old one, so no new prompt was shown.
        android.app.Dialog before = ShadowAlertDialog.getLatestDialog();
        screens.closeAll();
        openHome();
        Thread.sleep(1500);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertSame("the same version does not prompt", before, ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void theAddTileAddsASiteThatALongPressDeletes() throws Exception {
        FLyPlayMainActivity home = openHome();
        GridView sites = (GridView) home.findViewById(R.id.sites_gridview);
        // Position 20 is the add tile, whose image click starts addBookMarkDialog.
        View add = sites.getAdapter().getView(20, null, sites);
        add.findViewById(R.id.webs_gridview_item_image).performClick();
        addBookMarkDialog dialog = follow(home, addBookMarkDialog.class);
        ((EditText) dialog.findViewById(R.id.title)).setText("本地站");
        ((EditText) dialog.findViewById(R.id.address)).setText("http://example.org/local");
        dialog.findViewById(R.id.OK).performClick();
        assertTrue(dialog.isFinishing());
        // The sites fragment reloads its list in onResume, so it is called directly. The new site
        // takes position 20, pushing the add tile to 21 and the count to 22.
        home.fragments.get(0).onResume();
        assertEquals(22, count(sites));
        assertEquals("本地站", title(sites, 20));

        View added = sites.getAdapter().getView(20, null, sites);
        // A long press puts the grid in edit mode, and each row rebuilt afterwards shows its
        // delete button.
        added.findViewById(R.id.webs_gridview_item_image).performLongClick();
        View editing = sites.getAdapter().getView(20, null, sites);
        assertEquals(View.VISIBLE, editing.findViewById(R.id.delete).getVisibility());
        editing.findViewById(R.id.delete).performClick();
        assertEquals(21, count(sites));
    }

    @Test
    public void aTileOpensTheBrowserWhosePageSendsItsVideoToTheTv() throws Exception {
        FLyPlayMainActivity home = openHome();
        GridView sites = (GridView) home.findViewById(R.id.sites_gridview);
        sites.getAdapter().getView(1, null, sites).findViewById(R.id.webs_gridview_item_image).performClick();
        Intent opened = Await.nextActivity(home);
        assertEquals("http://www.youku.com", opened.getStringExtra("URL"));

        // The browser is opened straight on the media server's page instead of the site picked
        // from the tile.
        Intent page = new Intent().putExtra("URL", "http://" + web.address() + "/page.html");
        EcloudBrowserActivity browser = screens.open(EcloudBrowserActivity.class, page);
        Object local = shadowOf(browser.webView).getJavascriptInterface("local_obj");
        assertTrue(local instanceof BrowserUrlHelper);
        ((BrowserUrlHelper) local).checkAndLoad("/img/poster.png", "海报");
        final String sent = "Openfile Open http://" + web.address() + "/img/poster.png video/*";
        Await.until(() -> logged(sent) == 1);
        assertEquals(View.VISIBLE, browser.findViewById(R.id.btn_sendtv).getVisibility());
        assertEquals(VideoPlayerActivity.class.getName(), Await.nextActivity(browser).getComponent().getClassName());
        ((BrowserUrlHelper) local).checkAndLoad("http://" + web.address() + "/img/poster.png", "海报");
        ((BrowserUrlHelper) local).checkAndLoad("/img/missing.png", "无");
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("a repeat is dropped", 1, logged("Openfile"));
        assertEquals("an unreachable video is not taken", 0, logged("Openfile Open http://" + web.address() + "/img/missing.png"));

        // The volume key is passed to the TV as KEYEVENT 24, Android's KEYCODE_VOLUME_UP.
        browser.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        Await.until(() -> logged("KEYEVENT 24") == 1);

        ((ContextApp) RuntimeEnvironment.getApplication()).setSocket(null);
        browser.findViewById(R.id.btn_sendtv).performClick();
        assertEquals("with no TV the player does not open", null, shadowOf(browser).getNextStartedActivity());
    }

    private static MenuItem deleteItem(final int position) {
        // Builds a MenuItem whose getMenuInfo returns a context-menu info for position. getItemId
        // and every other int method answer 0, boolean methods false, and all else null.
        final AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, position, position);
        return (MenuItem) Proxy.newProxyInstance(MenuItem.class.getClassLoader(), new Class<?>[] {MenuItem.class},
                (proxy, method, args) -> method.getName().equals("getMenuInfo") ? info
                        : method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false : null);
    }

    @Test
    public void aBookmarkIsAddedListedOpenedAndDeleted() throws Exception {
        EcloudBrowserActivity browser = screens.open(EcloudBrowserActivity.class,
                new Intent().putExtra("URL", "http://" + web.address() + "/page.html"));
        android.webkit.WebViewClient client = shadowOf(browser.webView).getWebViewClient();
        // The page moves to other.html and then back to page.html, so the bookmark dialog must
        // offer the page started last.
        client.shouldOverrideUrlLoading(browser.webView, "http://" + web.address() + "/other.html");
        client.onPageStarted(browser.webView, "http://" + web.address() + "/other.html", null);
        client.onPageStarted(browser.webView, "http://" + web.address() + "/page.html", null);
        browser.findViewById(R.id.web_bookmark).performClick();
        addBookMarkDialog dialog = follow(browser, addBookMarkDialog.class);
        assertEquals("http://" + web.address() + "/page.html", ((EditText) dialog.findViewById(R.id.address)).getText().toString());
        ((EditText) dialog.findViewById(R.id.title)).setText("");
        dialog.findViewById(R.id.OK).performClick();
        assertEquals(dialog.getString(R.string.title_cannot_null), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isFinishing());
        ((EditText) dialog.findViewById(R.id.title)).setText("我的页面");
        dialog.findViewById(R.id.OK).performClick();
        assertTrue(dialog.isFinishing());

        // A second save of the same URL into the WebBookMark table is refused with the
        // already_saved_bookmark toast.
        addBookMarkDialog again = screens.open(addBookMarkDialog.class, new Intent()
                .putExtra("weburl", "http://" + web.address() + "/page.html").putExtra("title", "又一次")
                .putExtra("table_name", "WebBookMark"));
        again.findViewById(R.id.OK).performClick();
        assertEquals(again.getString(R.string.already_saved_bookmark), ShadowToast.getTextOfLatestToast());

        FLyPlayMainActivity home = openHome();
        home.findViewById(R.id.online_bookmark).performClick();
        // Fragment 2 of the home holds the bookmarks. A row click opens the saved URL, and the
        // context-menu delete empties the list.
        BookmarkFragment bookmarks = (BookmarkFragment) home.fragments.get(2);
        final ListView list = (ListView) bookmarks.getView().findViewById(R.id.list);
        Await.until(() -> count(list) == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("我的页面", ((TextView) row.findViewById(R.id.webTitle)).getText().toString());
        list.performItemClick(row, 0, 0);
        assertEquals("http://" + web.address() + "/page.html", Await.nextActivity(home).getStringExtra("URL"));
        bookmarks.onContextItemSelected(deleteItem(0));
        assertEquals(0, count(list));
    }

    @Test
    public void theGamesInstallOnTheTvAndOpenTheMirror() throws Exception {
        FLyPlayMainActivity home = openHome();
        home.findViewById(R.id.online_games).performClick();
        View games = home.fragments.get(1).getView();
        games.findViewById(R.id.install_button).performClick();
        // Install only sends the TV a downloadapk line for the game's APK on the update server,
        // and starts no activity.
        Await.until(() -> logged("downloadapk http://" + update.address() + "/app/game/game_demo_0.apk mime=apk") == 1);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("installing opens nothing", null, shadowOf(home).getNextStartedActivity());
        // The mirror button opens RemoteMainActivity with startMirror set to true.
        games.findViewById(R.id.open_mirro_button).performClick();
        Intent mirror = Await.nextActivity(home);
        assertEquals(RemoteMainActivity.class.getName(), mirror.getComponent().getClassName());
        assertTrue(mirror.getBooleanExtra("startMirror", false));
    }

    @Test
    public void theSiteListParserReadsEachVideoinfo() throws Exception {
        // Two videoinfo elements with their children in either order, plus a stray name outside
        // any videoinfo. The parser must return just the two items and ignore the stray name.
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><videolist>"
                + "<videoinfo size=\"1\"><name>甲</name><weburl>http://a.example</weburl></videoinfo>"
                + "<name>outside</name>"
                + "<videoinfo size=\"2\"><weburl>http://b.example</weburl><name>乙</name></videoinfo></videolist>";
        List<WebVideoItem> items = new VideoListParser().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        assertEquals(2, items.size());
        assertEquals("甲", items.get(0).getTitle());
        assertEquals("http://b.example", items.get(1).getUrl());
        assertEquals("乙", items.get(1).getTitle());
    }
}
