/*
 * Tests the paging in BeautyListRequest.parseList through a subclass that sets loadMode and parses
 * a hand-written page of JSON. The checks cover a first page, a later page that contains a
 * duplicate id, and a reload that resets the page parameter.
 */
package com.zenvidor.hongyan.android.function.recommend.girl.request;

import static org.junit.Assert.assertEquals;

import com.zenvidor.hongyan.android.function.recommend.girl.bean.BeautyItemBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BeautyListRequestTest {

    private static class PagedRequest extends BeautyListRequest {
        PagedRequest() {
            // Built with an empty URL and a null second argument, since only parsing and params
            // are used.
            super("", null);
        }

        /**
         * Sets loadMode before parsing and returns the ids of the whole list the request now
         * holds.
         */
        List<Integer> load(int mode, String page) throws Exception {
            loadMode = mode;
            List<Integer> ids = new ArrayList<>();
            for (BeautyItemBean item : parseList(new JSONObject("{\"page\":" + page + "}"))) {
                ids.add(item.getId());
            }
            return ids;
        }
    }

    @Test
    public void aLaterPageAppendsOnlyTheIdsNotHeldAndAsksForTheNextPage() throws Exception {
        PagedRequest request = new PagedRequest();
        assertEquals(List.of(1, 2), request.load(0, "{\"list\":[{\"id\":1},{\"id\":2}],\"current_page\":1,\"last_page\":3}"));
        // Mode 1 appends page 2 to [1, 2]; id 2 is already held and is dropped, which gives [1, 2,
        // 3], and the next page asked for becomes "3".
        assertEquals(List.of(1, 2, 3), request.load(1, "{\"list\":[{\"id\":2},{\"id\":3}],\"current_page\":2,\"last_page\":3}"));
        assertEquals("3", request.getParams().get("page"));
        // Mode 0 with a page that has no last_page replaces the list with [4] and sets the page
        // parameter back to "1".
        assertEquals(List.of(4), request.load(0, "{\"list\":[{\"id\":4}],\"current_page\":1}"));
        assertEquals("1", request.getParams().get("page"));
    }
}
