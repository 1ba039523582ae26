/*
 * Saves search keywords under channel numbers with SearchHistoryDao and reads them back one
 * channel at a time, newest first. It also checks that clearAll empties every channel and that
 * saving a keyword again replaces its row with a later write time.
 */
package com.fenrevex.george.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenrevex.george.APP;
import com.fenrevex.george.data.model.SearchHistoryModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchHistoryDaoTest {

    @Test
    public void savesListsByChannelNewestFirstAndClears() throws Exception {
        SearchHistoryDao dao = new SearchHistoryDao(APP.getContext());
        // The third argument is the channel that listByChannel filters on; here that is channel 1.
        assertTrue(dao.save("1001", 0, 1));
        // The 5 ms pauses give each row a distinct write time, so the newest-first order the test
        // expects is fixed.
        Thread.sleep(5);
        assertTrue(dao.save("order name", 1, 1));
        Thread.sleep(5);
        assertTrue(dao.save("other channel", 1, 2));

        List<SearchHistoryModel> channel1 = dao.listByChannel(1, 10);
        // Two rows: the keyword saved under channel 2 is left out.
        assertEquals(2, channel1.size());
        assertEquals("order name", channel1.get(0).keyWord);
        assertEquals("1001", channel1.get(1).keyWord);

        dao.clearAll();
        assertEquals(0, dao.listByChannel(1, 10).size());
        assertEquals(0, dao.listByChannel(2, 10).size());
    }

    @Test
    public void savingAKeywordAgainKeepsOneRowWithTheNewerTime() throws Exception {
        SearchHistoryDao dao = new SearchHistoryDao(APP.getContext());
        dao.save("1001", 0, 1);
        Thread.sleep(5);
        dao.save("1002", 0, 1);
        String firstTime = dao.findOne("1001", 1).writeTime;
        Thread.sleep(5);
        dao.save("1001", 0, 1);

        List<SearchHistoryModel> list = dao.listByChannel(1, 10);
        // Two rows, not three: the second save of "1001" replaced its row and moved it to the
        // front with a larger numeric write time.
        assertEquals(2, list.size());
        assertEquals("1001", list.get(0).keyWord);
        assertTrue(Long.parseLong(list.get(0).writeTime) > Long.parseLong(firstTime));
    }
}
