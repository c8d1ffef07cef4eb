/*
 * Builds a single-choice list of the jobs resource in code, checks the entry equal to the job
 * passed in, and on a tap saves that job through EditUserRequest. It returns the job to the caller
 * and closes only after the request succeeds; on an error it shows the message and stays open for
 * another pick.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.IActivity;
import com.zenvidor.hongyan.android.function.mine.request.EditUserRequest;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;
import com.zenvidor.hongyan.android.utils.http.RequestError;

import java.util.Arrays;
import java.util.Collections;

/**
 * Chooses the job from a list, the current one (extra "user_job") checked; the chosen job is
 * saved to the profile and returned as extra "job".
 */
public class JobSelectActivity extends IActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Final so the click listener can read it; a position in the list is the index into this
        // array.
        final String[] jobs = getResources().getStringArray(R.array.jobs);
        ListView list = new ListView(this);
        // With an id, the platform can save and restore the list's checked item when the screen is
        // recreated.
        list.setId(R.id.job_list);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, jobs));
        // indexOf compares whole strings, so the extra must equal a resource entry exactly.
        list.setItemChecked(Arrays.asList(jobs).indexOf(getIntent().getStringExtra("user_job")), true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Captured for the callback, which runs after the request ends.
                final String job = jobs[position];
                new EditUserRequest(Collections.singletonMap("job", job), new ApiCallbacks.Callback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        setResult(RESULT_OK, new Intent().putExtra("job", job));
                        finish();
                    }

                    @Override
                    public void onError(RequestError error) {
                        ToastUtils.show(error.getMessage());
                    }
                }).execute();
            }
        });
        setContentView(list);
    }
}
