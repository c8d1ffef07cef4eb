/*
 * Robolectric tests that each drive one app component through its public calls against the
 * application context: the say-hello cache, the recommend cache, the info tag layout, the link
 * span, the level icon helper and the splash fragment. Tests that depend on the current user first
 * call TestSupport.logIn with a user JSON. Results are read back from the database,
 * SharedPreferences, view state, started intents, or the resource id a drawable was created from.
 */
package com.zenvidor.hongyan.android;

import static com.zenvidor.hongyan.android.TestSupport.logIn;
import static com.zenvidor.hongyan.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.os.Parcel;
import android.support.v4.app.FragmentActivity;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvidor.hongyan.android.common.span.MyURLSpan;
import com.zenvidor.hongyan.android.db.BeautyDbHelper;
import com.zenvidor.hongyan.android.db.DbManager;
import com.zenvidor.hongyan.android.function.recommend.cache.RecommendCache;
import com.zenvidor.hongyan.android.function.recommend.girl.SayHelloCache;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.GirlBean;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.QinmiData;
import com.zenvidor.hongyan.android.function.recommend.girl.view.GirlInfoTagLayout;
import com.zenvidor.hongyan.android.function.slash.SlashFragment;
import com.zenvidor.hongyan.android.level.LevelImages;
import com.zenvidor.hongyan.android.utils.cache.CacheEntry;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Parts of the app that no screen uses yet, through their own public calls. */
@RunWith(RobolectricTestRunner.class)
public class StandalonePartsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Drops the singleton so a new instance loads from storage, then passes waitFor the flag that
     * its ready callback sets, before returning the instance.
     */
    private SayHelloCache loadedCache() throws InterruptedException {
        SayHelloCache.clearInstance();
        SayHelloCache cache = SayHelloCache.getInstance(context);
        AtomicBoolean ready = new AtomicBoolean();
        cache.setReadyCallback(() -> ready.set(true));
        waitFor(ready::get);
        return cache;
    }

    /**
     * Counts SAY_HELLO_TABLE rows whose uid column equals the given value; the test passes the
     * logged-in user's uid, so rows are counted per owner.
     */
    private long greeted(String uid) {
        return DatabaseUtils.queryNumEntries(DbManager.getInstance(context).getDbHelper().getReadableDatabase(),
                BeautyDbHelper.SAY_HELLO_TABLE, "uid=?", new String[] {uid});
    }

    @Test
    public void sayHelloCacheKeepsGreetedUidsPerUserAcrossInstances() throws Exception {
        logIn("{\"uid\":\"10001\"}");
        SayHelloCache.clearInstance();
        SayHelloCache cache = SayHelloCache.getInstance(context);
        // The repeated 2001 must not add a second row. 2001 and 2002, plus 2003 added in the ready
        // callback, make the expected count of 3 for user 10001.
        cache.addUids("2001", "2002", "2001");
        cache.setReadyCallback(() -> cache.addUids("2003"));
        waitFor(() -> greeted("10001") == 3);
        assertTrue(cache.containsUid("2002"));
        // A fresh instance that still holds 2001 and 2003 shows the uids were persisted, including
        // the one added from the callback.
        SayHelloCache again = loadedCache();
        assertTrue(again.containsUid("2001") && again.containsUid("2003"));

        logIn("{\"uid\":\"10005\"}");
        // After switching to user 10005, the reloaded cache must not see user 10001's uids.
        assertFalse(loadedCache().containsUid("2001"));
    }

    @Test
    public void recommendCacheWritesItsThreeSlots() throws Exception {
        RecommendCache cache = RecommendCache.getInstance();
        cache.saveGirlData(new JSONObject("{\"page\":1}"));
        cache.saveNearGirlData(new CacheEntry("near"));
        cache.saveUserData(new JSONObject("{\"uid\":\"10001\"}"));
        // Mode 0 is MODE_PRIVATE; the girl and user slots hold their JSON text exactly as given.
        SharedPreferences store = context.getSharedPreferences("local_store", 0);
        assertEquals("{\"page\":1}", store.getString("recommend_girl_data", null));
        // The near slot holds the Gson form of the CacheEntry; JSONHolder reads back only its data
        // field, matched by name.
        assertEquals("near", new Gson().fromJson(store.getString("recommend_near_girl_data", null), JSONHolder.class).data);
        assertEquals("{\"uid\":\"10001\"}", store.getString("recommend_user_data", null));
    }

    private static class JSONHolder {
        String data;
    }

    @Test
    public void girlInfoTagsHideEmptyAndZeroValues() {
        GirlInfoTagLayout tags = new GirlInfoTagLayout(context);
        // Age "0" and an empty height both hide their tags, while the job text is shown as given.
        tags.setInfo("0", "", "模特", "天秤座");
        assertEquals(View.GONE, tags.findViewById(R.id.age).getVisibility());
        assertEquals(View.GONE, tags.findViewById(R.id.height).getVisibility());
        assertEquals("模特", ((TextView) tags.findViewById(R.id.job)).getText().toString());
        // A second call replaces all four values: the job set before is hidden again, and age and
        // height get their suffixes, e.g. 22 becomes 22岁 and 168 becomes 168cm.
        tags.setInfo("22", "168", "", "");
        assertEquals("22岁", ((TextView) tags.findViewById(R.id.age)).getText().toString());
        assertEquals("168cm", ((TextView) tags.findViewById(R.id.height)).getText().toString());
        assertEquals(View.GONE, tags.findViewById(R.id.job).getVisibility());

        // bindGirl takes its values from a GirlBean, and a height of 0 hides the height tag there
        // too.
        tags.bindGirl(new Gson().fromJson("{\"age\":23,\"height\":0,\"star\":\"白羊座\"}", GirlBean.class));
        assertEquals(View.GONE, tags.findViewById(R.id.height).getVisibility());
        assertEquals("白羊座", ((TextView) tags.findViewById(R.id.star)).getText().toString());
    }

    @Test
    public void linkSpanRoutesEachSchemeKeepsItsColoursAndChangesColourWhilePressed() {
        logIn("{\"uid\":\"10001\"}");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        TextView host = new TextView(screen);
        // Each pair is a link and the simple class name of the activity its click must start;
        // matching with a leading dot stops a longer class name with the same ending from passing.
        String[][] routes = {{"com.cdrl.dsrl.opa://", "MainActivity"}, {"com.cdrl.dsrl.opb://", "EditinfoActivity"},
                {"com.cdrl.dsrl.opd://", "AccountSafeActivity"}, {"com.cdrl.dsrl.pbc://", "WebviewActivity"},
                {"com.cdrl.dsrl.url://http://h5.example/page", "WebviewActivity"}};
        for (String[] route : routes) {
            new MyURLSpan(context, route[0]).onClick(host);
            assertTrue(route[0], shadowOf(screen).getNextStartedActivity()
                    .getComponent().getClassName().endsWith("." + route[1]));
        }
        // This scheme opens a page whose url extra must carry the logged-in uid 10001.
        new MyURLSpan(context, "com.cdrl.dsrl.pbd://").onClick(host);
        assertTrue(shadowOf(screen).getNextStartedActivity().getStringExtra("url")
                .endsWith("bangzhushuoming?uid=10001#5"));

        Parcel parcel = Parcel.obtain();
        new MyURLSpan(context, "com.cdrl.dsrl.opa://").writeToParcel(parcel, 0);
        // Rewinding to position 0 lets CREATOR read back what writeToParcel wrote.
        parcel.setDataPosition(0);
        MyURLSpan span = MyURLSpan.CREATOR.createFromParcel(parcel);
        TextPaint paint = new TextPaint();
        span.updateDrawState(paint);
        assertEquals(context.getColor(R.color.link_color), paint.getColor());
        // ACTION_DOWN switches the span to its pressed colour and ACTION_UP restores the normal
        // one; updateDrawState is called after each touch to read the colour into the paint.
        span.onTouchSpan(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0), host);
        span.updateDrawState(paint);
        assertEquals(context.getColor(R.color.link_color_light), paint.getColor());
        span.onTouchSpan(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0), host);
        span.updateDrawState(paint);
        assertEquals(context.getColor(R.color.link_color), paint.getColor());
        assertEquals("com.cdrl.dsrl.opa://", span.getURL());
    }

    @Test
    public void levelImagesShowTheIntimacyLevelIcon() {
        ImageView image = new ImageView(context);
        image.setVisibility(View.GONE);
        // A null QinmiData must leave the image GONE.
        LevelImages.showLevel(image, (QinmiData) null);
        assertEquals(View.GONE, image.getVisibility());
        LevelImages.showLevel(image, new Gson().fromJson("{\"level\":3}", QinmiData.class));
        assertEquals(View.VISIBLE, image.getVisibility());
        // Level 3 must select R.drawable.qinmi_level_3, checked through the resource id
        // Robolectric records for the drawable.
        assertEquals(R.drawable.qinmi_level_3, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theSplashPageShowsItsBackground() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The fragment goes into the activity's content view, where its background image is then
        // looked up by id.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SlashFragment()).commit();
        ImageView background = host.findViewById(R.id.iv_bg);
        assertEquals(R.drawable.slash_bg, shadowOf(background.getDrawable()).getCreatedFromResId());
    }
}
