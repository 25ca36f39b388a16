/*
 * Exercises BookMarkDB on an empty database: phrase bookmarks with stars and remind flags, the
 * remind list, copying stored values onto shown entries, and category scores kept per id and type.
 */
package com.jalnotia.learningchinese.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalnotia.learningchinese.entry.GeneralEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BookMarkDBTest {

    private final BookMarkDB db = new BookMarkDB(RuntimeEnvironment.getApplication());

    private static GeneralEntry entry(int id, int star, boolean remind) {
        GeneralEntry e = new GeneralEntry();
        e.setId(id);
        e.setKorean("字" + id);
        e.setStar(star);
        e.setRemind(remind);
        return e;
    }

    @Test
    public void bookmarksKeepOneRowPerWordAndMarkLists() {
        db.addBookmarkEntry(entry(1, 3, true));
        db.addBookmarkEntry(entry(2, 1, true));
        db.addBookmarkEntry(entry(1, 2, true));
        // Adding id 1 again keeps a single row for it, now listed after id 2 and holding its
        // latest star.
        assertEquals(2, db.getAllBookMarkEntry().size());
        assertEquals(1, db.getAllBookMarkEntry().get(1).getId());

        ArrayList<GeneralEntry> remind = db.getAllRemindEntry();
        assertEquals(2, remind.get(0).getId());
        assertEquals(2, remind.get(1).getStar());

        db.removeRemindEntry(entry(2, 1, true));
        // removeRemindEntry takes id 2 out of getAllRemindEntry while isRemind still reports it;
        // an id never added reports false.
        assertTrue(db.isRemind(2));
        assertEquals(1, db.getAllRemindEntry().size());
        assertFalse(db.isRemind(5));

        ArrayList<GeneralEntry> shown = new ArrayList<>(Arrays.asList(entry(1, 0, false), entry(2, 0, true), entry(5, 4, true)));
        // setBookmark overwrites flags and stars from stored rows: id 1 gets remind and star 2, id
        // 2 gets star 1 without remind, and id 5, with no row, keeps star 4 and loses remind.
        db.setBookmark(shown);
        assertTrue(shown.get(0).isRemind());
        assertEquals(2, shown.get(0).getStar());
        assertFalse(shown.get(1).isRemind());
        assertEquals(1, shown.get(1).getStar());
        assertFalse(shown.get(2).isRemind());
        assertEquals(4, shown.get(2).getStar());
    }

    @Test
    public void categoryScoreIsKeptPerTypeAndCopiedToCategories() {
        GeneralEntry stored = entry(7, 2, false);
        stored.setScore(120);
        db.addCategoryBookmark(stored, 0);
        stored.setScore(210);
        // A second add for the same id and type 0 replaces the score instead of adding a row.
        db.addCategoryBookmark(stored, 0);
        assertEquals(1, db.getAllCategoryBookMark().size());

        GeneralEntry category = entry(7, 0, false);
        GeneralEntry skipped = entry(7, 0, false);
        skipped.setType(2);
        GeneralEntry other = entry(8, 0, false);
        // Only entries matching a stored row's id and type get its score and star; the type 2
        // entry and id 8 keep score 0.
        db.setCategoryBookMark(new ArrayList<>(Arrays.asList(category, skipped, other)));
        assertEquals(210, category.getScore());
        assertEquals(2, category.getStar());
        assertEquals(0, skipped.getScore());
        assertEquals(0, other.getScore());
    }
}
