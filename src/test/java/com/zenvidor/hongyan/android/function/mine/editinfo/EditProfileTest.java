/*
 * Robolectric tests that drive the profile editing screen against the server returned by
 * startServer, with user 10001 logged in before each test. Screens are started through start,
 * which keeps every controller so tearDown can close them all. Child screens for job, nickname and
 * image cropping run as real activities, and their results are passed back to the edit screen
 * through its shadow. What was saved is then checked by reading the profile back with a fresh
 * UserCenterRequest.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import static com.zenvidor.hongyan.android.TestSupport.logIn;
import static com.zenvidor.hongyan.android.TestSupport.startServer;
import static com.zenvidor.hongyan.android.TestSupport.texts;
import static com.zenvidor.hongyan.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.MainActivity;
import com.zenvidor.hongyan.android.common.ApiUrl;
import com.zenvidor.hongyan.android.function.mine.JobSelectActivity;
import com.zenvidor.hongyan.android.function.mine.UserCenterRequest;
import com.zenvidor.hongyan.android.function.mine.bean.UserBean;
import com.zenvidor.hongyan.android.utils.CropImageActivity;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {
    /**
     * Holds every controller that start builds, whether for the edit screen or a child screen it
     * opened, so each one is paused, stopped and destroyed after the test.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private ApiServer server;
    /**
     * Screen under test, assigned by openByLink or by the first test; text, strip, choose,
     * returnFrom and pickFromGallery all read it, so they must run only after it is set.
     */
    private EditinfoActivity edit;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        // The uid given here is the one the server calls carry later, as in the deletephoto call
        // checked with uid=10001.
        logIn("{\"uid\":\"10001\",\"nickname\":\"小雨\",\"role\":0}");
    }

    @After
    public void tearDown() {
        controllers.forEach(c -> c.pause().stop().destroy());
    }

    /**
     * setup runs the screen through create, start and resume with the given intent; openByLink
     * passes null.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    private String text(int id) {
        return ((TextView) edit.findViewById(id)).getText().toString();
    }

    private ViewGroup strip() {
        return edit.findViewById(R.id.ll_mine_photo);
    }

    private void openByLink() throws Exception {
        edit = start(EditinfoActivity.class, null);
        // The strip starts with three children once the profile has loaded; the photo tests treat
        // index 2 as the cell that adds a photo, because clicking it and picking an image raises
        // the count to four.
        waitFor(() -> strip().getChildCount() == 3);
    }

    /**
     * Walks the whole view tree depth first and clicks every TextView whose text matches, not only
     * the first one, because the search goes on into the children after a click.
     */
    private static void clickText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            clickText(((ViewGroup) view).getChildAt(i), text);
        }
    }

    /** Opens the row's option picker, sets its picker at the index to the value and confirms. */
    private void choose(int rowId, int index, int value) {
        // The click opens the option dialog; the pickers sit in the first child of the confirm
        // button's parent, and index chooses among them, so the city test sets the second picker
        // to 1.
        edit.findViewById(rowId).performClick();
        View confirm = ShadowDialog.getLatestDialog().findViewById(R.id.option_confirm);
        ((NumberPicker) ((ViewGroup) ((ViewGroup) confirm.getParent()).getChildAt(0)).getChildAt(index)).setValue(value);
        confirm.performClick();
    }

    private void returnFrom(Activity screen, Intent intent) throws Exception {
        // Waits for the child screen to finish, then hands its result code and result intent to
        // the edit screen as the answer to the given request intent.
        waitFor(screen::isFinishing);
        shadowOf(edit).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Picks the file from the gallery in the open photo picker and lets the crop step answer. */
    private void pickFromGallery(File file) throws Exception {
        // Clicks the gallery entry in the photo dialog, which the edit screen answers with a
        // gallery request.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        ShadowActivity shadow = shadowOf(edit);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(10001, pick.requestCode);
        // Answers the gallery request as if the given file had been chosen, passing its file URI
        // as the result data.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // After the picked image arrives, the edit screen asks for a crop; the test runs
        // CropImageActivity with that intent and feeds back whatever it returns.
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        ShadowActivity cropped = shadowOf(start(CropImageActivity.class, crop));
        shadow.receiveResult(crop, cropped.getResultCode(), cropped.getResultIntent());
    }

    private File image() throws Exception {
        File file = new File(edit.getCacheDir(), "picked.png");
        // REPLACE_EXISTING lets one test call image() more than once, since every call copies to
        // the same cache path.
        Files.copy(new File("src/main/res/drawable/icon_vip_mark.png").toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return file;
    }

    private UserBean profile() throws Exception {
        // A one-slot array gives the anonymous callback a place to store its result, because a
        // captured local variable must be effectively final.
        UserBean[] loaded = new UserBean[1];
        new UserCenterRequest(ApiUrl.getUrl("usercenterbaseV3"), null, new ApiCallbacks.Callback<UserBean>() {
            @Override
            public void onSuccess(UserBean result) {
                loaded[0] = result;
            }
        }).execute();
        waitFor(() -> loaded[0] != null);
        return loaded[0];
    }

    @Test
    public void fromTheMineTabTheScreenShowsTheProfileAndSavesHeightCityAndIncome() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        main.switchTab(MainActivity.MINE_TAB_INDEX);
        waitFor(() -> main.findViewById(R.id.scrollView_mine).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.rl_mine_detail).performClick();
        // Opens the edit screen with the exact intent that the tap on the mine tab's detail row
        // started.
        edit = start(EditinfoActivity.class, shadowOf(main).getNextStartedActivity());
        // Height and income start unset and show the placeholder text; the rest comes from the
        // logged-in profile.
        assertEquals(List.of("小雨", "25岁", "双鱼座", "未设置", "程序员", "广州", "未设置"), List.of(text(R.id.tv_nickname),
                text(R.id.tv_age), text(R.id.tv_star), text(R.id.tv_height), text(R.id.tv_job), text(R.id.tv_city), text(R.id.tv_income)));

        // Setting the first picker to 170 displays as 170CM, while the value read back from the
        // server is plain "170".
        choose(R.id.rl_height, 0, 170);
        waitFor(() -> text(R.id.tv_height).equals("170CM"));
        // The second picker chooses the city; the saved profile then holds province 广东 with city
        // 深圳.
        choose(R.id.rl_city, 1, 1);
        waitFor(() -> text(R.id.tv_city).equals("深圳"));
        // Waits for the incomes config request before opening the income picker, so that its
        // option list has been loaded; value 3 then shows 5000-10000.
        waitFor(() -> server.calls().contains("cfg/incomes?{}"));
        choose(R.id.rl_income, 0, 3);
        waitFor(() -> text(R.id.tv_income).equals("5000-10000"));

        UserBean saved = profile();
        assertEquals(List.of("170", "广东", "深圳", "5000-10000"),
                List.of(saved.getHeight(), saved.getProvince(), saved.getCity(), saved.getIncome()));
    }

    @Test
    public void jobAndNicknameComeBackFromTheirScreensSaved() throws Exception {
        openByLink();
        edit.findViewById(R.id.rl_job).performClick();
        // The job screen gets the current job in the user_job extra.
        Intent jobIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals("程序员", jobIntent.getStringExtra("user_job"));
        JobSelectActivity jobs = start(JobSelectActivity.class, jobIntent);
        ListView list = jobs.findViewById(R.id.job_list);
        // The first entry in the job list is 学生, which is what the edit screen shows afterwards.
        list.performItemClick(list.getChildAt(0), 0, 0);
        returnFrom(jobs, jobIntent);
        assertEquals("学生", text(R.id.tv_job));

        edit.findViewById(R.id.ly_nickname).performClick();
        Intent nickIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
        NicknameActivity nick = start(NicknameActivity.class, nickIntent);
        ((EditText) nick.findViewById(R.id.et_nickname)).setText(" ");
        nick.findViewById(R.id.btn_save).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) nick.findViewById(R.id.et_nickname)).setText("小雪");
        nick.findViewById(R.id.btn_save).performClick();
        returnFrom(nick, nickIntent);
        assertEquals("小雪", text(R.id.tv_nickname));
        // Each call to profile() sends its own request, so this reads the server twice.
        assertEquals(List.of("学生", "小雪"), List.of(profile().getJob(), profile().getNickname()));
    }

    @Test
    public void aPhotoIsAddedReplacedAndDeleted() throws Exception {
        openByLink();
        // After the upload the strip grows to four children, with three status texts: the existing
        // approved photo and two pending ones.
        strip().getChildAt(2).performClick();
        pickFromGallery(image());
        waitFor(() -> strip().getChildCount() == 4);
        assertEquals(List.of("已通过", "审核中", "审核中"), texts(strip()));

        // Picking a new image for the first photo replaces it: every status becomes pending and
        // the server receives a delete for p_id 1.
        strip().getChildAt(0).performClick();
        pickFromGallery(image());
        waitFor(() -> texts(strip()).equals(List.of("审核中", "审核中", "审核中")));
        assertTrue(server.calls().contains("deletephoto?{p_id=1, uid=10001}"));

        // The test expects the first cell now to be the photo with p_id 2; its delete option
        // removes it, bringing the strip back to three children and the server profile to no p_id
        // 2.
        strip().getChildAt(0).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        waitFor(() -> strip().getChildCount() == 3);
        assertTrue(profile().getPhotos().stream().noneMatch(p -> p.getP_id() == 2));
    }

    @Test
    public void aHeaderUploadShowsTheNewHeader() throws Exception {
        openByLink();
        edit.findViewById(R.id.ly_icon).performClick();
        pickFromGallery(image());
        // The header upload goes out with a key that starts with header_.
        waitFor(() -> server.calls().stream().anyMatch(c -> c.startsWith("qiniu/upload?{key=header_")));
        ImageView header = edit.findViewById(R.id.iv_icon);
        // Waits until the icon shows a bitmap 28 pixels wide, the size this test expects from the
        // cropped copy of the image.
        waitFor(() -> header.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) header.getDrawable()).getBitmap().getWidth() == 28);
        assertTrue(profile().getHeader().contains("/file/header_"));
    }

    @Test
    public void aFailedUploadShowsAFailureText() throws Exception {
        openByLink();
        strip().getChildAt(2).performClick();
        // The server is stopped only after the picker is open, so it is the upload that fails
        // while the screen is already in place.
        server.stop();
        pickFromGallery(image());
        waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the loading view is hidden again.
        assertEquals(View.GONE, edit.findViewById(R.id.loading).getVisibility());
    }
}
