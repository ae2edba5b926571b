/*
 * Checks how the task SDK's web page registers the user and chooses the URL it loads. Registration
 * posts to /api/gateway/user/save; the answer's id becomes the stored user id, and its sdkEntryMap
 * supplies one URL per entrance. ConfigStore and UserRegistrar keep this in static fields, which
 * forgetTheSdkState clears around every test. Shared preferences can supply a user and URL from an
 * earlier run, and storage permission decides whether the page first asks for phone state.
 */
package com.telsaria.jtrw.mzqjtrw.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.obrevel.model.HomeEntryBean;
import com.obrevel.testing.LocalApi;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.config.ConfigStore;
import app.download.UserRegistrar;
import app.task.TaskEntrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The task SDK's web page, opened through its entrance (the home's "meitian" entry and task rows). */
@RunWith(RobolectricTestRunner.class)
public class MzqJtrwWebActivityTest {

    /**
     * The registration path; each test sets its answer before the page is opened.
     */
    static final String SAVE = "/api/gateway/user/save";
    /**
     * A successful registration: user id u9 and four entrance URLs, which later assertions expect
     * as the loaded pages.
     */
    static final String REGISTERED = "{\"result\":{\"id\":\"u9\",\"sdkEntryMap\":{"
            + "\"missionUrl\":\"http://tasks.example/do\",\"orderUrl\":\"http://tasks.example/order\","
            + "\"myOrderUrl\":\"http://tasks.example/my-order\",\"myMissionUrl\":\"http://tasks.example/my-mission\"}}}";

    @Rule
    public LocalApi api = new LocalApi();

    /**
     * Runs both before and after each test, so static SDK state left by another test cannot make
     * the page act as if the user were already registered.
     */
    @Before
    @After
    public void forgetTheSdkState() {
        ConfigStore.instance = null;
        UserRegistrar.typeOneReady = false;
        UserRegistrar.typeTwoReady = false;
    }

    /**
     * With storage granted, the page registers at once. Without it, the page first asks for
     * READ_PHONE_STATE, as the last test shows.
     */
    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Takes the next activity the caller started and fails unless it is the task web page.
     */
    private static Intent startedFrom(Activity caller) {
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(MzqJtrwWebActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Idles until the web view's last loaded URL is the expected one, because registration answers
     * arrive asynchronously.
     */
    private static boolean loads(MzqJtrwWebActivity page, String url) throws InterruptedException {
        return LocalApi.idleUntil(() -> url.equals(shadowOf(page.webView).getLastLoadedUrl()));
    }

    @Test
    public void theTaskEntryRegistersTheUserAndOpensTheTaskPage() throws Exception {
        api.answer(SAVE, REGISTERED);
        // The logged-in user's id "7" is what registration sends as thirdUserId.
        LocalApi.logIn("7", "t");
        grantStorage();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        HomeEntryBean entry = new HomeEntryBean("meitian");
        // The meitian entry returns no intent of its own. It has already started the task page,
        // which startedFrom then picks up.
        assertNull(entry.getLaunchIntent(home));
        Intent intent = startedFrom(home);
        // With taskType 1, the page loads missionUrl, as the check after setup shows.
        assertEquals(1, intent.getIntExtra("taskType", 0));

        MzqJtrwWebActivity page = Robolectric.buildActivity(MzqJtrwWebActivity.class, intent).setup().get();
        assertTrue(loads(page, "http://tasks.example/do"));
        JSONObject sent = new JSONObject(api.request(SAVE).getBody().readUtf8());
        assertEquals("7", sent.getString("thirdUserId"));
        // The home entry sends userType 0, while the entrance in a later test sends 1.
        assertEquals(0, sent.getInt("userType"));
        assertEquals("u9", ConfigStore.getInstance().getUserid(page));
    }

    @Test
    public void aUserRegisteredInAnEarlierRunGetsTheStoredTaskPageAtOnce() throws Exception {
        // Puts a user id and a task URL in the SDK's preferences, as a registration from an
        // earlier run would leave them. No answer is set for SAVE.
        RuntimeEnvironment.getApplication().getSharedPreferences("hnmzqjtrwtasksdk", Context.MODE_PRIVATE).edit()
                .putString("userid", "u9").putString("doTaskUrl", "http://tasks.example/stored").commit();
        grantStorage();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MzqJtrwWebActivity.class).putExtra("taskType", 1);
        MzqJtrwWebActivity page = Robolectric.buildActivity(MzqJtrwWebActivity.class, intent).setup().get();
        // Checked right after setup with no idling: a stored user gets the stored URL without
        // waiting for registration.
        assertEquals("http://tasks.example/stored", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void eachEntrancePageOpensItsOwnTaskUrl() throws Exception {
        api.answer(SAVE, REGISTERED);
        grantStorage();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TaskEntrance entrance = new TaskEntrance(host);
        // Sets the credentials and user id through the entrance's chained setters.
        entrance.setAppId("a").setAppSecret("s").setUserId("7");

        entrance.openMyReleaseTask();
        MzqJtrwWebActivity page = Robolectric.buildActivity(MzqJtrwWebActivity.class, startedFrom(host)).setup().get();
        // openMyReleaseTask registers the user first and then loads myOrderUrl.
        assertTrue(loads(page, "http://tasks.example/my-order"));
        JSONObject sent = new JSONObject(api.request(SAVE).getBody().readUtf8());
        // Opened through TaskEntrance, the user registers with userType 1.
        assertEquals(1, sent.getInt("userType"));

        // The user is now registered in this test, and the following pages are checked without
        // idling, so each one loads its URL during setup.
        entrance.releaseTask();
        page = Robolectric.buildActivity(MzqJtrwWebActivity.class, startedFrom(host)).setup().get();
        assertEquals("http://tasks.example/order", shadowOf(page.webView).getLastLoadedUrl());
        entrance.openMyTask();
        page = Robolectric.buildActivity(MzqJtrwWebActivity.class, startedFrom(host)).setup().get();
        assertEquals("http://tasks.example/my-mission", shadowOf(page.webView).getLastLoadedUrl());
        entrance.openTaskDetails("http://tasks.example/detail/3");
        page = Robolectric.buildActivity(MzqJtrwWebActivity.class, startedFrom(host)).setup().get();
        assertEquals("http://tasks.example/detail/3", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void anAnswerThatIsNotTheUserShowsTheFailureAndClosesThePage() throws Exception {
        // An answer that is not JSON fails the registration.
        api.answer(SAVE, "busy");
        grantStorage();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MzqJtrwWebActivity.class).putExtra("taskType", 1);
        MzqJtrwWebActivity page = Robolectric.buildActivity(MzqJtrwWebActivity.class, intent).setup().get();
        assertTrue(LocalApi.idleUntil(page::isFinishing));
        // The failure toast and the finishing come after the answer arrives, so the test idles
        // until the page finishes.
        assertEquals("初始化失败200!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutStorageItAsksForThePhoneAndRegistersWhateverTheAnswer() throws Exception {
        api.answer(SAVE, REGISTERED);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MzqJtrwWebActivity.class).putExtra("taskType", 1);
        MzqJtrwWebActivity page = Robolectric.buildActivity(MzqJtrwWebActivity.class, intent).setup().get();
        // Without storage permission, setup ends with a permission request whose first entry is
        // READ_PHONE_STATE.
        String[] asked = shadowOf(page).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked[0]);
        // request returns null because nothing has been sent while the permission question is
        // open.
        assertNull(api.request(SAVE));

        // The result is delivered with request code 126. A denial still lets registration go
        // ahead.
        page.onRequestPermissionsResult(126, asked, new int[]{PackageManager.PERMISSION_DENIED});
        // Registration then completes, and missionUrl loads.
        assertTrue(loads(page, "http://tasks.example/do"));
    }
}
