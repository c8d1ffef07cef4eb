/*
 * Reads the "list" array from the response and returns its entries as strings, in the order given,
 * to the callback.
 */
package com.zenvidor.hongyan.android.function.mine.request;

import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the income options; the first is the "not set" entry.
 */
public class IncomeListRequest extends ApiCallbacks {

    public IncomeListRequest(String url, Callback<List<String>> callback) {
        super(url, callback);
    }

    @Override
    public Object parseJson(JSONObject data) throws JSONException {
        // getJSONArray throws JSONException when "list" is absent or not an array. An empty array
        // yields an empty list.
        JSONArray list = data.getJSONArray("list");
        List<String> incomes = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            incomes.add(list.getString(i));
        }
        return incomes;
    }
}
