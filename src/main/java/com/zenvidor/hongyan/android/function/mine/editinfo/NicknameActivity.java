/*
 * Builds the nickname editor in code as a vertical layout holding a text field, prefilled from the
 * intent, and a confirm button. A click trims the text. An empty result shows a toast and stops.
 * Otherwise an EditUserRequest saves it as the single field "nickname". Only on success does the
 * page return RESULT_OK with the new name and close. On error it stays open and shows the
 * request's message.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.IActivity;
import com.zenvidor.hongyan.android.function.mine.request.EditUserRequest;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;
import com.zenvidor.hongyan.android.utils.http.RequestError;

import java.util.Collections;

/**
 * Edits the nickname (extra "nickname"); a non-empty one is saved to the profile and returned as
 * extra "nickname".
 */
public class NicknameActivity extends IActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        final EditText nicknameEdit = new EditText(this);
        nicknameEdit.setId(R.id.et_nickname);
        // A missing extra gives null, which TextView.setText shows as an empty field.
        nicknameEdit.setText(getIntent().getStringExtra("nickname"));
        content.addView(nicknameEdit);
        Button save = new Button(this);
        save.setId(R.id.btn_save);
        save.setText(R.string.confirm);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming sends "  Amy " as "Amy", and an entry of only spaces counts as empty.
                final String nickname = nicknameEdit.getText().toString().trim();
                if (nickname.isEmpty()) {
                    ToastUtils.show(R.string.nickname_empty);
                    return;
                }
                // The singleton map cannot be changed, but EditUserRequest copies it before adding
                // uid, so this is fine.
                new EditUserRequest(Collections.singletonMap("nickname", nickname), new ApiCallbacks.Callback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        // The name returned is the trimmed value captured above, exactly what was
                        // sent to the server.
                        setResult(RESULT_OK, new Intent().putExtra("nickname", nickname));
                        finish();
                    }

                    @Override
                    public void onError(RequestError error) {
                        ToastUtils.show(error.getMessage());
                    }
                }).execute();
            }
        });
        content.addView(save);
        setContentView(content);
    }
}
