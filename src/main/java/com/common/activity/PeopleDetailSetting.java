/*
 * Shows and edits one saved contact slot, chosen by the "which_persion" extra as an index into the
 * shared static array com.common.AppUtils.pluginSlots: its per-channel numbers, email, skype,
 * avatar and avatar color. onCreate saves a snapshot of the dirty raw contacts' ids and versions
 * into preferences and registers a ContactObserver built on syncHandler, which runs
 * compareContactVersions on message 1 and sets needReload when the shown contact's version
 * changed. onResume then calls reloadPersonInfo before refreshView rebuilds every view from the
 * slot. Edits go back into the slot through savePersonFields on pause and through the
 * number-picker dialogs, and each of these ends with ContactProvider.saveContact. Tapping the
 * photo starts the camera or the gallery, then a square uCrop, then writes the crop to the raw
 * contact's display photo and re-reads it; the request code carries the slot index through each
 * activity result.
 */
package com.common.activity;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader.TileMode;
import android.net.Uri;
import android.os.Build.VERSION;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.RawContacts;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.BaseActivity;
import com.common.ClickStat;
import com.common.navbar.ExternalDirResolver;
import com.common.data.contact.Contact;
import com.common.data.contact.ContactObserver;
import com.common.data.contact.ContactProvider;
import com.common.data.app.EasyController;
import com.common.tool.BitmapTint;
import com.common.tool.pinyin.TextShaper;
import com.common.tool.analytics.EventTracker;
import com.common.tool.manager.UnlockManager;
import com.common.ui.MyEditText;
import com.nineoldandroids.view.ViewHelper;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.flask.colorpicker.OnColorSelectedListener;
import com.smart.edge_screen_song.R;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class PeopleDetailSetting extends BaseActivity implements OnClickListener, OnTouchListener {
    /**
     * Asks for contact permission through the BaseActivity helper and starts the intent from its
     * callback, passing the options bundle only when one was given. If the permission callback
     * never runs, the activity is never started.
     */
    public static void startActivityAfterPermission(final BaseActivity activity, final Intent intent, final Bundle bundle) {
        activity.gotoRequestContactPermission(new Runnable() {
            @Override
            public void run() {
                if (bundle != null) {
                    activity.startActivity(intent, bundle);
                } else {
                    activity.startActivity(intent);
                }
            }
        }, false, true);
    }

    /**
     * ARGB color ints for the avatar color choices. In this class only entry 0 is read, as the
     * picker's starting color when no custom color has been saved yet.
     */
    private static int[] colorPalette = {-955103, -1396735, -9392626, -16732001, -15750429, -971158, -955103, -1396735, -9392626,
            -16732001, -15750429, -971158, -1, -6543440, -12758069};
    /**
     * Camera capture results come back as this base plus the slot index; the launch site in
     * refreshView writes the same base as a literal 100.
     */
    private final int cameraRequestBase = 100;
    /**
     * Filled by compareContactVersions with "id#version" strings for raw contacts present now but
     * absent from the saved snapshot; nothing in this class reads it afterwards.
     */
    ArrayList<String> addedEntries = new ArrayList();
    /**
     * Reused by shakeRunnable for the avatar hop; onDestroy ends it and sets it to null, so
     * nothing may start it after destruction.
     */
    AnimatorSet animatorSet = new AnimatorSet();
    private CheckBox emailCheckBox;
    private ImageView emailIcon;
    private ImageView emailImage;
    private MyEditText emailDetail;
    private RelativeLayout emailRow;
    private TextView emailText;
    /**
     * Makes the avatar hop: it rises 66 pixels in 155 ms, then drops back to 0 in 130 ms, both on
     * an accelerating curve. It does nothing when the photo view isn't bound yet, and it returns
     * early below API 14, where the View.TRANSLATION_Y property used by ObjectAnimator doesn't
     * exist.
     */
    private final Runnable shakeRunnable = new Runnable() {
        @Override
        public void run() {
            if (PeopleDetailSetting.this.photoView != null) {
                if (VERSION.SDK_INT < 14) {
                    return;
                }
                // play(...).before(...) chains the two animators so the drop starts only after the
                // rise ends.
                PeopleDetailSetting.this.animatorSet.play(ObjectAnimator.ofFloat(PeopleDetailSetting.this.photoView, View.TRANSLATION_Y, new float[]{-66.0f}).setDuration(155)).before(ObjectAnimator.ofFloat(PeopleDetailSetting.this.photoView, View.TRANSLATION_Y, new float[]{0.0f}).setDuration(130));
                PeopleDetailSetting.this.animatorSet.setInterpolator(new AccelerateInterpolator());
                PeopleDetailSetting.this.animatorSet.addListener(new AnimatorListener() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                    }
                });
                PeopleDetailSetting.this.animatorSet.start();
            }
        }
    };
    private CheckBox messageCheckBox;
    private ImageView messageIcon;
    private ImageView messageImage;
    private MyEditText messageDetail;
    private RelativeLayout messageRow;
    private TextView messageText;
    /**
     * Registered on the raw-contacts URI in onCreate and released and unregistered in onDestroy;
     * it is given syncHandler so that changes reach compareContactVersions.
     */
    private ContactObserver rawContactObserver;
    private ImageButton moreEmailButton;
    private ImageButton moreMessageButton;
    private ImageButton morePhoneButton;
    private ImageButton moreViberButton;
    private ImageButton moreWhatsappButton;
    private ImageButton moreTeleButton;
    private ImageButton modifyButton;
    /**
     * "id#version" strings for raw contacts whose version differs from the snapshot; flagReload
     * scans these to decide whether the shown contact must be re-read.
     */
    ArrayList<String> updatedEntries = new ArrayList();
    /**
     * "id#version" strings for snapshot entries that no longer appear among the current dirty raw
     * contacts.
     */
    ArrayList<String> removedEntries = new ArrayList();
    private LinearLayout iconsLayout;
    private ImageView photoView;
    private ImageView phoneIcon;
    private ImageView whatappIcon;
    /**
     * Writes the slot through saveContact after every edit. onDestroy closes it and sets it to
     * null, and reloadPersonInfo creates a new one if it is null.
     */
    private ContactProvider peopleStore;
    private CheckBox phoneCheckBox;
    private RelativeLayout phoneRow;
    private MyEditText phoneDetail;
    private ImageView phoneImage;
    private TextView phoneText;
    private RelativeLayout skypeRow;
    private ImageView skypeImage;
    private TextView skypeText;
    private MyEditText skypeDetail;
    private CheckBox viberCheckBox;
    private RelativeLayout viberRow;
    private MyEditText viberDetail;
    private ImageView viberImage;
    private TextView viberText;
    private CheckBox teleCheckBox;
    private MyEditText teleDetail;
    private ImageView teleImage;
    private TextView teleText;
    private CheckBox whatsappCheckBox;
    private RelativeLayout whatsappRow;
    private MyEditText whatsappDetail;
    private ImageView whatsappImage;
    private TextView whatsappText;
    private TextView nameText;
    /**
     * Absolute file path of the captured or picked image. startCropActivity builds its output path
     * from it, so it must be set before any crop starts.
     */
    private String photoPath;
    private final int pickRequestBase = 200;
    private final int cropRequestBase = 300;
    /**
     * Source image for the crop: a file URI for the camera's target file, or for the gallery
     * image's "_data" path.
     */
    Uri photoUri;
    /**
     * Index into pluginSlots taken from the "which_persion" extra, or -1 when the extra is
     * missing. Every slot access in this class reads it, so it has to be a valid index before
     * refreshView or savePersonFields runs.
     */
    private int personIndex = -1;
    private ClickStat touchHelper;
    UnlockManager imageCache;
    /**
     * When this is "email" or "skype", refreshView focuses that field and opens the soft keyboard
     * after 600 ms.
     */
    private String hotKey = "";
    /**
     * Slot index read by loadPhotoRunnable. onActivityResult sets it to the cropped slot before
     * posting the runnable, because the runnable takes no arguments.
     */
    public int currentIndex = 0;
    /**
     * Re-reads a slot's photo after a crop has been written: it gets photo_uri and photo_thumb_uri
     * from the Contacts row, decodes the contact photo stream into the slot, keeps the full photo
     * URI when it is non-empty and otherwise the thumbnail URI, then saves the slot and redraws
     * the avatar.
     */
    private final Runnable loadPhotoRunnable = new Runnable() {
        @Override
        public void run() {
            Uri je_photoUri = ContentUris.withAppendedId(Contacts.CONTENT_URI, Long.parseLong(com.common.AppUtils.pluginSlots[PeopleDetailSetting.this.currentIndex].id));
            String photo_uri = null;
            String photo_thumb_uri = null;
            Cursor cursor = PeopleDetailSetting.this.getContentResolver().query(Contacts.CONTENT_URI, new String[]{"_id", "photo_uri", "photo_thumb_uri"}, "_id = " + com.common.AppUtils.pluginSlots[PeopleDetailSetting.this.currentIndex].id, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                photo_uri = cursor.getString(1);
                photo_thumb_uri = cursor.getString(2);
            }
            cursor.close();
            com.common.AppUtils.pluginSlots[PeopleDetailSetting.this.currentIndex].photoUri = je_photoUri;
            // Contacts.openContactPhotoInputStream returns null when the contact has no photo, and
            // BitmapFactory.decodeStream returns null for a null stream, so photo becomes null and
            // setAvatar falls back to a letter avatar.
            com.common.AppUtils.pluginSlots[PeopleDetailSetting.this.currentIndex].photo = BitmapFactory.decodeStream(Contacts.openContactPhotoInputStream(PeopleDetailSetting.this.getContentResolver(), je_photoUri));
            // The full-size photo URI takes priority; if both URIs are empty or null,
            // photoLargerUri keeps its earlier value.
            if (photo_uri != null && !photo_uri.isEmpty()) {
                com.common.AppUtils.pluginSlots[PeopleDetailSetting.this.currentIndex].photoLargerUri = Uri.parse(photo_uri);
            } else if (photo_thumb_uri != null && !photo_thumb_uri.isEmpty()) {
                com.common.AppUtils.pluginSlots[PeopleDetailSetting.this.currentIndex].photoLargerUri = Uri.parse(photo_thumb_uri);
            }
            PeopleDetailSetting.this.peopleStore.saveContact(com.common.AppUtils.pluginSlots[PeopleDetailSetting.this.currentIndex]);
            PeopleDetailSetting.this.setAvatar(PeopleDetailSetting.this.photoView, PeopleDetailSetting.this.currentIndex);
        }
    };
    private String logTag = "ABC";
    private String deleteTag = "DEL";
    /**
     * Column 0 is the raw contact _id and column 1 its version; both the snapshot and the
     * comparison read the columns by these positions.
     */
    private static final String[] rawContactProjection = new String[]{"_id", "version"};
    /**
     * Set by flagReload when the shown contact changed in the background; onResume reads it once,
     * clears it and reloads.
     */
    private boolean needReload = false;
    /**
     * Runs on the thread that builds the activity, so compareContactVersions and the posted
     * shakeRunnable both run there. It only acts on message code 1.
     */
    private Handler syncHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                PeopleDetailSetting.this.compareContactVersions();
            }
        }
    };
    /**
     * Delays loadPhotoRunnable after a crop; it is set to null in onDestroy after its pending
     * callbacks are removed.
     */
    private Handler uiHandler = new Handler();

    /**
     * Decodes the whole image at the given URI through the ContentResolver and returns null on any
     * failure, including a missing file or an unreadable format.
     */
    private Bitmap loadBitmap(Uri fileUri) {
        try {
            Bitmap handleBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(fileUri));
            return handleBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Encodes the bitmap as PNG, where the quality argument has no effect because PNG is lossless,
     * and writes the bytes to the raw contact's display_photo entry through a read-write asset
     * file descriptor. It returns true once the bytes are written and false on IOException; a null
     * bitmap throws before any I/O.
     */
    public boolean saveContactPhoto(long rawContactId, Bitmap bitmap) {
        OutputStream os;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(CompressFormat.PNG, 100, stream);
        byte[] bitmapdata = stream.toByteArray();
        // The photo is addressed as RawContacts/<id>/display_photo; the caller turns the slot's
        // contact id into its raw contact id.
        Uri rawContactPhotoUri = Uri.withAppendedPath(ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawContactId), "display_photo");
        Uri uri = Uri.withAppendedPath(ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawContactId), "display_photo");
        try {
            // Opening display_photo with mode "rw" and writing the encoded bytes is how
            // ContactsContract accepts a full-size photo for a raw contact; the provider then
            // updates the contact's photo URIs.
            AssetFileDescriptor fd = getContentResolver().openAssetFileDescriptor(rawContactPhotoUri, "rw");
            os = fd.createOutputStream();
            os.write(bitmapdata);
            os.close();
            fd.close();
            return true;
        } catch (IOException e2) {
            e2.printStackTrace();
            return false;
        }
    }

    // Request codes: 100+ camera, 200+ gallery, 300+ crop; the remainder is the person index.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so results from a cancelled camera, gallery or crop are
        // ignored.
        if (resultCode == -1) {
            // The ranges are tested from highest to lowest so a crop code is never read as a
            // gallery code; for example 302 is a crop result for slot 2, while 202 is the gallery
            // result for slot 2.
            if (requestCode >= 300) {
                Uri resultUri = UCrop.getOutput(data);
                if (resultUri != null) {
                    Bitmap bitmap = loadBitmap(resultUri);
                    int which = requestCode % 300;
                    Log.i("0802", "requestCode>=300 which " + which);
                    saveContactPhoto(ContactActivity.rawContactIdOf(this, Long.parseLong(com.common.AppUtils.pluginSlots[which].id)), bitmap);
                    // The PNG bytes are already in the provider, so the decoded crop is recycled
                    // straight away.
                    bitmap.recycle();
                    this.currentIndex = which;
                    // Removing the pending runnable first means two crops within a second lead to
                    // a single reload. The one-second delay gives the provider time to process the
                    // written photo before its URIs are queried again.
                    this.uiHandler.removeCallbacks(this.loadPhotoRunnable);
                    this.uiHandler.postDelayed(this.loadPhotoRunnable, 1000L);
                }
            } else if (requestCode >= 200) {
                try {
                    // Gallery codes are 200 plus the slot index, so % 100 gives back the index;
                    // for example 203 becomes slot 3. This holds while the index stays below 100.
                    int which = requestCode % 100;
                    if (data == null) {
                        return;
                    }
                    // The media store "_data" column gives a file path; startCropActivity needs a
                    // real path because it writes the cropped copy next to the source.
                    String[] filePathColumn = new String[]{"_data"};
                    Cursor cursor2 = getContentResolver().query(data.getData(), filePathColumn, null, null, null);
                    if (cursor2 == null) {
                        return;
                    }
                    cursor2.moveToFirst();
                    this.photoPath = cursor2.getString(cursor2.getColumnIndex(filePathColumn[0]));
                    this.photoUri = Uri.fromFile(new File(this.photoPath));
                    try {
                        // Starts the crop under code which + 300, which brings control back to the
                        // first branch above.
                        startCropActivity(which);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    cursor2.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } else if (requestCode >= 100) {
                Log.i("0802", "requestCode>=100");
                // The camera wrote into the file whose photoUri and photoPath were set before
                // capture, so the crop can start at once without querying anything.
                int which = requestCode % 100;
                try {
                    startCropActivity(which);
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        }
    }

    /**
     * Reloads the slot from the contacts provider first, if a background change was flagged, so
     * that refreshView rebinds the updated values.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.needReload) {
            this.needReload = false;
            reloadPersonInfo();
        }
        refreshView();
    }

    /**
     * Copies the field edits into the slot and saves them before the activity is hidden, so a
     * later reload or another screen sees them; the click statistics are flushed afterwards.
     */
    @Override
    protected void onPause() {
        savePersonFields();
        super.onPause();
        this.touchHelper.flush();
    }

    /**
     * Stops observing raw contacts and drops every pending handler callback, including the avatar
     * hop and the delayed photo reload, before clearing the references. Any exception in this
     * cleanup is logged and super.onDestroy still runs.
     */
    @Override
    protected void onDestroy() {
        Log.i("cj0407", "PeopleDetailSetting onDestory");
        try {
            if (this.rawContactObserver != null) {
                this.rawContactObserver.release();
                getContentResolver().unregisterContentObserver(this.rawContactObserver);
                this.rawContactObserver = null;
            }
            this.syncHandler.removeCallbacksAndMessages(null);
            this.uiHandler.removeCallbacksAndMessages(null);
            this.syncHandler = null;
            this.uiHandler = null;
            this.peopleStore.close();
            this.peopleStore = null;
            this.animatorSet.end();
            this.animatorSet = null;
        } catch (Exception e) {
            Log.i("cj0407", "PeopleDetailSetting Exception onDestory");
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Only logs the instance's hash code when the garbage collector finalizes the activity; it
     * changes no state.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        Log.d("cj0407", "====PeopleDetailSetting has been recycled! " + hashCode());
    }

    /**
     * Reads the slot index and hot key, builds the layout, saves the raw-contact snapshot and only
     * then registers the observer, so that every later change is compared against a baseline. The
     * views themselves are bound in onResume through refreshView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        this.personIndex = intent.getIntExtra("which_persion", -1);
        this.hotKey = intent.getStringExtra("hot_key");
        setContentView(R.layout.people_detail_activity);
        View statusBar = findViewById(R.id.status_bar);
        if (VERSION.SDK_INT >= 19) {
            // 0 is View.VISIBLE; the status-bar spacer is shown only from API 19.
            statusBar.setVisibility(0);
        }
        LinearLayout rootLayout = (LinearLayout) findViewById(R.id.root);
        if (com.common.AppUtils.hasNavigationBar) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rootLayout.getLayoutParams();
            // The bottom margin equals the real screen height minus the usable display height,
            // which is the navigation bar's height; for example 1920 − 1794 gives a 126-pixel
            // margin.
            lp.bottomMargin = com.common.AppUtils.realScreenHeight - getResources().getDisplayMetrics().heightPixels;
            rootLayout.setLayoutParams(lp);
        }
        this.peopleStore = new ContactProvider(getApplicationContext());
        this.rawContactObserver = new ContactObserver(this.syncHandler);
        saveRawContactState();
        registerObserver();
        // imageCache is created only when this flag is false; otherwise it stays null.
        if (!com.common.AppUtils.featureFiftyEight) {
            this.imageCache = UnlockManager.getInstance(getApplicationContext());
        }
        this.touchHelper = new ClickStat();
        try {
            EventTracker.trackEvent("" + getLocalClassName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With notifyForDescendants set to true, a change to any individual raw contact URI under
     * RawContacts.CONTENT_URI also notifies the observer.
     */
    private void registerObserver() {
        getContentResolver().registerContentObserver(RawContacts.CONTENT_URI, true, this.rawContactObserver);
    }

    /**
     * Saves which raw contacts are dirty and not deleted, and their versions, as two
     * '#'-terminated strings in the shared preferences; for example ids 5 and 9 with versions 3
     * and 7 are saved as id "5#9#" and version "3#7#". commit writes the values synchronously.
     */
    private void saveRawContactState() {
        String rawContactId = "";
        String rawContactVersion = "";
        Cursor cursor = getContentResolver().query(RawContacts.CONTENT_URI, rawContactProjection, "deleted==0 and 1==dirty", null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                rawContactId = rawContactId + cursor.getString(0) + "#";
                rawContactVersion = rawContactVersion + cursor.getString(1) + "#";
                Log.v(this.logTag, "ID: " + cursor.getString(0));
                Log.v(this.logTag, "Version: " + cursor.getString(1));
            }
            Editor editor = ((EasyController) getApplicationContext()).prefsEditor;
            editor.putString("id", rawContactId);
            editor.putString("version", rawContactVersion);
            editor.commit();
        }
        cursor.close();
    }

    // Compares the saved raw contact ids and versions with the current ones.
    private void compareContactVersions() {
        int i;
        // The three result lists are cleared first, so each run describes only the difference
        // between the saved snapshot and the current state.
        this.updatedEntries.clear();
        this.removedEntries.clear();
        this.addedEntries.clear();
        ArrayList<String> ids = new ArrayList();
        ArrayList<String> versions = new ArrayList();
        SharedPreferences prefs = ((EasyController) getApplicationContext()).prefs;
        String rawContactId = prefs.getString("id", "");
        String rawContactVersions = prefs.getString("version", "");
        // String.split drops trailing empty strings, so "5#9#" gives ["5","9"]. An empty saved
        // string gives a single empty entry, which matches no id and ends up in removedEntries as
        // "#".
        String rawContactIdArray[] = rawContactId.split("#");
        String rawContactVersionArray[] = rawContactVersions.split("#");
        // Uses the same dirty, non-deleted filter as saveRawContactState so that both sides of the
        // comparison cover the same rows.
        Cursor cursor = getContentResolver().query(RawContacts.CONTENT_URI, rawContactProjection, "deleted==0 and 1==dirty", null, null);
        while (cursor.moveToNext()) {
            ids.add(cursor.getString(0));
            versions.add(cursor.getString(1));
        }
        cursor.close();
        // Each saved id is searched for among the current ids. A match with a different version
        // goes to updatedEntries; either way a match is removed from the current lists, so
        // whatever is left afterwards is new. For example, saved 5:3 and 9:7 against current 5:4
        // and 11:1 gives updated "5#4", removed "9#7" and added "11#1". The snapshot isn't
        // rewritten here, so later runs still compare against the onCreate state.
        for (i = 0; i < rawContactIdArray.length; i++) {
            int rawContactIdArraySize = ids.size();
            int j = 0;
            while (j < rawContactIdArraySize) {
                if (rawContactIdArray[i].equals(ids.get(j))) {
                    if (!rawContactVersionArray[i].equals(versions.get(j))) {
                        this.updatedEntries.add(((String) ids.get(j)) + "#" + ((String) versions.get(j)));
                        ids.remove(j);
                        versions.remove(j);
                        break;
                    } else if (rawContactVersionArray[i].equals(versions.get(j))) {
                        ids.remove(j);
                        versions.remove(j);
                        break;
                    }
                }
                j++;
            }
            // j reaches the list size only when the loop ended without a break, meaning no current
            // row has this saved id.
            if (j >= rawContactIdArraySize) {
                this.removedEntries.add(rawContactIdArray[i] + "#" + rawContactVersionArray[i]);
                Log.v(this.deleteTag, rawContactIdArray[i] + " " + rawContactVersionArray[i]);
            }
        }
        for (i = 0; i < ids.size(); i++) {
            this.addedEntries.add(((String) ids.get(i)) + "#" + ((String) versions.get(i)));
        }
        flagReload();
    }

    /**
     * Only version changes to the shown slot's contact trigger a reload; additions and removals
     * are ignored. The id compared is the raw contact _id from the snapshot, checked against the
     * slot's id.
     */
    private void flagReload() {
        for (String tokens : this.updatedEntries) {
            String[] splitArray = tokens.split("#");
            if (!(splitArray == null || splitArray[0] == null || splitArray[0].isEmpty() || !splitArray[0].equals(com.common.AppUtils.pluginSlots[this.personIndex].id))) {
                Log.i("0527", "need reload");
                this.needReload = true;
            }
        }
    }

    /**
     * Rebuilds the shown slot from the contacts provider: the name and all phone numbers from the
     * Phone rows, the photo URIs from the Contacts row and the email from the Email rows. If the
     * name or the number list comes out empty, the slot's contact fields are left unchanged and
     * only a toast is shown.
     */
    private void reloadPersonInfo() {
        String name = "";
        String email = "";
        String avatar_uri = null;
        String avatar_thumb_uri = null;
        String numberAlls = "";
        String firstNumber = "";
        Bitmap avatarBitmap = null;
        Uri avatarContactUri = null;
        int which_persion = this.personIndex;
        String contactId = com.common.AppUtils.pluginSlots[this.personIndex].id;
        Cursor cursor = getContentResolver().query(Phone.CONTENT_URI, null, "contact_id = " + contactId, null, null);
        Cursor cursor1 = getContentResolver().query(Contacts.CONTENT_URI, new String[]{"_id", "photo_uri", "photo_thumb_uri"}, "_id = " + contactId, null, null);
        if (cursor1 != null && cursor1.moveToFirst()) {
            avatar_uri = cursor1.getString(1);
            avatar_thumb_uri = cursor1.getString(2);
        }
        cursor1.close();
        Cursor cursor3 = getContentResolver().query(Email.CONTENT_URI, null, "contact_id = " + contactId, null, null);
        // Non-null empty email values are skipped, while any other value overwrites the previous
        // one, so the last non-empty email row wins; a null value is kept as null.
        while (cursor3 != null && cursor3.moveToNext()) {
            String emailData = cursor3.getString(cursor3.getColumnIndex("data1"));
            if (emailData != null && TextUtils.isEmpty(emailData)) {
                continue;
            }
            email = emailData;
        }
        cursor3.close();
        Log.i("0523cj", "email " + email);
        if (cursor != null && cursor.moveToFirst()) {

            // Each phone row adds "type&number" to numberAlls, joined with '#'. Types 1, 2 and 3
            // are the Phone home, mobile and work types. For example a mobile 555 and a work 777
            // give "2&555#3&777", with firstNumber "555".
            while (!cursor.isAfterLast()) {
                // Every row belongs to the same contact, so display_name is the same each time and
                // the last row's value is kept.
                name = cursor.getString(cursor.getColumnIndex("display_name"));
                int phoneIdIdx = cursor.getColumnIndex("data1");
                int phoneTypeIdIdx = cursor.getColumnIndex("data2");

                int phoneTypeId = cursor.getInt(phoneTypeIdIdx);
                String phoneNum = cursor.getString(phoneIdIdx);

                if (firstNumber != null && firstNumber.isEmpty()) {
                    firstNumber = phoneNum;
                }
                if (numberAlls != null && numberAlls.isEmpty()) {
                    numberAlls = numberAlls + phoneTypeId + "&" + phoneNum;
                } else if (numberAlls != null) {
                    numberAlls = numberAlls + "#" + phoneTypeId + "&" + phoneNum;
                }
                Long contactId2 = Long.valueOf(cursor.getLong(cursor.getColumnIndex("contact_id")));
                avatarContactUri = ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId2.longValue());
                // The photo is decoded again for each phone row of the same contact, and the last
                // decode is the one kept; a null stream leaves avatarBitmap null.
                InputStream avatarDataStream = Contacts.openContactPhotoInputStream(getContentResolver(), avatarContactUri);
                try {
                    avatarBitmap = BitmapFactory.decodeStream(avatarDataStream);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                cursor.moveToNext();
            }
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        if (this.peopleStore == null) {
            this.peopleStore = new ContactProvider(getApplicationContext());
        }
        if (com.common.AppUtils.pluginSlots[which_persion] == null) {
            com.common.AppUtils.pluginSlots[which_persion] = new Contact();
        }
        // An empty name or an empty number list stops the method before the slot's contact fields
        // are written or saved, leaving the slot as it was before the reload, though it may have
        // been created empty just above.
        if (name == null || name.isEmpty() || numberAlls == null || numberAlls.isEmpty()) {
            Toast.makeText(this, R.string.have_not_phone_number, 1).show();
            return;
        }
        com.common.AppUtils.pluginSlots[which_persion].id = contactId;
        com.common.AppUtils.pluginSlots[which_persion].line = which_persion;
        com.common.AppUtils.pluginSlots[which_persion].name = name;
        com.common.AppUtils.pluginSlots[which_persion].email = email;
        // Every channel's number is reset to the first phone number. Any per-channel choices made
        // earlier are replaced until the user picks again.
        com.common.AppUtils.pluginSlots[which_persion].number = firstNumber;
        com.common.AppUtils.pluginSlots[which_persion].numMessage = firstNumber;
        com.common.AppUtils.pluginSlots[which_persion].numWhatsapp = firstNumber;
        com.common.AppUtils.pluginSlots[which_persion].numViber = firstNumber;
        com.common.AppUtils.pluginSlots[which_persion].numTele = firstNumber;
        com.common.AppUtils.pluginSlots[which_persion].numberAlls = numberAlls;
        // A '#' means more than one number, so the user is asked which one becomes the default;
        // that dialog saves the slot again when an item is chosen.
        if (numberAlls.contains("#")) {
            showSetDefaultPhoneDialog(which_persion, numberAlls);
        }
        com.common.AppUtils.pluginSlots[which_persion].photo = avatarBitmap;
        com.common.AppUtils.pluginSlots[which_persion].photoUri = avatarContactUri;
        if (avatar_uri != null && !avatar_uri.isEmpty()) {
            com.common.AppUtils.pluginSlots[which_persion].photoLargerUri = Uri.parse(avatar_uri);
        } else if (avatar_thumb_uri != null && !avatar_thumb_uri.isEmpty()) {
            com.common.AppUtils.pluginSlots[which_persion].photoLargerUri = Uri.parse(avatar_thumb_uri);
        }
        // peopleCount is a shared counter that goes up on every successful reload, not only when a
        // new slot is filled.
        com.common.AppUtils.peopleCount++;
        this.peopleStore.saveContact(com.common.AppUtils.pluginSlots[which_persion]);
        if (avatarBitmap == null) {
            Toast.makeText(this, R.string.set_photo, 1).show();
        }
    }

    private void startCropActivity(int which) {
        // Needs photoUri and photoPath from the camera or gallery step. The cropped output goes
        // beside the source with a "tmp_" prefix, so /x/upload/tmp.jpeg is cropped to
        // /x/upload/tmp_tmp.jpeg.
        Uri sourceUri = this.photoUri;
        File tmpCropped = new File(this.photoPath);
        String destinationPath = tmpCropped.getParentFile().getAbsolutePath() + "/" + "tmp_" + tmpCropped.getName();
        UCrop uCrop = UCrop.of(sourceUri, Uri.fromFile(new File(destinationPath)));
        UCrop.Options options = new UCrop.Options();
        options.setAllowedGestures(1, 2, 3);
        options.setToolbarColor(ActivityCompat.getColor(this, R.color.colorPrimary));
        options.setStatusBarColor(ActivityCompat.getColor(this, R.color.colorPrimary));
        options.setFreeStyleCropEnabled(false);
        // The crop is fixed to a 1:1 ratio, free-style cropping is turned off, and the result is
        // limited to 600 by 600 pixels; the returned image is what saveContactPhoto stores.
        uCrop.withOptions(options).withAspectRatio(1.0f, 1.0f).withMaxResultSize(600, 600);
        // The request code is 300 plus the slot index, which onActivityResult uses to route the
        // crop result back to the right slot.
        uCrop.start(this, which + 300);
    }

    /**
     * Copies each bound field's text into the slot, but only when the text is non-empty, so
     * clearing a field keeps the previous value instead of erasing it. Fields that are still null,
     * because refreshView hasn't bound them, are skipped. It always ends by saving the slot.
     */
    private void savePersonFields() {
        if (this.emailDetail != null) {
            String email = this.emailDetail.getText().toString();
            Log.i("0522", "email " + email);
            if (email != null && !email.isEmpty()) {
                com.common.AppUtils.pluginSlots[this.personIndex].email = email;
                Log.i("0522", "peoples[which_persion].email " + com.common.AppUtils.pluginSlots[this.personIndex].email);
            }
        }
        if (this.skypeDetail != null) {
            String skype = this.skypeDetail.getText().toString();
            Log.i("0522", "skype " + skype);
            if (skype != null && !skype.isEmpty()) {
                com.common.AppUtils.pluginSlots[this.personIndex].skype = skype;
                Log.i("0522", "peoples[which_persion].skype " + com.common.AppUtils.pluginSlots[this.personIndex].skype);
            }
        }
        if (this.phoneDetail != null) {
            String num_phone = this.phoneDetail.getText().toString();
            Log.i("0522", "num_phone " + num_phone);
            if (num_phone != null && !num_phone.isEmpty()) {
                com.common.AppUtils.pluginSlots[this.personIndex].number = num_phone;
                Log.i("0522", "peoples[which_persion].number " + com.common.AppUtils.pluginSlots[this.personIndex].number);
            }
        }
        if (this.messageDetail != null) {
            String num_message = this.messageDetail.getText().toString();
            Log.i("0522", "num_message " + num_message);
            if (num_message != null && !num_message.isEmpty()) {
                com.common.AppUtils.pluginSlots[this.personIndex].numMessage = num_message;
                Log.i("0522", "peoples[which_persion].num_message " + com.common.AppUtils.pluginSlots[this.personIndex].numMessage);
            }
        }
        if (this.whatsappDetail != null) {
            String num_whatsapp = this.whatsappDetail.getText().toString();
            Log.i("0522", "num_whatsapp " + num_whatsapp);
            if (num_whatsapp != null && !num_whatsapp.isEmpty()) {
                com.common.AppUtils.pluginSlots[this.personIndex].numWhatsapp = num_whatsapp;
                Log.i("0522", "peoples[which_persion].num_whatsapp " + com.common.AppUtils.pluginSlots[this.personIndex].numWhatsapp);
            }
        }
        if (this.viberDetail != null) {
            String num_viber = this.viberDetail.getText().toString();
            Log.i("0522", "num_viber " + num_viber);
            if (num_viber != null && !num_viber.isEmpty()) {
                com.common.AppUtils.pluginSlots[this.personIndex].numViber = num_viber;
                Log.i("0522", "peoples[which_persion].num_viber " + com.common.AppUtils.pluginSlots[this.personIndex].numViber);
            }
        }
        if (this.teleDetail != null) {
            String num_tele = this.teleDetail.getText().toString();
            Log.i("0522", "num_tele " + num_tele);
            if (num_tele != null && !num_tele.isEmpty()) {
                com.common.AppUtils.pluginSlots[this.personIndex].numTele = num_tele;
                Log.i("0522", "peoples[which_persion].num_tele " + com.common.AppUtils.pluginSlots[this.personIndex].numTele);
            }
        }
        this.peopleStore.saveContact(com.common.AppUtils.pluginSlots[this.personIndex]);
    }

    void refreshView() {
        // The whole binding runs inside one try block: an exception, such as an invalid
        // personIndex, is logged and stops the binding of the remaining views.
        if (com.common.AppUtils.pluginSlots != null) {
            try {
                final Contact contact_current_set = com.common.AppUtils.pluginSlots[this.personIndex];
                this.nameText = (TextView) findViewById(R.id.people_name);
                if (contact_current_set.name != null) {
                    this.nameText.setText(contact_current_set.name);
                }
                this.modifyButton = (ImageButton) findViewById(R.id.people_modify);
                this.modifyButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PeopleDetailSetting.this.touchHelper.trackClick(PeopleDetailSetting.this.findViewById(R.id.people_name));
                        PeopleDetailSetting.this.touchHelper.trackClick(PeopleDetailSetting.this.findViewById(R.id.people_modify));
                        // The system contact editor opens only when the slot has a contact id; its
                        // URI is the contacts entry for that id.
                        if (contact_current_set.id != null && !contact_current_set.id.isEmpty()) {

                            Intent intent = new Intent("android.intent.action.EDIT", Uri.parse("content://com.android.contacts/contacts/" + contact_current_set.id));
                            PeopleDetailSetting.this.startActivity(intent);
                        }
                    }
                });
                this.photoView = (ImageView) findViewById(R.id.people_photo);
                // The avatar hop is scheduled 800 ms after binding, and only below API 21; the
                // pending one is removed first so repeated resumes don't stack copies.
                if (VERSION.SDK_INT < 21) {
                    this.syncHandler.removeCallbacks(this.shakeRunnable);
                    this.syncHandler.postDelayed(this.shakeRunnable, 800L);
                }
                setAvatar(this.photoView, this.personIndex);
                this.photoView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        com.common.AppUtils.bounceView(PeopleDetailSetting.this.photoView);
                        // The photo menu opens only for a slot with both a name and a number; an
                        // empty slot just bounces.
                        if (com.common.AppUtils.pluginSlots[PeopleDetailSetting.this.personIndex].name != null && !com.common.AppUtils.pluginSlots[PeopleDetailSetting.this.personIndex].name.isEmpty() && com.common.AppUtils.pluginSlots[PeopleDetailSetting.this.personIndex].number != null && !com.common.AppUtils.pluginSlots[PeopleDetailSetting.this.personIndex].number.isEmpty()) {
                            CharSequence[] items = new CharSequence[]{PeopleDetailSetting.this.getText(R.string.user_image_take_photo), PeopleDetailSetting.this.getText(R.string.user_image_choose_photo)};
                            new Builder(PeopleDetailSetting.this).setTitle(R.string.user_image_photo_selector).setItems(items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == 0) {
                                        // Without external storage there is no place for the
                                        // camera to write its output file, so item 0 does nothing.
                                        if (ExternalDirResolver.getStorageDir(PeopleDetailSetting.this) == null) {
                                            return;
                                        }
                                        File uploadDir = new File(ExternalDirResolver.getStorageDir(PeopleDetailSetting.this), "/upload");
                                        if (!uploadDir.exists()) {
                                            uploadDir.mkdirs();
                                        }
                                        File takePictureFile = new File(uploadDir, "tmp.jpeg");
                                        // tmp.jpeg is recreated as an empty file each time, so the
                                        // camera writes into a new file rather than one left from
                                        // an earlier capture.
                                        if (!takePictureFile.exists()) {
                                            try {
                                                takePictureFile.createNewFile();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            takePictureFile.delete();
                                            try {
                                                takePictureFile.createNewFile();
                                            } catch (IOException e2) {
                                                e2.printStackTrace();
                                            }
                                        }
                                        // photoUri and photoPath are set before the permission
                                        // chain so that onActivityResult and startCropActivity can
                                        // find the capture target.
                                        PeopleDetailSetting.this.photoUri = Uri.fromFile(takePictureFile);
                                        PeopleDetailSetting.this.photoPath = takePictureFile.getAbsolutePath();
                                        // Contact, storage and camera permissions are requested
                                        // one inside another; the capture intent starts only after
                                        // the innermost callback runs.
                                        PeopleDetailSetting.this.gotoRequestContactPermission(new Runnable() {
                                            @Override
                                            public void run() {
                                                PeopleDetailSetting.this.requestStoragePermission(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        PeopleDetailSetting.this.requestCameraPermission(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                try {
                                                                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                                                    // "output" is the MediaStore.EXTRA_OUTPUT key, which
                                                                    // tells the camera app to write the full image to
                                                                    // photoUri instead of returning a thumbnail.
                                                                    intent.putExtra("output", PeopleDetailSetting.this.photoUri);
                                                                    PeopleDetailSetting.this.startActivityForResult(intent, 100 + PeopleDetailSetting.this.personIndex);
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        }, false, true);
                                                    }
                                                }, false, true);
                                            }
                                        }, false, true);
                                    } else if (which == 1) {
                                        PeopleDetailSetting.this.gotoRequestContactPermission(new Runnable() {
                                            @Override
                                            public void run() {
                                                PeopleDetailSetting.this.requestStoragePermission(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Intent intent = new Intent("android.intent.action.PICK", Media.EXTERNAL_CONTENT_URI);
                                                        try {
                                                            // Picking from external images comes back under 200
                                                            // plus the slot index; the gallery branch then
                                                            // resolves the file path.
                                                            PeopleDetailSetting.this.startActivityForResult(intent, 200 + PeopleDetailSetting.this.personIndex);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }, false, true);
                                            }
                                        }, false, true);
                                    }
                                }
                            }).create().show();
                        }
                    }
                });
                this.iconsLayout = (LinearLayout) findViewById(R.id.icons_people_detail);
                // An empty listener makes the layout clickable, so taps on the icon strip are
                // absorbed here without any action.
                this.iconsLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                this.phoneIcon = (ImageView) findViewById(R.id.phone_icon);
                this.messageIcon = (ImageView) findViewById(R.id.message_icon);
                this.emailIcon = (ImageView) findViewById(R.id.email_icon);
                this.whatappIcon = (ImageView) findViewById(R.id.whatsapp_icon);
                this.moreMessageButton = (ImageButton) findViewById(R.id.more_btn_message);
                this.phoneImage = (ImageView) findViewById(R.id.phone_image);
                this.phoneText = (TextView) findViewById(R.id.phone_text);
                this.phoneDetail = (MyEditText) findViewById(R.id.phone_detail);
                this.phoneDetail.setText(contact_current_set.number);
                this.phoneCheckBox = (CheckBox) findViewById(R.id.phone_checkbox);
                this.morePhoneButton = (ImageButton) findViewById(R.id.more_btn_phone);
                this.messageImage = (ImageView) findViewById(R.id.message_image);
                this.messageText = (TextView) findViewById(R.id.message_text);
                this.messageDetail = (MyEditText) findViewById(R.id.message_detail);
                this.messageDetail.setText(contact_current_set.numMessage);
                this.messageCheckBox = (CheckBox) findViewById(R.id.message_checkbox);
                this.moreMessageButton = (ImageButton) findViewById(R.id.more_btn_message);
                this.viberImage = (ImageView) findViewById(R.id.viber_image);
                this.viberText = (TextView) findViewById(R.id.viber_text);
                this.viberDetail = (MyEditText) findViewById(R.id.viber_detail);
                this.viberDetail.setText(contact_current_set.numViber);
                this.viberCheckBox = (CheckBox) findViewById(R.id.viber_checkbox);
                this.moreViberButton = (ImageButton) findViewById(R.id.more_btn_viber);
                this.teleImage = (ImageView) findViewById(R.id.tele_image);
                this.teleText = (TextView) findViewById(R.id.tele_text);
                this.teleDetail = (MyEditText) findViewById(R.id.tele_detail);
                this.teleDetail.setText(contact_current_set.numTele);
                this.teleCheckBox = (CheckBox) findViewById(R.id.tele_checkbox);
                this.moreTeleButton = (ImageButton) findViewById(R.id.more_btn_tele);
                this.emailImage = (ImageView) findViewById(R.id.email_image);
                this.emailText = (TextView) findViewById(R.id.email_text);
                this.emailDetail = (MyEditText) findViewById(R.id.email_detail);
                this.skypeImage = (ImageView) findViewById(R.id.skype_image);
                this.skypeText = (TextView) findViewById(R.id.skype_text);
                this.skypeDetail = (MyEditText) findViewById(R.id.skype_detail);
                Log.i("0522", "which_persion " + this.personIndex + " " + com.common.AppUtils.pluginSlots[this.personIndex].email);
                // The email and skype fields are filled only when the slot has a non-empty value,
                // so text shown in the layout by default stays otherwise.
                if (!(com.common.AppUtils.pluginSlots[this.personIndex].email == null || com.common.AppUtils.pluginSlots[this.personIndex].email.isEmpty())) {
                    this.emailDetail.setText(com.common.AppUtils.pluginSlots[this.personIndex].email);
                }
                if (!(com.common.AppUtils.pluginSlots[this.personIndex].skype == null || com.common.AppUtils.pluginSlots[this.personIndex].skype.isEmpty())) {
                    this.skypeDetail.setText(com.common.AppUtils.pluginSlots[this.personIndex].skype);
                }
                this.emailCheckBox = (CheckBox) findViewById(R.id.email_checkbox);
                this.moreEmailButton = (ImageButton) findViewById(R.id.more_btn_email);
                this.whatsappImage = (ImageView) findViewById(R.id.whatsapp_image);
                this.whatsappText = (TextView) findViewById(R.id.whatsapp_text);
                this.whatsappDetail = (MyEditText) findViewById(R.id.whatsapp_detail);
                this.whatsappDetail.setText(contact_current_set.numWhatsapp);
                this.whatsappCheckBox = (CheckBox) findViewById(R.id.whatsapp_checkbox);
                this.moreWhatsappButton = (ImageButton) findViewById(R.id.more_btn_whatsapp);
                this.phoneRow = (RelativeLayout) findViewById(R.id.phone_rl);
                this.viberRow = (RelativeLayout) findViewById(R.id.viber_rl);
                this.messageRow = (RelativeLayout) findViewById(R.id.message_rl);
                this.emailRow = (RelativeLayout) findViewById(R.id.email_rl);
                this.whatsappRow = (RelativeLayout) findViewById(R.id.whatsapp_rl);
                this.skypeRow = (RelativeLayout) findViewById(R.id.skype_rl);
                this.skypeRow.setOnClickListener(this);
                this.phoneRow.setOnClickListener(this);
                this.viberRow.setOnClickListener(this);
                this.messageRow.setOnClickListener(this);
                this.emailRow.setOnClickListener(this);
                this.whatsappRow.setOnClickListener(this);
                this.morePhoneButton.setOnClickListener(this);
                this.moreViberButton.setOnClickListener(this);
                this.moreTeleButton.setOnClickListener(this);
                this.moreMessageButton.setOnClickListener(this);
                this.moreEmailButton.setOnClickListener(this);
                this.moreWhatsappButton.setOnClickListener(this);
                // The keyboard is shown 600 ms later from a Timer thread, after the requested
                // focus has had time to settle.
                if (this.hotKey != null && this.hotKey.equals("email")) {
                    this.emailDetail.setFocusable(true);
                    this.emailDetail.setFocusableInTouchMode(true);
                    this.emailDetail.requestFocus();
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            ((InputMethodManager) PeopleDetailSetting.this.emailDetail.getContext().getApplicationContext().getSystemService("input_method")).showSoftInput(PeopleDetailSetting.this.emailDetail, 0);
                        }
                    }, 600L);
                }
                if (this.hotKey != null && this.hotKey.equals("skype")) {
                    this.skypeDetail.setFocusable(true);
                    this.skypeDetail.setFocusableInTouchMode(true);
                    this.skypeDetail.requestFocus();
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            ((InputMethodManager) PeopleDetailSetting.this.skypeDetail.getContext().getApplicationContext().getSystemService("input_method")).showSoftInput(PeopleDetailSetting.this.skypeDetail, 0);
                        }
                    }, 600L);
                }
                // The seven icons in this order serve as avatar color choices, and their positions
                // are the values stored in "color_list_<slot>".
                final ImageView[] icons = new ImageView[]{(ImageView) findViewById(R.id.phone_icon), (ImageView) findViewById(R.id.message_icon), (ImageView) findViewById(R.id.email_icon), (ImageView) findViewById(R.id.whatsapp_icon), (ImageView) findViewById(R.id.skype_icon), (ImageView) findViewById(R.id.viber_icon), (ImageView) findViewById(R.id.tele_icon)};
                icons[6].setImageBitmap(BitmapTint.createTintedBitmap(this, R.drawable.homescreen_folder_color, -1));
                final int personIndex = this.personIndex;
                // The stored choice defaults to the slot index modulo 6, so slot 8 starts on
                // preset 2; value 6 means a custom color saved under "color_value_custom_<slot>".
                int index_set_color = this.preferences.getInt("color_list_" + personIndex, personIndex % 6);
                // Icons 0..5 pick a preset color, icon 6 opens the custom color picker.
                for (int i = 0; i < icons.length; i++) {
                    if (i != 6) {
                        com.common.AppUtils.loadContactIcon(getApplicationContext(), icons[i], i);
                    }
                    // Only a preset that is selected gets the selection marker; the custom icon
                    // keeps its tinted folder image.
                    if (i == index_set_color && i != 6) {
                        icons[i].setImageResource(R.drawable.color_view_select);
                    }
                    final int iconPosition = i;
                    icons[i].setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (iconPosition != 6) {
                                try {
                                    // The marker on the preset stored before this click is
                                    // removed, unless that choice was 6, the custom icon, which
                                    // has no marker to clear.
                                    int current_color_pos = PeopleDetailSetting.this.preferences.getInt("color_list_" + personIndex, personIndex % 6);
                                    if (current_color_pos != 6) {
                                        icons[current_color_pos].setImageDrawable(null);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // iconPosition is below 6 on this path, so % 6 leaves it
                                    // unchanged. The preference is committed before setAvatar so
                                    // the redraw can use the new choice.
                                    PeopleDetailSetting.this.editor.putInt("color_list_" + personIndex, iconPosition % 6);
                                    PeopleDetailSetting.this.editor.commit();
                                    PeopleDetailSetting.this.setAvatar(PeopleDetailSetting.this.photoView, PeopleDetailSetting.this.personIndex);
                                    if (iconPosition != 6) {
                                        icons[iconPosition].setImageResource(R.drawable.color_view_select);
                                    }
                                    return;
                                } catch (Exception e3) {
                                    e3.printStackTrace();
                                    return;
                                }
                            }
                            try {
                                // A stored preset opens the picker with -1, which showColorPicker
                                // turns into palette entry 0; a stored custom choice opens it at
                                // the saved custom color.
                                if (PeopleDetailSetting.this.preferences.getInt("color_list_" + personIndex, personIndex % 6) < 6) {
                                    PeopleDetailSetting.this.showColorPicker(icons, personIndex, -1);
                                    return;
                                }
                                PeopleDetailSetting.this.showColorPicker(icons, personIndex, PeopleDetailSetting.this.preferences.getInt("color_value_custom_" + personIndex, colorPalette[0]));
                            } catch (Exception e4) {
                                e4.printStackTrace();
                            }
                        }
                    });
                    icons[i].setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Action 0 is ACTION_DOWN and dims the icon to half opacity, action 2
                            // is ACTION_MOVE and changes nothing, and any other action, such as up
                            // or cancel, restores full opacity. Returning false lets the click
                            // listener still fire.
                            switch (event.getAction()) {
                                case 0:
                                    if (icons[iconPosition] == null) {
                                        return false;
                                    }
                                    if (VERSION.SDK_INT >= 11) {
                                        icons[iconPosition].setAlpha(0.5f);
                                        return false;
                                    }
                                    // Below API 11 View.setAlpha doesn't exist, so the
                                    // nineoldandroids helper sets the opacity instead.
                                    ViewHelper.setAlpha(icons[iconPosition], 0.5f);
                                    return false;
                                case 2:
                                    return false;
                                default:
                                    if (icons[iconPosition] == null) {
                                        return false;
                                    }
                                    if (VERSION.SDK_INT >= 11) {
                                        icons[iconPosition].setAlpha(1.0f);
                                        return false;
                                    }
                                    ViewHelper.setAlpha(icons[iconPosition], 1.0f);
                                    return false;
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens a flower-style color wheel without an alpha slider, starting at colorValue, or at
     * palette entry 0 when colorValue is -1.
     */
    private void showColorPicker(final ImageView[] preSetItems, final int personIndex, int colorValue) {
        try {
            ColorPickerDialogBuilder.with(this).setTitle(R.string.color_title).initialColor(colorValue == -1 ? colorPalette[0] : colorValue).wheelType(ColorPickerView.WHEEL_TYPE.FLOWER).showAlphaSlider(false).density(10).setOnColorSelectedListener(new OnColorSelectedListener() {
                @Override
                public void onColorSelected(int color) {
                    try {
                        // Each selected color first clears the marker of the preset stored until
                        // now, so no preset keeps a marker once a custom color is chosen.
                        int current_color_pos = PeopleDetailSetting.this.preferences.getInt("color_list_" + personIndex, personIndex % 6);
                        if (current_color_pos != 6) {
                            preSetItems[current_color_pos].setImageDrawable(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {

                        // The choice switches to 6 and the color is stored at once, so the avatar
                        // is redrawn on each selection. Because the preferences are already
                        // written, Cancel doesn't undo the choice.
                        PeopleDetailSetting.this.editor.putInt("color_list_" + personIndex, 6);
                        PeopleDetailSetting.this.editor.commit();
                        PeopleDetailSetting.this.editor.putInt("color_value_custom_" + personIndex, color);
                        PeopleDetailSetting.this.editor.commit();
                        try {
                            PeopleDetailSetting.this.setAvatar(PeopleDetailSetting.this.photoView, personIndex);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }).setPositiveButton(R.string.done, new ColorPickerClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int selectedColor, Integer[] allSelectedValues) {
                    // Done only closes the dialog; the color was saved when it was selected.
                    dialog.dismiss();
                }
            }).setNegativeButton(R.string.my_people_color_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).build().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws a slot's avatar into the view. With a photo, it paints a circle centred at half the
     * width with a radius of half the width, filled from the photo through a shader; a 200×200
     * photo gives a circle of radius 100 at (100,100). Without a photo it draws a colored avatar
     * with a letter.
     */
    private void setAvatar(ImageView view, int which) {
        if (com.common.AppUtils.pluginSlots[which].photo != null) {
            // ARGB_4444 keeps an alpha channel, so the area outside the circle stays transparent
            // after drawColor(0).
            Bitmap output = Bitmap.createBitmap(com.common.AppUtils.pluginSlots[which].photo.getWidth(), com.common.AppUtils.pluginSlots[which].photo.getHeight(), Config.ARGB_4444);
            Canvas canvas = new Canvas(output);
            canvas.drawColor(0);
            int size = output.getWidth() / 2;
            BitmapShader shader = new BitmapShader(com.common.AppUtils.pluginSlots[which].photo, TileMode.REPEAT, TileMode.REPEAT);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(shader);
            canvas.drawCircle((float) size, (float) size, (float) size, paint);
            view.setScaleType(ScaleType.FIT_XY);
            view.setImageBitmap(output);
            return;
        }
        String letter;
        // Without a photo: a name starting with a letter uses its first text cluster, any other
        // non-empty name uses its first character in upper case, a null name shows "+", and an
        // empty name shows no text.
        if (com.common.AppUtils.pluginSlots[which].name == null || com.common.AppUtils.pluginSlots[which].name.isEmpty() || !Character.isLetter(com.common.AppUtils.pluginSlots[which].name.charAt(0))) {
            if (com.common.AppUtils.pluginSlots[which].name == null || com.common.AppUtils.pluginSlots[which].name.isEmpty()) {
                if (com.common.AppUtils.pluginSlots[which].name == null || !com.common.AppUtils.pluginSlots[which].name.isEmpty()) {
                    ContactActivity.drawColorAvatar(true, which, this, view, "+", getResources().getDimensionPixelSize(R.dimen.people_comm_tool_container_size));
                    return;
                } else {
                    ContactActivity.drawColorAvatar(true, which, this, view, "", getResources().getDimensionPixelSize(R.dimen.people_comm_tool_container_size));
                    return;
                }
            } else {
                ContactActivity.drawColorAvatar(true, which, this, view, com.common.AppUtils.pluginSlots[which].name.substring(0, 1).toUpperCase(), getResources().getDimensionPixelSize(R.dimen.people_comm_tool_container_size));
                return;
            }
        }
        letter = TextShaper.firstCluster(com.common.AppUtils.pluginSlots[which].name);
        // When firstCluster finds no cluster, the first character is used instead.
        if (letter == null) {
            letter = com.common.AppUtils.pluginSlots[which].name.substring(0, 1);
        }
        ContactActivity.drawColorAvatar(true, which, this, view, letter.toUpperCase(), getResources().getDimensionPixelSize(R.dimen.people_comm_tool_container_size));
    }

    /**
     * Dims any view it is attached to while pressed and restores it on any other action except
     * move; it returns false so the view's click handling still runs.
     */
    @Override
    public boolean onTouch(View view, MotionEvent paramMotionEvent) {
        switch (paramMotionEvent.getAction()) {
            case 0:
                if (view != null && VERSION.SDK_INT >= 11) {
                    view.setAlpha(0.5f);
                }
                return false;
            case 2:
                return false;
            default:
                if (view != null && VERSION.SDK_INT >= 11) {
                    view.setAlpha(1.0f);
                }
                return false;
        }
    }

    @Override
    public void onClick(View view) {
        // The id is captured as final so the dialog's listener can tell the field picker which row
        // or button opened it.
        final int id = view.getId();
        this.touchHelper.trackClick(view);
        // Only the phone, message, whatsapp and viber rows and the more buttons listed here open
        // the options dialog; the email and skype rows only record the click.
        if (id == R.id.more_btn_message || id == R.id.more_btn_phone || id == R.id.more_btn_whatsapp || id == R.id.more_btn_viber || id == R.id.whatsapp_rl || id == R.id.phone_rl || id == R.id.viber_rl || id == R.id.message_rl || id == R.id.more_btn_tele) {

            final Builder alertDialog = new Builder(this);
            View dialogView = this.getLayoutInflater().inflate(R.layout.more_setting_dialog, null);
            alertDialog.setView(dialogView);
            final AlertDialog dialog = alertDialog.create();
            dialog.show();
            View alert1 = dialogView.findViewById(R.id.more_btn1);
            View alert2 = dialogView.findViewById(R.id.more_btn2);
            if (com.common.AppUtils.pluginSlots[this.personIndex].numberAlls != null) {
                com.common.AppUtils.pluginSlots[this.personIndex].numberAlls.contains("/");
            }
            // 8 is View.GONE, so only the first option is shown.
            alert2.setVisibility(8);
            alert1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No '#' in numberAlls means the contact has one number at most, so there is
                    // nothing to choose from and the dialog just closes with a toast.
                    if (com.common.AppUtils.pluginSlots[PeopleDetailSetting.this.personIndex].numberAlls == null || !com.common.AppUtils.pluginSlots[PeopleDetailSetting.this.personIndex].numberAlls.contains("#")) {
                        dialog.dismiss();
                        Toast.makeText(PeopleDetailSetting.this, "Have only one phone number", 1).show();
                        return;
                    }
                    PeopleDetailSetting.this.showFieldPickerDialog(id, PeopleDetailSetting.this.personIndex, com.common.AppUtils.pluginSlots[PeopleDetailSetting.this.personIndex].numberAlls);
                    dialog.dismiss();
                }
            });
            alert2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            alert1.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case 0:
                            if (VERSION.SDK_INT >= 11) {
                                v.setAlpha(0.5f);
                                break;
                            }
                            break;
                        case 2:
                            break;
                        default:
                            if (VERSION.SDK_INT >= 11) {
                                v.setAlpha(1.0f);
                                break;
                            }
                            break;
                    }
                    return false;
                }
            });
            alert2.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case 0:
                            if (VERSION.SDK_INT >= 11) {
                                v.setAlpha(0.5f);
                                break;
                            }
                            break;
                        case 2:
                            break;
                        default:
                            if (VERSION.SDK_INT >= 11) {
                                v.setAlpha(1.0f);
                                break;
                            }
                            break;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Shows every stored number labelled by its phone type and makes the chosen one the default
     * for the phone, message, whatsapp and viber fields, then saves the slot; the tele number is
     * left as it was.
     */
    public void showSetDefaultPhoneDialog(final int which_persion, String numberAlls) {
        String string[] = numberAlls.split("#");
        final String array[] = new String[string.length];
        for (int u = 0; u < string.length; u++) {
            final int r = u;
            // A piece with exactly one '&' is "type&number": type 1 is labelled Home, 2 Mobile, 3
            // Work and anything else Other. A piece without exactly one '&' is shown as it is; for
            // example "2&555" becomes "Mobile" followed by 555.
            final String[] array_tmp = string[u].split("&");
            if (array_tmp.length == 2) {
                if (array_tmp[0].equals("1")) {
                    array[r] = "Home           " + array_tmp[1];
                } else if (array_tmp[0].equals("2")) {
                    array[r] = "Mobile         " + array_tmp[1];
                } else if (array_tmp[0].equals("3")) {
                    array[r] = "Work            " + array_tmp[1];
                } else {
                    array[r] = "Other           " + array_tmp[1];
                }
            } else {
                array[r] = string[u];
            }
        }
        AlertDialog alertDialog = new Builder(this).setTitle("Select Default Phone").setIcon(R.drawable.ic_launcher1).setItems(array, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Toast.makeText(PeopleDetailSetting.this, array[which], 0).show();
                    // The number part after '&' is stored; a piece without '&' is stored whole,
                    // matching how the list item was built.
                    if (string[which].contains("&")) {
                        com.common.AppUtils.pluginSlots[which_persion].numMessage = string[which].split("&")[1];
                        com.common.AppUtils.pluginSlots[which_persion].numWhatsapp = string[which].split("&")[1];
                        com.common.AppUtils.pluginSlots[which_persion].numViber = string[which].split("&")[1];
                        com.common.AppUtils.pluginSlots[which_persion].number = string[which].split("&")[1];
                    } else {
                        com.common.AppUtils.pluginSlots[which_persion].number = string[which];
                        com.common.AppUtils.pluginSlots[which_persion].numMessage = string[which];
                        com.common.AppUtils.pluginSlots[which_persion].numWhatsapp = string[which];
                        com.common.AppUtils.pluginSlots[which_persion].numViber = string[which];
                    }
                    PeopleDetailSetting.this.peopleStore.saveContact(com.common.AppUtils.pluginSlots[which_persion]);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).create();
        // The dialog can't be dismissed by tapping outside or pressing back, so a default has to
        // be picked.
        alertDialog.setCancelable(false);
        alertDialog.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // keyCode 84 is KEYCODE_SEARCH, and consuming it keeps the search key from acting
                // while the dialog is open.
                return keyCode == 84;
            }
        });
        alertDialog.show();
    }


    /**
     * Shows the same labelled number list as showSetDefaultPhoneDialog, but the chosen number is
     * written only to the channel given by field, the id of the row or more button that opened it,
     * and into that channel's edit field. It then saves the slot.
     */
    public void showFieldPickerDialog(final int field, final int which_persion, String numberAlls) {
        String string[] = numberAlls.split("#");
        final String array[] = new String[string.length];
        for (int u = 0; u < string.length; u++) {
            final int r = u;
            final String[] array_tmp = string[u].split("&");
            if (array_tmp.length == 2) {
                if (array_tmp[0].equals("1")) {
                    array[r] = "Home           " + array_tmp[1];
                } else if (array_tmp[0].equals("2")) {
                    array[r] = "Mobile         " + array_tmp[1];
                } else if (array_tmp[0].equals("3")) {
                    array[r] = "Work            " + array_tmp[1];
                } else {
                    array[r] = "Other           " + array_tmp[1];
                }
            } else {
                array[r] = string[u];
            }
        }
        AlertDialog alertDialog = new Builder(this).setTitle("Select Default Phone").setIcon(R.drawable.ic_launcher1).setItems(array, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Toast.makeText(PeopleDetailSetting.this, array[which], 0).show();
                    // Row and more-button ids are paired per channel; an id that matches no pair
                    // changes no field, but the slot is still saved.
                    if (field == R.id.phone_rl || field == R.id.more_btn_phone) {
                        if (string[which].contains("&")) {
                            com.common.AppUtils.pluginSlots[which_persion].number = string[which].split("&")[1];
                        } else {
                            com.common.AppUtils.pluginSlots[which_persion].number = string[which];
                        }
                        PeopleDetailSetting.this.phoneDetail.setText(com.common.AppUtils.pluginSlots[which_persion].number);
                    }
                    if (field == R.id.message_rl || field == R.id.more_btn_message) {
                        if (string[which].contains("&")) {
                            com.common.AppUtils.pluginSlots[which_persion].numMessage = string[which].split("&")[1];
                        } else {
                            com.common.AppUtils.pluginSlots[which_persion].numMessage = string[which];
                        }
                        PeopleDetailSetting.this.messageDetail.setText(com.common.AppUtils.pluginSlots[which_persion].numMessage);
                    }
                    if (field == R.id.whatsapp_rl || field == R.id.more_btn_whatsapp) {
                        if (string[which].contains("&")) {
                            com.common.AppUtils.pluginSlots[which_persion].numWhatsapp = string[which].split("&")[1];
                        } else {
                            com.common.AppUtils.pluginSlots[which_persion].numWhatsapp = string[which];
                        }
                        PeopleDetailSetting.this.whatsappDetail.setText(com.common.AppUtils.pluginSlots[which_persion].numWhatsapp);
                    }
                    if (field == R.id.viber_rl || field == R.id.more_btn_viber) {
                        if (string[which].contains("&")) {
                            com.common.AppUtils.pluginSlots[which_persion].numViber = string[which].split("&")[1];
                        } else {
                            com.common.AppUtils.pluginSlots[which_persion].numViber = string[which];
                        }
                        PeopleDetailSetting.this.viberDetail.setText(com.common.AppUtils.pluginSlots[which_persion].numViber);
                    }
                    // The tele pair is checked like the others, although only more_btn_tele among
                    // them opens this dialog from onClick.
                    if (field == R.id.tele_rl || field == R.id.more_btn_tele) {
                        if (string[which].contains("&")) {
                            com.common.AppUtils.pluginSlots[which_persion].numTele = string[which].split("&")[1];
                        } else {
                            com.common.AppUtils.pluginSlots[which_persion].numTele = string[which];
                        }
                        PeopleDetailSetting.this.teleDetail.setText(com.common.AppUtils.pluginSlots[which_persion].numTele);
                    }
                    PeopleDetailSetting.this.peopleStore.saveContact(com.common.AppUtils.pluginSlots[which_persion]);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).create();
        // As in the default-phone dialog, outside taps and back don't close it, and the search key
        // is consumed.
        alertDialog.setCancelable(false);
        alertDialog.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                return keyCode == 84;
            }
        });
        alertDialog.show();
    }
}
