/*
 * Checks that BookmarkDao keeps each table separate. A row inserted into one table is listed,
 * found and deleted only through that table, and the other table's row stays untouched.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookmarkDaoTest {
    @Test
    public void addsListsFindsAndDeletesPerTable() {
        BookmarkDao dao = BookmarkDao.getInstance(RuntimeEnvironment.getApplication());
        String table = DbConstants.TABLE_BOOKMARK;
        assertFalse(dao.hasBookmark("http://a.test/", table));

        // The insert returns a positive value when it succeeds.
        assertTrue(dao.insertBookmark(new BookmarkItem("A page", "http://a.test/"), table) > 0);
        dao.insertBookmark(new BookmarkItem("Site", "http://b.test/"), DbConstants.TABLE_URL_ADD);

        List<BookmarkItem> items = dao.queryBookmarks(table);
        assertEquals(1, items.size());
        assertEquals("A page", items.get(0).getTitle());
        assertEquals("http://a.test/", items.get(0).getUrl());
        assertTrue(dao.hasBookmark("http://a.test/", table));
        // b.test was stored only in TABLE_URL_ADD, so the bookmark table does not find it.
        assertFalse(dao.hasBookmark("http://b.test/", table));

        // deleteBookmark returns the number of rows removed, here 1.
        assertEquals(1, dao.deleteBookmark("http://a.test/", table));
        assertEquals(0, dao.queryBookmarks(table).size());
        assertEquals(1, dao.queryBookmarks(DbConstants.TABLE_URL_ADD).size());
    }
}
