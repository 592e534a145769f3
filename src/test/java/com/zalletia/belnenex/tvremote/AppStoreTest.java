/*
 * Drives the app-store screens under Robolectric against a local StoreServer, built from files
 * under stubs/servers/standin/store, and a StandInTv that holds two apps. Before each test the
 * store's address goes into the "host.openapi.shafa.com" system property, and the application gets
 * a socket to the TV's control port. After each test the open screens close before both servers
 * stop. Tests open AppNStoreActivity through Screens and use Await to wait for lists to fill. They
 * then check what the TV logged, which requests reached the store, and what the rows and detail
 * screens show.
 */
package com.zalletia.belnenex.tvremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnenex.vst.activity.AppDetailActivity;
import com.mmxcanvasplus.R;
import com.zalletia.belnenex.ContextApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.Await;
import standin.Screens;
import standin.StandInTv;
import standin.StoreServer;

/** The app store: the TV's apps, the store's categories, install, search and detail, against the store server's replacement and the stand-in TV. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class AppStoreTest {
    private StandInTv tv;
    private StoreServer store;
    private final Screens screens = new Screens();

    @Before
    public void startServers() throws Exception {
        // start() returns the running server, so its address is ready for the system property set
        // on the next line.
        store = new StoreServer(new File("stubs/servers/standin/store")).start();
        System.setProperty("host.openapi.shafa.com", store.address());
        tv = new StandInTv("StandInTV", 48689).start();
        // Two apps are seeded and only com.tv.weather is marked uninstallable; the uninstall test
        // depends on both of these and on the order they are listed in.
        tv.apps.put("com.tv.player", "Player");
        tv.apps.put("com.tv.weather", "Weather");
        tv.uninstallable.add("com.tv.weather");
        // The socket and the setConnection call use the same host and port, so the application's
        // connection is tied to this TV's control port.
        Socket socket = new Socket("127.0.0.2", tv.getControlPort());
        ((ContextApp) RuntimeEnvironment.getApplication()).setConnection(socket, "127.0.0.2", tv.getControlPort());
    }

    @After
    public void stopServers() {
        // Screens are closed while the servers are still running; the servers stop afterwards.
        screens.closeAll();
        tv.stop();
        store.stop();
    }

    /**
     * Counts data rows without header views, so an adapter of 11 items with one header gives 10.
     * It returns 0 while the list or its adapter is null, so Await.until can poll it before the
     * screen has bound data.
     */
    private static int rows(ListView list) {
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    /**
     * Selects the last adapter item, then measures and lays out the list at an exact 320 by 470 so
     * that the selection is laid out; the paging test uses this to reach the end of the list.
     */
    private static void scrollToEnd(ListView list) {
        list.setSelection(list.getAdapter().getCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 470);
    }

    /**
     * Store requests are recorded as the path followed by space-separated parameters, for example
     * "/v1/list.json term=game page=3"; a prefix match counts every request that shares that
     * start.
     */
    private int requests(String prefix) {
        int n = 0;
        for (String request : store.requests()) {
            n += request.startsWith(prefix) ? 1 : 0;
        }
        return n;
    }

    /**
     * Switching to the store tab and waiting for at least one applist row means callers can read
     * rows right away.
     */
    private AppNStoreActivity openStoreTab() throws InterruptedException {
        final AppNStoreActivity screen = screens.open(AppNStoreActivity.class, null);
        screen.findViewById(R.id.btn_apps_store).performClick();
        Await.until(() -> rows((ListView) screen.findViewById(R.id.applist)) > 0);
        return screen;
    }

    @Test
    public void myAppsListsTheTvsAppsWhichOpenAndUninstall() throws Exception {
        AppNStoreActivity screen = screens.open(AppNStoreActivity.class, null);
        final ListView list = (ListView) screen.findViewById(R.id.lv_apps);
        Await.until(() -> rows(list) == 2);
        View weather = list.getAdapter().getView(1, null, list);
        assertEquals("Weather", ((TextView) weather.findViewById(R.id.ItemText)).getText().toString());
        // Opening row 0 must show up in the TV's log as the start command for com.tv.player within
        // 3000 ms.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_app_open).performClick();
        assertNotNull(tv.waitFor("STARTAPPEVNET com.tv.player", 3000));
        weather.findViewById(R.id.btn_app_uninstall).performClick();
        // Uninstall first raises a confirmation dialog; only its positive button goes on to remove
        // the app from the TV.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Await.until(() -> !tv.apps.containsKey("com.tv.weather"));
        assertTrue(tv.log().contains("uninstallApp com.tv.weather"));
        // After the TV drops the app, the list shrinks from two rows to one.
        assertEquals(1, rows(list));
    }

    @Test
    public void storeTabShowsCategoriesAndPagesAppsUntilAPageIsEmpty() throws Exception {
        AppNStoreActivity screen = openStoreTab();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.appstore_indicator)).getChildAt(0);
        // The indicator's first child holds one view per category, and the store data gives three.
        assertEquals(3, tabs.getChildCount());
        assertFalse("the TV's apps are hidden under the store", screen.findViewById(R.id.lv_apps).isShown());
        assertEquals("游戏", ((TextView) tabs.getChildAt(0)).getText().toString());
        final ListView list = (ListView) screen.findViewById(R.id.applist);
        // The first page gives 10 rows and the second scroll to the end adds page 2 for 12 rows; a
        // third scroll must request page 3.
        assertEquals(10, rows(list));
        scrollToEnd(list);
        Await.until(() -> rows(list) == 12);
        scrollToEnd(list);
        Await.until(() -> requests("/v1/list.json term=game page=3") == 1);
        // The sleeps give page 3's empty reply time to arrive before the last scroll, so the final
        // check shows that no page 4 is requested after an empty page.
        Thread.sleep(200);
        scrollToEnd(list);
        Thread.sleep(200);
        assertEquals("no page after an empty one", 0, requests("/v1/list.json term=game page=4"));
    }

    @Test
    public void installShowsTheTvsProgressThenOpen() throws Exception {
        AppNStoreActivity screen = openStoreTab();
        final ListView list = (ListView) screen.findViewById(R.id.applist);
        // Row 1 is an app the TV does not have, so its button starts as the install label.
        Button action = (Button) list.getAdapter().getView(1, null, list).findViewById(R.id.btAction);
        assertEquals("安装", action.getText().toString());
        action.performClick();
        String download = tv.waitFor("downloadApp ", 3000);
        // The download command ends with the URL-encoded apk path (%2F for the slash) and the
        // package name.
        assertTrue(download, download.endsWith("apk%2Fcom.example.app01.apk&package_name=com.example.app01"));
        final List<String> seen = new ArrayList<String>();
        // Each poll rebuilds row 1 and records its label only when it differs from the last one,
        // so seen holds the order of distinct labels, ending with the open label.
        Await.advanceUntil(() -> {
            String text = ((Button) list.getAdapter().getView(1, null, list).findViewById(R.id.btAction)).getText().toString();
            if (seen.isEmpty() || !seen.get(seen.size() - 1).equals(text)) {
                seen.add(text);
            }
            return text.equals("打开");
        });
        assertEquals("0%", seen.get(0));
        boolean progress = false;
        for (String text : seen) {
            // Only two-digit percentages from 10% to 99% match, so the "0%" label alone does not
            // count as progress.
            progress |= text.matches("[1-9][0-9]%");
        }
        assertTrue("the TV's own progress between: " + seen, progress);
        assertEquals("打开", seen.get(seen.size() - 1));
    }

    @Test
    public void searchFindsAppsByTheKeysPinyinInitialsAndOpensTheirDetail() throws Exception {
        final AppNStoreActivity screen = openStoreTab();
        // The right-hand layout opens the search view, whose edit box only exists after this
        // click.
        screen.findViewById(R.id.appstore_right_layout).performClick();
        Await.until(() -> screen.findViewById(R.id.app_search_edit) != null);
        EditText key = (EditText) screen.findViewById(R.id.app_search_edit);
        key.setText("水果");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ListView found = (ListView) screen.findViewById(R.id.app_search_list);
        Await.until(() -> found.getAdapter().getCount() == 2);
        // The key "水果" reaches the store as the term "sg", its pinyin initials.
        assertTrue(store.requests().contains("/v1/search.json term=sg page=1"));
        // Clicking position 1 starts the detail activity, and Await.nextActivity returns that
        // intent.
        found.performItemClick(null, 1, 1);
        Intent detail = Await.nextActivity(screen);
        final AppDetailActivity app = screens.open(AppDetailActivity.class, detail);
        assertEquals("切水果大师", ((TextView) app.findViewById(R.id.tv_app_detail_title)).getText().toString());
        assertEquals(3, ((GridView) app.findViewById(R.id.gv_app_detail_screenshot)).getAdapter().getCount());
    }

    @Test
    public void detailFromACategoryShowsTheServersApp() throws Exception {
        AppNStoreActivity screen = openStoreTab();
        ListView list = (ListView) screen.findViewById(R.id.applist);
        list.performItemClick(null, 3, 3);
        Intent intent = Await.nextActivity(screen);
        // Position 3 of the category list carries the app id "1003" in the "data" extra.
        assertEquals("1003", intent.getStringExtra("data"));
        final AppDetailActivity app = screens.open(AppDetailActivity.class, intent);
        final TextView title = (TextView) app.findViewById(R.id.tv_app_detail_title);
        // The title fills in asynchronously, so the test waits for text before reading it.
        Await.until(() -> title.getText().length() > 0);
        assertEquals("水果忍者", title.getText().toString());
        assertEquals("Publisher: 出品方3", ((TextView) app.findViewById(R.id.tv_app_detail_publisher)).getText().toString());
        assertEquals(3, ((GridView) app.findViewById(R.id.gv_app_detail_screenshot)).getAdapter().getCount());

        // The second detail screen uses a copy of the intent with data "9999"; tapping its option
        // button must leave no downloadApp line anywhere in the TV's log.
        AppDetailActivity unknown = screens.open(AppDetailActivity.class, new Intent(intent).putExtra("data", "9999"));
        unknown.findViewById(R.id.btn_app_details_option).performClick();
        assertTrue("a tap before the detail is in does nothing", tv.log().stream().noneMatch(line -> line.startsWith("downloadApp")));
    }

    @Test
    public void withoutTheStoreTheCategoriesShowTheEmptyView() throws Exception {
        // Stopping the store before the screen opens makes the category load fail, and the test
        // waits until the empty view exists and is visible.
        store.stop();
        final AppNStoreActivity screen = screens.open(AppNStoreActivity.class, null);
        screen.findViewById(R.id.btn_apps_store).performClick();
        Await.until(() -> screen.findViewById(R.id.view_load_data_null) != null
                && screen.findViewById(R.id.view_load_data_null).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.view_load_data_null).getVisibility());
    }
}
