/*
 * Runs FileSearcher under Robolectric against files the tests create in the first storage
 * directory. One test starts a scan and checks how files are sorted into categories. Another
 * starts the scan twice and checks that nothing is listed twice. The third checks directory
 * listing order and sorting by size, which need no scan.
 */
package com.zalletia.escreen.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileSearcherTest {
    private File root;

    @Before
    public void findStorageRoot() {
        // Every file a test makes goes under this directory, which is the storage directory that
        // FileSearcher is expected to scan and list.
        root = StorageUtil.getStorageDirs(RuntimeEnvironment.getApplication()).get(0);
    }

    private File make(String path) throws IOException {
        File file = new File(root, path);
        // The missing parent folders are created first, because createNewFile does not create
        // them.
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    private static List<String> names(List<File> files) {
        List<String> names = new ArrayList<String>();
        for (File f : files) {
            names.add(f.getName());
        }
        return names;
    }

    @Test
    public void scanSortsFilesIntoCategoriesAndCallsBack() throws Exception {
        File photo = make("DCIM/Camera/b.jpg");
        make("DCIM/Camera/a.PNG");
        make("Music/song.mp3");
        make("Movies/clip.mp4");
        make("Docs/report.pdf");
        make("Docs/notes.txt");
        make("Download/game.apk");
        // The hidden folder and the tencent folder hold files of known types, yet the assertions
        // below find neither file in any list.
        make(".hidden/secret.jpg");
        make("tencent/skipped.mp3");
        make("Docs/unknown.xyz");

        FileSearcher searcher = new FileSearcher(RuntimeEnvironment.getApplication());
        final int[] updates = {0};
        searcher.startSearch(new SearchCallback() {
            public void onUpdate() {
                updates[0]++;
            }
        });
        long end = System.currentTimeMillis() + 10000;
        // The scan reports through the callback, so the loop runs the main looper's pending tasks
        // each round. It gives up after 10 s, which the assertTrue then catches.
        while (updates[0] == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(updates[0] > 0);
        // Only the Camera folder counts as a directory; the jpg under .hidden does not add a
        // second one.
        assertEquals(1, searcher.getDirectories().size());
        assertEquals(photo.getParentFile(), searcher.getDirectories().get(0));
        // a.PNG is counted along with b.jpg, so extensions match regardless of letter case.
        assertEquals(2, searcher.getFilesInDir(photo.getParentFile()).size());
        assertEquals(names(searcher.getAudioFiles()).toString(), "[song.mp3]");
        assertEquals(names(searcher.getVideoFiles()).toString(), "[clip.mp4]");
        // notes.txt and report.pdf both count as documents, in name order, and unknown.xyz is in
        // none of the lists.
        assertEquals(names(searcher.getDocumentFiles()).toString(), "[notes.txt, report.pdf]");
        assertEquals(names(searcher.getApkFiles()).toString(), "[game.apk]");
    }

    @Test
    public void aScanStartedAgainListsEachFileOnce() throws Exception {
        for (int i = 0; i < 300; i++) {
            make("Music/song" + i + ".mp3");
        }
        FileSearcher searcher = new FileSearcher(RuntimeEnvironment.getApplication());
        SearchCallback quiet = new SearchCallback() {
            public void onUpdate() {
            }
        };
        searcher.startSearch(quiet);
        // Starting again while the first scan may still be running must not add the 300 files a
        // second time.
        searcher.startSearch(quiet);
        long end = System.currentTimeMillis() + 10000;
        while (searcher.getAudioFiles().size() < 300 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // The extra wait gives any second pass time to add duplicates before the count is checked.
        // This test never runs the main looper.
        Thread.sleep(500);
        assertEquals(300, searcher.getAudioFiles().size());
    }

    @Test
    public void directoryListingPutsParentEntryAndFoldersFirst() throws Exception {
        make("Docs/b.txt");
        make("Docs/a.txt");
        make("Docs/.dot");
        new File(root, "Docs/zfolder").mkdirs();
        FileSearcher searcher = new FileSearcher(RuntimeEnvironment.getApplication());

        List<String> entries = names(searcher.listDirEntries(new File(root, "Docs")));
        // The listing opens with the ".#" parent entry, then folders, then files by name. The dot
        // file is left out.
        assertEquals("[.#, zfolder, a.txt, b.txt]", entries.toString());
        assertTrue(searcher.isStorageRoot(root));
        // At the storage root, Docs is at index 0, so no parent entry precedes the folders there.
        assertEquals(0, searcher.listDirEntries(root).indexOf(new File(root, "Docs")));

        java.nio.file.Files.write(new File(root, "Docs/a.txt").toPath(), new byte[30]);
        java.nio.file.Files.write(new File(root, "Docs/b.txt").toPath(), new byte[10]);
        // Indexes 2 to 4 skip the parent entry and zfolder and keep the two files. The copy gives
        // sortFiles a separate list to reorder.
        List<File> bySize = new ArrayList<File>(searcher.listDirEntries(new File(root, "Docs")).subList(2, 4));
        searcher.sortFiles(bySize, 3);
        // Mode 3 puts the 10-byte b.txt before the 30-byte a.txt, so that mode sorts by size,
        // smallest first.
        assertEquals("[b.txt, a.txt]", names(bySize).toString());
    }
}
