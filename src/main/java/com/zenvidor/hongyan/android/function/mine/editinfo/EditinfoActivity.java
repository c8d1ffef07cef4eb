/*
 * Shows the signed-in user's profile (avatar, nickname, age and star sign, height, job, city,
 * income and up to four photos) and lets each item be edited. The profile comes from the launching
 * intent or, if absent, from a user-center request; showUserInfo fills the labels and showPhotos
 * rebuilds the photo row. Text fields change through option dialogs or child activities returning
 * results 200 and 202. Images follow picker, then camera (10000) or gallery (10001) result, then
 * cropPhoto, then crop result 6709, then uploadPhoto, then a profile reload. The flags editPic,
 * editingHeader and isDeletingPhoto, set by whichever tap opened the picker, choose the crop mode,
 * token URL and follow-up step.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.ApiUrl;
import com.zenvidor.hongyan.android.upload.QiniuUploader;
import com.zenvidor.hongyan.android.function.mine.JobSelectActivity;
import com.zenvidor.hongyan.android.function.mine.bean.UserBean;
import com.zenvidor.hongyan.android.function.mine.request.IncomeListRequest;
import com.zenvidor.hongyan.android.function.mine.UserCenterRequest;
import com.zenvidor.hongyan.android.function.mine.view.MyPicItemView;
import com.zenvidor.hongyan.android.function.mine.view.PhotoPickerDialog;
import com.zenvidor.hongyan.android.utils.ActivityUtils;
import com.zenvidor.hongyan.android.utils.DensityUtils;
import com.zenvidor.hongyan.android.utils.FileUtils;
import com.zenvidor.hongyan.android.utils.ServerUrls;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;
import com.zenvidor.hongyan.android.utils.http.RequestError;
import com.zenvidor.hongyan.android.view.OptionPickerDialog;
import com.zenvidor.hongyan.android.view.SimpleActionBar;
import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EditinfoActivity extends SystemBarTintActivity {

    /**
     * Position, in the filtered photo list, of the photo last tapped; being static, it is shared
     * by every instance of this screen, and uploadCallback lowers it by one after each success.
     */
    public static int currentPhotoIndex;

    /**
     * Static launch flags read from the intent in onCreate; editPic is later also set by photo
     * taps and cleared when loadUserInfo finishes, so it carries the current edit target into
     * uploadPhoto.
     */
    private static boolean editAvatar = false;
    private static boolean editPic = false;

    private TextView nicknameText;
    private RelativeLayout nicknameLayout;
    private RelativeLayout ageLayout;
    private RelativeLayout heightLayout;
    private LinearLayout jobLayout;
    private LinearLayout cityLayout;
    private LinearLayout incomeLayout;
    private RelativeLayout iconLayout;
    private TextView ageText;
    private TextView starText;
    private TextView jobText;
    private TextView cityText;
    private TextView incomeText;
    private TextView heightText;
    private ImageView iconImage;

    private ProgressBar progressBar;

    private LinearLayout photoContainer;

    private final String simpleClassName = getClass().getSimpleName();

    private PhotoPickerDialog photoPickerDialog = null;
    /**
     * True while the picker was opened from an existing photo; it picks the failure toast in
     * uploadCallback and, after a successful upload, makes uploadPhoto delete photoId.
     */
    private boolean isDeletingPhoto = false;

    private List<UserBean.Photo> photos = new ArrayList<UserBean.Photo>();
    /**
     * Server p_id of the tapped photo, sent with each delete request.
     */
    private int photoId;
    private LinearLayout.LayoutParams photoLayoutParams;
    private UserBean userBean;

    /**
     * True when the avatar is being edited; passed to the crop step so the header and photo flows
     * are cropped differently.
     */
    private static boolean editingHeader;

    private Context activityContext;
    /**
     * The crop output file created by cropPhoto; uploadPhoto sends this file and the avatar
     * preview is loaded from it.
     */
    private File photoFile;
    private String filePath;
    /**
     * what codes for handler: one opens the picker titled for adding a photo, the other titled for
     * adding an avatar.
     */
    private final int addPicMessage = 1000;
    private final int addHeaderMessage = 1001;
    /**
     * Null until loadIncomeOptions succeeds; while it is null, taps on the income row do nothing.
     */
    private List<String> incomeOptions = null;

    public EditinfoActivity() {
        super();
    }

    /**
     * @param context
     * @param userbean 用户信息
     */
    public static void start(Context context, UserBean userbean) {
        start(context, userbean, false, false);
    }

    /**
     * Packs the profile and the two edit flags as extras; a non-Activity context gets
     * FLAG_ACTIVITY_NEW_TASK, because Android requires a new task to start an activity from
     * outside an activity.
     */
    public static void start(Context context, UserBean userbean, boolean isEditPic, boolean isEditAvatar) {
        Intent intent = new Intent(context, EditinfoActivity.class);
        intent.putExtra("userbean", userbean);
        intent.putExtra("is_edit_pic", isEditPic);
        intent.putExtra("is_edit_avatar", isEditAvatar);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editinfo2);
        // A missing "userbean" extra leaves userBean null, which selects the server fetch below
        // and makes itemClickListener ignore taps until the fetch completes.
        userBean = (UserBean) getIntent().getSerializableExtra("userbean");
        editAvatar = getIntent().getBooleanExtra("is_edit_avatar", false);
        editPic = getIntent().getBooleanExtra("is_edit_pic", false);
        initViews();
        // The income list is requested in parallel with the profile; neither waits for the other.
        loadIncomeOptions();
        if (userBean == null) {
            loadUserInfo();
        } else {
            showUserInfo();
        }
    }

    /**
     * Binds the views, attaches one shared click listener to every editable row and, for launches
     * that ask for it, schedules the photo picker to open.
     */
    public void initViews() {
        activityContext = this;
        SimpleActionBar actionBar = (SimpleActionBar) findViewById(R.id.title_bar);
      
        actionBar.setTitle(R.string.title_activity_editinfo);
        actionBar.setOnBackClickListener(backClickListener);
        
        nicknameLayout = (RelativeLayout) findViewById(R.id.ly_nickname);
        iconLayout = (RelativeLayout) findViewById(R.id.ly_icon);
        iconLayout.setOnClickListener(itemClickListener);
        nicknameText = (TextView) findViewById(R.id.tv_nickname);
        iconImage = (ImageView) findViewById(R.id.iv_icon);
        photoContainer = (LinearLayout) findViewById(R.id.ll_mine_photo);
        nicknameLayout.setOnClickListener(itemClickListener);

        progressBar = (ProgressBar) findViewById(R.id.loading);

        ageText = (TextView) findViewById(R.id.tv_age);
        starText = (TextView) findViewById(R.id.tv_star);
        heightText = (TextView) findViewById(R.id.tv_height);
        jobText = (TextView) findViewById(R.id.tv_job);
        cityText = (TextView) findViewById(R.id.tv_city);
        incomeText = (TextView) findViewById(R.id.tv_income);
        ageLayout = (RelativeLayout) findViewById(R.id.rl_age);
        heightLayout = (RelativeLayout) findViewById(R.id.rl_height);
        jobLayout = (LinearLayout) findViewById(R.id.rl_job);
        cityLayout = (LinearLayout) findViewById(R.id.rl_city);
        incomeLayout = (LinearLayout) findViewById(R.id.rl_income);

        photoPickerDialog = new PhotoPickerDialog(this);
        ageLayout.setOnClickListener(itemClickListener);
        heightLayout.setOnClickListener(itemClickListener);
        jobLayout.setOnClickListener(itemClickListener);
        cityLayout.setOnClickListener(itemClickListener);
        incomeLayout.setOnClickListener(itemClickListener);
        // The picker is not opened directly here but from the handler 500 ms later; removing any
        // pending message of the same code first leaves at most one queued request per kind.
        if (editPic) {
            editingHeader = false;
            handler.removeMessages(addPicMessage);
            handler.sendEmptyMessageDelayed(addPicMessage, 500);
        }
        if (editAvatar) {
            editingHeader = true;
            handler.removeMessages(addHeaderMessage);
            handler.sendEmptyMessageDelayed(addHeaderMessage, 500);
        }
    }

    /**
     * Fetches the income choices; on failure the list stays null and only a toast is shown.
     */
    private void loadIncomeOptions() {
        new IncomeListRequest(ApiUrl.getUrl("cfg/incomes"), new ApiCallbacks.Callback<List<String>>() {
            @Override
            public void onSuccess(List<String> result) {
                incomeOptions = result;
                // The first server entry is dropped, so the income dialog and its incomeIndex - 1
                // lookup both work on the shortened list.
                incomeOptions.remove(0);
            }

            @Override
            public void onFailure(RequestError error) {
                ToastUtils.show(error.getMessage());
            }
        }).execute();
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    /**
     * Does nothing when no profile is loaded; otherwise every label is rewritten from userBean and
     * the photo row is rebuilt.
     */
    public void showUserInfo() {
        if (userBean != null) {
            ImageLoader.getInstance().displayImage(userBean.getHeader(), iconImage);
            nicknameText.setText(userBean.getNickname());
            // An age of "0", like an empty value, is shown as not set; height follows the same
            // rule below.
            if (userBean.getAge() != null && !userBean.getAge().equals("0")) {
                ageText.setText(getString(R.string.str_age, userBean.getAge()));
            } else {
                ageText.setText(getString(R.string.str_nosetting));
            }
            starText.setText(userBean.getStar() + "");
            if (userBean.getHeight() != null && !userBean.getHeight().equals("0")) {
                heightText.setText(userBean.getHeight() + "CM");
            } else {
                heightText.setText(getString(R.string.str_nosetting));
            }

            // Job, city and income fall back to the not-set text when null or empty.
            if (userBean.getJob() != null && !userBean.getJob().equals("")) {
                jobText.setText(userBean.getJob());
            } else {
                jobText.setText(getString(R.string.str_nosetting));
            }

            if (userBean.getCity() != null && !userBean.getCity().equals("")) {
                cityText.setText(userBean.getCity());
            } else {
                cityText.setText(getString(R.string.str_nosetting));
            }

            if (userBean.getIncome() != null && !userBean.getIncome().equals("")) {
                incomeText.setText(userBean.getIncome());
            } else {
                incomeText.setText(getString(R.string.str_nosetting));
            }
            showPhotos();
        }
    }

    /**
     * Rebuilds the photo row from scratch: the visible photos, then an add tile while fewer than
     * four are shown.
     */
    public void showPhotos() {
        photoLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Width 0 with weight 0.25 gives each child a quarter of the row, and the height is a
        // quarter of the screen width minus 5 px, for example 1080 px wide gives tiles 265 px
        // tall.
        photoLayoutParams.weight = 0.25f;
        photoLayoutParams.rightMargin = DensityUtils.dp2px(1.0F);
        photoLayoutParams.width = 0;
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        photoLayoutParams.height = screenWidth / 4 - 5;
        photoContainer.removeAllViews();

        // Photos whose verify status is 2 are left out, so indices below and currentPhotoIndex
        // count only the remaining photos.
        photos.clear();
        for (int i = 0; i < userBean.getPhotos().size(); i++) {
            if (userBean.getPhotos().get(i).getVerify_status() != 2) {
                photos.add(userBean.getPhotos().get(i));
            }
        }

        if (photos.size() > 0) {

            for (int i = 0; i < photos.size(); i++) {
                MyPicItemView item = new MyPicItemView(this);
                item.setPhoto(photos.get(i).getVerify_status(), photos.get(i).getSrc_lit(), MyPicItemView.MODE_EDIT);
                photoContainer.addView(item, i, photoLayoutParams);
                // The tag holds the tile's index in photos, which the click handler uses to find
                // the photo's p_id.
                item.setTag(i);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on an existing photo marks a photo edit that replaces or deletes
                        // it, and opens the picker with its delete option and photoDeleteCallback.
                        editPic = true;
                        isDeletingPhoto = true;
                        editingHeader = false;
                        currentPhotoIndex = (Integer) v.getTag();
                        photoId = photos.get((Integer) v.getTag()).getP_id();
                        showPicker(getString(R.string.str_handlepic_tag), true, photoDeleteCallback);
                    }
                });
            }
        }

        // The add tile appears only while fewer than four photos are shown and is inserted right
        // after them at index photos.size().
        if (photos.size() < 4) {
            SelectableRoundedImageView addIcon = new SelectableRoundedImageView(this);
            addIcon.setCornerRadiiDP(5.0F, 5.0F, 5.0F, 5.0F);
            addIcon.setImageBitmap(ServerUrls.drawableToBitmap(this.getResources()
                    .getDrawable(R.drawable.add_pic_icon)));
            photoContainer.addView(addIcon, photos.size(), photoLayoutParams);
            addIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A tap while the picker is already showing is ignored; otherwise the flags
                    // are set for adding a new photo with no delete option.
                    if (photoPickerDialog != null && photoPickerDialog.isShowing()) {
                    } else {
                        editPic = true;
                        isDeletingPhoto = false;
                        editingHeader = false;
                        showPicker(null, false, null);
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Dispatches by request code: 200 nickname and 202 job come back from child activities,
        // 10000 and 10001 come from the camera and gallery, and 6709 is the crop result that
        // triggers the upload.
        switch (requestCode) {
            case 200: {
                if (resultCode == RESULT_OK) {
                    ToastUtils.show(R.string.str_edit_success);
                    String nickname = data.getStringExtra("nickname");
                    nicknameText.setText(nickname);
                    userBean.setNickname(nickname);
                }
                break;
            }
            case 202: {
                if (resultCode == RESULT_OK) {
                    String job = data.getStringExtra("job");
                    jobText.setText(job);
                    userBean.setJob(job);
                }
                break;
            }
            // A successful crop starts uploadPhoto with photoFile; result code 404 is reported as
            // an illegal format and RESULT_CANCELED as a cancel.
            case 6709: {
                if (resultCode == RESULT_OK && data != null) {
                    uploadPhoto();
                } else if (resultCode == 404) {
                    ToastUtils.show(R.string.str_illegal_format);
                } else if (resultCode == RESULT_CANCELED) {
                    ToastUtils.show(R.string.cancel);
                }
                break;
            }
            // The camera returns no data here; the picture is read from the file the picker dialog
            // created, and a missing file is treated as a cancel.
            case 10000: {
                if (resultCode == RESULT_OK) {
                    if (photoPickerDialog == null || photoPickerDialog.getPhotoFile() == null) {
                        ToastUtils.show(R.string.cancel);
                    } else {
                        cropPhoto(true, Uri.fromFile(photoPickerDialog.getPhotoFile()));
                    }
                } else {
                    ToastUtils.show(R.string.cancel);
                }
                break;
            }
            // The gallery Uri is turned into a local path; when the path cannot be resolved
            // nothing further happens and no message is shown.
            case 10001: {
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        if (data.getData() != null) {
                            filePath = FileUtils.getPath(this, data.getData());
                            if (filePath != null) {
                                cropPhoto(false, Uri.fromFile(new File(filePath)));
                            }
                        }
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    ToastUtils.show(R.string.cancel);
                }
                break;
            }
        }
    }

    /**
     * Each crop writes to a new camera file that is kept in photoFile, so the later upload sends
     * the cropped image rather than the source; editingHeader and the 500 by 500 size are handed
     * to the crop call.
     */
    private void cropPhoto(boolean isTakePhoto, Uri uri) {
        File cameraFile = FileUtils.createCameraFile(this);
        photoFile = cameraFile;
        Uri output = Uri.fromFile(cameraFile);
        ActivityUtils.cropImage(isTakePhoto, uri, output, editingHeader, 500, 500,
                this);
    }

    /**
     * Opens the picker for delayed launch requests, but skips the message when the activity is
     * finishing, when onDestroy has cleared activityContext, or when the picker is already
     * showing.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (activityContext != null && !isFinishing()) {
                if (photoPickerDialog != null && photoPickerDialog.isShowing()) {
                } else {
                    switch (msg.what) {
                        case addPicMessage: {
                            showPicker(getString(R.string.str_handlepic_addpic), false, null);
                        }
                        break;
                        case addHeaderMessage: {
                            showPicker(getString(R.string.str_handlepic_addheader), false, null);
                        }
                        break;

                        default:
                            break;
                    }
                }
            }
        }

        ;
    };

    /**
     * The picker is anchored to the root view editinfo_main2 and is not shown once the activity is
     * finishing.
     */
    private void showPicker(String title, boolean needDelete, final PhotoPickerDialog.Callback callback) {
         if (!isFinishing() && photoPickerDialog != null) {
            photoPickerDialog.show(findViewById(R.id.editinfo_main2), title, needDelete, callback);
        }
    }

    /**
     * Handles taps on the editable rows; every row is ignored while userBean is null.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (userBean == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.rl_age:
                    // Age uses dialog mode 3 seeded with the current birthday; on success the age
                    // and star labels and the bean's birthday are taken from the dialog's fields.
                    final OptionPickerDialog dialog = new OptionPickerDialog(EditinfoActivity.this);
                    List<Object> datas = new ArrayList<>();
                    datas.add(userBean.getBirthday());
                    dialog.setData(3, datas);
                    dialog.setCallback(new ApiCallbacks.Callback() {
                        @Override
                        public void onSuccess(Object result) {
                            ToastUtils.show(R.string.str_setting_success);
                            ageText.setText(getString(R.string.str_age, dialog.age));
                            starText.setText(dialog.star);
                            userBean.setBirthday(dialog.birthday);
                            dialog.dismiss();
                        }

                        @Override
                        public void onFailure(RequestError error) {
                            ToastUtils.show(R.string.str_setting_failure);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    break;
                case R.id.rl_height: {
                    // Height uses dialog mode 1 seeded with the current height; the chosen value
                    // is stored back in the bean as a string.
                    final OptionPickerDialog dialogHeight = new OptionPickerDialog(EditinfoActivity.this);

                    List<Object> datas2 = new ArrayList<>();
                    datas2.add(userBean.getHeight());
                    dialogHeight.setData(1, datas2);
                    dialogHeight.setCallback(new ApiCallbacks.Callback() {
                        @Override
                        public void onSuccess(Object result) {
                            ToastUtils.show(R.string.str_setting_success);
                            heightText.setText(getString(R.string.str_height, String.valueOf(dialogHeight.height)));
                            userBean.setHeight(dialogHeight.height + "");
                            dialogHeight.dismiss();
                        }

                        @Override
                        public void onFailure(RequestError error) {
                            ToastUtils.show(R.string.str_setting_failure);
                            dialogHeight.dismiss();
                        }
                    });
                    dialogHeight.show();
                    break;
                }
                case R.id.rl_job: {
                    Intent intent = new Intent(EditinfoActivity.this, JobSelectActivity.class);
                    // The current job is passed only when it is non-empty; the choice returns
                    // through onActivityResult with code 202.
                    if (userBean.getJob() != null && !userBean.getJob().equals("")) {
                        intent.putExtra("user_job", userBean.getJob());
                    }
                    EditinfoActivity.this.startActivityForResult(intent, 202);
                    break;
                }
                case R.id.rl_city: {
                    // City uses dialog mode 4 seeded with province then city; both are copied back
                    // into the bean on success.
                    final OptionPickerDialog dialogCity = new OptionPickerDialog(EditinfoActivity.this);

                    List<Object> datas3 = new ArrayList<>();
                    datas3.add(userBean.getProvince());
                    datas3.add(userBean.getCity());
                    dialogCity.setData(4, datas3);
                    dialogCity.setCallback(new ApiCallbacks.Callback() {
                        @Override
                        public void onSuccess(Object result) {
                            ToastUtils.show(R.string.str_setting_success);
                            cityText.setText(dialogCity.city);
                            userBean.setProvince(dialogCity.province);
                            userBean.setCity(dialogCity.city);
                            dialogCity.dismiss();
                        }

                        @Override
                        public void onFailure(RequestError error) {
                            ToastUtils.show(R.string.str_setting_failure);
                            dialogCity.dismiss();
                        }
                    });
                    dialogCity.show();

                    break;
                }
                // The nickname editor returns its result under code 200, which updates the label
                // and the bean.
                case R.id.ly_nickname: {
                    Intent intent = new Intent(EditinfoActivity.this, NicknameActivity.class);
                    intent.putExtra("nickname", userBean.getNickname());
                    startActivityForResult(intent, 200);
                    break;
                }
                case R.id.ly_icon: {
                    // An avatar tap clears the photo flags and sets editingHeader, so the crop and
                    // upload that follow take the header path.
                    editPic = false;
                    editingHeader = true;
                    isDeletingPhoto = false;
                    showPicker(getString(R.string.str_handlepic_addheader), false, null);
                    break;
                }
                case R.id.rl_income:
                    // Income uses dialog mode 2 seeded with the current income and the option
                    // list; incomeIndex is one-based, so an index of 3 selects the third entry of
                    // the shortened list.
                    if (incomeOptions != null) {
                        final OptionPickerDialog dialogIncome = new OptionPickerDialog(EditinfoActivity.this);
                        List<Object> datas4 = new ArrayList<>();
                        datas4.add(userBean.getIncome());
                        datas4.add(incomeOptions);
                        dialogIncome.setData(2, datas4);
                        dialogIncome.setCallback(new ApiCallbacks.Callback() {
                            @Override
                            public void onSuccess(Object result) {
                                ToastUtils.show(R.string.str_setting_success);
                                incomeText.setText(incomeOptions.get(dialogIncome.incomeIndex - 1));
                                userBean.setIncome(incomeOptions.get(dialogIncome.incomeIndex - 1));
                                dialogIncome.dismiss();
                            }

                            @Override
                            public void onFailure(RequestError error) {
                                ToastUtils.show(R.string.str_setting_failure);
                                dialogIncome.dismiss();
                            }
                        });
                        dialogIncome.show();
                    }
                    break;
            }
        }
    };

    /**
     * The delete choice in the picker sends a delete request for photoId, and its result is
     * handled by uploadCallback like an upload.
     */
    private PhotoPickerDialog.Callback photoDeleteCallback = new PhotoPickerDialog.Callback() {
        @Override
        public void onDelete() {
            new DeletePhotoRequest(ApiUrl.getUrl("deletephoto"), photoId, uploadCallback).execute();
        }
    };
    /**
     * Shared result handler for delete requests; success reloads the profile so the photo row is
     * redrawn.
     */
    private ApiCallbacks.Callback<JSONObject> uploadCallback = new ApiCallbacks.Callback<JSONObject>() {
        @Override
        public void onSuccess(JSONObject result) {
            progressBar.setVisibility(View.GONE);
            loadUserInfo();
            // The stored index moves back by one but not below zero, for example 2 becomes 1 while
            // 0 stays 0.
            if (currentPhotoIndex >= 1) {
                currentPhotoIndex -= 1;
            }
        }

        @Override
        public void onFailure(RequestError error) {
            // Only isDeletingPhoto picks the failure message; any other failure is answered with
            // the upload failure text.
            if (isDeletingPhoto) {
                ToastUtils.show(R.string.str_deletepic_failed);
            } else {
                ToastUtils.show(R.string.str_upload_failed);
            }

        }
    };

    /**
     * editPic picks the photo or the header upload-token URL, and the inverse flag is passed to
     * the uploader along with the cropped file.
     */
    private void uploadPhoto() {
        progressBar.setVisibility(View.VISIBLE);
        String url = ApiUrl.getUrl(editPic ? "qiniu/photouptoken" : "qiniu/headeruptoken");
        QiniuUploader.getInstance().upload(true, !editPic, url, photoFile, new QiniuUploader.UploadCallback() {

            @Override
            public void onSuccess() {
                progressBar.setVisibility(View.GONE);
                // A photo that replaced an existing one clears the flag and then deletes the old
                // photoId; a new photo reloads the profile, and an avatar is previewed at once
                // from the local file.
                if (isDeletingPhoto) {
                    isDeletingPhoto = false;
                    new DeletePhotoRequest(ApiUrl.getUrl("deletephoto"), photoId, uploadCallback).execute();
                } else {
                    if (editPic) {
                        loadUserInfo();
                    } else {
                        ImageLoader.getInstance().displayImage(Uri.fromFile(photoFile).toString(), iconImage);
                    }
                }
            }

            @Override
            public void onFailure() {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches the profile, replaces userBean and redraws everything; editPic is cleared on both
     * success and failure so the next upload defaults to the header path.
     */
    private void loadUserInfo() {
        new UserCenterRequest(ApiUrl.getUrl("usercenterbaseV3"), null, new ApiCallbacks.Callback<UserBean>() {
            @Override
            public void onSuccess(UserBean result) {
                progressBar.setVisibility(View.GONE);
                userBean = result;
                showUserInfo();
                editPic = false;
            }

            @Override
            public void onFailure(RequestError error) {
                editPic = false;
                ToastUtils.show(error.getMessage());
            }
        }).execute();
    }

    @Override
    protected void onDestroy() {
        // The picker is dismissed so its window is not left attached to a destroyed activity.
        if (photoPickerDialog != null && photoPickerDialog.isShowing()) {
            photoPickerDialog.dismiss();
        }
        // Clearing the context makes any handler message still being delivered a no-op, and the
        // pending messages are then removed outright.
        activityContext = null;
        handler.removeCallbacksAndMessages(null);
        sfApplication.removeActivity(this);
        super.onDestroy();
    }
}
