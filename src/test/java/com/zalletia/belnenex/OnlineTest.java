/*
 * Runs the online part of the app with Robolectric in the Chinese locale: the video tabs, search,
 * a movie's detail and episode pages, the live channels and the remote player. startServers points
 * two host properties at one MediaServer, starts a StandInTv, and hands an open socket to the app
 * through ContextApp.setConnection, so any command a screen sends lands in the TV's log, which
 * tests read with tv.waitFor. Paging is checked by counting entries in the media server's request
 * log, each written as the action name followed by its key=value parameters. Screens opened
 * through screens are closed before the TV and the media server are stopped.
 */
package com.zalletia.belnenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belnenex.stickygridheaders.StickyGridHeaderAdapter;
import com.belnenex.stickygridheaders.StickyGridHeadersGridView;
import com.belnenex.vst.activity.VSTVideoPlayerControlActivity;
import com.belnenex.vst.activity.VstRecentUpdateVideosActivity;
import com.belnenex.vst.activity.VstSelectSetActivity;
import com.belnenex.vst.activity.VstVideoDetailActivity;
import com.belnenex.vst.biz.LiveBiz;
import com.belnenex.vst.model.LiveChannelInfo;
import com.belnenex.vst.util.ZipUtils;
import com.belnenex.znyy.model.movieSection;
import com.belnenex.znyy.model.moviesource;
import com.mmxcanvasplus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.Await;
import standin.Screens;
import standin.MediaServer;
import standin.StandInTv;

/** The online videos, live channels and the online player, against the media server's replacement and the stand-in TV. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class OnlineTest {
    private StandInTv tv;
    private MediaServer media;
    /**
     * Keeps each activity opened through it, so closeAll can shut them down in stopServers.
     */
    private final Screens screens = new Screens();

    @Before
    public void startServers() throws Exception {
        media = new MediaServer(new File("stubs/servers/standin/media")).start();
        // Both hosts point at the same MediaServer, so video lists and live channel data come from
        // one stub folder.
        System.setProperty("host.media.example", media.address());
        System.setProperty("host.live.91vst.com", media.address());
        tv = new StandInTv("StandInTV", 48689).start();
        // The socket is opened to a second loopback address on the TV's control port, and
        // ContextApp keeps it as the app's connection to the TV.
        Socket socket = new Socket("127.0.0.2", tv.getControlPort());
        ((ContextApp) RuntimeEnvironment.getApplication()).setConnection(socket, "127.0.0.2", tv.getControlPort());
    }

    @After
    public void stopServers() {
        // Screens close first so they stop sending to the TV and the media server before those are
        // shut down.
        screens.closeAll();
        tv.stop();
        media.stop();
    }

    private static int count(View view, int id) {
        AdapterView<?> list = view == null ? null : (AdapterView<?>) view.findViewById(id);
        // Returns 0 when the view is missing, the id is not found, or no adapter is set yet, so
        // await conditions can be polled safely before content loads.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** The movie sections of a sticky grid, header cells left out. */
    private static List<movieSection> sections(StickyGridHeadersGridView grid) {
        List<movieSection> out = new ArrayList<movieSection>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            // Header cells give a null item, which is how they are skipped; any other item is
            // cast, so a non-null item that is not a movieSection would throw.
            if (item != null) {
                out.add((movieSection) item);
            }
        }
        return out;
    }

    private static void scrollToEnd(AdapterView<?> grid) {
        // The last item is selected, then the grid is measured and laid out at exactly 320 by 470
        // so the selection takes effect in a layout pass; the tests then expect the next page to
        // be requested.
        grid.setSelection(grid.getAdapter().getCount() - 1);
        grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 320, 470);
    }

    private int requests(String action) {
        int n = 0;
        for (String request : media.requests()) {
            // This is a prefix match, so "pageno=10" would also count a request for "pageno=100";
            // the tests keep their pages below that.
            n += request.startsWith(action) ? 1 : 0;
        }
        return n;
    }

    /** Presses and releases the back key on the screen, which then closes. */
    private static void pressBack(android.app.Activity screen) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The screen's class name is used as the assertion message, so a failure shows which
        // screen stayed open.
        assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
    }

    @Test
    public void videosTabShowsATabPerTopAndSectionsOfTheirTypes() throws Exception {
        final OnlineMainActivity online = screens.open(OnlineMainActivity.class, null);
        // The tab views are the children of the indicator's first child, one per top category.
        final ViewGroup tabs = (ViewGroup) ((ViewGroup) online.findViewById(R.id.indicator)).getChildAt(0);
        // The wait needs three tabs and a grid in the pager that has rows, because the tabs and
        // the first grid load separately.
        Await.until(() -> tabs.getChildCount() == 3 && online.findViewById(R.id.paging_grid_view) != null
                && count(online.findViewById(R.id.pager), R.id.paging_grid_view) > 0);
        assertEquals("电影", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("动漫", ((TextView) tabs.getChildAt(2)).getText().toString());
        StickyGridHeadersGridView grid = (StickyGridHeadersGridView) online.findViewById(R.id.paging_grid_view);
        List<movieSection> shown = sections(grid);
        assertEquals("the first type after the dropped 'all' entry", "动作", shown.get(0).getName());
        assertEquals("长河行动", shown.get(0).getMovie().getMvname());
        // The first section asks for six movies at once, with parameters logged in the order
        // typeid, pageno, pagesize.
        assertTrue("one request of six movies for the first section", media.requests().contains("mvtypelist.action typeid=101 pageno=1 pagesize=6"));

        // The header opens the recent updates of its type, which page 21 at a time until a page is empty.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent recent = Await.nextActivity(online);
        assertEquals(VstRecentUpdateVideosActivity.class.getName(), recent.getComponent().getClassName());
        assertEquals("电影(动作)", recent.getStringExtra("name"));
        final VstRecentUpdateVideosActivity more = screens.open(VstRecentUpdateVideosActivity.class, recent);
        final StickyGridHeadersGridView moreGrid = (StickyGridHeadersGridView) more.findViewById(R.id.paging_grid_view);
        // Nine sections are shown from the first request before any scrolling.
        Await.until(() -> moreGrid.getAdapter() != null && sections(moreGrid).size() == 9);
        scrollToEnd((AdapterView<?>) more.findViewById(R.id.paging_grid_view));
        Await.until(() -> requests("mvtypelist.action typeid=101 pageno=10") == 1);
        // pageno counts items rather than pages: with nine items shown the next request starts at
        // item 10 and asks for 21 more.
        assertEquals("the next page starts after the nine shown", 1, requests("mvtypelist.action typeid=101 pageno=10 pagesize=21"));
        scrollToEnd((AdapterView<?>) more.findViewById(R.id.paging_grid_view));
        // After a short pause the count is still one, so scrolling to the end again did not
        // request anything past the empty page.
        Thread.sleep(300);
        assertEquals("an empty page means no more", 1, requests("mvtypelist.action typeid=101 pageno=10"));
        // Built outside screens so it can be recreated; only one list should be in the content
        // view after recreation, not a second one added beside it.
        ActivityController<VstRecentUpdateVideosActivity> recreated = Robolectric.buildActivity(VstRecentUpdateVideosActivity.class, recent).setup().recreate();
        assertEquals("one list after the screen is recreated", 1, ((ViewGroup) recreated.get().findViewById(R.id.content)).getChildCount());
        // Torn down here because closeAll only knows about screens it opened.
        recreated.pause().stop().destroy();
    }

    @Test
    public void searchShowsTheHotListThenResultsAndAnEmptyKeyBringsTheHotListBack() throws Exception {
        final OnlineMainActivity online = screens.open(OnlineMainActivity.class, null);
        Await.until(() -> count(online.findViewById(R.id.pager), R.id.paging_grid_view) > 0);
        // The right-hand entry opens the search panel, whose hot list is looked up through the
        // decor view and is expected to show eight entries.
        online.findViewById(R.id.online_video_right_layout).performClick();
        Await.until(() -> count(online.getWindow().getDecorView(), R.id.vst_video_search_list) == 8);
        final ListView hot = (ListView) online.findViewById(R.id.vst_video_search_list);
        EditText key = (EditText) online.findViewById(R.id.vst_video_searchEdit);
        key.setText("行动");
        // The editor action with IME_ACTION_SEARCH is what starts the search; setting the text
        // alone does not.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final StickyGridHeadersGridView results = (StickyGridHeadersGridView) online.findViewById(R.id.vst_video_content)
                .findViewById(R.id.paging_grid_view);
        Await.until(() -> results.getAdapter().getCount() > 0);
        assertEquals(View.GONE, hot.getVisibility());
        assertEquals("长河行动", sections(results).get(0).getMovie().getMvname());
        key.setText("");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An empty key is expected to hide the results and show the hot list again with its eight
        // entries.
        Await.until(() -> hot.getVisibility() == View.VISIBLE && results.getVisibility() == View.GONE);
        assertEquals(8, hot.getAdapter().getCount());

        online.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // KEYCODE_VOLUME_UP is 24, and the TV logs the key event it receives under that number.
        assertNotNull("a volume key reaches the TV", tv.waitFor("KEYEVENT 24", 3000));
    }

    @Test
    @Config(qualifiers = "+w360dp")
    public void detailShowsTheMovieAndItsSourcesPlayOnTheTvAndTheEpisodesPage() throws Exception {
        screens.open(OnlineMainActivity.class, null);
        Intent intent = new Intent().putExtra("mvid", "m024").putExtra("topid", 2);
        final VstVideoDetailActivity detail = screens.open(VstVideoDetailActivity.class, intent);
        final RadioGroup sources = (RadioGroup) detail.findViewById(R.id.video_details_resources);
        // The detail page has loaded once all 20 source buttons are present in the radio group.
        Await.until(() -> sources.getChildCount() == 20);
        assertTrue(((TextView) detail.findViewById(R.id.videodetail_title)).getText().toString().startsWith("江山如画("));
        assertEquals("导演24", ((TextView) detail.findViewById(R.id.videodetail_director_name)).getText().toString());
        final GridView recommended = (GridView) detail.findViewById(R.id.recommend_grid);
        Await.until(() -> recommended.getAdapter() != null && recommended.getNumColumns() == recommended.getAdapter().getCount());
        assertEquals("a column for each recommendation, a third of the screen wide",
                detail.getResources().getDisplayMetrics().widthPixels / 3, recommended.getColumnWidth());
        sources.getChildAt(2).performClick();
        // The third button, index 2, plays volume index 3 with volume id v024-3 through a PLAYER
        // 1793 command.
        String play = tv.waitFor("PLAYER 1793 mvname=江山如画&mvid=m024&volumeid=v024-3&volumeindex=3", 3000);
        assertNotNull(tv.log().toString(), play);

        detail.findViewById(R.id.select_set).performClick();
        // Back is pressed after the episodes entry is tapped, and the episodes screen's intent is
        // still expected to carry a volume size of 40.
        pressBack(detail);
        Intent episodes = Await.nextActivity(detail);
        assertEquals(40, episodes.getIntExtra("volumesize", 0));
        final VstSelectSetActivity select = screens.open(VstSelectSetActivity.class, episodes);
        final GridView grid = (GridView) select.findViewById(R.id.paging_grid_view);
        // a first page that fits on the screen may ask for the next one by itself
        Await.until(() -> grid.getAdapter().getCount() >= 20);
        scrollToEnd(grid);
        // After one scroll the adapter holds all 40 episodes, which means exactly two pages of 20.
        Await.until(() -> grid.getAdapter().getCount() == 40);
        scrollToEnd(grid);
        Thread.sleep(300);
        // As with the recent list, pageno is an item index: the second request starts at item 21,
        // right after the first 20.
        assertEquals("the second page starts after the first", 1, requests("mvsource.action topid=2 mvid=m024 pageno=21"));
        // With a volume size of 40, a request starting at item 41 would be past the end, and none
        // is made.
        assertEquals("no page past the volume size", 0, requests("mvsource.action topid=2 mvid=m024 pageno=41"));
        pressBack(select);
    }

    @Test
    public void channelsTabAndChannelSearchPlayChannelsOnTheTv() throws Exception {
        final OnlineMainActivity online = screens.open(OnlineMainActivity.class, null);
        online.findViewById(R.id.online_mychannels).performClick();
        // Showing the channels tab loads a grid with four channels in the channel pager.
        Await.until(() -> count(online.findViewById(R.id.channel_pager), R.id.grid_view) == 4);
        assertFalse("the videos are hidden under the channels", online.findViewById(R.id.pager).isShown());
        // The channel tab strip is found as the first child of the parent of the channel search
        // entry.
        ViewGroup indicator = (ViewGroup) ((ViewGroup) online.findViewById(R.id.online_channel_right_layout).getParent()).getChildAt(0);
        ViewGroup tabs = (ViewGroup) indicator.getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        assertEquals("卫视", ((TextView) tabs.getChildAt(1)).getText().toString());
        GridView grid = (GridView) online.findViewById(R.id.channel_pager).findViewById(R.id.grid_view);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Tapping the first channel sends a PLAYER 1794 command carrying that channel's name.
        assertNotNull(tv.waitFor("PLAYER 1794 channel_name=CCTV-1综合", 3000));

        online.findViewById(R.id.online_channel_right_layout).performClick();
        Await.until(() -> online.findViewById(R.id.vst_channel_searchEdit) != null);
        ((EditText) online.findViewById(R.id.vst_channel_searchEdit)).setText("卫视");
        final ListView found = (ListView) online.findViewById(R.id.vst_channel_search_list);
        Await.until(() -> found.getAdapter().getCount() == 5);
        // Clicks the fifth of the five results; the view argument is null because only the
        // position is used here.
        found.performItemClick(null, 4, 4);
        assertNotNull(tv.waitFor("PLAYER 1794 channel_name=东方卫视", 3000));
    }

    @Test
    public void remotePlayerPlaysPausesSeeksAndShowsTheTvsPosition() throws Exception {
        ArrayList<moviesource> sources = new ArrayList<moviesource>();
        moviesource source = new moviesource();
        source.setMvid("m024");
        source.setVolumeid("v024-1");
        source.setIndex(1);
        sources.add(source);
        Intent intent = new Intent().putParcelableArrayListExtra("videosources", sources).putExtra("playIndex", 0)
                .putExtra("groupid", 2).putExtra("title", "江山如画");
        // Built directly rather than through screens, so the test destroys it itself at the end.
        ActivityController<VSTVideoPlayerControlActivity> screen = Robolectric.buildActivity(VSTVideoPlayerControlActivity.class, intent).setup();
        final VSTVideoPlayerControlActivity player = screen.get();
        assertNotNull(tv.waitFor("PLAYER 1793 mvname=江山如画", 3000));
        final TextView max = (TextView) player.findViewById(R.id.tv_max);
        // The 02:00 total is expected to come from the duration the TV reports after it starts
        // playing.
        Await.until(() -> max.getText().toString().equals("02:00"));
        player.findViewById(R.id.ibutn_pause).performClick();
        assertNotNull(tv.waitFor("PLAYER 1792 playpause=1", 3000));
        SeekBar bar = (SeekBar) player.findViewById(R.id.sb_duration);
        bar.setProgress(60000);
        ((SeekBar.OnSeekBarChangeListener) player).onStopTrackingTouch(bar);
        assertNotNull(tv.waitFor("PLAYER 1796 seekto=60000", 3000));
        final TextView current = (TextView) player.findViewById(R.id.tv_current);
        // The current time is expected to follow the TV's reported position, 60000 ms shown as
        // 01:00.
        Await.advanceUntil(() -> current.getText().toString().equals("01:00"));
        screen.pause().stop().destroy();
        // The test waits until UDP port 12306 is free again after the player is destroyed.
        Await.until(() -> Await.udpFree(12306));
    }

    @Test
    public void zipUtilsKeepChineseNamesAndFolderEntriesAndAnEmptyItemHasAHeader() throws Exception {
        File dir = Files.createTempDirectory("zip").toFile();
        File zip = new File(dir, "a.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        // A folder entry comes first, so listEntryNames returns the file's name at index 1.
        out.putNextEntry(new ZipEntry("频道/"));
        out.putNextEntry(new ZipEntry("频道/卫视.txt"));
        out.write("1".getBytes());
        out.close();
        ZipUtils.unzipFile(zip, new File(dir, "out").getPath());
        assertTrue(new File(dir, "out/频道/卫视.txt").isFile());
        String listed = ZipUtils.listEntryNames(zip).get(1);
        // The listed name is expected to turn back into the original by taking its bytes as
        // ISO-8859-1 and decoding them as GB2312.
        assertEquals("频道/卫视.txt", new String(listed.getBytes("8859_1"), "GB2312"));

        File in = new File(dir, "卫视.txt");
        Files.write(in.toPath(), "2".getBytes());
        File zipped = new File(dir, "b.zip");
        ZipUtils.zipFiles(Collections.singletonList(in), zipped);
        // Extraction keeps only the entries whose names match the given text, and exactly one does
        // here.
        assertEquals(1, ZipUtils.extractMatchingEntries(zipped, new File(dir, "b").getPath(), "卫视").size());
        assertTrue(new File(dir, "b/卫视.txt").isFile());

        // An adapter over one empty string still gives a header id of 0 for its only item.
        assertEquals(0, new StickyGridHeaderAdapter<String>(RuntimeEnvironment.getApplication(),
                Collections.singletonList(""), 0, 0).getHeaderId(0));
    }

    @Test
    public void liveBizReadsTheChannelsOfTheDownloadedDatabase() {
        // Reads the channels of the database served by the media server, which is expected to hold
        // three.
        List<LiveChannelInfo> channels = LiveBiz.updateLiveChannels(RuntimeEnvironment.getApplication());
        assertEquals(3, channels.size());
        assertEquals("湖南卫视", channels.get(1).title);
        // The second channel's url field is split on the encoded newline into two urls.
        assertEquals("urls split on %0A", 2, channels.get(1).urls.length);
        assertEquals("and on #", "http://live.example/cctv1b.m3u8", channels.get(0).urls[1]);
    }
}
