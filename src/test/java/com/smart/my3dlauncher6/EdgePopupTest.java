/*
 * Robolectric tests that drive MainActivity's edge popup the way a user does. Each test seeds the
 * "edge" preferences, saved contacts or stub content providers, then calls swipeInFromEdge. That
 * method makes the launcher the running task, builds the activity, puts a CarouselRenderer in
 * place and drags inward from the screen edge so the popup opens on the chosen page. Every touch
 * goes through drag or dragOn, which synthesize a down, move and up and then run two seconds of
 * main-looper time before any assertion. The launcher's AppUtils and MainActivity statics are
 * shared across tests, so freshProcess clears them before each test and defaultSettings resets
 * them after.
 */
package com.smart.my3dlauncher6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.provider.CallLog;
import android.provider.Settings;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.AppUtils;
import com.common.activity.AppsAndPeopleEdgeTest;
import com.common.data.app.AppInfo;
import com.common.data.app.OtherAppsActivity;
import com.common.data.contact.Contact;
import com.common.data.contact.ContactProvider;
import com.common.tool.ControlCode.view.CalculatorActionView;
import com.smart.edge_screen_song.R;
import com.smart.my3dlauncher6.control.CarouselRenderer;
import com.smart.my3dlauncher6.settings.WallpaperHelper;
import com.smart.my3dlauncher6.ui.PendingKeyState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class EdgePopupTest {

    /**
     * JUnit builds a new instance per test, so each test reads the application Robolectric set up
     * for it.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The launcher reads and writes this same store: tests seed EdgeNowPanelIndex and edge_order_
     * here and read EdgeNowPanelIndex and tool_edge_which back from it.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("edge", Context.MODE_PRIVATE);

    @Before
    public void freshProcess() {
        // The people slots live in statics, as in a freshly started process.
        Arrays.fill(AppUtils.pluginSlots, null);
        // Cleared together with the slots so the popup starts from the state where people have not
        // yet been loaded.
        AppUtils.peopleLoaded = false;
    }

    @After
    public void defaultSettings() {
        // Runs after every test, even a failing one, so a right edge, an effect or edit mode set
        // by one test cannot leak into the next.
        AppUtils.edgeOnRight = false;
        AppUtils.s6Effect = false;
        MainActivity.editModeActive = false;
        MainActivity.hasAdReturned = false;
    }

    /** Down, move and up from (x0, y0) to (x1, y1) on target, a tap when both are the same. */
    private static void drag(View target, float x0, float y0, float x1, float y1) {
        // All three events share down time t, and their event times are t, t + 50 and t + 100, so
        // the gesture reads as one continuous touch.
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // Step i sits i/2 of the way from start to end, so the move lands at the midpoint; a
            // drag from x 2 to x 540 moves through x 271 and lifts at 540.
            target.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], x0 + (x1 - x0) * i / 2, y0 + (y1 - y0) * i / 2, 0));
        }
        // Two seconds of fake time let delayed runnables and animations posted by the gesture run
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
    }

    /** Drags from the middle of view by dx through the popup's root, a tap when dx is 0. */
    private static void dragOn(MainActivity activity, View view, float dx) {
        int[] root = new int[2];
        int[] at = new int[2];
        activity.popupRoot.getLocationInWindow(root);
        view.getLocationInWindow(at);
        // Window positions are subtracted so the centre is given in popupRoot's own coordinates;
        // the events go to the root, whose touch handling then decides what the view under them
        // receives.
        float x = at[0] - root[0] + view.getWidth() / 2f;
        float y = at[1] - root[1] + view.getHeight() / 2f;
        drag(activity.popupRoot, x, y, x + dx, y);
    }

    private static TextView withText(View view, String text) {
        // Depth-first and pre-order, so the first matching TextView in child order wins; the match
        // must be exact, and null is returned when nothing matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        // The instanceof test in the loop condition skips leaves, and since it comes first, the
        // cast never runs on a non-group.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View ofClass(View view, Class<?> type) {
        // isInstance also matches subclasses, so the first view of the type or of any subtype is
        // returned.
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = ofClass(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The flag of a person on the people page: the view just before the person's name. */
    private static View flagOf(TextView name) {
        ViewGroup page = (ViewGroup) name.getParent();
        // The page is assumed to hold a flag and then a name for each person; for a name at index
        // 0 this asks for child -1, which ViewGroup returns as null.
        return page.getChildAt(page.indexOfChild(name) - 1);
    }

    /** Starts the launcher and swipes in from the edge; returns the activity with its popup open. */
    private MainActivity swipeInFromEdge(int page) {
        // commit writes synchronously, so the index is stored before the activity is built; tests
        // use page 0 for people, 1 for apps, 2 for tools, 4 for the planner and 7 for the control
        // centre.
        prefs.edit().putInt("EdgeNowPanelIndex", page).commit();
        // As on a device, the launcher is the running task.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // setup takes the activity through create, start, resume and on until it is visible, so
        // the popup can be opened right away.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The GL thread builds the home carousel once its surface exists; Robolectric draws no GL.
        WallpaperHelper.homeController = new CarouselRenderer();
        edgeSwipe(activity);
        return activity;
    }

    private static void edgeSwipe(MainActivity activity) {
        // The swipe starts two pixels inside the configured edge: x 2 on the left, or screenWidth
        // - 2 on the right.
        float edge = AppUtils.edgeOnRight ? AppUtils.screenWidth - 2 : 2;
        // It goes to the decor view and ends at the screen centre; on a 1080-pixel-wide screen it
        // runs from x 2 to x 540 at half the height.
        drag(activity.getWindow().getDecorView(), edge, AppUtils.screenHeight / 2f, AppUtils.screenWidth / 2f, AppUtils.screenHeight / 2f);
    }

    private static View firstAppCell(MainActivity activity) {
        // The first child of container_edge_main is taken as the app grid, and its first child is
        // the first cell.
        ViewGroup grid = (ViewGroup) ((ViewGroup) activity.popupRoot.findViewById(R.id.container_edge_main)).getChildAt(0);
        return grid.getChildAt(0);
    }

    /** A person saved in people slot 1 by an earlier run. */
    private void savePerson() {
        Contact ann = new Contact();
        // line is the slot index, so this person lands in people slot 1; number and numMessage are
        // the same, so calls and messages both go to 5550101.
        ann.line = 1;
        ann.name = "Ann";
        ann.number = "5550101";
        ann.numMessage = "5550101";
        new ContactProvider(app).saveContact(ann);
    }

    @Test
    public void pagesFollowTheSavedOrderAndTheRightEdgeDotsMirrorIt() {
        // Tools moved to the 7th place, control centre stays last; the edge is on the right.
        int[] order = {0, 1, 3, 4, 5, 6, 2, 7};
        SharedPreferences.Editor editor = prefs.edit().putBoolean("right", true);
        for (int i = 0; i < order.length; i++) {
            editor.putInt("edge_order_" + i, order[i]);
        }
        editor.commit();
        // The popup opens on page 2, which is expected to be the tools page whatever place it has
        // moved to.
        MainActivity activity = swipeInFromEdge(2);
        assertEquals(activity.getString(R.string.quick_tools), activity.edgeTitle.getText().toString());

        // A swipe inward across the page goes to the next place.
        drag(activity.popupRoot, AppUtils.screenWidth * 0.8f, AppUtils.screenHeight * 0.4f, AppUtils.screenWidth * 0.2f, AppUtils.screenHeight * 0.4f);

        // From place 6 the inward swipe reaches place 7, which holds page 7, the control centre;
        // the stored index is the page number, not the place.
        assertEquals(activity.getString(R.string.app_name_control_center), activity.edgeTitle.getText().toString());
        assertEquals(7, prefs.getInt("EdgeNowPanelIndex", -1));
        // Read from the right edge inward, the dots stand in the order of the places.
        LinearLayout dots = (LinearLayout) activity.popupRoot.findViewById(R.id.setting_bottom_layout_right);
        for (int place = 0; place < 8; place++) {
            // Place p is child 7 - p, so place 0 is the rightmost dot and place 7 the leftmost.
            assertSame(activity.indicatorIcons[place], dots.getChildAt(7 - place));
        }
    }

    @Test
    public void savedPeopleAreShownAfterARestart() {
        // The contact is stored before the activity exists, and freshProcess emptied the slots, so
        // Ann can only come from storage.
        savePerson();

        MainActivity activity = swipeInFromEdge(0);

        TextView name = withText(activity.popupRoot, "Ann");
        assertNotNull(name);
        assertEquals(View.VISIBLE, name.getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the picked contact's missing photo as Android does
    public void aTapOnAnEmptyPersonSlotPicksAContactShownOnThePeoplePage() {
        // The PhoneContacts provider serves the contacts authority, and both permissions are
        // granted so the pick and the reads go through.
        Robolectric.setupContentProvider(AppsAndPeopleEdgeTest.PhoneContacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        savePerson();
        MainActivity activity = swipeInFromEdge(0);
        // Slot 0 stands just before Ann's slot 1 (a flag and a name each); loaded, it holds no number.
        ViewGroup page = (ViewGroup) withText(activity.popupRoot, "Ann").getParent();
        // Slot 0 is loaded but empty, and "-1" is the number the loaded slots hold for no one.
        assertEquals("-1", AppUtils.pluginSlots[0].number);

        // Child 0 of the page is slot 0's flag, and a tap on it starts the contact picker.
        dragOn(activity, page.getChildAt(0), 0);

        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());
        // The result names contact id 7 of the stub provider, as the picker would return it with
        // RESULT_OK.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        Contact saved = null;
        for (Contact contact : new ContactProvider(app).getContacts()) {
            if (contact.line == 0) saved = contact;
        }
        // 5550100 is the number the launcher stored for slot 0 from the picked contact.
        assertEquals("5550100", saved.number);
        activity.dismissPopupMenu();
        // The popup is closed and opened again so the people page is built afresh from the slots.
        edgeSwipe(activity);
        TextView first = withText(activity.popupRoot, "Ann");
        // The first "Ann" found is now at index 1, the name of slot 0, so slot 0 shows the picked
        // contact under that name, ahead of slot 1.
        assertEquals(1, ((ViewGroup) first.getParent()).indexOfChild(first));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void aPersonsSmsActionSendsToTheirNumber() {
        savePerson();
        MainActivity activity = swipeInFromEdge(0);

        // A tap on the person's flag opens that person's contact page.
        dragOn(activity, flagOf(withText(activity.popupRoot, "Ann")), 0);
        // The contact page: the name in px of the screen width, then the SMS action.
        TextView name = (TextView) activity.popupRoot.findViewById(R.id.name_dfv);
        assertEquals("Ann", name.getText().toString());
        // The name's size follows the screen width, with half a pixel of slack: a 1080-pixel-wide
        // screen would give 68.04 px.
        assertEquals(AppUtils.screenWidth * 0.063f, name.getTextSize(), 0.5f);
        dragOn(activity, activity.popupRoot.findViewById(R.id.main_dfv2), 0);

        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS goes to an smsto: URI built from Ann's saved 5550101.
        assertEquals(Uri.parse("smsto:5550101"), sms.getData());
    }

    /** The call log: one new missed call from Ann until it is marked read. */
    public static class CallLogStub extends ContentProvider {
        static boolean read;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // A single DATE column; each row is one new missed call, timed now.
            MatrixCursor cursor = new MatrixCursor(new String[]{CallLog.Calls.DATE});
            // A row is returned only before the call is marked read, and only when the first
            // selection argument is Ann's number; a query with null args throws here.
            if (!read && "5550101".equals(args[0])) {
                cursor.addRow(new Object[]{System.currentTimeMillis()});
            }
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Only an update that sets NEW to "0" for "Ann" marks the call read; any other update
            // sets read back to false.
            read = "0".equals(values.getAsString(CallLog.Calls.NEW)) && "Ann".equals(args[0]);
            return read ? 1 : 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aMissedCallShowsABadgeThatMarksItRead() throws InterruptedException {
        // The stub answers for the whole call-log authority, and read is reset because it is
        // static and outlives earlier tests.
        Robolectric.setupContentProvider(CallLogStub.class, CallLog.AUTHORITY);
        CallLogStub.read = false;
        savePerson();
        // is_s6_effect is stored before the activity starts; AppUtils.s6Effect is reset after the
        // test.
        prefs.edit().putBoolean("is_s6_effect", true).commit();
        MainActivity activity = swipeInFromEdge(0);
        // The launcher counts missed calls on a worker thread.
        for (int i = 0; i < 50 && (AppUtils.pluginSlots[1] == null || AppUtils.pluginSlots[1].missedCalls == 0); i++) {
            Thread.sleep(100);
        }
        // The stub returns one row, so exactly one missed call is counted.
        assertEquals(1, AppUtils.pluginSlots[1].missedCalls);

        dragOn(activity, flagOf(withText(activity.popupRoot, "Ann")), 0);
        View badge = activity.popupRoot.findViewById(R.id.missed);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // A tap on the badge should update the call log with NEW "0" for Ann, which the stub
        // records in read.
        dragOn(activity, badge, 0);

        assertTrue(CallLogStub.read);
    }

    @Test
    public void anEmptyAppCellAddsAnAppThatATapThenLaunches() {
        // Page 1 is the apps page, and the popup opens with no app in its first cell.
        MainActivity activity = swipeInFromEdge(1);

        // The first cell is empty: a tap opens the app list for it, where the app is picked.
        dragOn(activity, firstAppCell(activity), 0);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(OtherAppsActivity.class.getName(), pick.getComponent().getClassName());
        // The list activity is built from the same intent the launcher started, so it gets that
        // intent's extras.
        OtherAppsActivity list = Robolectric.buildActivity(OtherAppsActivity.class, pick).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.list_hide);
        AppInfo picked = (AppInfo) rows.getAdapter().getItem(0);
        // A fresh row view for item 0 is built and its group_layout_1122 clicked, as a tap on the
        // first row would do; the list then sets its result.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.group_layout_1122).performClick();
        // The list's result code and intent are handed back to the launcher as the result of its
        // pick.
        shadowOf(activity).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        activity.dismissPopupMenu();
        // Reopening rebuilds the grid from what was saved for the cell.
        edgeSwipe(activity);

        dragOn(activity, firstAppCell(activity), 0);

        // The launch intent names the same activity class as the app picked from the list.
        assertEquals(picked.getClassName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theToolButtonsSwitchBetweenCompassAndRuler() {
        // Page 2 is the tools page, where the compass and ruler buttons live.
        MainActivity activity = swipeInFromEdge(2);
        View rulerArea = activity.popupRoot.findViewById(R.id.ruler_images);

        dragOn(activity, activity.popupRoot.findViewById(R.id.compass_btn), 0);
        // tool_edge_which is stored as 1 for the compass and 0 for the ruler, and only the ruler
        // shows the ruler area.
        assertEquals(1, prefs.getInt("tool_edge_which", -1));
        assertEquals(View.GONE, rulerArea.getVisibility());

        dragOn(activity, activity.popupRoot.findViewById(R.id.ruler_btn), 0);
        assertEquals(0, prefs.getInt("tool_edge_which", -1));
        assertEquals(View.VISIBLE, rulerArea.getVisibility());
    }

    @Test
    public void theControlCentreWifiToggleSwitchesWifi() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi starts off, so only the toggle can have turned it on.
        wifi.setWifiEnabled(false);
        MainActivity activity = swipeInFromEdge(7);

        dragOn(activity, activity.popupRoot.findViewById(R.id.wifi_action), 0);

        assertTrue(wifi.isWifiEnabled());
    }

    /** How many times the system's write-settings screen was opened since the last call. */
    private static int writeAccessAsks(Activity activity) {
        int asks = 0;
        // Drains the whole queue of started activities, dropping the others too, so each call
        // counts only what was started since the last one.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (Settings.ACTION_MANAGE_WRITE_SETTINGS.equals(started.getAction())) asks++;
        }
        return asks;
    }

    @Test
    public void theControlCentreAsksForWriteAccessOnlyWhenTheUserMovesBrightness() {
        // MODE_ERRORED on OPSTR_WRITE_SETTINGS leaves the app without write-settings access.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        MainActivity activity = swipeInFromEdge(7);
        View bar = activity.popupRoot.findViewById(R.id.seekbar_brightness);

        // Without write access a move of the bar asks for it, and letting go opens the fine panel,
        // whose own bar asks as often for a move.
        dragOn(activity, bar, 0);
        // The count from the first move is dropped, so that only the expanded bar's move is
        // measured next.
        writeAccessAsks(activity);
        dragOn(activity, activity.popupRoot.findViewById(R.id.seekbar_brightness_expanded), 0);
        int asksOfAMove = writeAccessAsks(activity);
        assertTrue(asksOfAMove > 0);
        // A tap on the panel closes it and sets the bar back in code: no asking.
        activity.popupRoot.findViewById(R.id.layout_brightness_expanded).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(0, writeAccessAsks(activity));
        // The next move opens the panel again, which sets its own bar in code: only the move asks.
        dragOn(activity, bar, 0);
        // Equal to one move's count: the panel's own bar, set in code when it reopens, adds no
        // asks.
        assertEquals(asksOfAMove, writeAccessAsks(activity));
    }

    @Test
    public void theControlCentreCalculatorOpensACalculator() {
        MainActivity activity = swipeInFromEdge(7);

        // The calculator action is found by class, since the test has no id for it.
        dragOn(activity, ofClass(activity.popupRoot, CalculatorActionView.class), 0);

        Intent opened = shadowOf(activity).getNextStartedActivity();
        // The launch carries a selector with CATEGORY_APP_CALCULATOR; with no selector,
        // getSelector returns null and this line throws.
        assertTrue(opened.getSelector().hasCategory(Intent.CATEGORY_APP_CALCULATOR));
    }

    /** The calendar: the instances of begins, in that order, that fall within the asked begin bounds. */
    public static class CalendarStub extends CallLogStub {
        /**
         * Static, so a test sets it before the provider is registered; it is not reset between
         * tests.
         */
        static long[] begins = {};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            Matcher from = Pattern.compile("begin >= (\\d+)").matcher(selection);
            Matcher to = Pattern.compile("begin <= (\\d+)").matcher(selection);
            // The assert inside the provider fails the test if the launcher's selection lacks
            // either numeric bound on begin.
            assertTrue(from.find() && to.find());
            // Rows follow the launcher's projection, which must have eight columns, or addRow
            // throws IllegalArgumentException.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < begins.length; i++) {
                if (begins[i] >= Long.parseLong(from.group(1)) && begins[i] <= Long.parseLong(to.group(1))) {
                    // Row i gets id i + 1, title "Event i" and begin in the second and last
                    // columns; rows keep the order of begins.
                    cursor.addRow(new Object[]{i + 1, begins[i], "Event " + i, null, null, "", null, begins[i]});
                }
            }
            return cursor;
        }
    }

    @Test
    public void thePlannerListsAllOfTodayInTimeOrder() {
        // Served latest first: today at 10:00, at 9:00, and at midnight.
        int[] hours = {10, 9, 0};
        CalendarStub.begins = new long[hours.length];
        for (int i = 0; i < hours.length; i++) {
            Calendar at = Calendar.getInstance();
            at.set(Calendar.HOUR_OF_DAY, hours[i]);
            at.set(Calendar.MINUTE, 0);
            at.set(Calendar.SECOND, 0);
            at.set(Calendar.MILLISECOND, 0);
            // Seconds and milliseconds are zeroed, so the midnight event falls exactly on the
            // start of the day and counts only if the lower bound reaches it.
            CalendarStub.begins[i] = at.getTimeInMillis();
        }
        Robolectric.setupContentProvider(CalendarStub.class, CalendarContract.AUTHORITY);

        // Page 4 is the planner.
        MainActivity activity = swipeInFromEdge(4);

        ListView timeline = (ListView) activity.popupRoot.findViewById(R.id.timeline_listview);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < timeline.getAdapter().getCount(); i++) {
            // A fresh row view is built for each position, so the titles follow the adapter's
            // order, not what is on screen.
            View row = timeline.getAdapter().getView(i, null, timeline);
            titles.add(((TextView) row.findViewById(R.id.item_title)).getText().toString());
        }
        // Earliest first: the launcher sorts by time and keeps the midnight event.
        assertEquals(Arrays.asList("Event 2", "Event 1", "Event 0"), titles);
    }

    @Test
    public void aPersonDraggedAwayCanBeDeletedAndBackThenClosesThePopup() {
        savePerson();
        MainActivity activity = swipeInFromEdge(0);
        TextView name = withText(activity.popupRoot, "Ann");

        View flag = flagOf(name);
        // Dragging the flag three flag-widths sideways puts the popup into edit mode instead of
        // opening the contact.
        dragOn(activity, flag, flag.getWidth() * 3);
        assertTrue(PendingKeyState.inEditMode);
        dragOn(activity, activity.popupRoot.findViewById(R.id.delete_bnt), 0);

        // The name view is kept and only emptied, while the stored contact is removed.
        assertEquals("", name.getText().toString());
        assertTrue(new ContactProvider(app).getContacts().isEmpty());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The back key closes the popup, and edgeController is then null.
        assertNull(activity.edgeController);
    }
}
