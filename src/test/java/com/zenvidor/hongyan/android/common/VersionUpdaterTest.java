/*
 * Drives the update prompt that MainActivity shows once the server reports a newer app version.
 * Each test starts the server and logs in; the first two raise version_code to 2 in the server's
 * data before MainActivity opens, then wait for the UpdateDialog to show. Confirming opens
 * ClientUpdateActivity and asks for a download service, which the test creates by hand and lets
 * run until the DownloadManager task completes. A forced update hides cancel so only the back key
 * remains, and it closes the app; without the edit no dialog may appear.
 */
package com.zenvidor.hongyan.android.common;

import static com.zenvidor.hongyan.android.TestSupport.logIn;
import static com.zenvidor.hongyan.android.TestSupport.startServer;
import static com.zenvidor.hongyan.android.TestSupport.texts;
import static com.zenvidor.hongyan.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.ClientUpdateActivity;
import com.zenvidor.hongyan.android.activity.MainActivity;
import com.zenvidor.hongyan.android.downloader.DownloadService;
import com.zenvidor.hongyan.android.downloader.core.DownloadTask;
import com.zenvidor.hongyan.android.downloader.manager.DownloadManager;
import com.zenvidor.hongyan.android.view.UpdateDialog;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class VersionUpdaterTest {
    private ApiServer server;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        logIn("{\"uid\":\"10001\",\"nickname\":\"小雨\",\"role\":0}");
    }

    @After
    public void tearDown() {
        // Every test assigns controller, so it is never null here.
        controller.pause().stop().destroy();
    }

    /**
     * force 0 gives a cancelable prompt and 1 a forced one, as the two tests show.
     */
    private Dialog openMainWithNewerVersion(int force) throws Exception {
        server.data().getAsJsonObject("app_version").addProperty("version_code", 2);
        server.data().getAsJsonObject("app_version").addProperty("force", force);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Both checks are needed: the dialog can exist before it shows, and a dialog of another
        // type could be the latest one.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void confirmingTheUpdateDownloadsTheFileAndShowsItsProgress() throws Exception {
        Dialog dialog = openMainWithNewerVersion(0);
        // Texts come in layout order: title, notes, the cancel button's text, then the confirm
        // button's text.
        assertEquals(List.of("1.1版本更新", "新增语音房间，修复已知问题", "以后再说", "立即更新"),
                texts(dialog.getWindow().getDecorView()));
        dialog.findViewById(R.id.btn_update_confirm).performClick();
        MainActivity main = controller.get();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent screen = shadowOf(main).getNextStartedActivity();
        assertEquals(ClientUpdateActivity.class.getName(), screen.getComponent().getClassName());
        // The dialog must be dismissed once the update screen starts.
        assertFalse(dialog.isShowing());

        Intent download = shadowOf(main).getNextStartedService();
        assertEquals("com.zenvidor.hongyan.android.downloader.clientupdate", download.getAction());
        // Robolectric records a started service but never runs it, so the test builds
        // DownloadService from that intent and delivers a start command with startId 1.
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        // The task is looked up by the url the update screen got, so both sides must agree on it.
        String url = screen.getStringExtra("url");
        waitFor(() -> DownloadManager.getInstance().findTask(url) != null
                && DownloadManager.getInstance().findTask(url).isCompleted());
        DownloadTask task = DownloadManager.getInstance().findTask(url);
        // The saved file must hold 65536 bytes; a partial download fails this check.
        assertEquals(65536, new File(task.getSaveDir(), "hongyan-1.1.apk").length());
        assertTrue(server.calls().contains("download/hongyan-1.1.apk?{}"));

        ActivityController<ClientUpdateActivity> update = Robolectric.buildActivity(ClientUpdateActivity.class, screen).setup();
        String shown = String.join("\n", texts(update.get().getWindow().getDecorView()));
        // The progress text must end the screen's texts once the download is complete.
        assertTrue(shown, shown.contains("name: 红颜版本更新") && shown.endsWith("已下载 100%"));
        update.pause().stop().destroy();
        // DownloadManager is a singleton, so the task is removed to keep it from leaking into
        // later tests.
        DownloadManager.getInstance().removeTask(task);
    }

    @Test
    public void aForcedUpdateHidesCancelAndTheBackKeyClosesTheApp() throws Exception {
        Dialog dialog = openMainWithNewerVersion(1);
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_update_cancel).getVisibility());
        // With cancel gone, the back key is the only way out and must close the dialog and finish
        // MainActivity.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void noNewerVersionShowsNoDialog() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The version request must have been made before the absence of a dialog means anything.
        waitFor(() -> server.calls().contains("app/version?{}"));
        // The answer arrives on another thread; the pause and idle give a late answer time to post
        // and show a dialog before the check.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
    }
}
