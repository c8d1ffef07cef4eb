/*
 * Fetches a paged list of items from the server and keeps the pages gathered in one list.
 * loadBeauties sets the tag filter and calls reload, which resets the inherited loadMode to 0 and
 * runs the request. getParams then chooses the page number from loadMode and currentPage.
 * parseList reads the page counters from the response and either replaces the list (first load) or
 * appends it with duplicates removed by id. currentPage and items are shared between the request
 * and parse steps, so a "load more" depends on the page number saved by the parse before it.
 */
package com.zenvidor.hongyan.android.function.recommend.girl.request;

import com.zenvidor.hongyan.android.log.Logger;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.BeautyItemBean;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BeautyListRequest extends ApiCallbacks {

    /**
     * Holds every item gathered so far and is what each parse returns; a first load replaces it,
     * and later pages extend it.
     */
    private List<BeautyItemBean> items = new ArrayList<BeautyItemBean>();
    /**
     * Last page number the server reported; a load-more asks for the next one, e.g. a stored 3
     * makes the next request send page=4.
     */
    private int currentPage;
    private int lastPage;
    private int pageSize = 1000;
    /**
     * Decides whether getParams adds the tag_type parameter.
     */
    private int tagType = TAG_TYPE_ALL;

    public static final int TAG_TYPE_ALL = 0;
    public static final int TAG_TYPE_VERIFIED = 1;

    public BeautyListRequest(String url, ApiCallbacks.Callback callback) {
        super(url, callback);
    }

    /**
     * Passing true makes later requests send tag_type=1, and false sends no tag_type at all; a
     * request already in progress is cancelled first.
     */
    public void loadBeauties(boolean verified) {
        tagType = verified ? TAG_TYPE_VERIFIED : TAG_TYPE_ALL;
        if (inProgress) {
            cancel();
        }
        Logger.debug("BeautyList","start =" + System.currentTimeMillis());
        reload();
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        // loadMode is inherited; 0 always asks for page 1, and any other value asks for the page
        // after currentPage.
        if (loadMode == 0) { // first load
            params.put("page", "1");
        } else { // load more
            params.put("page", Integer.toString(currentPage + 1));
        }
        // Only the verified filter adds a parameter, sent as the string "1".
        if(tagType == TAG_TYPE_VERIFIED){
            params.put("tag_type", "" + tagType);
        }
        return params;
    }

    @Override
    public Object parseJson(JSONObject json) throws JSONException, IllegalStateException {
        return parseList(json);
    }

    public List<BeautyItemBean> parseList(JSONObject json) throws JSONException, IllegalStateException {
        JSONObject pageObject = json.optJSONObject("page");
        // If "page" is missing or has no "list", nothing changes and the items gathered earlier
        // are returned as they were.
        if (pageObject != null && pageObject.has("list")) {
            // Each counter is updated only when its key is present, so a response that lacks one
            // keeps the earlier value.
            if (pageObject.has("current_page")) {
                currentPage = pageObject.getInt("current_page");
            }
            if (pageObject.has("last_page")) {
                lastPage = pageObject.getInt("last_page");
            }
            // "list" is read as a JSON string and decoded by Gson; the TypeToken keeps the
            // List<BeautyItemBean> element type.
            List<BeautyItemBean> list = new Gson().fromJson(pageObject.optString("list"), new TypeToken<List<BeautyItemBean>>() {
            }.getType());
            Logger.debug("BeautyList","end =" + System.currentTimeMillis());
            // Uses the same loadMode that getParams used, so a page-1 request replaces the items
            // and a later page adds to them.
            if (loadMode == 0) {
                setItems(list);
            } else {
                appendItems(list);
            }
        }
        return items;

    }

    /**
     * Swaps in the new list by reference, so the items held before are dropped.
     */
    private void setItems(List<BeautyItemBean> list) {
        items = list;
    }

    /**
     * Each incoming item is checked against items as they were before this page, so two entries
     * with the same id inside one page both get added.
     */
    private void appendItems(List<BeautyItemBean> list) {
        List<BeautyItemBean> filteredList = new ArrayList<>();
        for (BeautyItemBean item : list) {
            if (!containsItem(item)) {
                filteredList.add(item);
            }
        }
        items.addAll(filteredList);
    }

    /**
     * Linear scan comparing getId values; a null item, or a null items list, counts as not
     * contained.
     */
    private boolean containsItem(BeautyItemBean item) {
        if (items != null && item != null) {
            for (BeautyItemBean tmp : items) {
                if (tmp.getId() == item.getId()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Does nothing while a request is running; otherwise a loadMode of 0 makes getParams ask for
     * page 1 and makes the parse replace the items.
     */
    public void reload() {
        if (isRunning()) {
            return;
        }
        loadMode = 0;
        super.execute();
    }
}
