/*
 * Robolectric tests that drive the two splash screens, and the settings, web, exit and thank-you
 * screens, through lifecycle calls and clicks. Tests that need app data start an HttpServer on the
 * port of app_list_url. launch first sends a sticky connectivity broadcast, so each screen's
 * receiver fires when it registers. The list is fetched on a background pool and posted to the
 * main looper, so tests poll with await, which sleeps and idles the looper. resetAppList and
 * stopServer clear the singleton, the static document, the server and Glide between tests, so no
 * list or icon carries over.
 */
package com.garrilia.facelockscreen.fingurprintlock;

import static android.Manifest.permission.*;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.*;
import android.os.Looper;
import android.provider.Settings;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import androidx.recyclerview.widget.*;

import com.garrilia.facelockscreen.fingurprintlock.SplashExit.activities.*;
import com.garrilia.facelockscreen.fingurprintlock.appcontent.activity.*;
import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.net.*;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import ads.SplashAdManager;

// The splash screens' jobs, run as Android runs them, with an app list server on loopback.
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * Must equal the base of AppUtils' store URL; started intents are compared against it plus a
     * package name.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=";
    /**
     * The permissions the first splash must request, in this order.
     */
    static final String[] PERMISSIONS = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA};
    /**
     * Set by serve and stopped after each test; stays null in tests that serve nothing.
     */
    HttpServer server;

    @Test
    public void launcherOpensFullScreenWithSelectedNameAndAnimations() {
        // The launcher intent of this package must resolve to the first splash.
        assertEquals(SW_FirstSplashActivity.class.getName(), context().getPackageManager().getLaunchIntentForPackage(context().getPackageName()).getComponent().getClassName());
        SW_FirstSplashActivity activity = first();
        // The window carries the fullscreen flag, tv_appname must be selected, and iv_scroll must
        // hold an animation.
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertTrue(activity.findViewById(R.id.tv_appname).isSelected());
        assertNotNull(activity.findViewById(R.id.iv_scroll).getAnimation());
    }

    @Test
    public void missingPermissionsAreRequestedAndOneDenialFinishes() {
        SW_FirstSplashActivity activity = first();
        // Nothing has been granted yet, so the first launch asks for all three permissions.
        assertArrayEquals(PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Request code 111. A result of 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED, so
        // all granted keeps the screen open and one denial toasts and finishes it.
        activity.onRequestPermissionsResult(111, PERMISSIONS, new int[] {0, 0, 0});
        assertFalse(activity.isFinishing());
        activity.onRequestPermissionsResult(111, PERMISSIONS, new int[] {0, 0, -1});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("My App cannot run without Permissions."));
        assertTrue(activity.isFinishing());
        // Once all three are granted, a fresh launch requests nothing.
        shadowOf(context()).grantPermissions(PERMISSIONS);
        assertNull(shadowOf(first()).getLastRequestedPermission());
    }

    @Test
    public void overlayPermissionScreensOpenWhenItIsMissing() {
        shadowOf(context()).grantPermissions(PERMISSIONS);
        // With overlay permission the screen starts nothing. Without it, it starts the system
        // overlay settings for result with request code 159.
        ShadowSettings.setCanDrawOverlays(true);
        assertNull(shadowOf(first()).getNextStartedActivity());
        ShadowSettings.setCanDrawOverlays(false);
        ShadowActivity.IntentForResult started = shadowOf(first()).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started.intent.getAction());
        assertEquals(159, started.requestCode);

        // OPPO: each float-window screen that fails falls through to the next.
        ShadowBuild.setManufacturer("OPPO");
        // Only this third screen is installed, and checkActivities makes starting an unresolvable
        // intent throw, so the first splash must reach this one.
        ComponentName third = install("com.coloros.safecenter/.sysfloatwindow.FloatWindowListActivity", new IntentFilter("com.coloros.safecenter"));
        shadowOf(context()).checkActivities(true);
        first();
        assertEquals(third, lastStarted().getComponent());
    }

    @Test
    public void backDoesNothingOnTheFirstSplash() {
        SW_FirstSplashActivity activity = first();
        // Back is ignored, so the activity does not finish.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void appListFillsTheRowWithItems0To2And12To14AndTheGridWithTheRest() throws Exception {
        // With 16 apps, positions 0 to 2 and 12 to 14 go to the row and the other 10 go to the
        // grid.
        serve(16);
        SW_FirstSplashActivity activity = first();
        // Waits for the background fetch to reach the main thread and build the grid adapter.
        await(() -> activity.adapter_gridapps != null);
        assertEquals(GONE, activity.ll_noapps.getVisibility());
        assertEquals(6, activity.adapter_listapps.getCount());
        // Row position 3 comes after apps 0, 1 and 2, so it holds App 12.
        assertEquals("App 12", name(bind(activity.rv_listapps, 3)));
        // The grid holds the remaining ten: apps 3 to 11 and app 15.
        assertEquals(10, activity.adapter_gridapps.getCount());
        assertScrolls(activity, R.id.iv_scroll, activity.rv_listapps);
        assertScrolls(activity, R.id.iv_scroll2, activity.rv_gridapps);
    }

    @Test
    public void anEmptyListOrNoNetworkShowsNoInternet() throws Exception {
        // A valid but empty list: the fetch succeeds yet leaves nothing to show.
        serve(0);
        SW_FirstSplashActivity empty = first();
        await(() -> empty.ll_noapps.getVisibility() == VISIBLE);
        assertEquals(GONE, empty.ll_apps.getVisibility());
        // With no network the receiver shows no-internet synchronously, so no await is needed.
        network(null);
        SW_FirstSplashActivity offline = first();
        assertEquals(VISIBLE, offline.ll_noapps.getVisibility());
        // Tapping the scroll buttons over empty lists must not throw.
        click(offline, R.id.iv_scroll);
        click(offline, R.id.iv_scroll2);
    }

    @Test
    public void refreshReloadsTheListsOnlyWithNetwork() throws Exception {
        serve(3);
        // Keeps the default active network so it can be restored below.
        NetworkInfo on = network(null);
        SW_FirstSplashActivity activity = first();
        click(activity, R.id.iv_refresh);
        assertEquals("No Internet Connection Found", ShadowToast.getTextOfLatestToast());
        // Waits until the manager holds the three served apps before network returns.
        await(() -> SplashAdManager.getInstance(activity).getAppItems().size() == 3);
        network(on);
        // With network back, refresh fills the row; three apps fit within row positions 0 to 2, so
        // the row holds them all.
        click(activity, R.id.iv_refresh);
        assertEquals(3, activity.adapter_listapps.getCount());
    }

    @Test
    public void getStartedOpensTheSecondSplashAndFinishes() {
        SW_FirstSplashActivity activity = first();
        // Get started opens the second splash and finishes the first.
        click(activity, R.id.iv_getstart);
        assertStarted(SW_SecondSplashActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void secondSplashListFillsAndScrolls() throws Exception {
        // Tapping scroll before any list exists must not throw.
        click(Robolectric.buildActivity(SW_SecondSplashActivity.class).create().get(), R.id.iv_scroll);
        // Eight apps, all shown in the second splash's single list.
        SW_SecondSplashActivity activity = second(8);
        assertEquals(GONE, activity.ll_noapps.getVisibility());
        assertEquals(8, activity.adapter_listapps.getCount());
        assertScrolls(activity, R.id.iv_scroll, activity.rv_listapps);

        network(null);
        // Offline, the receiver hands over an empty list, which becomes more_app_list.
        SW_SecondSplashActivity offline = launch(SW_SecondSplashActivity.class);
        assertEquals(VISIBLE, offline.ll_noapps.getVisibility());
        assertTrue(offline.more_app_list.isEmpty());
    }

    @Test
    public void itemShowsItsNameAndIconAndOpensItsStorePage() throws Exception {
        View item = bind(second(8).rv_listapps, 7); // an item the list has not shown, nor its icon
        ImageView icon = item.findViewById(R.id.iv_item_icon);
        assertEquals("App 7", name(item));
        // Before the Glide load finishes, the icon is the launcher placeholder.
        assertEquals(R.mipmap.ic_launcher, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // The icon URL is a local png file, so the load completes and replaces the placeholder.
        await(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() != R.mipmap.ic_launcher);
        assertNotEquals(R.mipmap.ic_launcher, shadowOf(icon.getDrawable()).getCreatedFromResId());
        item.performClick();
        // test.app7 is not installed, so the tap opens its store page.
        assertEquals(STORE + "test.app7", lastStarted().getDataString());
    }

    @Test
    public void startOpensSettingsUntilTheLockIsEnabledThenRecognition() {
        SW_SecondSplashActivity activity = launch(SW_SecondSplashActivity.class);
        // "Enable" reads "0" by default, so start opens settings. Toggling the switch writes "1",
        // and the next start opens recognition.
        click(activity, R.id.iv_start);
        assertStarted(W_SettingActivity.class);
        click(launch(W_SettingActivity.class), R.id.sw_enable);
        click(activity, R.id.iv_start);
        assertStarted(W_RecognizeActivity.class);
    }

    @Test
    public void moreAppsDialogOffersAnAppToInstallAndCloses() throws Exception {
        SW_SecondSplashActivity none = launch(SW_SecondSplashActivity.class);
        // No server runs, so the fetch fails and more_app_list becomes the empty list.
        await(() -> none.more_app_list != null);
        click(none, R.id.ll_more);
        assertEquals("Please Check Internet Connection", ShadowToast.getTextOfLatestToast());

        // One app that is not installed: the dialog shows App 0 and offers to install it.
        SW_SecondSplashActivity activity = second(1);
        click(activity, R.id.ll_more);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("App 0", text(dialog.findViewById(R.id.tv_dialog_app_name)));
        assertEquals("Install Now", text(dialog.findViewById(R.id.btn_dialog_download)));
        dialog.findViewById(R.id.btn_dialog_download).performClick();
        assertEquals(STORE + "test.app0", lastStarted().getDataString());
        assertFalse(dialog.isShowing());
        click(activity, R.id.ll_more);
        // The close icon dismisses the dialog without starting anything.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_dialog_close).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void moreAppsDialogOpensAnInstalledApp() throws Exception {
        // A launcher activity in test.app0 makes the app count as installed and gives it a launch
        // intent, so the button reads Open Now and starts that component.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName main = install("test.app0/.Main", launcher);
        SW_SecondSplashActivity activity = second(1);
        click(activity, R.id.ll_more);
        View download = ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_download);
        assertEquals("Open Now", text(download));
        download.performClick();
        assertEquals(main, lastStarted().getComponent());
    }

    @Test
    public void rateOpensTheStorePageAndShareSendsItsLink() {
        SW_SecondSplashActivity activity = launch(SW_SecondSplashActivity.class);
        click(activity, R.id.ll_rate);
        // Rate opens this app's own store page.
        assertEquals(STORE + context().getPackageName(), lastStarted().getDataString());
        click(activity, R.id.ll_share);
        // The chooser intent carries the share intent in EXTRA_INTENT.
        Intent share = lastStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(STORE + context().getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void privacyShowsThePageNamedInTheAppDataWithNetwork() throws Exception {
        // Without loaded app data, privacy only toasts; after a fetch it opens the web screen.
        click(launch(SW_SecondSplashActivity.class), R.id.ll_privacy);
        assertEquals(1, ShadowToast.shownToastCount());
        SW_SecondSplashActivity activity = second(1);
        click(activity, R.id.ll_privacy);
        assertStarted(SW_WebActivity.class);
        ViewGroup content = launch(SW_WebActivity.class).findViewById(android.R.id.content);
        // The web view is the content view's only child, and it loaded the privacy_policy value
        // from the served document.
        assertEquals("http://127.0.0.1/p.html", shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void backWithNetworkAsksToExitAndYesClosesBoth() {
        SW_SecondSplashActivity activity = launch(SW_SecondSplashActivity.class);
        activity.onBackPressed();
        // Back while online starts the exit screen for result with request code 3.
        ShadowActivity.IntentForResult exit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SW_ExitActivity.class.getName(), exit.intent.getComponent().getClassName());
        assertEquals(3, exit.requestCode);
        // No first, then yes: only the RESULT_OK that yes sets finishes the second splash, since
        // no leaves the result code at its default.
        for (int button : new int[] {R.id.btn_exit_no, R.id.btn_exit_yes}) {
            SW_ExitActivity answer = launch(SW_ExitActivity.class);
            click(answer, button);
            assertTrue(answer.isFinishing());
            shadowOf(activity).receiveResult(exit.intent, shadowOf(answer).getResultCode(), null);
            assertEquals(button == R.id.btn_exit_yes, activity.isFinishing());
        }
    }

    @Test
    public void backWithoutNetworkThanksThenTheThanksClose() {
        network(null);
        SW_SecondSplashActivity activity = launch(SW_SecondSplashActivity.class);
        activity.onBackPressed();
        assertStarted(SW_ThankyouActivity.class);
        assertTrue(activity.isFinishing());
        SW_ThankyouActivity thanks = launch(SW_ThankyouActivity.class);
        // Advances the main looper clock by exactly the two-second delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(thanks.isFinishing());
    }

    @Before
    public void resetAppList() {
        // Clears the singleton and the static document so each test starts with no list.
        ReflectionHelpers.setStaticField(SplashAdManager.class, "instance", null);
        SplashAdManager.appData = null;
    }

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
        com.bumptech.glide.Glide.tearDown(); // icons loaded by one test are not cached for the next
    }

    static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    // Serves apps "App 0", "App 1", ... (packages test.app0, ...) where the app reads its list.
    void serve(int count) throws Exception {
        StringBuilder apps = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // Each icon points at a local drawable with a ?i query, so every app has its own icon
            // URL.
            apps.append(i > 0 ? "," : "").append(String.format("{\"name\":\"App %d\",\"package\":\"test.app%d\",\"icon\":\"file://%s?%d\"}", i, i, new java.io.File("src/main/res/drawable/sw_scroll_position.png").getAbsolutePath(), i));
        }
        // privacy_policy sits beside apps at the top level, where SW_WebActivity reads it.
        byte[] list = ("{\"privacy_policy\":\"http://127.0.0.1/p.html\",\"apps\":[" + apps + "]}").getBytes();
        // Binds to loopback on the port named in app_list_url, so the app's fetch reaches this
        // server.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", new URL(context().getString(R.string.app_list_url)).getPort()), 0);
        // Every path returns the same document with status 200 and its exact length.
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, list.length);
            exchange.getResponseBody().write(list);
            exchange.close();
        });
        server.start();
    }

    // Sets the active network (null: none) and returns the one before.
    static NetworkInfo network(NetworkInfo info) {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo before = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(info);
        return before;
    }

    // The connectivity broadcast is delivered when the activity registers its receiver.
    static <T extends Activity> T launch(Class<T> activity) {
        context().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // setup drives create, start, resume and visible, so the receiver is registered before the
        // test goes on.
        return Robolectric.buildActivity(activity).setup().get();
    }

    static SW_FirstSplashActivity first() {
        return launch(SW_FirstSplashActivity.class);
    }

    SW_SecondSplashActivity second(int apps) throws Exception {
        serve(apps);
        SW_SecondSplashActivity activity = launch(SW_SecondSplashActivity.class);
        // The more-apps layout turns visible only once a non-empty list has arrived.
        await(() -> activity.ll_moreapps.getVisibility() == VISIBLE);
        return activity;
    }

    // Runs the main looper until the work done off the main thread gives the condition.
    static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of 20 ms, about five seconds. On timeout it returns quietly and
        // leaves the next assertion to fail.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            // Idling runs the callback that the background thread posted.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs whatever the click posted before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ComponentName install(String activity, IntentFilter filter) {
        ComponentName component = ComponentName.unflattenFromString(activity);
        // Registers a fake activity and its filter with the shadow PackageManager, so lookups and
        // starts resolve to it.
        shadowOf(context().getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(context().getPackageManager()).addIntentFilterForActivity(component, filter);
        return component;
    }

    static Intent lastStarted() {
        // Takes the next started intent off the queue, so each call returns a later intent, or
        // null when none is left.
        return shadowOf(context()).getNextStartedActivity();
    }

    static void assertStarted(Class<?> activity) {
        assertEquals(activity.getName(), lastStarted().getComponent().getClassName());
    }

    static View bind(RecyclerView list, int position) {
        // Creates and binds a holder outside layout, so positions that are not on screen can be
        // checked.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static String name(View item) {
        return text(item.findViewById(R.id.tv_item_name));
    }

    // Each tap scrolls the list to its last item, then back to the first, and swaps the icon.
    static void assertScrolls(Activity activity, int button, RecyclerView list) {
        ImageView icon = activity.findViewById(button);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        click(activity, button);
        // After the first tap the last item is visible.
        assertEquals(list.getAdapter().getItemCount() - 1, layout.findLastVisibleItemPosition());
        assertEquals(R.drawable.sw_scroll_position_to_1, shadowOf(icon.getDrawable()).getCreatedFromResId());
        click(activity, button);
        assertEquals(0, layout.findFirstVisibleItemPosition());
        assertEquals(R.drawable.sw_scroll_position, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
