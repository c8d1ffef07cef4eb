/*
 * Call screen that reads the VoipBean from the "voipBean" extra set by VoipLauncher.startCall. It
 * shows whether the call is video or voice and the callee's uid, and it closes on hang-up.
 */
package com.zenvidor.hongyan.android.function.voip;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.IActivity;
import com.zenvidor.hongyan.android.function.voip.bean.VoipBean;

/**
 * The call screen: the kind of call and the callee of the call given as extra "voipBean"; the
 * hang-up button ends it.
 */
public class VoipCallActivity extends IActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voip_call);
        // The starter must put a VoipBean here, since the getters below use it directly; a
        // chat_type equal to VIDEO's value 1 picks the video title, and any other value picks the
        // voice title.
        VoipBean voipBean = (VoipBean) getIntent().getSerializableExtra("voipBean");
        ((TextView) findViewById(R.id.tv_call_type)).setText(
                voipBean.getChat_type() == VoipConstants.VoipCallType.VIDEO.getValue()
                        ? R.string.title_video_call : R.string.title_voice_call);
        ((TextView) findViewById(R.id.tv_callee)).setText(getString(R.string.str_callee, voipBean.getTarget_uid()));
        findViewById(R.id.btn_hang_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hang-up only finishes the screen; nothing here cancels or reports the call.
                finish();
            }
        });
    }
}
