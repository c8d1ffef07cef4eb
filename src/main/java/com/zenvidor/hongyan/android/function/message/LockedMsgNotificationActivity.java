/*
 * Shows a full-screen card over the lock screen for an incoming Rong message, a push notification
 * or a VoIP call, built from the intent extras pushMessage, message and voipBean. onCreate and
 * onNewIntent both read those extras, then run initViews before bindContent, because bindContent
 * writes into the views that initViews looked up for the chosen layout. A voipBean or an
 * ExtentionMessage of type 4 starts a looping ringtone and a per-second countdown that reports
 * status 11 after 60 ticks. Tapping the card hands the sender info to CallNotifier, MainActivity
 * or a private conversation and finishes; unlocking the device finishes it too, and onDestroy
 * releases the wake lock, ringtone and countdown.
 */
package com.zenvidor.hongyan.android.function.message;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.ActivityStack;
import com.zenvidor.hongyan.android.activity.MainActivity;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.message.bean.ExtentionValue;
import com.zenvidor.hongyan.android.function.message.bean.HongyanImUserInfo;
import com.zenvidor.hongyan.android.function.message.provide.ExtentionMessage;
import com.zenvidor.hongyan.android.function.message.request.UserInfoLoader;
import com.zenvidor.hongyan.android.function.voip.VoipConstants;
import com.zenvidor.hongyan.android.function.voip.VoipManager;
import com.zenvidor.hongyan.android.function.voip.bean.VoipBean;
import com.zenvidor.hongyan.android.utils.DensityUtils;
import com.zenvidor.hongyan.android.utils.ImageOptions;
import com.zenvidor.hongyan.android.utils.MessageTextUtils;
import com.zenvidor.hongyan.android.utils.ResourceUtils;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;
import com.zenvidor.hongyan.android.utils.net.CallNotifier;
import com.zenvidor.hongyan.android.utils.http.RequestError;

import io.rong.imkit.RongContext;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.push.notification.PushNotificationMessage;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LockedMsgNotificationActivity extends Activity {
	private static final String TAG = LockedMsgNotificationActivity.class.getSimpleName();
	/**
	 * Filled only by fetchUserInfo when the sender is missing from the Rong cache; it is passed
	 * with rongUserInfo to CallNotifier on tap, so either one may be null there.
	 */
	private HongyanImUserInfo imUserInfo = null;
	/**
	 * Sender info from the Rong cache, looked up by senderId; null on a cache miss, which is what
	 * triggers fetchUserInfo.
	 */
	private UserInfo rongUserInfo = null;

	private ScreenUnlockHelper mUnlockHelper;
	private PushNotificationMessage pushMessage;
	private Message message;
	private VoipBean voipBean;
	private ImageView headerImage;
	private TextView usernameTv;
	private TextView contentTv;
	private TextView appNameTv;
	private View messageLayout;
	/**
	 * Set by bindRongMessageContent or bindPushMessage; fetchUserInfo keys its request and its
	 * result lookup on it, and reportCallStatus turns it into a notification id, so there it must
	 * parse as an int.
	 */
	private String senderId;

	/**
	 * Created lazily by acquireWakeLock and set back to null on release, so the next acquire
	 * builds a fresh lock.
	 */
	private PowerManager.WakeLock mWakeLock;
	//用于获取屏幕点亮状态
	private Method mIsScreenOnMethod;
	/**
	 * Non-null only between playRingtone and stopRingAndCountdown, which releases it and clears
	 * the field so a second stop skips it.
	 */
	private MediaPlayer mediaPlayer;

	//秒数计时（每1000ms判断一次，所以表示控制秒数）
	private int countdownSeconds = 0;
	/**
	 * Built on the thread that creates the activity, so countdown ticks run on the main thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Holds the runnable from this card's latest startRingAndCountdown call.
	 */
	private Runnable countdownRunnable;

	private RelativeLayout wakeUpOnlineLayout;
	private ImageView wakeUpCloseImage;
	private ImageView wakeUpBeautyImage;
	private TextView wakeUpNicknameView;
	private LinearLayout wakeUpLabelLayout;
	private Button wakeUpLookButton;


	private TextView pushContentView;//推送内容

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);  //锁屏时显示
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);  //点亮屏幕
		setContentView(R.layout.locked_notification_view_layout);
		// Removed again in onDestroy.
		ActivityStack.getInstance().add(this);

		// Any of the three extras may be absent; bindContent checks voipBean first, then message,
		// so a voipBean takes priority when several are present.
		pushMessage = getIntent().getParcelableExtra("pushMessage");
		message = getIntent().getParcelableExtra("message");
		voipBean = (VoipBean) getIntent().getSerializableExtra("voipBean");

		// initViews must come before bindContent: it picks the visible layout and looks up the
		// views that the bind methods write into.
		initViews();
		bindContent();

		// Finishes the card as soon as the user unlocks the device; unregistered in onDestroy.
		mUnlockHelper = new ScreenUnlockHelper(this);
		mUnlockHelper.setListener(new ScreenUnlockHelper.UnlockListener() {
			@Override
			public void onUnlock() {
				LockedMsgNotificationActivity.this.finish();
			}

			@Override
			public void onLock() {

			}
		});
		mUnlockHelper.register();

		try {
			// Looked up by reflection; if this fails the field stays null, isScreenOn then reports
			// false, and onNewIntent takes a wake lock.
			mIsScreenOnMethod = PowerManager.class.getMethod("isScreenOn");
		} catch (Exception e) {
			//不支持时视为屏幕未点亮
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		//屏幕未点亮时获取唤醒锁点亮屏幕
		if (!isScreenOn((PowerManager) getSystemService(Context.POWER_SERVICE))) {
			// Releasing first drops a lock still held from an earlier intent before a new 5-second
			// one is taken.
			releaseWakeLock();
			acquireWakeLock();
		}

		// A new intent replaces all three extras, with null for any that are missing, and the card
		// is rebuilt in place.
		pushMessage = intent.getParcelableExtra("pushMessage");
		message = intent.getParcelableExtra("message");
		voipBean = (VoipBean) intent.getSerializableExtra("voipBean");

		// For call content, rebinding goes through startRingAndCountdown, which stops the earlier
		// ring before starting a new one.
		initViews();
		bindContent();
	}

	private void initViews() {
		wakeUpOnlineLayout = findViewById(R.id.rl_wake_up_online);
		messageLayout = findViewById(R.id.message_rl);
		// An ExtentionMessage of type 9 gets its own layout; bindContent tests the same condition,
		// so the two checks must stay in step or the bind step writes into views that were never
		// looked up.
		if (message != null && message.getContent() instanceof ExtentionMessage && ((ExtentionMessage) message.getContent()).getType() == 9) {
			wakeUpOnlineLayout.setVisibility(View.VISIBLE);
			messageLayout.setVisibility(View.GONE);
			initWakeUpViews();
		} else {
			wakeUpOnlineLayout.setVisibility(View.GONE);
			messageLayout.setVisibility(View.VISIBLE);
			initMessageViews();

		}
	}

	private void initMessageViews() {
		headerImage = findViewById(R.id.img_header);
		usernameTv = findViewById(R.id.username_tv);
		contentTv = findViewById(R.id.content_tv);
		appNameTv = findViewById(R.id.app_name_tv);
		appNameTv.setText(ResourceUtils.getString(R.string.app_name) + ResourceUtils.getString(R.string.str_msg));
		// On tap the first non-null of pushMessage, message and voipBean picks the target; the
		// card finishes after any tap, even when all three are null.
		messageLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pushMessage != null) {
					handlePushNotification();
				} else if (message != null) {
					handleMessageNotification();
				} else if (voipBean != null) {
					MainActivity.launchWithVoip(sfApplication.getContext(), voipBean);
				}
				finish();
			}
		});
	}

	private void initWakeUpViews() {
		wakeUpCloseImage=findViewById(R.id.wake_up_close_image);
		wakeUpBeautyImage = findViewById(R.id.wake_up_beauty_image);
		wakeUpNicknameView = findViewById(R.id.wake_up_nickname_beauty);
		wakeUpLabelLayout = findViewById(R.id.wake_up_ll_label);
		wakeUpLookButton = findViewById(R.id.wake_up_btn_look);
		pushContentView = findViewById(R.id.tv_pushContent);
	}

	private void handleMessageNotification() {
		// rongUserInfo and imUserInfo can both be null here if the cache missed and the fetch has
		// not returned or has failed.
		CallNotifier.openMessage(rongUserInfo, imUserInfo, message);
	}

	private void handlePushNotification() {
		CallNotifier.openMessage(rongUserInfo, imUserInfo, pushMessage);
	}

	//ui
	private void bindContent() {
		// voipBean is tested first, so a call that also carries a message still shows as a call;
		// with no message the push path runs, and it does nothing if pushMessage is null too.
		if (voipBean != null) {
			bindVoipContent();
		} else if (message == null) {
			bindPushMessage();
		} else if (message.getContent() instanceof ExtentionMessage && ((ExtentionMessage) message.getContent()).getType() == 9) {
			bindWakeUpContent();
		} else {
			bindRongMessageContent();
		}
	}

	private void bindWakeUpContent() {
		ExtentionMessage extentionMessage= (ExtentionMessage) message.getContent();
		// msgInfo is parsed into a WakeUpOrOnlineValueBean whose fields supply the portrait,
		// nickname, push text, label chips and the conversation target.
		ExtentionValue.WakeUpOrOnlineValueBean value= ExtentionValue.parse(extentionMessage.getMsgInfo(), ExtentionValue.WakeUpOrOnlineValueBean.class);
        ImageLoader.getInstance().displayImage(value.getPortrait(), wakeUpBeautyImage, ImageOptions.defaultOptions());
			wakeUpNicknameView.setText(value.getNickName());
			pushContentView.setText(value.getPushContent());
         ImageLoader.getInstance().displayImage(value.getPortrait(), wakeUpBeautyImage, ImageOptions.defaultOptions());
        List<String> labels=value.getLabel();
        // Old chips are cleared only when there are new labels; a null or empty list leaves
        // whatever the layout already holds.
        if(labels!=null&&labels.size()>0){
            wakeUpLabelLayout.removeAllViews();
            for (int i=0;i<labels.size();i++){
				TextView labelTv=new TextView(this);
				labelTv.setText(labels.get(i));
                // Each chip gets 4dp of horizontal and 1dp of vertical padding, white 9sp text and
                // the label background.
                labelTv.setPadding(DensityUtils.dp2px(4f),DensityUtils.dp2px(1f),DensityUtils.dp2px(4f),DensityUtils.dp2px(1f));
                labelTv.setTextColor(Color.WHITE);
                labelTv.setBackgroundResource(R.drawable.label_beauty_bg);
                labelTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,9);
				LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// Only chips after the first get a 4dp left margin, so the gap appears between
				// chips and not before the first one.
				if(i>0){
                    layoutParams.leftMargin=DensityUtils.dp2px(4f);
				}
				labelTv.setLayoutParams(layoutParams);
                wakeUpLabelLayout.addView(labelTv);
            }
        }

        wakeUpCloseImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

        // Both this button and the whole layout open a private conversation with the parsed
        // beautyId and nickname, then close the card.
        wakeUpLookButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sfApplication.getImManager().startConversation(getApplicationContext(), Conversation.ConversationType.PRIVATE, value.getBeautyId(), value.getNickName());
				finish();
			}
		});
        wakeUpOnlineLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sfApplication.getImManager().startConversation(getApplicationContext(), Conversation.ConversationType.PRIVATE, value.getBeautyId(), value.getNickName());
				finish();
			}
		});

	}

	private void bindRongMessageContent() {

		//显示推送的通知，并开始播放铃声。
		if (message.getContent() instanceof ExtentionMessage && ((ExtentionMessage) message.getContent()).getType() == 4) {
			// Only an ExtentionMessage of type 4 rings; any other message just shows its text.
			startRingAndCountdown();
		}

		senderId = message.getSenderUserId();
		// A cache hit fills the name and portrait at once; a miss leaves them to fetchUserInfo,
		// which fills them only if its request succeeds.
		rongUserInfo = RongContext.getInstance().getUserInfoFromCache(senderId);
		String content = MessageTextUtils.getContentText(message);
		if (rongUserInfo != null) {
			usernameTv.setText(rongUserInfo.getName());
			ImageLoader.getInstance().displayImage(rongUserInfo.getPortraitUri().toString(), headerImage, ImageOptions.defaultOptions());
		} else {
			fetchUserInfo();
		}
		contentTv.setText(content);
	}

	private void bindVoipContent() {
		if (voipBean != null) {
			startRingAndCountdown();

			usernameTv.setText(voipBean.getTarget_nickname());
			// The nickname is joined directly to the title with no separator.
			contentTv.setText(voipBean.getTarget_nickname() + voipBean.getTitle());
		}
	}

	/**
	 * A ringing call of this card is stopped first and the count starts again. The runnable fires
	 * once immediately and then every 1000ms. On the 60th tick it reports status 11, stops the
	 * ringtone and stops rescheduling, so the ringing lasts about one minute.
	 */
	private void startRingAndCountdown() {
		// Stopping first releases any earlier player and removes the old runnable, so two
		// ringtones do not overlap and the count starts again from zero.
		stopRingAndCountdown();
		countdownSeconds = 0;
		countdownRunnable = new Runnable() {
			@Override
			public void run() {
				countdownSeconds++;
				// Example: the first tick runs at once with count 1, and later ticks come every
				// 1000ms, so count 60 is reached about 59 seconds in; at that point the status is
				// reported instead of rescheduling.
				if (countdownSeconds >= 60) {
					reportCallStatus(11);
					stopRingAndCountdown();
				} else {
					handler.postDelayed(this, 1000);
				}
			}
		};
		// post queues the first tick on the main loop rather than running it inline.
		handler.post(countdownRunnable);

		playRingtone();
	}

	private void playRingtone() {
		// Looping is on, so only stopRingAndCountdown ends the sound.
		mediaPlayer = MediaPlayer.create(LockedMsgNotificationActivity.this, R.raw.ring_invitecall);
		mediaPlayer.setLooping(true);
		mediaPlayer.start();
	}

	/**
	 * Reports for each source that is present. The type-4 message path cancels the notification
	 * whose id is the numeric senderId and reports a video call for the parsed beautyUid. A
	 * voipBean also cancels the call and reports with its own target uid and chat type.
	 */
	private void reportCallStatus(int status) {
		if (message != null && message.getContent() instanceof ExtentionMessage) {
			ExtentionMessage msgContent = (ExtentionMessage) message.getContent();
			if (msgContent.getType() == 4) {
				NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.cancel(Integer.valueOf(senderId));

				String msgInfo = msgContent.getMsgInfo();
				ExtentionValue.FakeCallValueBean fakeCallValueBean = ExtentionValue.parse(msgInfo, ExtentionValue.FakeCallValueBean.class);
				VoipManager.reportCallStatus(fakeCallValueBean.getBeautyUid(), VoipConstants.VoipCallType.VIDEO.getValue(), status, 0, 0);
			}
		}
		if (voipBean != null) {
			VoipManager.cancelCall(voipBean);
			VoipManager.reportCallStatus(voipBean.getTarget_uid(), voipBean.getChat_type(), status, 0, 0);
		}
	}

	private void stopRingAndCountdown() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// Removing the pending tick stops the rescheduling chain; the field holds the runnable
		// from the latest start.
		handler.removeCallbacks(countdownRunnable);
	}

	private void bindPushMessage() {
		if (pushMessage != null) {
			senderId = pushMessage.getSenderId();
			rongUserInfo = RongContext.getInstance().getUserInfoFromCache(senderId);
			String content = MessageTextUtils.getContentText(pushMessage);
			if (rongUserInfo != null) {
				// Unlike the message path, a cache hit here sets only the name and not the
				// portrait.
				usernameTv.setText(rongUserInfo.getName());
			} else {
				fetchUserInfo();
			}
			contentTv.setText(content);
		}
	}

	//network
	private void fetchUserInfo() {
		// The request asks for one id, and the reply map is keyed by user id, so the result is
		// read back with senderId.
		List<String> uidList = new ArrayList<>();
		uidList.add(senderId);
		UserInfoLoader userInfoLoader =
				new UserInfoLoader(uidList, new ApiCallbacks.Callback<Map<String, HongyanImUserInfo>>() {
					@Override
					public void onSuccess(Map<String, HongyanImUserInfo> result) {
						if (result != null) {
							HongyanImUserInfo hongyanImUserInfo = result.get(senderId);
							if (hongyanImUserInfo != null) {
								imUserInfo = hongyanImUserInfo;
								// These are the message-layout views looked up in
								// initMessageViews.
								usernameTv.setText(imUserInfo.getNickname());
								ImageLoader.getInstance().displayImage(imUserInfo.getHeader(), headerImage, ImageOptions.defaultOptions());
							}
						}
					}

					// A failed request leaves the name and portrait unset.
					@Override
					public void onFailure(RequestError requestError) {

					}
				});
		userInfoLoader.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().remove(this);
		// mUnlockHelper is assigned in onCreate, so it is set by the time the activity is
		// destroyed.
		mUnlockHelper.unregister();
		releaseWakeLock();
		stopRingAndCountdown();
	}

	/**
	 * 屏幕是否点亮
	 */
	private boolean isScreenOn(PowerManager powerManager) {
		boolean screenOn = false;
		try {
			if (mIsScreenOnMethod != null) {
				screenOn = (boolean) mIsScreenOnMethod.invoke(powerManager);
			}
		} catch (Exception e) {
			//调用失败时视为屏幕未点亮
		}
		return screenOn;
	}

	/**
	 * 获取唤醒锁
	 */
	private void acquireWakeLock() {
		if (null == mWakeLock) {
			PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
			// SCREEN_BRIGHT_WAKE_LOCK combined with ACQUIRE_CAUSES_WAKEUP turns the screen on when
			// the lock is taken.
			mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
					this.getClass().getSimpleName());
		}
		// With a 5000ms timeout the lock lapses by itself even if releaseWakeLock is never
		// reached.
		mWakeLock.acquire(5000);
	}

	/**
	 * 释放唤醒锁
	 */
	private void releaseWakeLock() {
		// Once a timed lock has lapsed, isHeld is false, so the field is kept and the same lock is
		// reused by the next acquire.
		if (mWakeLock != null && mWakeLock.isHeld()) {
			mWakeLock.release();
			mWakeLock = null;
		}
	}
}
