/*
 * Plays the user through the apps edge and the people edge. One test picks an app for an empty
 * grid slot through OtherAppsActivity, one picks a phone contact for an empty row through the
 * system pick intent, and one edits a person's detail screen. PhoneContacts is registered under
 * the contacts authority and answers every query with the same person, so the people tests need no
 * device data. Results are checked in the static slot caches and in the contacts that
 * ContactProvider reads back.
 */
package com.common.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.AppUtils;
import com.common.data.app.EasyController;
import com.common.data.app.OtherAppsActivity;
import com.common.data.contact.Contact;
import com.common.data.contact.ContactProvider;
import com.smart.edge_screen_song.R;
import com.smart.my3dlauncher6.cache.AppCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AppsAndPeopleEdgeTest {

    @Test
    public void anAppPickedForAnEmptySlotFillsThatSlot() throws InterruptedException {
        // As at a new start, the slots come from the saved layout only (other tests share the static cache).
        ((EasyController) RuntimeEnvironment.getApplication()).reloadLayout(true);
        AppEdgeActivity appsEdge = Robolectric.buildActivity(AppEdgeActivity.class).setup().get();
        GridView grid = appsEdge.findViewById(R.id.app_grid_view);
        // Clicking the first, empty cell starts the picker for a result instead of launching an
        // app.
        grid.getChildAt(0).performClick();

        // The recorded intent is kept so that the picker can be built from it and its result can
        // be delivered back against that same intent.
        ShadowActivity.IntentForResult pick = shadowOf(appsEdge).getNextStartedActivityForResult();
        assertEquals(OtherAppsActivity.class.getName(), pick.intent.getComponent().getClassName());
        OtherAppsActivity picker = Robolectric.buildActivity(OtherAppsActivity.class, pick.intent).setup().get();
        ListView list = picker.findViewById(R.id.list_hide);
        // The picker's rows come when the app list, loading in the background, is ready.
        for (int i = 0; i < 250 && list.getChildCount() == 0; i++) {
            // 250 rounds of 20 ms cap the wait at about five seconds; if the list is still empty,
            // getChildAt(0) below returns null and the test fails there.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Clicking the first row's group_layout_1122 sets the picker's result, which the shadow
        // then exposes as a code and an intent.
        list.getChildAt(0).findViewById(R.id.group_layout_1122).performClick();
        ShadowActivity pickerShadow = shadowOf(picker);
        // receiveResult hands that code and intent to the edge screen's onActivityResult, as
        // Android would when the picker closes.
        shadowOf(appsEdge).receiveResult(pick.intent, pickerShadow.getResultCode(), pickerShadow.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        String clean = appsEdge.getString(R.string.notify_action_clean);
        // The first picker row is labelled with notify_action_clean, so both the cached slot and
        // the visible cell label must now show that text.
        assertEquals(clean, AppCache.apps.get(0).getAppName());
        assertEquals(clean, ((TextView) grid.getChildAt(0).findViewById(R.id.app_name)).getText().toString());
    }

    /** The phone's contacts: one person, Ann (id 7), with a mobile number and an email. */
    public static class PhoneContacts extends ContentProvider {
        /**
         * One cursor shape serves every contacts URI: paths ending in /emails get Ann's email row,
         * photo and raw_contacts paths get an empty cursor, and any other path gets her phone row.
         * Every row carries contact_id 7, so the app can join the lookups.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            String path = uri.getPath();
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "has_phone_number", "display_name",
                    "data1", "data2", "contact_id", "photo_uri", "photo_thumb_uri"});
            if (path.endsWith("/emails")) {
                cursor.addRow(new Object[]{1, 1, "Ann", "ann@example.com", 1, 7, null, null});
            } else if (!path.endsWith("/photo") && !path.startsWith("/raw_contacts")) {
                cursor.addRow(new Object[]{7, 1, "Ann", "5550100", 2, 7, null, null});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded; the write methods below store nothing,
            // so the assertions read saved people through ContactProvider, not from here.
            return true;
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

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static ContactActivity openPeopleEdge() {
        // The provider and the contact grants must be in place before setup, because the screen
        // may query contacts as soon as it starts.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        return Robolectric.buildActivity(ContactActivity.class).setup().get();
    }

    /**
     * Scans every saved contact for the given row and returns null if none is found, so a caller
     * reading a field then fails with a NullPointerException.
     */
    private static Contact storedPerson(int line) {
        for (Contact contact : new ContactProvider(RuntimeEnvironment.getApplication()).getContacts()) {
            if (contact.line == line) return contact;
        }
        return null;
    }

    @Test
    public void aContactPickedForAnEmptyRowFillsThatSlot() {
        ContactActivity people = openPeopleEdge();
        ListView rows = people.findViewById(R.id.listView1);
        // Row 1 is empty at this point, so clicking it should start a pick and not a detail
        // screen.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult pick = shadowOf(people).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(1, pick.requestCode);
        // The result points at contact 7, whose name, number and email the screen then reads
        // through the PhoneContacts cursors.
        shadowOf(people).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));

        // The slot index matches the clicked row, and the stored contact for row 1 must hold both
        // the phone row's number and the email row's address.
        assertEquals("Ann", AppUtils.pluginSlots[1].name);
        assertEquals("5550100", storedPerson(1).number);
        assertEquals("ann@example.com", storedPerson(1).email);
    }

    @Test
    public void aPersonsDetailIsSavedWhenTheScreenIsLeft() {
        Contact ann = new Contact();
        ann.line = 0;
        ann.id = "7";
        ann.name = "Ann";
        ann.number = "5550100";
        // Ann is saved in row 0 beforehand, so row 0 is filled and clicking it opens her detail
        // screen instead of a pick.
        new ContactProvider(RuntimeEnvironment.getApplication()).saveContact(ann);
        ContactActivity people = openPeopleEdge();
        ListView rows = people.findViewById(R.id.listView1);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        Intent detail = shadowOf(people).getNextStartedActivity();
        ActivityController<PeopleDetailSetting> screen = Robolectric.buildActivity(PeopleDetailSetting.class, detail).setup();
        ((EditText) screen.get().findViewById(R.id.skype_detail)).setText("ann.skype");
        // Pausing the screen is the step that saves the edit; no save button is pressed.
        screen.pause();

        assertEquals("ann.skype", storedPerson(0).skype);
        // The unchanged number shows that saving keeps the fields the screen did not edit.
        assertEquals("5550100", storedPerson(0).number);
    }
}
