/*
 * Shows the fixed contact slots of the shared AppUtils.pluginSlots array. The user can fill a slot
 * from the contact picker, give it a cropped photo that is written back to the contacts provider,
 * and choose a slot color; empty slots may first need an unlock through ads, rating or purchase.
 * onCreate and onResume reset every slot and overlay the ContactProvider records by their line
 * field, and ContactAdapter.notifyDataSetChanged repeats that overlay. Request codes carry the
 * slot: the slot itself for a contact pick, plus 100 for camera, 200 for gallery and 300 for crop.
 * Colors are kept per slot in preferences "color_list_<slot>" and "color_value_custom_<slot>".
 */
package com.common.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.text.TextUtils;
import android.transition.ChangeImageTransform;
import android.transition.Transition;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.iab.GoogleIABListener;
import com.common.AppUtils;
import com.common.BaseActivity;
import com.common.data.app.EasyController;
import com.common.data.contact.Contact;
import com.common.data.contact.ContactProvider;
import com.common.navbar.ExternalDirResolver;
import com.common.tool.BillingManager;
import com.common.tool.analytics.EventTracker;
import com.common.tool.facebook.FacebookFullAdManager;
import com.common.tool.gift.MainActivityGift;
import com.common.tool.manager.UnlockManager;
import com.common.tool.pinyin.TextShaper;
import com.common.tool.tip.ToastHelper;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.smart.edge_screen_song.R;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Billing results reach this activity through the GoogleIABListener callbacks initIABCall,
 * queryProductsCall, buyProductCall and destroyOrderCall. Each list row is built by
 * bindContactRow, which ContactAdapter.getView calls for every slot.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ContactActivity extends BaseActivity implements View.OnClickListener, GoogleIABListener {
    /**
     * Created in onCreate only while AppUtils.featureFiftyEight is false. Every shown use either
     * checks that the flag is false first or sits behind a short-circuiting "featureFiftyEight
     * ||", so it is only reached while the flag is false.
     */
    UnlockManager rewardManager;
    /**
     * Shared by setImageRunnable and shakeRunnable: each run adds a bounce chain and a listener to
     * this same set and then starts it. onDestroy ends it.
     */
    final AnimatorSet animatorSet = new AnimatorSet();
    /**
     * Runs the delayed broadcast-and-finish step of notifyEdgeAndFinish. onDestroy clears it, so a
     * destroy that comes within the 600 ms delay drops that step.
     */
    private Handler delayHandler = new Handler();
    /**
     * Created at the end of onCreate; until then messageHandler skips showing anything.
     */
    private ToastHelper tipHelper;
    /**
     * HTML text queued for messageHandler. Callers assign it and then send an empty Message; the
     * handler shows it and resets it to "". Only the latest text assigned before the message is
     * handled gets shown.
     */
    private String pendingMessage;
    /**
     * Re-reads the contact's photo and its URIs after a cropped photo has been saved, stores them
     * in the slot, and refreshes the list.
     */
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Same URI form (Contacts.CONTENT_URI plus the slot id) that loadContactInfo stores as
            // photoUri. selectedIndex must already point at the slot whose crop was saved in
            // onActivityResult.
            Uri picUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(AppUtils.pluginSlots[ContactActivity.this.selectedIndex].id));
            // The projection fixes the column order, so index 1 is photo_uri and index 2 is
            // photo_thumb_uri.
            Cursor cursor = ContactActivity.this.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, new String[]{"_id", "photo_uri", "photo_thumb_uri"}, "_id = ?", new String[]{AppUtils.pluginSlots[ContactActivity.this.selectedIndex].id}, null);
            String uriStr = null;
            String thumbUriString = null;
            if (cursor != null && cursor.moveToFirst()) {
                uriStr = cursor.getString(1);
                thumbUriString = cursor.getString(2);
            }
            cursor.close();
            AppUtils.pluginSlots[ContactActivity.this.selectedIndex].photoUri = picUri;
            // Decodes whatever photo the provider now returns for the contact. This runnable is
            // posted 1000 ms after saveContactPhoto wrote the cropped PNG.
            AppUtils.pluginSlots[ContactActivity.this.selectedIndex].photo = BitmapFactory.decodeStream(ContactsContract.Contacts.openContactPhotoInputStream(ContactActivity.this.getContentResolver(), picUri));
            // Prefers the full-size photo URI and falls back to the thumbnail. When both are
            // empty, photoLargerUri keeps its earlier value.
            if (uriStr != null && !uriStr.isEmpty()) {
                AppUtils.pluginSlots[ContactActivity.this.selectedIndex].photoLargerUri = Uri.parse(uriStr);
            } else if (thumbUriString != null && !thumbUriString.isEmpty()) {
                AppUtils.pluginSlots[ContactActivity.this.selectedIndex].photoLargerUri = Uri.parse(thumbUriString);
            }
            // Saving must come before notifyDataSetChanged. The adapter override copies every
            // stored record back into pluginSlots, so an unsaved change to this slot would be
            // overwritten.
            ContactActivity.this.personStore.saveContact(AppUtils.pluginSlots[ContactActivity.this.selectedIndex]);
            ((BaseAdapter) ContactActivity.this.listView.getAdapter()).notifyDataSetChanged();
            ContactActivity.this.listView.invalidate();
            // imageSetIndex is not -1 when the activity was opened with a "set_image" extra, or
            // after loadContactInfo filled a slot in this session. In both cases the photo refresh
            // ends the screen through notifyEdgeAndFinish.
            if (ContactActivity.this.imageSetIndex != -1) {
                ContactActivity.this.notifyEdgeAndFinish();
            }
        }
    };
    /**
     * Camera results use request code 100 + slot. onActivityResult checks 10001 (billing) first,
     * then tells requests apart by range: below 100 is a contact pick, 100–199 camera, 200–299
     * gallery, 300 and up crop. The scheme therefore holds only while there are fewer than 100
     * slots.
     */
    private final int cameraRequestBase = 100;
    /**
     * Created in onCreate for the single product AppUtils.brandKey. Billing only starts when
     * timeLimitView is tapped, and onDestroy destroys the helper after super.onDestroy.
     */
    public BillingManager billingHelper = null;
    public ArrayList<String> productIds = null;
    public LinearLayout fiveStarLayout;
    public TextView fiveStarText;
    public RelativeLayout edgeDialog;
    /**
     * Slot whose cropped photo refreshRunnable reloads. It is set in the crop branch of
     * onActivityResult right before that runnable is posted.
     */
    public int selectedIndex;
    /**
     * Taken from the "which" extra of the starting intent; -1 when the extra is absent.
     */
    public int pendingWhich = -1;
    /**
     * Gallery results use 200 + slot, and onActivityResult compares against this field to find the
     * gallery range.
     */
    private final int pickRequestBase = 200;
    /**
     * -1 when no slot is targeted, otherwise slot + 666. It is set from the "set_image" extra or
     * by loadContactInfo, and setImageRunnable and shakeRunnable subtract 666 to index itemViews
     * and pluginSlots: slot 2 is stored as 668. A "set_image" value must therefore be 666 plus a
     * valid slot.
     */
    public int imageSetIndex = -1;
    /**
     * Crop results use 300 + slot. cropImage adds the slot to this base, and onActivityResult
     * recovers it with requestCode % 300.
     */
    private final int cropRequestBase = 300;
    /**
     * File URI of the image to crop. It is the camera's tmp.jpeg before a capture starts, or the
     * gallery image's file once its result arrives; cropImage reads it as the crop source.
     */
    Uri imageUri;
    FacebookFullAdManager facebookAds;
    ImageView advertImage;
    LinearLayout advertLayout;
    /**
     * Loaded in onCreate and reloaded after every close. showAdvert and the advert tap use it only
     * when isLoaded() is true.
     */
    InterstitialAd interstitialAd;
    AdRequest adRequest;
    /**
     * Shows one row per slot; its height is forced by fitListHeight.
     */
    private ListView listView;
    private TextView attentionText;
    /**
     * Shared loop counter for onCreate, onResume, ContactAdapter.notifyDataSetChanged and
     * dismissAllOptions. Because it is a field, none of these loops may start another of them
     * before finishing, or the counter would be reset mid-loop.
     */
    private int loopIndex;
    private ScrollView scrollView;
    /**
     * Persistent store of slot contacts, matched to slots by their line. A new instance is made on
     * every onResume and in onBackPressed when a slot was targeted; loadContactInfo recreates it
     * when null. onDestroy closes and clears it.
     */
    private ContactProvider personStore;
    /**
     * Absolute path of the image to crop, set together with imageUri. cropImage writes its output
     * beside this file with a "tmp_" prefix on the name.
     */
    private String tmpImagePath;
    private final Handler handler = new Handler();
    /**
     * Last row view handed out by ContactAdapter.getView for each slot; the two bounce runnables
     * read it at imageSetIndex - 666. fitListHeight's measuring call also writes entry 0 before
     * the list builds its own rows.
     */
    public View[] itemViews = new View[AppUtils.pluginSlots.length];
    /**
     * Purchase entry inside edgeDialog; showEdgeDialog hides it when featureFiftyEight is true.
     */
    private View timeLimitView;
    /**
     * Loaded by the first showEdgeDialog call that reaches it, then reused for the advert image
     * pulse.
     */
    private Animation scaleAnimation;
    // Shows the queued HTML message through the tip helper
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            try {
                // Skips null or empty text, and also skips while tipHelper is still null.
                // Resetting to "" means a second message sent without new text shows nothing.
                if (ContactActivity.this.pendingMessage != null && ContactActivity.this.tipHelper != null && !TextUtils.isEmpty(ContactActivity.this.pendingMessage)) {
                    ContactActivity.this.tipHelper.showToast(ContactActivity.this.pendingMessage);
                    ContactActivity.this.pendingMessage = "";
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    };
    /**
     * Built in onCreate inside a try, so it may stay null. onKeyDown checks for null; the
     * five-star click and showEdgeDialog run their calls inside try blocks.
     */
    fr.nicolaspomepuy.discreetapprate.AppRate rateHelper;
    LinearLayout gotoFiveStarLayout;
    TextView gotoFiveStarText;
    // Bounces the avatar of the slot and then offers to take or choose a photo
    private final Runnable setImageRunnable = new Runnable() {
        @Override
        public void run() {
            // The row comes from imageSetIndex, so 668 selects itemViews[2]. The run does nothing
            // if that row has not been built yet or has no image view.
            if (ContactActivity.this.itemViews != null && ContactActivity.this.itemViews[ContactActivity.this.imageSetIndex - 666] != null) {
                View view = ContactActivity.this.itemViews[ContactActivity.this.imageSetIndex - 666];
                if (view != null) {
                    View findViewById = view.findViewById(R.id.image);
                    if (findViewById == null) {
                        return;
                    }
                    // Bounce: the avatar moves 66 px up over 155 ms and then back to 0 over 130
                    // ms. The accelerating interpolator is set on the whole set.
                    if (Build.VERSION.SDK_INT >= 14) {
                        ContactActivity.this.animatorSet.play(ObjectAnimator.ofFloat(findViewById, View.TRANSLATION_Y, new float[]{-66.0f}).setDuration(155)).before(ObjectAnimator.ofFloat(findViewById, View.TRANSLATION_Y, new float[]{0.0f}).setDuration(130));
                        ContactActivity.this.animatorSet.setInterpolator(new AccelerateInterpolator());
                        // The photo-source dialog opens only when the bounce ends, so the bounce
                        // plays before the dialog covers the row.
                        ContactActivity.this.animatorSet.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationCancel(Animator animator) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                try {
                                    // Recomputed when the animation ends from the current
                                    // imageSetIndex, and captured as final so the permission
                                    // callbacks start the camera or gallery for this same slot.
                                    final int imageIndex = ContactActivity.this.imageSetIndex - 666;
                                    // Only a slot with both a name and a number is offered a
                                    // photo; for an empty slot the bounce ends without a dialog.
                                    if (AppUtils.pluginSlots[imageIndex].name != null && !AppUtils.pluginSlots[imageIndex].name.isEmpty() && AppUtils.pluginSlots[imageIndex].number != null && !AppUtils.pluginSlots[imageIndex].number.isEmpty()) {
                                        CharSequence[] items = new CharSequence[]{ContactActivity.this.getText(R.string.user_image_take_photo), ContactActivity.this.getText(R.string.user_image_choose_photo)};
                                        AlertDialog create = new AlertDialog.Builder(ContactActivity.this).setTitle(R.string.user_image_photo_selector).setItems(items, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (which == 0) {
                                                    // Without an external storage directory there is no
                                                    // place for the capture, so the choice is dropped
                                                    // without feedback.
                                                    if (ExternalDirResolver.getStorageDir(ContactActivity.this) == null) {
                                                        return;
                                                    }
                                                    File f = new File(ExternalDirResolver.getStorageDir(ContactActivity.this), "/upload");
                                                    if (!f.exists()) {
                                                        f.mkdirs();
                                                    }
                                                    // The capture always goes to a fresh, empty
                                                    // upload/tmp.jpeg: an existing file is deleted and
                                                    // recreated rather than reused.
                                                    File filetmp = new File(f, "tmp.jpeg");
                                                    if (!filetmp.exists()) {
                                                        try {
                                                            filetmp.createNewFile();
                                                        } catch (IOException e) {
                                                            ThrowableExtension.printStackTrace(e);
                                                        }
                                                    } else {
                                                        filetmp.delete();
                                                        try {
                                                            filetmp.createNewFile();
                                                        } catch (IOException e2) {
                                                            ThrowableExtension.printStackTrace(e2);
                                                        }
                                                    }
                                                    // imageUri and tmpImagePath are set before the
                                                    // permission requests because onActivityResult and
                                                    // cropImage read them once the camera returns.
                                                    ContactActivity.this.imageUri = Uri.fromFile(filetmp);
                                                    ContactActivity.this.tmpImagePath = filetmp.getAbsolutePath();
                                                    // Permissions are requested one after another,
                                                    // contacts then storage then camera. Each helper
                                                    // receives the next step as its Runnable, and the
                                                    // capture intent starts only at the end of the
                                                    // chain.
                                                    ContactActivity.this.gotoRequestContactPermission(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            ContactActivity.this.requestStoragePermission(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    ContactActivity.this.requestCameraPermission(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            try {
                                                                                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                                                                // The "output" extra tells the camera app to write
                                                                                // the image into tmp.jpeg. The camera branch of
                                                                                // onActivityResult therefore crops from imageUri and
                                                                                // does not read the result intent.
                                                                                intent.putExtra("output", ContactActivity.this.imageUri);
                                                                                // Request code imageIndex + 100, which
                                                                                // onActivityResult routes to the camera branch; slot
                                                                                // 2 gives 102.
                                                                                ContactActivity.this.startActivityForResult(intent, imageIndex + 100);
                                                                            } catch (Exception e) {
                                                                                ThrowableExtension.printStackTrace(e);
                                                                            }
                                                                        }
                                                                    }, false, true);
                                                                }
                                                            }, false, true);
                                                        }
                                                    }, false, true);
                                                } else if (which == 1) {
                                                    ContactActivity.this.gotoRequestContactPermission(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            ContactActivity.this.requestStoragePermission(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    // Gallery pick over external images. Its result is a
                                                                    // content URI that onActivityResult resolves to a
                                                                    // file path.
                                                                    Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                                                    try {
                                                                        // Request code imageIndex + 200, e.g. 202 for slot
                                                                        // 2; the gallery branch decodes it with % 100.
                                                                        ContactActivity.this.startActivityForResult(intent, imageIndex + 200);
                                                                    } catch (Exception e) {
                                                                        ThrowableExtension.printStackTrace(e);
                                                                    }
                                                                }
                                                            }, false, true);
                                                        }
                                                    }, false, true);
                                                }
                                            }
                                        }).create();
                                        // The dialog is not shown on an activity that is already
                                        // finishing.
                                        if (!ContactActivity.this.isFinishing()) {
                                            create.show();
                                        }
                                    }
                                } catch (Exception e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {
                            }

                            @Override
                            public void onAnimationStart(Animator animator) {
                            }
                        });
                        ContactActivity.this.animatorSet.start();
                    }
                }
            }
        }
    };
    // Bounces the avatar of the slot that was just filled
    private final Runnable shakeRunnable = new Runnable() {
        @Override
        public void run() {
            // Same guard and bounce as setImageRunnable, but with no dialog; loadContactInfo posts
            // it after filling a slot.
            if (ContactActivity.this.itemViews != null && ContactActivity.this.itemViews[ContactActivity.this.imageSetIndex - 666] != null) {
                View view = ContactActivity.this.itemViews[ContactActivity.this.imageSetIndex - 666];
                if (view != null) {
                    View findViewById = view.findViewById(R.id.image);
                    if (findViewById == null) {
                        return;
                    }
                    if (Build.VERSION.SDK_INT >= 14) {
                        ContactActivity.this.animatorSet.play(ObjectAnimator.ofFloat(findViewById, View.TRANSLATION_Y, new float[]{-66.0f}).setDuration(155)).before(ObjectAnimator.ofFloat(findViewById, View.TRANSLATION_Y, new float[]{0.0f}).setDuration(130));
                        ContactActivity.this.animatorSet.setInterpolator(new AccelerateInterpolator());
                        ContactActivity.this.animatorSet.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationCancel(Animator animator) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {
                            }

                            @Override
                            public void onAnimationStart(Animator animator) {
                            }
                        });
                        ContactActivity.this.animatorSet.start();
                    }
                }
            }
        }
    };

    /**
     * Gives one row for every slot, filled or not; each item is the Contact in pluginSlots at the
     * same position.
     */
    public class ContactAdapter extends BaseAdapter {
        @Override
        public void notifyDataSetChanged() {
            // Before each redraw, the stored records are copied into their slots by line. Slots
            // with no stored record keep whatever is in memory, which is why the delete button
            // also blanks name and number by hand.
            ArrayList<Contact> contacts = ContactActivity.this.personStore.getContacts();
            if (contacts.size() != 0) {
                ContactActivity.this.loopIndex = 0;
                while (ContactActivity.this.loopIndex < contacts.size()) {
                    // Each record's line must lie within pluginSlots, or this copy throws.
                    AppUtils.pluginSlots[((Contact) contacts.get(ContactActivity.this.loopIndex)).line] = (Contact) contacts.get(ContactActivity.this.loopIndex);
                    ContactActivity.this.loopIndex = ContactActivity.this.loopIndex + 1;
                }
            }
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return AppUtils.pluginSlots.length;
        }

        @Override
        public Object getItem(int position) {
            return AppUtils.pluginSlots[position];
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates contacts_row with the application context only when no view is recycled.
            // bindContactRow then rebinds the row's text, images and listeners for this position.
            if (convertView == null) {
                convertView = ((LayoutInflater) ContactActivity.this.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.contacts_row, parent, false);
            }
            ContactActivity.this.bindContactRow(convertView, position);
            // Records the row so the bounce runnables can find the avatar for imageSetIndex.
            ContactActivity.this.itemViews[position] = convertView;
            return convertView;
        }
    }

    /**
     * Handles row taps. An empty slot goes through the unlock check and then to the contact
     * picker; a filled slot opens PeopleDetailSetting for that slot.
     */
    public class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // A slot counts as filled only when both name and number are non-empty, the same test
            // as hasContactInfo.
            if (AppUtils.pluginSlots[position].name == null || AppUtils.pluginSlots[position].name.isEmpty() || AppUtils.pluginSlots[position].number == null || AppUtils.pluginSlots[position].number.isEmpty()) {
                // Passes when featureFiftyEight is set, when the reward manager reports the slot
                // as enabled, or when buyPeople(position) succeeds. Otherwise the unlock prompt
                // opens and the picker is not started.
                if (!(AppUtils.featureFiftyEight || ContactActivity.this.rewardManager.isPeopleEnabled(position) || ContactActivity.this.rewardManager.buyPeople(position))) {
                    ContactActivity.this.showEdgeDialog();
                    return;
                }
                ContactActivity.this.hideEdgeDialog();
                // Counts taps on empty slots in "contact_item_touch_time" and stops at 3: stored
                // values 0, 1 and 2 become 1, 2 and 3, and a stored 3 is left as it is.
                int clickCount = ContactActivity.this.preferences.getInt("contact_item_touch_time", 0);
                if (clickCount < 3) {
                    ContactActivity.this.editor.putInt("contact_item_touch_time", clickCount + 1);
                    ContactActivity.this.editor.commit();
                }
                ContactActivity.this.pickContact(position);
                return;
            }
            // PeopleDetailSetting reads the slot index from the "which_persion" extra.
            Intent intent = new Intent(ContactActivity.this, PeopleDetailSetting.class);
            intent.putExtra("which_persion", position);
            // From API 21, the detail screen starts with a scene transition that shares the list
            // view under the name "big_img", with a 2000 ms ChangeImageTransform as this window's
            // exit transition. Older versions start it without options.
            if (Build.VERSION.SDK_INT >= 21) {
                Transition changeImageTransform = new ChangeImageTransform();
                changeImageTransform.setDuration(2000);
                ContactActivity.this.getWindow().setExitTransition(changeImageTransform);
                PeopleDetailSetting.startActivityAfterPermission(ContactActivity.this, intent, ActivityOptions.makeSceneTransitionAnimation(ContactActivity.this, Pair.create(parent, "big_img")).toBundle());
                return;
            }
            PeopleDetailSetting.startActivityAfterPermission(ContactActivity.this, intent, null);
        }
    }

    /**
     * 15 colors, where entries 0 to 5 appear again at 6 to 11. drawLetterAvatar treats index 12
     * specially. With the indexes this class stores (0 to 5, or 6), drawColorAvatar reads entries
     * 0 to 5 and uses the saved custom color for 6.
     */
    private static int[] colorPalette = new int[]{-955103, -1396735, -9392626, -16732001, -15750429, -971158, -955103, -1396735, -9392626, -16732001, -15750429, -971158, -1, -6543440, -12758069};

    /**
     * Draws a filled circle with a centered white letter into a bitmap twice the target size and
     * sets it as the view's background. A positive size sets both sides; with size 0 the view's
     * current width and height are used, and an unmeasured view gets nothing drawn. Example: size
     * 48 gives a 96 x 96 bitmap with circle radius 48 and text size 48, half the larger side.
     * color indexes colorPalette and must be 0 to 14.
     */
    public static void drawLetterAvatar(boolean waterMark, int color, Context c, ImageView image, String letter, int size) {
        if (image != null) {
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            float width = ((float) ((size > 0 ? size : image.getWidth()) * 2));
            float height = (float) ((size > 0 ? size : image.getHeight()) * 2);
            float fontSize = width >= height ? width * 0.5f : height * 0.5f;
            if (width > 0.0f && height > 0.0f) {
                Bitmap bmp = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
                bmp.eraseColor(0);
                Canvas canvas = new Canvas(bmp);
                Paint circlePaint = new Paint();
                circlePaint.setAntiAlias(true);
                circlePaint.setColor(colorPalette[color]);
                // Index 12 gets a ring: a full circle in colorPalette[2] is drawn first, then the
                // slot color 4 px smaller on top, leaving a 4 px border.
                if (color == 12) {
                    Paint paint2 = new Paint();
                    paint2.setAntiAlias(true);
                    paint2.setColor(colorPalette[2]);
                    canvas.drawCircle(width / 2.0f, height / 2.0f, width / 2.0f, paint2);
                    canvas.drawCircle(width / 2.0f, height / 2.0f, (width / 2.0f) - 4.0f, circlePaint);
                } else {
                    canvas.drawCircle(width / 2.0f, height / 2.0f, width / 2.0f, circlePaint);
                }
                Paint textPaint = new Paint();
                textPaint.setTextSize(fontSize);
                textPaint.setAntiAlias(true);
                textPaint.setColor(-1);
                textPaint.setTextAlign(Paint.Align.CENTER);
                // Align.CENTER centers the text horizontally. Vertically, the baseline moves down
                // from the middle by half of ascent plus descent, where ascent is negative: ascent
                // -40 and descent 10 on a 96 px canvas put the baseline at 48 + 15 = 63.
                canvas.drawText(letter, ((float) canvas.getWidth()) / 2.0f, (((float) canvas.getHeight()) / 2.0f) - ((textPaint.descent() + textPaint.ascent()) / 2.0f), textPaint);
                if (waterMark) {
                    // Optional watermark: the 0 to 200 px square of the decoded resource is
                    // stretched over the whole bitmap, and the resource bitmap is recycled right
                    // after.
                    Bitmap bitmapWatermark = AppUtils.decodeSampledResource(c.getResources(), R.drawable.taskmanager_water_top);
                    if (bitmapWatermark != null) {
                        canvas.drawBitmap(bitmapWatermark, new Rect(0, 0, 200, 200), new RectF(0.0f, 0.0f, width, height), textPaint);
                        bitmapWatermark.recycle();
                    }
                }
                // The drawable gets a copy because the original bitmap is recycled on the next
                // line.
                image.setBackgroundDrawable(new BitmapDrawable(bmp.copy(Bitmap.Config.ARGB_8888, true)));
                bmp.recycle();
            }
        }
    }

    /**
     * Works like drawLetterAvatar, but the circle color comes from the slot's saved preference and
     * the result is set as the image bitmap after the view is made visible. "color_list_<which>"
     * defaults to which % 6, so slot 8 gives 2. A stored 6 selects the custom color
     * "color_value_custom_<which>", which defaults to colorPalette[0]. The application context
     * must be an EasyController, whose prefs and editor are used here.
     */
    public static void drawColorAvatar(boolean waterMark, int which, Context c, ImageView image, String letter, int size) {
        if (image != null) {
            SharedPreferences mPrefs = ((EasyController) c.getApplicationContext()).prefs;
            SharedPreferences.Editor mEdit = ((EasyController) c.getApplicationContext()).prefsEditor;
            int defaultColor = which % 6;
            int colorIndex = mPrefs.getInt("color_list_" + which, defaultColor);
            // When the stored index equals the default, including when the key is absent, the
            // default is written back so the key exists afterwards.
            if (colorIndex == defaultColor) {
                mEdit.putInt("color_list_" + which, defaultColor);
                mEdit.commit();
            }
            image.setVisibility(View.VISIBLE);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            // Twice the requested size, as in drawLetterAvatar; the trailing * 1.0f changes
            // nothing.
            float width = ((float) ((size > 0 ? size : image.getWidth()) * 2)) * 1.0f;
            float height = ((float) ((size > 0 ? size : image.getHeight()) * 2)) * 1.0f;
            float fontSize = width >= height ? width * 0.5f : height * 0.5f;
            // Compares the truncated int sizes, so a size under 1 px skips drawing.
            if (((int) width) > 0 && ((int) height) > 0) {
                Bitmap bmp = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
                bmp.eraseColor(0);
                Canvas canvas = new Canvas(bmp);
                Paint circlePaint = new Paint();
                circlePaint.setAntiAlias(true);
                if (colorIndex != 6) {
                    circlePaint.setColor(colorPalette[colorIndex]);
                } else {
                    circlePaint.setColor(mPrefs.getInt("color_value_custom_" + which, colorPalette[0]));
                }
                canvas.drawCircle(width / 2.0f, height / 2.0f, width / 2.0f, circlePaint);
                Paint textPaint = new Paint();
                textPaint.setTextSize(fontSize);
                textPaint.setAntiAlias(true);
                textPaint.setColor(-1);
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(letter, ((float) canvas.getWidth()) / 2.0f, (((float) canvas.getHeight()) / 2.0f) - ((textPaint.descent() + textPaint.ascent()) / 2.0f), textPaint);
                if (waterMark) {
                    Bitmap bitmapWatermark = AppUtils.decodeSampledResource(c.getResources(), R.drawable.taskmanager_water_top);
                    if (bitmapWatermark != null) {
                        canvas.drawBitmap(bitmapWatermark, new Rect(0, 0, 200, 200), new RectF(0.0f, 0.0f, width, height), textPaint);
                        bitmapWatermark.recycle();
                    }
                }
                // Sets a copy, since the original bitmap is recycled next.
                image.setImageBitmap(bmp.copy(Bitmap.Config.ARGB_8888, true));
                bmp.recycle();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only key code 4 with action 0 gets the extra handling; every other key goes straight to
        // the default handling.
        if (keyCode != 4 || event.getAction() != 0) {
            return super.onKeyDown(keyCode, event);
        }
        try {
            // This key first closes the rating views when they are showing, then an open unlock
            // prompt. Only when neither is open does the default handling run; each consumed press
            // returns true.
            if (this.rateHelper != null && this.rateHelper.showing) {
                this.rateHelper.hideAllViews();
                return true;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        if (hideEdgeDialog()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * When the "just_show_advert" preference is true (its default is the current
     * AppUtils.featureSix), it grants one gold through the reward manager and records
     * "adv_success" once. It then shows a full-screen ad, trying the Facebook one first and the
     * loaded AdMob interstitial next. When the preference is false, it opens MainActivityGift with
     * "contactOrApp" set to true. AppUtils.featureSix keeps the value read.
     */
    public void showAdvert() {
        try {
            AppUtils.featureSix = this.preferences.getBoolean("just_show_advert", AppUtils.featureSix);
            if (AppUtils.featureSix) {
                if (!AppUtils.featureFiftyEight) {
                    this.rewardManager.addGoldWithToast(1);
                }
                if (!AppUtils.featureFiftyNine) {
                    AppUtils.featureFiftyNine = true;
                    this.editor.putBoolean("adv_success", AppUtils.featureFiftyNine);
                    this.editor.commit();
                }
                try {
                    // showFullAd returning false means no Facebook ad was shown, so the
                    // interstitial is tried; if neither is ready, no ad appears.
                    if (!this.facebookAds.showFullAd()) {
                        if (this.interstitialAd != null && this.interstitialAd.isLoaded()) {
                            this.interstitialAd.show();
                            try {
                                EventTracker.trackEvent("FullAdvert", "show", "ContactActivity");
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                    }
                    return;
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    return;
                }
            }
            Intent giftIntent = new Intent(this, MainActivityGift.class);
            giftIntent.putExtra("contactOrApp", true);
            startActivity(giftIntent);
        } catch (Exception e3) {
            ThrowableExtension.printStackTrace(e3);
        }
    }

    /**
     * Builds a new AdRequest for every load. It is called from onCreate and from onAdClosed, so a
     * fresh ad starts loading after each one is dismissed.
     */
    public void loadInterstitialAd() {
        try {
            this.adRequest = new AdRequest.Builder().build();
            this.interstitialAd.loadAd(this.adRequest);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Waits 600 ms on delayHandler, then broadcasts "com.smart.show_edge" and finishes. Used after
     * the photo refresh, and on back press when the activity targeted a slot.
     */
    public void notifyEdgeAndFinish() {
        this.delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("com.smart.show_edge");
                ContactActivity.this.sendBroadcast(intent);
                ContactActivity.this.finish();
            }
        }, 600);
    }

    /**
     * Builds the screen: list and slots, the "set_image" bounce, ads, the unlock prompt with its
     * entries, and billing. The slot reset and store overlay done here are repeated on every
     * onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String s = "";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts);
        View statusBarToolbar = findViewById(R.id.status_bar);
        // The status_bar view is made visible only from API 19.
        if (Build.VERSION.SDK_INT >= 19) {
            statusBarToolbar.setVisibility(View.VISIBLE);
        }
        this.attentionText = (TextView) findViewById(R.id.attation_edge);
        s = s + ("<font color=\"#00bf12\">" + "You can Change Colors At Will , ^ _ ^ </font>") + "";
        this.attentionText.setText(Html.fromHtml(s));
        // The saved "hide_attation_edge" flag updates AppUtils.hideAttentionEdge. The row color
        // listeners later put it to true.
        AppUtils.hideAttentionEdge = this.preferences.getBoolean("hide_attation_edge", AppUtils.hideAttentionEdge);
        if (AppUtils.hideAttentionEdge) {
            this.attentionText.setVisibility(View.GONE);
        }
        this.attentionText.setVisibility(View.GONE);
        LinearLayout rootLayout1 = (LinearLayout) findViewById(R.id.root);
        if (AppUtils.hasNavigationBar) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootLayout1.getLayoutParams();
            // With this flag set, the bottom margin becomes realScreenHeight minus the screen height.
            layoutParams.bottomMargin = AppUtils.realScreenHeight - getResources().getDisplayMetrics().heightPixels;
            rootLayout1.setLayoutParams(layoutParams);
        }
        this.listView = (ListView) findViewById(R.id.listView1);
        this.listView.setDividerHeight(0);
        this.listView.setDivider(null);
        // Every slot starts as an empty Contact whose line equals its index, so slots without a
        // stored record show as empty rows.
        this.loopIndex = 0;
        while (this.loopIndex < AppUtils.pluginSlots.length) {
            AppUtils.pluginSlots[this.loopIndex] = new Contact();
            AppUtils.pluginSlots[this.loopIndex].line = this.loopIndex;
            this.loopIndex = this.loopIndex + 1;
        }
        this.personStore = new ContactProvider(getApplicationContext());
        ArrayList<Contact> contacts = this.personStore.getContacts();
        // AppUtils.peopleCount counts stored contacts; loadContactInfo and the delete button
        // adjust it afterwards.
        AppUtils.peopleCount = contacts.size();
        if (contacts.size() != 0) {
            this.loopIndex = 0;
            while (this.loopIndex < contacts.size()) {
                // Each stored record goes back to the slot named by its line, not by its position
                // in the returned list.
                AppUtils.pluginSlots[((Contact) contacts.get(this.loopIndex)).line] = (Contact) contacts.get(this.loopIndex);
                this.loopIndex = this.loopIndex + 1;
            }
        }
        this.listView.setAdapter(new ContactAdapter());
        // Must follow setAdapter, because fitListHeight measures through the adapter and does
        // nothing without one.
        fitListHeight(this.listView);
        this.scrollView = (ScrollView) findViewById(R.id.scroll_view_contact);
        this.scrollView.smoothScrollTo(0, 20);
        this.listView.setOnItemClickListener(new ItemClickListener());
        Intent mIntent = getIntent();
        this.pendingWhich = mIntent.getIntExtra("which", -1);
        this.imageSetIndex = mIntent.getIntExtra("set_image", -1);
        // A "set_image" extra targets a slot (encoded as slot + 666): 600 ms after creation its
        // avatar bounces and the photo-source dialog opens. Removing pending callbacks first keeps
        // a single run queued.
        if (this.imageSetIndex != -1) {
            this.handler.removeCallbacks(this.setImageRunnable);
            this.handler.postDelayed(this.setImageRunnable, 600);
        }
        if (!AppUtils.featureFiftyEight) {
            this.rewardManager = UnlockManager.getInstance(getApplicationContext());
        }
        this.interstitialAd = new InterstitialAd(getApplicationContext());
        this.interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id_contact_app));
        loadInterstitialAd();
        // After an ad closes, the next one is loaded. Leaving the app from an ad grants gold for
        // level 5 when featureFiftyEight is false, and records "adv_success" once.
        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                ContactActivity.this.loadInterstitialAd();
            }

            @Override
            public void onAdLeftApplication() {
                if (!AppUtils.featureFiftyEight) {
                    ContactActivity.this.rewardManager.rewardGoldForLevel(5);
                }
                if (!AppUtils.featureFiftyNine) {
                    AppUtils.featureFiftyNine = true;
                    ContactActivity.this.editor.putBoolean("adv_success", AppUtils.featureFiftyNine);
                    ContactActivity.this.editor.commit();
                }
            }
        });
        try {
            EventTracker.trackEvent(getLocalClassName() + " 2500");
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Parts of the unlock prompt: the overlay, the purchase entry, the advert entry with its
        // pulsing image, and further down the five-star entry.
        this.edgeDialog = (RelativeLayout) findViewById(R.id.edge_dialog_0321);
        this.timeLimitView = findViewById(R.id.time_limit_ll);
        TextView remindTv = (TextView) findViewById(R.id.suggest_tv);
        TextView remindTvAdvert = (TextView) findViewById(R.id.suggest_tv_advert);
        this.advertImage = (ImageView) findViewById(R.id.time_limit_iv_advert);
        this.advertLayout = (LinearLayout) findViewById(R.id.ll_advert);
        // The advert entry acts only when a Facebook or AdMob full-screen ad is ready. It then
        // shows the ad through showAdvert and closes the prompt.
        this.advertLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    if ((ContactActivity.this.facebookAds == null || !ContactActivity.this.facebookAds.isFullAdReady()) && (ContactActivity.this.interstitialAd == null || !ContactActivity.this.interstitialAd.isLoaded())) {
                        return;
                    }
                    ContactActivity.this.showAdvert();
                    ContactActivity.this.hideEdgeDialog();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
        // The hint texts are built from localized resource strings and shown as green HTML.
        String peopleTip = "  " + getString(R.string.more_settings_title) + " > 6 " + getString(R.string.settings_people_stripe);
        String appsTip = "  " + getString(R.string.more_settings_title) + " > 10 " + getString(R.string.settings_apps_edge);
        remindTv.setText(Html.fromHtml("<font color=\"#00bf12\"> " + peopleTip + "       ^ _ ^  <br/> " + appsTip + "       ^ _ ^  <br/>   Remove Advert ,  Go to buy       ^ _ ^  </font>"));
        remindTvAdvert.setText(Html.fromHtml("<font color=\"#00bf12\"> " + getString(R.string.sview_led_cover_caller_id_type_gift) + "       ^ _ ^  </font>"));
        try {
            this.rateHelper = fr.nicolaspomepuy.discreetapprate.AppRate.with(this);
        } catch (Exception e2) {
            ThrowableExtension.printStackTrace(e2);
        }
        this.fiveStarLayout = (LinearLayout) findViewById(R.id.ll_five_star);
        this.fiveStarText = (TextView) findViewById(R.id.tv_five_star);
        this.gotoFiveStarLayout = (LinearLayout) findViewById(R.id.goto_ll_five_star);
        this.gotoFiveStarText = (TextView) findViewById(R.id.goto_tv_five_star);
        this.fiveStarText.setText(Html.fromHtml("<font color=\"#00bf12\">" + "   " + "Rate 5 star,unlock all people edge" + "       ^ _ ^  </font>"));
        // Opens the rating view from the top. A low rating shows a thank-you toast with the count,
        // hides the rating views and rewards gold for level count. A high rating opens the store
        // listing and rewards level 6. The prompt closes right after the tap, whatever the rating
        // outcome.
        this.fiveStarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ContactActivity.this.rateHelper.fromTop(true).listener(new fr.nicolaspomepuy.discreetapprate.AppRate.OnRateListener() {
                        @Override
                        public void onRateLow(int count, fr.nicolaspomepuy.discreetapprate.AppRate wtdhelper) {
                            try {
                                Toast.makeText(ContactActivity.this, "Thank you , " + count + " people unlocked  :)", Toast.LENGTH_SHORT).show();
                                wtdhelper.hideAllViews();
                                if (!AppUtils.featureFiftyEight) {
                                    ContactActivity.this.rewardManager.rewardGoldForLevel(count);
                                }
                                try {
                                    EventTracker.trackEvent("Rate", "Low", count + "");
                                } catch (Exception e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                            } catch (Exception e2) {
                                ThrowableExtension.printStackTrace(e2);
                            }
                        }

                        @Override
                        public void onRateHigh(int count) {
                            try {
                                AppUtils.openStoreListing(ContactActivity.this);
                                Toast.makeText(ContactActivity.this, "Thank you , all people edge unlocked , please rate the app on play store :)", Toast.LENGTH_SHORT).show();
                                if (!AppUtils.featureFiftyEight) {
                                    ContactActivity.this.rewardManager.rewardGoldForLevel(6);
                                }
                                try {
                                    EventTracker.trackEvent("Rate", "Up", count + "");
                                } catch (Exception e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                            } catch (Exception e2) {
                                ThrowableExtension.printStackTrace(e2);
                            }
                        }
                    }).forceShow();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                ContactActivity.this.hideEdgeDialog();
            }
        });
        // Tapping anywhere on the overlay closes it.
        this.edgeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ContactActivity.this.hideEdgeDialog();
            }
        });
        // The billing helper watches one product, AppUtils.brandKey; isProductBought and
        // queryProductsCall test the same id.
        this.productIds = new ArrayList<>();
        this.productIds.add(AppUtils.brandKey);
        this.billingHelper = new BillingManager(this, this.productIds);
        // Tapping the purchase entry clears featureSixtyFive, starts billing with the key string
        // resource and closes the prompt. The store answers later through initIABCall and
        // queryProductsCall, which starts the purchase when the product is not yet owned.
        this.timeLimitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    EventTracker.trackEvent("Advance", "click", "ContactActivity");
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                try {
                    AppUtils.featureSixtyFive = false;
                    ContactActivity.this.billingHelper.initBilling(ContactActivity.this.getString(R.string.key));
                    ContactActivity.this.hideEdgeDialog();
                } catch (Exception e2) {
                    ThrowableExtension.printStackTrace(e2);
                }
            }
        });
        this.tipHelper = new ToastHelper(this);
        // Built last; showAdvert, the advert tap and showEdgeDialog check whether its full ad is
        // ready.
        this.facebookAds = new FacebookFullAdManager(this, true);
    }

    /**
     * Repeats the reset and overlay from onCreate on every resume, so the slots reflect whatever
     * the store holds when the screen returns, then redraws the list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.loopIndex = 0;
        while (this.loopIndex < AppUtils.pluginSlots.length) {
            AppUtils.pluginSlots[this.loopIndex] = new Contact();
            AppUtils.pluginSlots[this.loopIndex].line = this.loopIndex;
            this.loopIndex = this.loopIndex + 1;
        }
        this.personStore = new ContactProvider(this);
        ArrayList<Contact> contacts = this.personStore.getContacts();
        AppUtils.peopleCount = contacts.size();
        if (contacts.size() != 0) {
            this.loopIndex = 0;
            while (this.loopIndex < contacts.size()) {
                AppUtils.pluginSlots[((Contact) contacts.get(this.loopIndex)).line] = (Contact) contacts.get(this.loopIndex);
                this.loopIndex = this.loopIndex + 1;
            }
        }
        ((BaseAdapter) this.listView.getAdapter()).notifyDataSetChanged();
        this.listView.invalidate();
    }

    /**
     * Shows the unlock prompt only when the "contact_app_show_dialog_when_adding" preference
     * allows it; otherwise it queues a "please buy" message. The overlay fades in from 0.3 to 1
     * over 250 ms, and only when it was GONE, so a visible prompt is left untouched. edgeDialog is
     * returned in every case.
     */
    public RelativeLayout showEdgeDialog() {
        AppUtils.showDialogWhenAdding = this.preferences.getBoolean("contact_app_show_dialog_when_adding", AppUtils.showDialogWhenAdding);
        if (AppUtils.showDialogWhenAdding) {
            if (this.edgeDialog != null && this.edgeDialog.getVisibility() == View.GONE) {
                this.edgeDialog.setVisibility(View.VISIBLE);
                try {
                    AlphaAnimation edgeAni = new AlphaAnimation(0.3f, 1.0f);
                    edgeAni.setDuration(250);
                    this.edgeDialog.startAnimation(edgeAni);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                try {
                    // With featureFiftyEight set, the purchase entry is hidden and nothing else in
                    // the prompt changes.
                    if (AppUtils.featureFiftyEight) {
                        this.timeLimitView.setVisibility(View.GONE);
                    } else {
                        this.timeLimitView.setVisibility(View.VISIBLE);
                        if (this.scaleAnimation == null) {
                            this.scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.weather_grid_view_cell_scale);
                        }
                        if (this.scaleAnimation != null) {
                            this.advertImage.startAnimation(this.scaleAnimation);
                        }
                        // The advert entry shows only when a Facebook or AdMob ad is ready to
                        // display.
                        if ((this.facebookAds != null && this.facebookAds.isFullAdReady()) || (this.interstitialAd != null && this.interstitialAd.isLoaded())) {
                            this.advertLayout.setVisibility(View.VISIBLE);
                        } else {
                            this.advertLayout.setVisibility(View.GONE);
                        }
                        try {
                            AppUtils.showFiveStar = this.preferences.getBoolean("show_ll_five_star", AppUtils.showFiveStar);
                            // The five-star entry takes precedence: while the app is unrated and
                            // "show_ll_five_star" allows it, the five-star entry is shown and the
                            // advert entry is hidden.
                            if (!this.rateHelper.isRated() && AppUtils.showFiveStar) {
                                this.fiveStarLayout.setVisibility(View.VISIBLE);
                                this.advertLayout.setVisibility(View.GONE);
                            } else {
                                this.fiveStarLayout.setVisibility(View.GONE);
                            }
                        } catch (Exception e2) {
                            ThrowableExtension.printStackTrace(e2);
                        }
                    }
                } catch (Exception e22) {
                    ThrowableExtension.printStackTrace(e22);
                }
            }
        } else {
            try {
                this.pendingMessage = "<font color=\"#00bf12\">" + ("Please buy " + getString(R.string.allshare_category_advanced) + " version :\uff09") + "</font>";
                this.messageHandler.sendMessage(Message.obtain());
            } catch (Exception e222) {
                ThrowableExtension.printStackTrace(e222);
            }
        }
        return this.edgeDialog;
    }

    /**
     * Starts a 250 ms fade-out when the overlay is visible and returns true; the overlay becomes
     * GONE only when the fade ends. Returns false when there is no overlay or it is not visible,
     * which lets onKeyDown fall through to the default handling. If anything throws, the overlay
     * is hidden at once and false is returned.
     */
    public boolean hideEdgeDialog() {
        if (this.edgeDialog != null) {
            try {
                if (this.edgeDialog.getVisibility() == View.VISIBLE) {
                    AlphaAnimation edgeAni = new AlphaAnimation(1.0f, 0.0f);
                    edgeAni.setDuration(250);
                    this.edgeDialog.startAnimation(edgeAni);
                    edgeAni.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation arg0) {
                            ContactActivity.this.edgeDialog.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation arg0) {
                        }

                        @Override
                        public void onAnimationStart(Animation arg0) {
                        }
                    });
                    return true;
                }
            } catch (Exception e) {
                this.edgeDialog.setVisibility(View.GONE);
                ThrowableExtension.printStackTrace(e);
            }
        }
        return false;
    }

    /**
     * Sets the list height to hold every row. It measures row 0 with an unspecified spec (0),
     * multiplies by the adapter count and adds the dividers between rows: rows 120 px tall, 6 rows
     * and 0 px dividers give 720 px. Rows taller than row 0 would be cut off, and the adapter
     * needs at least one row. Calling getView(0) also binds row 0 and stores it in itemViews[0].
     */
    public void fitListHeight(ListView myListView) {
        ListAdapter myListAdapter = myListView.getAdapter();
        if (myListAdapter != null) {
            View listItem = myListAdapter.getView(0, null, myListView);
            listItem.measure(0, 0);
            int totalHeight = 0 + (listItem.getMeasuredHeight() * myListAdapter.getCount());
            ViewGroup.LayoutParams params = myListView.getLayoutParams();
            params.height = totalHeight + (myListView.getDividerHeight() * (myListAdapter.getCount() - 1));
            myListView.setLayoutParams(params);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        Log.d("cj0407", "====ContactActivity has been recycled!");
    }

    /**
     * Dispatches on the request code. 10001 goes to the billing helper whatever the result; every
     * other code needs result code -1 and is split by range into crop (300 and up), gallery (200
     * to 299), camera (100 to 199) and contact pick (below 100). For slot 3 the codes are 3, 103,
     * 203 and 303.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        if (requestCode == 10001) {
            try {
                if (!(this.billingHelper == null || this.billingHelper.getHelper() == null)) {
                    this.billingHelper.getHelper().handleActivityResult(requestCode, resultCode, imageReturnedIntent);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        } else if (resultCode == -1) {
            if (requestCode >= 300) {
                try {
                    // UCrop returns the cropped file's URI. The bitmap is written to the first raw
                    // contact of the slot's contact and recycled, and refreshRunnable reloads the
                    // slot 1000 ms later, replacing any refresh still pending. If decoding fails,
                    // the write fails inside this try and nothing is saved.
                    Uri cropImageUri = UCrop.getOutput(imageReturnedIntent);
                    if (cropImageUri != null) {
                        Bitmap croppedImage = decodeUri(cropImageUri);
                        // For example 303 % 300 = 3.
                        int which = requestCode % 300;
                        saveContactPhoto(rawContactIdOf(this, Long.parseLong(AppUtils.pluginSlots[which].id)), croppedImage);
                        croppedImage.recycle();
                        this.selectedIndex = which;
                        this.handler.removeCallbacks(this.refreshRunnable);
                        this.handler.postDelayed(this.refreshRunnable, 1000);
                    }
                } catch (Exception e2) {
                    ThrowableExtension.printStackTrace(e2);
                }
            } else if (requestCode >= this.pickRequestBase) {
                try {
                    // For example 203 % 100 = 3; this holds while there are fewer than 100 slots.
                    int which = requestCode % 100;
                    if (imageReturnedIntent == null) {
                        return;
                    }
                    Uri selectedImage = imageReturnedIntent.getData();
                    // The picked image is resolved through its "_data" column to a real file path,
                    // because cropImage places its output beside that file.
                    String[] filePathColumn = new String[]{"_data"};
                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    if (cursor == null) {
                        return;
                    }
                    cursor.moveToFirst();
                    this.tmpImagePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                    try {
                        if (this.tmpImagePath != null && !this.tmpImagePath.isEmpty()) {
                            this.imageUri = Uri.fromFile(new File(this.tmpImagePath));
                        }
                    } catch (Exception e22) {
                        ThrowableExtension.printStackTrace(e22);
                    }
                    try {
                        cropImage(which);
                    } catch (Exception e222) {
                        ThrowableExtension.printStackTrace(e222);
                    }
                    cursor.close();
                } catch (Exception e2222) {
                    ThrowableExtension.printStackTrace(e2222);
                }
            } else if (requestCode >= 100) {
                // The camera already wrote to the file in imageUri and tmpImagePath, set before
                // launch, so the crop starts straight from it; 103 % 100 = 3.
                int which = requestCode % 100;
                try {
                    cropImage(which);
                } catch (Exception e22222) {
                    ThrowableExtension.printStackTrace(e22222);
                }
            } else if (imageReturnedIntent != null) {
                try {
                    Uri contactData = imageReturnedIntent.getData();
                    if (contactData != null) {
                        Cursor cur = managedQuery(contactData, null, null, null, null);
                        if (cur == null || cur.isClosed() || cur.getCount() <= 0) {
                            return;
                        }
                        cur.moveToFirst();
                        // Fills the slot, which may open a default-number dialog and bounce the
                        // row; the list is redrawn afterwards.
                        loadContactInfo(cur, requestCode);
                        ((BaseAdapter) this.listView.getAdapter()).notifyDataSetChanged();
                        this.listView.invalidate();
                        if (AppUtils.featureSixtyOne && !AppUtils.featureFiftyEight) {
                            int repeatSlot = requestCode % AppUtils.repeatLimit;
                        }
                    }
                } catch (Exception e222222) {
                    ThrowableExtension.printStackTrace(e222222);
                }
            }
        }
    }

    /**
     * Sends imageUri to the UCrop screen as a square of at most 600 x 600 px, with free-style
     * cropping off. The result is written beside the source with a "tmp_" prefix, so
     * upload/tmp.jpeg becomes upload/tmp_tmp.jpeg. Request code 300 + which brings the result back
     * to the crop branch. tmpImagePath and imageUri must already point at the same file.
     */
    private void cropImage(int which) {
        Uri sourceUri = this.imageUri;
        File sourcef = new File(this.tmpImagePath);
        UCrop uCrop = UCrop.of(sourceUri, Uri.fromFile(new File(sourcef.getParentFile().getAbsolutePath() + "/tmp_" + sourcef.getName())));
        UCrop.Options options = new UCrop.Options();
        options.setAllowedGestures(1, 2, 3);
        options.setToolbarColor(ActivityCompat.getColor(this, R.color.colorPrimary));
        options.setStatusBarColor(ActivityCompat.getColor(this, R.color.colorPrimary));
        options.setFreeStyleCropEnabled(false);
        uCrop.withOptions(options).withAspectRatio(1.0f, 1.0f).withMaxResultSize(600, 600);
        uCrop.start(this, this.cropRequestBase + which);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Releases both ad sources and clears pending work on the three handlers, so none of the
     * runnables or queued messages run after destruction. It then closes the store and ends the
     * bounce set; billing is torn down last, after super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        try {
            if (this.facebookAds != null) {
                this.facebookAds.destroy();
                this.facebookAds = null;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        if (this.interstitialAd != null) {
            this.interstitialAd.setAdListener(null);
            this.interstitialAd = null;
        }
        if (this.adRequest != null) {
            this.adRequest = null;
        }
        try {
            // The handlers are cleared before personStore is closed and nulled, because
            // refreshRunnable saves through personStore.
            this.handler.removeCallbacksAndMessages(null);
            this.delayHandler.removeCallbacksAndMessages(null);
            this.messageHandler.removeCallbacksAndMessages(null);
            this.personStore.close();
            this.personStore = null;
            this.animatorSet.end();
        } catch (Exception e2) {
            ThrowableExtension.printStackTrace(e2);
        }
        super.onDestroy();
        try {
            if (this.billingHelper != null) {
                this.billingHelper.destroy();
                this.billingHelper = null;
            }
        } catch (Exception e3) {
            ThrowableExtension.printStackTrace(e3);
        }
    }

    /**
     * Reports false when there is no billing helper or when the check throws.
     */
    public boolean isProductBought(String productId) {
        try {
            return this.billingHelper != null ? this.billingHelper.isPurchased(productId) : false;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
    }

    /**
     * A failed setup only queues a hint to install and open Google Play; success needs no action
     * here.
     */
    @Override
    public void initIABCall(boolean success) {
        if (!success) {
            this.pendingMessage = "Please " + "<font color=\"#00bf12\">" + "install and open Google Play" + "</font>" + " and connect network ,  ^ _ ^";
            this.messageHandler.sendMessage(Message.obtain());
        }
    }

    /**
     * On success it marks featureSixtyFive, sets featureFiftyEight to whether brandKey is owned,
     * saves that as "have_buy_static", and closes the unlock prompt when the product is owned. It
     * then starts the purchase if setup is done and the product is not owned; otherwise it queues
     * the Google Play hint. A failure or an exception clears featureSixtyFive.
     */
    @Override
    public void queryProductsCall(boolean success, String message) {
        try {
            if (success) {
                AppUtils.featureSixtyFive = true;
                AppUtils.featureFiftyEight = isProductBought(AppUtils.brandKey);
                this.editor.putBoolean("have_buy_static", AppUtils.featureFiftyEight);
                this.editor.commit();
                if (AppUtils.featureFiftyEight) {
                    hideEdgeDialog();
                }
                if (this.billingHelper != null) {
                    // featureSixtyFive was set to true just above, so this test depends only on
                    // isSetupDone.
                    if (this.billingHelper.isSetupDone() && AppUtils.featureSixtyFive) {
                        if (!isProductBought(AppUtils.brandKey)) {
                            this.billingHelper.purchaseProduct(AppUtils.brandKey);
                        }
                    } else {
                        this.pendingMessage = "Please " + "<font color=\"#00bf12\">" + "install and open Google Play" + "</font>" + " and connect network, ^ _ ^";
                        this.messageHandler.sendMessage(Message.obtain());
                    }
                } else {
                    this.pendingMessage = "Please " + "<font color=\"#00bf12\">" + "install and open Google Play" + "</font>" + " and connect network ,  ^ _ ^";
                    this.messageHandler.sendMessage(Message.obtain());
                }
            } else {
                AppUtils.featureSixtyFive = false;
                this.pendingMessage = "Please " + "<font color=\"#00bf12\">" + "install and open Google Play" + "</font>" + " and connect network ,  ^ _ ^";
                this.messageHandler.sendMessage(Message.obtain());
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            AppUtils.featureSixtyFive = false;
        }
    }

    /**
     * Saves the outcome under "have_buy_static" and queues a success or failure message; only
     * success is sent to analytics.
     */
    @Override
    public void buyProductCall(boolean success, String message) {
        try {
            if (success) {
                AppUtils.featureFiftyEight = true;
                this.editor.putBoolean("have_buy_static", AppUtils.featureFiftyEight);
                this.editor.commit();
                this.pendingMessage = "<font color=\"#00bf12\">" + "Buy Success" + "</font>" + "  ,  ^ _ ^";
                this.messageHandler.sendMessage(Message.obtain());
                try {
                    EventTracker.trackEvent("Advance", "success", "ContactActivity");
                    return;
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    return;
                }
            }
            AppUtils.featureFiftyEight = false;
            this.editor.putBoolean("have_buy_static", AppUtils.featureFiftyEight);
            this.editor.commit();
            this.pendingMessage = "<font color=\"#00bf12\">" + "Buy Fail,please try again" + "</font>" + "  ,  ^ _ ^";
            this.messageHandler.sendMessage(Message.obtain());
        } catch (Exception e2) {
            ThrowableExtension.printStackTrace(e2);
        }
    }

    /**
     * A successful order removal clears featureFiftyEight and saves it when an editor exists; a
     * failure changes nothing.
     */
    @Override
    public void destroyOrderCall(boolean success, String message) {
        if (success) {
            AppUtils.featureFiftyEight = false;
            if (this.editor != null) {
                this.editor.putBoolean("have_buy_static", AppUtils.featureFiftyEight);
                this.editor.commit();
            }
        }
    }

    /**
     * Returns null when the stream cannot be opened; decodeStream also returns null for data it
     * cannot decode.
     */
    private Bitmap decodeUri(Uri selectedImage) {
        try {
            return BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    /**
     * Runs the default back handling first. If the activity targeted a slot and the store now
     * holds any contact, the show-edge broadcast is scheduled; finish() follows either way.
     */
    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
            if (this.imageSetIndex != -1) {
                this.personStore = new ContactProvider(this);
                AppUtils.peopleCount = this.personStore.getContacts().size();
                if (AppUtils.peopleCount != 0) {
                    notifyEdgeAndFinish();
                }
            }
            finish();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Reads the picked contact into slot which. Only a contact with has_phone_number > 0 is read;
     * its email, every phone number, the photo and the photo URIs are collected. Without a name or
     * a number, a toast is shown and the slot's data is left as it was. Otherwise the slot is
     * saved, peopleCount grows, a default-number dialog opens when there is more than one number,
     * and the row bounces 800 ms later.
     */
    private void loadContactInfo(Cursor cur, int which) {
        int hasPhoneNumber = cur.getInt(cur.getColumnIndex("has_phone_number"));
        String contactName = "";
        String email = "";
        String numberAlls = "";
        String firstNumber = "";
        String contactID = "";
        String imageUriLarger;
        String imageUriThumb;
        Uri userImage;
        Bitmap photo;
        if (hasPhoneNumber > 0) {
            contactID = cur.getString(cur.getColumnIndex("_id"));
            Cursor pCur = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = ?", new String[]{contactID}, null);
            // The projection order makes index 1 photo_uri and index 2 photo_thumb_uri.
            Cursor pPicCur = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, new String[]{"_id", "photo_uri", "photo_thumb_uri"}, "_id = ?", new String[]{contactID}, null);
            if (pPicCur != null && pPicCur.moveToFirst()) {
                imageUriLarger = pPicCur.getString(1);
                imageUriThumb = pPicCur.getString(2);
            } else {
                imageUriThumb = null;
                imageUriLarger = null;
            }
            pPicCur.close();
            Cursor emailCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, "contact_id = ?", new String[]{contactID}, null);
            // The loop keeps overwriting email, so it ends with the data1 of the last email row
            // that passes the check.
            while (emailCursor != null && emailCursor.moveToNext()) {
                String address = emailCursor.getString(emailCursor.getColumnIndex("data1"));
                if (address == null || !TextUtils.isEmpty(address)) {
                    email = address;
                }
            }
            emailCursor.close();
            if (pCur.moveToFirst()) {
                userImage = null;
                photo = null;
                // All phone rows belong to the same contact, so name and photo end as the last
                // row's values, while firstNumber keeps the first row's number.
                while (!pCur.isAfterLast()) {
                    contactName = pCur.getString(pCur.getColumnIndex("display_name"));
                    int numberColumn = pCur.getColumnIndex("data1");
                    int type = pCur.getInt(pCur.getColumnIndex("data2"));
                    String phoneNumber = pCur.getString(numberColumn);
                    // firstNumber is "" only until the first row sets it.
                    if (firstNumber != null && firstNumber.isEmpty()) {
                        firstNumber = phoneNumber;
                    }
                    // Numbers are packed as type&number and joined by "#"; the first entry has no
                    // separator, so rows of type 2 with 111 and type 1 with 222 give
                    // "2&111#1&222".
                    if (numberAlls != null && numberAlls.isEmpty()) {
                        numberAlls = numberAlls + type + "&" + phoneNumber;
                    } else if (numberAlls != null) {
                        numberAlls = numberAlls + "#" + type + "&" + phoneNumber;
                    }
                    // A URI for the whole contact, used both to read the photo stream and as the
                    // slot's photoUri.
                    userImage = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, pCur.getLong(pCur.getColumnIndex("contact_id")));
                    InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(), userImage);
                    try {
                        photo = BitmapFactory.decodeStream(input);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    pCur.moveToNext();
                }
            } else {
                userImage = null;
                photo = null;
            }
            if (!pCur.isClosed()) {
                pCur.close();
            }
        } else {
            photo = null;
            userImage = null;
            imageUriThumb = null;
            imageUriLarger = null;
        }
        // Recreated when null, because the save below needs it.
        if (this.personStore == null) {
            this.personStore = new ContactProvider(this);
        }
        if (AppUtils.pluginSlots[which] == null) {
            AppUtils.pluginSlots[which] = new Contact();
        }
        // A slot needs a name and at least one number; otherwise a toast is shown and nothing is
        // stored.
        if (contactName == null || contactName.isEmpty() || numberAlls == null || numberAlls.isEmpty()) {
            Toast.makeText(this, R.string.have_not_phone_number, 1).show();
            return;
        }
        // Every per-app number starts as the first number. With more than one number ("#"
        // present), chooseContactPhone lets the user pick another and saves again.
        AppUtils.pluginSlots[which].id = contactID;
        AppUtils.pluginSlots[which].line = which;
        AppUtils.pluginSlots[which].name = contactName;
        AppUtils.pluginSlots[which].email = email;
        AppUtils.pluginSlots[which].number = firstNumber;
        AppUtils.pluginSlots[which].numMessage = firstNumber;
        AppUtils.pluginSlots[which].numWhatsapp = firstNumber;
        AppUtils.pluginSlots[which].numViber = firstNumber;
        AppUtils.pluginSlots[which].numTele = firstNumber;
        AppUtils.pluginSlots[which].numberAlls = numberAlls;
        if (numberAlls.contains("#")) {
            chooseContactPhone(which, numberAlls);
        }
        AppUtils.pluginSlots[which].photo = photo;
        if (photo != null) {
            Log.i("0802", "photo size " + photo.getWidth());
        }
        AppUtils.pluginSlots[which].photoUri = userImage;
        // Same order as refreshRunnable: the full-size URI first, the thumbnail as fallback.
        if (imageUriLarger != null && !imageUriLarger.isEmpty()) {
            AppUtils.pluginSlots[which].photoLargerUri = Uri.parse(imageUriLarger);
        } else if (imageUriThumb != null && !imageUriThumb.isEmpty()) {
            AppUtils.pluginSlots[which].photoLargerUri = Uri.parse(imageUriThumb);
        }
        // Raised on every successful fill, including a refill of a slot that was already filled.
        AppUtils.peopleCount++;
        this.personStore.saveContact(AppUtils.pluginSlots[which]);
        // A contact without a photo gets a hint toast to set one.
        if (photo == null) {
            Toast.makeText(this, R.string.set_photo, 0).show();
        }
        // Marks this slot as targeted: slot 1 becomes 667. shakeRunnable bounces it 800 ms later,
        // and a later photo refresh ends the screen through notifyEdgeAndFinish.
        this.imageSetIndex = which + 666;
        if (this.imageSetIndex != -1) {
            this.handler.removeCallbacks(this.shakeRunnable);
            this.handler.postDelayed(this.shakeRunnable, 800);
        }
    }

    /**
     * Lists each packed "type&number" entry with a label from its type: 1 Home, 2 Mobile, 3 Work,
     * anything else Other. Entries that do not split into exactly two parts are shown raw. items
     * and numbers share indexes, so the tapped index selects the matching packed entry.
     */
    public void chooseContactPhone(final int which, String number) {
        final String[] numbers = number.split("#");
        final String[] items = new String[numbers.length];
        int loopIndex = 0;
        for (String num : numbers) {
            String[] items2 = num.split("&");
            if (items2.length == 2) {
                if (items2[0].equals("1")) {
                    items[loopIndex] = "Home           " + items2[1];
                } else if (items2[0].equals("2")) {
                    items[loopIndex] = "Mobile         " + items2[1];
                } else if (items2[0].equals("3")) {
                    items[loopIndex] = "Work            " + items2[1];
                } else {
                    items[loopIndex] = "Other           " + items2[1];
                }
                loopIndex++;
            } else {
                items[loopIndex] = num;
                loopIndex++;
            }
        }
        // Picking an entry toasts it, copies its number into number and into every per-app field,
        // and saves the slot.
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("Select Default Phone").setIcon(R.drawable.ic_launcher1).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                try {
                    Toast.makeText(ContactActivity.this, items[arg1], Toast.LENGTH_SHORT).show();
                    if (numbers[arg1].contains("&")) {
                        AppUtils.pluginSlots[which].numMessage = numbers[arg1].split("&")[1];
                        AppUtils.pluginSlots[which].numWhatsapp = numbers[arg1].split("&")[1];
                        AppUtils.pluginSlots[which].numViber = numbers[arg1].split("&")[1];
                        AppUtils.pluginSlots[which].numTele = numbers[arg1].split("&")[1];
                        AppUtils.pluginSlots[which].number = numbers[arg1].split("&")[1];
                    } else {
                        AppUtils.pluginSlots[which].number = numbers[arg1];
                        AppUtils.pluginSlots[which].numMessage = numbers[arg1];
                        AppUtils.pluginSlots[which].numWhatsapp = numbers[arg1];
                        AppUtils.pluginSlots[which].numViber = numbers[arg1];
                        AppUtils.pluginSlots[which].numTele = numbers[arg1];
                    }
                    ContactActivity.this.personStore.saveContact(AppUtils.pluginSlots[which]);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }).create();
        // The dialog cannot be cancelled by back or an outside tap, and the key listener also
        // consumes key code 84, so the user has to choose an entry.
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == 84;
            }
        });
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * The slot id is a Contacts._ID; the display photo belongs to one of its raw contacts, so the
     * first raw contact of that contact is returned (the contact id itself when none is found).
     */
    static long rawContactIdOf(Context context, long contactId) {
        Cursor cursor = context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
                new String[]{ContactsContract.RawContacts._ID}, ContactsContract.RawContacts.CONTACT_ID + "=?",
                new String[]{String.valueOf(contactId)}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contactId;
    }

    /**
     * Writes the bitmap as PNG into the raw contact's display_photo. rawContactId comes from the
     * slot's contact through rawContactIdOf. Returns false on an I/O error.
     */
    public boolean saveContactPhoto(long rawContactId, Bitmap image) {
        Bitmap sbitmap = image;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        sbitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        byte[] data = bos.toByteArray();
        Uri rawContactPhotoUri = Uri.withAppendedPath(ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactId), "display_photo");
        Uri.withAppendedPath(ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactId), "display_photo");
        try {
            AssetFileDescriptor fd = getContentResolver().openAssetFileDescriptor(rawContactPhotoUri, "rw");
            OutputStream os = fd.createOutputStream();
            os.write(data);
            os.close();
            fd.close();
            return true;
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
    }

    /**
     * Binds the seven color chips of a row's options panel. Chips 0 to 5 show palette entries
     * through AppUtils.loadContactIcon and select that index; chip 6 opens the custom color
     * picker. The selected chip gets the color_view_select overlay. colorIndex is read once here,
     * so chip 6 opens the picker based on the selection saved when the panel was bound.
     */
    void bindColorOptions(View view, final int which) {
        final ImageView[] imgColors = new ImageView[]{(ImageView) view.findViewById(R.id.color_0), (ImageView) view.findViewById(R.id.color_1), (ImageView) view.findViewById(R.id.color_2), (ImageView) view.findViewById(R.id.color_3), (ImageView) view.findViewById(R.id.color_4), (ImageView) view.findViewById(R.id.color_5), (ImageView) view.findViewById(R.id.color_6)};
        final int colorIndex = this.preferences.getInt("color_list_" + which, which % 6);
        imgColors[6].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A palette selection opens the picker at colorPalette[0] (passed as -1); a custom
                // selection opens it at the saved custom color.
                if (colorIndex < 6) {
                    ContactActivity.this.showColorPicker(imgColors, which, -1);
                    return;
                }
                ContactActivity.this.showColorPicker(imgColors, which, ContactActivity.this.preferences.getInt("color_value_custom_" + which, ContactActivity.colorPalette[0]));
            }
        });
        for (int slot = 0; slot < 6; slot++) {
            imgColors[slot].setVisibility(View.VISIBLE);
            AppUtils.loadContactIcon(getApplicationContext(), imgColors[slot], slot);
            if (slot == colorIndex) {
                imgColors[slot].setImageResource(R.drawable.color_view_select);
            } else if (slot != 6) {
                imgColors[slot].setImageDrawable(null);
            }
            final int colorSlot = slot;
            imgColors[slot].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The old overlay is removed first. A custom selection (6) has no overlay to
                    // remove, since only chips 0 to 5 ever get one.
                    int previousColor = ContactActivity.this.preferences.getInt("color_list_" + which, which % 6);
                    if (previousColor != 6) {
                        imgColors[previousColor].setImageDrawable(null);
                    }
                    // colorSlot is 0 to 5 here, so % 6 leaves it unchanged.
                    ContactActivity.this.editor.putInt("color_list_" + which, colorSlot % 6);
                    ContactActivity.this.editor.commit();
                    if (ContactActivity.this.listView != null) {
                        // getChildAt takes a child index, so using the slot as that index relies
                        // on the list showing every row from position 0, which the height set by
                        // fitListHeight allows.
                        View childView = ContactActivity.this.listView.getChildAt(which);
                        if (childView != null) {
                            View viewiewOption = childView.findViewById(R.id.folder_option_view);
                            View strView = childView.findViewById(R.id.str);
                            View appDeleteButton = childView.findViewById(R.id.delete_btn_green);
                            View contactViewButton = childView.findViewById(R.id.more_btn);
                            ImageView colorView = (ImageView) childView.findViewById(R.id.color_btn);
                            SharedPreferences mPrefs = ((EasyController) ContactActivity.this.getApplicationContext()).prefs;
                            SharedPreferences.Editor mEdit = ((EasyController) ContactActivity.this.getApplicationContext()).prefsEditor;
                            // Same write-back of the default index as in drawColorAvatar.
                            if (mPrefs.getInt("color_list_" + which, which % 6) == which % 6) {
                                ContactActivity.this.editor.putInt("color_list_" + which, which % 6);
                                ContactActivity.this.editor.commit();
                            }
                            ContactActivity.drawColorAvatar(true, which, ContactActivity.this.getApplicationContext(), colorView, "", ContactActivity.this.getResources().getDimensionPixelSize(R.dimen.people_comm_tool_container_size));
                            // An open options panel is closed and the normal row content comes
                            // back, as in toggleRowOptions.
                            if (viewiewOption != null && viewiewOption.getVisibility() == View.VISIBLE) {
                                ContactActivity.this.dismiss(viewiewOption);
                                ContactActivity.this.appear(strView);
                                ContactActivity.this.appear(colorView);
                                if (ContactActivity.this.hasContactInfo(which)) {
                                    ContactActivity.this.appear(appDeleteButton);
                                    ContactActivity.this.appear(contactViewButton);
                                }
                            }
                            ImageView imageDraw = (ImageView) childView.findViewById(R.id.edge);
                            imageDraw.setImageDrawable(ContactActivity.this.getResources().getDrawable(R.drawable.handler_drawable_layer));
                            // The edge strip is re-tinted with the chosen palette color at once,
                            // without waiting for a list redraw.
                            AppUtils.tintImage(imageDraw, ContactActivity.colorPalette[colorSlot]);
                            ImageView image = (ImageView) childView.findViewById(R.id.image);
                            if (image != null) {
                                if (AppUtils.pluginSlots[which].name != null && !AppUtils.pluginSlots[which].name.isEmpty() && AppUtils.pluginSlots[which].number != null && !AppUtils.pluginSlots[which].number.isEmpty()) {
                                    if (AppUtils.pluginSlots[which].photo != null) {
                                        Bitmap bitmapOrg = AppUtils.pluginSlots[which].photo;
                                        // Circular avatar: a bitmap the size of the photo gets a
                                        // circle whose radius is half the width, centered at
                                        // (radius, radius), filled through the photo shader. A 200
                                        // x 300 photo gives a circle of radius 100 at (100, 100),
                                        // which takes the top part.
                                        Bitmap result = Bitmap.createBitmap(bitmapOrg.getWidth(), bitmapOrg.getHeight(), Bitmap.Config.ARGB_4444);
                                        Canvas tempCanvas = new Canvas(result);
                                        tempCanvas.drawColor(0);
                                        int width = result.getWidth();
                                        int borderWidth = 0;
                                        BitmapShader shader = new BitmapShader(bitmapOrg, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                                        Paint paint = new Paint();
                                        paint.setAntiAlias(true);
                                        paint.setShader(shader);
                                        int radius = (width / 2) - borderWidth;
                                        tempCanvas.drawCircle((float) radius, (float) radius, (float) radius, paint);
                                        image.setImageBitmap(result);
                                    } else if (AppUtils.pluginSlots[which].name != null && !AppUtils.pluginSlots[which].name.isEmpty() && Character.isLetter(AppUtils.pluginSlots[which].name.charAt(0))) {
                                        // Uses the first letter cluster from TextShaper, or the
                                        // first character when it returns null, upper-cased.
                                        String initials = TextShaper.firstCluster(AppUtils.pluginSlots[which].name);
                                        String letter = initials == null ? AppUtils.pluginSlots[which].name.substring(0, 1) : initials;
                                        ContactActivity.drawColorAvatar(true, which, ContactActivity.this, image, letter.toUpperCase(), ContactActivity.this.getResources().getDimensionPixelSize(R.dimen.people_comm_tool_container_size));
                                    } else if (AppUtils.pluginSlots[which].name != null) {
                                        String letter = AppUtils.pluginSlots[which].name.substring(0, 1);
                                        ContactActivity.drawColorAvatar(true, which, ContactActivity.this, image, letter.toUpperCase(), ContactActivity.this.getResources().getDimensionPixelSize(R.dimen.people_comm_tool_container_size));
                                    } else {
                                        ContactActivity.drawColorAvatar(true, which, ContactActivity.this, image, "+", ContactActivity.this.getResources().getDimensionPixelSize(R.dimen.people_comm_tool_container_size));
                                    }
                                } else {
                                    ContactActivity.drawColorAvatar(true, which, ContactActivity.this, image, "+", ContactActivity.this.getResources().getDimensionPixelSize(R.dimen.people_comm_tool_container_size));
                                }
                            }
                        }
                    }
                    // The overlay marks the new selection.
                    imgColors[colorSlot].setImageResource(R.drawable.color_view_select);
                }
            });
            // Touch feedback: action 0 dims the chip to half alpha, action 2 leaves it, and any
            // other action restores full alpha. Returning false lets the click listener still run.
            // Below API 11, the nineoldandroids helper sets the alpha.
            imgColors[slot].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    switch (arg1.getAction()) {
                        case 0:
                            if (imgColors[colorSlot] != null) {
                                if (Build.VERSION.SDK_INT < 11) {
                                    com.nineoldandroids.view.ViewHelper.setAlpha(imgColors[colorSlot], 0.5f);
                                    break;
                                } else {
                                    imgColors[colorSlot].setAlpha(0.5f);
                                    break;
                                }
                            }
                            break;
                        case 2:
                            break;
                        default:
                            if (imgColors[colorSlot] != null) {
                                if (Build.VERSION.SDK_INT < 11) {
                                    com.nineoldandroids.view.ViewHelper.setAlpha(imgColors[colorSlot], 1.0f);
                                    break;
                                } else {
                                    imgColors[colorSlot].setAlpha(1.0f);
                                    break;
                                }
                            }
                            break;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Opens a flower-wheel color picker with no alpha slider, starting at currentColor, or at
     * colorPalette[0] for -1. Every selection is saved at once as index 6 plus the chosen color
     * and redrawn into the row, so both buttons only dismiss, and Cancel keeps the colors already
     * picked.
     */
    private void showColorPicker(final ImageView[] imgColors, final int which, int currentColor) {
        try {
            android.support.v7.app.AlertDialog dialog = ColorPickerDialogBuilder.with(this).setTitle(R.string.color_title).initialColor(currentColor == -1 ? colorPalette[0] : currentColor).wheelType(ColorPickerView.WHEEL_TYPE.FLOWER).showAlphaSlider(false).density(10).setOnColorSelectedListener(new OnColorSelectedListener() {
                @Override
                public void onColorSelected(int selectedColor) {
                    try {
                        int previousColor = ContactActivity.this.preferences.getInt("color_list_" + which, which % 6);
                        if (previousColor != 6) {
                            imgColors[previousColor].setImageDrawable(null);
                        }
                        ContactActivity.this.editor.putInt("color_list_" + which, 6);
                        ContactActivity.this.editor.commit();
                        ContactActivity.this.editor.putInt("color_value_custom_" + which, selectedColor);
                        ContactActivity.this.editor.commit();
                        if (ContactActivity.this.listView != null) {
                            View view = ContactActivity.this.listView.getChildAt(which);
                            if (view != null) {
                                View viewiewOption = view.findViewById(R.id.folder_option_view);
                                View strView = view.findViewById(R.id.str);
                                View appDeleteButton = view.findViewById(R.id.delete_btn_green);
                                View contactViewButton = view.findViewById(R.id.more_btn);
                                ImageView colorView = (ImageView) view.findViewById(R.id.color_btn);
                                ContactActivity.drawColorAvatar(true, which, ContactActivity.this.getApplicationContext(), colorView, "", ContactActivity.this.getResources().getDimensionPixelSize(R.dimen.people_comm_tool_container_size));
                                if (viewiewOption != null && viewiewOption.getVisibility() == View.VISIBLE) {
                                    ContactActivity.this.dismiss(viewiewOption);
                                    ContactActivity.this.appear(strView);
                                    ContactActivity.this.appear(colorView);
                                    if (ContactActivity.this.hasContactInfo(which)) {
                                        ContactActivity.this.appear(appDeleteButton);
                                        ContactActivity.this.appear(contactViewButton);
                                    }
                                }
                                ImageView imageDraw = (ImageView) view.findViewById(R.id.edge);
                                imageDraw.setImageDrawable(ContactActivity.this.getResources().getDrawable(R.drawable.handler_drawable_layer));
                                AppUtils.tintImage(imageDraw, selectedColor);
                                ImageView image = (ImageView) view.findViewById(R.id.image);
                                if (image != null) {
                                    if (AppUtils.pluginSlots[which].name != null && !AppUtils.pluginSlots[which].name.isEmpty() && AppUtils.pluginSlots[which].number != null && !AppUtils.pluginSlots[which].number.isEmpty()) {
                                        if (AppUtils.pluginSlots[which].photo != null) {
                                            Bitmap bitmapOrg = AppUtils.pluginSlots[which].photo;
                                            Bitmap result = Bitmap.createBitmap(bitmapOrg.getWidth(), bitmapOrg.getHeight(), Bitmap.Config.ARGB_4444);
                                            Canvas tempCanvas = new Canvas(result);
                                            tempCanvas.drawColor(0);
                                            int width = result.getWidth();
                                            int borderWidth = 0;
                                            BitmapShader shader = new BitmapShader(bitmapOrg, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                                            Paint paint = new Paint();
                                            paint.setAntiAlias(true);
                                            paint.setShader(shader);
                                            int radius = (width / 2) - borderWidth;
                                            tempCanvas.drawCircle((float) radius, (float) radius, (float) radius, paint);
                                            image.setImageBitmap(result);
                                        } else if (AppUtils.pluginSlots[which].name != null && !AppUtils.pluginSlots[which].name.isEmpty() && Character.isLetter(AppUtils.pluginSlots[which].name.charAt(0))) {
                                            String initials = TextShaper.firstCluster(AppUtils.pluginSlots[which].name);
                                            String letter = initials == null ? AppUtils.pluginSlots[which].name.substring(0, 1) : initials;
                                            ContactActivity.drawColorAvatar(true, which, ContactActivity.this, image, letter.toUpperCase(), ContactActivity.this.getResources().getDimensionPixelSize(R.dimen.people_comm_tool_container_size));
                                        } else if (AppUtils.pluginSlots[which].name != null) {
                                            String letter = AppUtils.pluginSlots[which].name.substring(0, 1);
                                            ContactActivity.drawColorAvatar(true, which, ContactActivity.this, image, letter.toUpperCase(), ContactActivity.this.getResources().getDimensionPixelSize(R.dimen.people_comm_tool_container_size));
                                        } else {
                                            ContactActivity.drawColorAvatar(true, which, ContactActivity.this, image, "+", ContactActivity.this.getResources().getDimensionPixelSize(R.dimen.people_comm_tool_container_size));
                                        }
                                    } else {
                                        ContactActivity.drawColorAvatar(true, which, ContactActivity.this, image, "+", ContactActivity.this.getResources().getDimensionPixelSize(R.dimen.people_comm_tool_container_size));
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }).setPositiveButton(R.string.done, new ColorPickerClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                    dialog.dismiss();
                }
            }).setNegativeButton(R.string.my_people_color_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int button) {
                    dialog.dismiss();
                }
            }).build();
            if (!isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * A slot counts as filled only with a non-empty name and a non-empty number. This decides
     * whether the delete and more buttons are shown again when a panel closes.
     */
    boolean hasContactInfo(int which) {
        return AppUtils.pluginSlots[which].name != null && !AppUtils.pluginSlots[which].name.isEmpty() && AppUtils.pluginSlots[which].number != null && !AppUtils.pluginSlots[which].number.isEmpty();
    }

    /**
     * Binds a row for slot which in order. It ensures the color key, resets the options panel,
     * wires the avatar's photo dialog, draws the color button, tints the edge strip and wires the
     * touch and click listeners. It then branches: an empty slot gets a "+" avatar with delete and
     * more hidden and returns early, and a filled slot gets delete, more and its photo or letter
     * avatar.
     */
    private void bindContactRow(View view, final int which) {
        int defaultColor = which % 6;
        if (this.preferences.getInt("color_list_" + which, defaultColor) == defaultColor) {
            this.editor.putInt("color_list_" + which, defaultColor);
            this.editor.commit();
        }
        final ImageView userImage = (ImageView) view.findViewById(R.id.image);
        final TextView userContact = (TextView) view.findViewById(R.id.str);
        final ImageButton deleteButton = (ImageButton) view.findViewById(R.id.delete_btn_green);
        final ImageButton moreButton = (ImageButton) view.findViewById(R.id.more_btn);
        final ImageButton contactViewButton = (ImageButton) view.findViewById(R.id.item_btn_blue);
        FrameLayout frame = (FrameLayout) view.findViewById(R.id.edge_layout);
        final ImageView imageDraw = (ImageView) view.findViewById(R.id.edge);
        final LinearLayout viewiewOption = (LinearLayout) view.findViewById(R.id.folder_option_view);
        final ImageView colorView = (ImageView) view.findViewById(R.id.color_btn);
        // A recycled row may still have its panel open, so it is closed and the name shown again
        // without animation.
        if (viewiewOption.getVisibility() == View.VISIBLE) {
            viewiewOption.setVisibility(8);
        }
        if (userContact.getVisibility() == View.GONE) {
            userContact.setVisibility(0);
        }
        viewiewOption.setVisibility(8);
        userImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The avatar always bounces. Only a filled slot opens the photo dialog, with the
                // same camera (100 + which) and gallery (200 + which) flow as setImageRunnable.
                AppUtils.bounceView(userImage);
                if (AppUtils.pluginSlots[which].name != null && !AppUtils.pluginSlots[which].name.isEmpty() && AppUtils.pluginSlots[which].number != null && !AppUtils.pluginSlots[which].number.isEmpty()) {
                    CharSequence[] items = new CharSequence[]{ContactActivity.this.getText(R.string.user_image_take_photo), ContactActivity.this.getText(R.string.user_image_choose_photo)};
                    AlertDialog create = new AlertDialog.Builder(ContactActivity.this).setTitle(R.string.user_image_photo_selector).setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int item) {
                            if (item == 0) {
                                if (ExternalDirResolver.getStorageDir(ContactActivity.this) == null) {
                                    return;
                                }
                                File f = new File(ExternalDirResolver.getStorageDir(ContactActivity.this), "/upload");
                                if (!f.exists()) {
                                    f.mkdirs();
                                }
                                File filetmp = new File(f, "tmp.jpeg");
                                if (!filetmp.exists()) {
                                    try {
                                        filetmp.createNewFile();
                                    } catch (IOException e) {
                                        ThrowableExtension.printStackTrace(e);
                                    }
                                } else {
                                    filetmp.delete();
                                    try {
                                        filetmp.createNewFile();
                                    } catch (IOException e2) {
                                        ThrowableExtension.printStackTrace(e2);
                                    }
                                }
                                ContactActivity.this.imageUri = Uri.fromFile(filetmp);
                                ContactActivity.this.tmpImagePath = filetmp.getAbsolutePath();
                                ContactActivity.this.gotoRequestContactPermission(new Runnable() {
                                    @Override
                                    public void run() {
                                        ContactActivity.this.requestStoragePermission(new Runnable() {
                                            @Override
                                            public void run() {
                                                ContactActivity.this.requestCameraPermission(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                                            intent.putExtra("output", ContactActivity.this.imageUri);
                                                            ContactActivity.this.startActivityForResult(intent, 100 + which);
                                                        } catch (Exception e) {
                                                            ThrowableExtension.printStackTrace(e);
                                                        }
                                                    }
                                                }, false, true);
                                            }
                                        }, false, true);
                                    }
                                }, false, true);
                            } else if (item == 1) {
                                ContactActivity.this.gotoRequestContactPermission(new Runnable() {
                                    @Override
                                    public void run() {
                                        ContactActivity.this.requestStoragePermission(new Runnable() {
                                            @Override
                                            public void run() {
                                                Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                                try {
                                                    ContactActivity.this.startActivityForResult(intent, 200 + which);
                                                } catch (Exception e) {
                                                    ThrowableExtension.printStackTrace(e);
                                                }
                                            }
                                        }, false, true);
                                    }
                                }, false, true);
                            }
                        }
                    }).create();
                    if (!ContactActivity.this.isFinishing()) {
                        create.show();
                    }
                }
            }
        });
        SharedPreferences mPrefs = ((EasyController) getApplicationContext()).prefs;
        SharedPreferences.Editor mEdit = ((EasyController) getApplicationContext()).prefsEditor;
        int colorIndex = mPrefs.getInt("color_list_" + which, defaultColor);
        // Same write-back of the default index as in drawColorAvatar.
        if (colorIndex == defaultColor) {
            this.editor.putInt("color_list_" + which, defaultColor);
            this.editor.commit();
        }
        // An empty letter draws a plain circle in the slot color, used as the color button.
        drawColorAvatar(true, which, getApplicationContext(), colorView, "", getResources().getDimensionPixelSize(R.dimen.people_comm_tool_container_size));
        colorView.setVisibility(View.VISIBLE);
        viewiewOption.setOnClickListener(null);
        imageDraw.setImageDrawable(getResources().getDrawable(R.drawable.handler_drawable_layer));
        // The edge strip takes the palette entry, or the saved custom color for index 6.
        if (colorIndex != 6) {
            AppUtils.tintImage(imageDraw, colorPalette[colorIndex]);
        } else {
            AppUtils.tintImage(imageDraw, this.preferences.getInt("color_value_custom_" + which, colorPalette[0]));
        }
        // Tapping the edge frame or the color button binds the color chips and toggles the panel.
        // It also puts hide_attation_edge as true and fades out the hint text if that text is
        // visible.
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ContactActivity.this.bindColorOptions(viewiewOption, which);
                ContactActivity.this.toggleRowOptions(colorView, userContact, deleteButton, moreButton, viewiewOption, which);
                AppUtils.hideAttentionEdge = true;
                ContactActivity.this.editor.putBoolean("hide_attation_edge", AppUtils.hideAttentionEdge);
                if (ContactActivity.this.attentionText.getVisibility() == 0) {
                    ContactActivity.this.dismiss(ContactActivity.this.attentionText);
                }
            }
        });
        colorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ContactActivity.this.bindColorOptions(viewiewOption, which);
                ContactActivity.this.toggleRowOptions(colorView, userContact, deleteButton, moreButton, viewiewOption, which);
                AppUtils.hideAttentionEdge = true;
                ContactActivity.this.editor.putBoolean("hide_attation_edge", AppUtils.hideAttentionEdge);
                if (ContactActivity.this.attentionText.getVisibility() == 0) {
                    ContactActivity.this.dismiss(ContactActivity.this.attentionText);
                }
            }
        });
        // Action 0 dims the edge image on API 11 and later; earlier versions fall through to the
        // action 2 break. Any other action restores it, and returning false keeps the click
        // working.
        frame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                switch (arg1.getAction()) {
                    case 0:
                        if (imageDraw != null && Build.VERSION.SDK_INT >= 11) {
                            imageDraw.setAlpha(0.5f);
                            break;
                        }
                    case 2:
                        break;
                    default:
                        if (imageDraw != null && Build.VERSION.SDK_INT >= 11) {
                            imageDraw.setAlpha(1.0f);
                            break;
                        }
                }
                return false;
            }
        });
        // Pressing the edge image dims the avatar, the name and the image together, and releasing
        // restores all three.
        imageDraw.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent arg1) {
                switch (arg1.getAction()) {
                    case 0:
                        if (Build.VERSION.SDK_INT >= 11) {
                            userImage.setAlpha(0.5f);
                            userContact.setAlpha(0.5f);
                            v.setAlpha(0.5f);
                            break;
                        }
                        break;
                    case 2:
                        break;
                    default:
                        if (Build.VERSION.SDK_INT >= 11) {
                            userImage.setAlpha(1.0f);
                            userContact.setAlpha(1.0f);
                            v.setAlpha(1.0f);
                            break;
                        }
                        break;
                }
                return false;
            }
        });
        // Same dim-and-restore feedback on the item_btn_blue button itself.
        contactViewButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                switch (arg1.getAction()) {
                    case 0:
                        if (Build.VERSION.SDK_INT >= 11) {
                            arg0.setAlpha(0.5f);
                            break;
                        }
                    case 2:
                        break;
                    default:
                        if (Build.VERSION.SDK_INT >= 11) {
                            arg0.setAlpha(1.0f);
                            break;
                        }
                }
                return false;
            }
        });
        // The item_btn_blue button follows the same path as a row tap, but without the tap counter
        // and sharing the avatar in the transition.
        contactViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactActivity.this.dismissAllOptions();
                if (AppUtils.pluginSlots[which].name == null || AppUtils.pluginSlots[which].name.isEmpty() || AppUtils.pluginSlots[which].number == null || AppUtils.pluginSlots[which].number.isEmpty()) {
                    if (!(AppUtils.featureFiftyEight || ContactActivity.this.rewardManager.isPeopleEnabled(which) || ContactActivity.this.rewardManager.buyPeople(which))) {
                        ContactActivity.this.showEdgeDialog();
                        return;
                    }
                    ContactActivity.this.hideEdgeDialog();
                    ContactActivity.this.pickContact(which);
                    return;
                }
                Intent intent = new Intent(ContactActivity.this, PeopleDetailSetting.class);
                intent.putExtra("which_persion", which);
                if (Build.VERSION.SDK_INT >= 21) {
                    Transition changeImageTransform = new ChangeImageTransform();
                    changeImageTransform.setDuration(2000);
                    ContactActivity.this.getWindow().setExitTransition(changeImageTransform);
                    PeopleDetailSetting.startActivityAfterPermission(ContactActivity.this, intent, ActivityOptions.makeSceneTransitionAnimation(ContactActivity.this, Pair.create((View) userImage, "big_img")).toBundle());
                    return;
                }
                PeopleDetailSetting.startActivityAfterPermission(ContactActivity.this, intent, null);
            }
        });
        // Empty slot: prompt text, a "+" avatar in the slot color, and no delete or more button.
        if (AppUtils.pluginSlots == null || AppUtils.pluginSlots[which].name == null || AppUtils.pluginSlots[which].name.isEmpty() || AppUtils.pluginSlots[which].number == null || AppUtils.pluginSlots[which].number.isEmpty()) {
            userContact.setText(R.string.settings_set_contact);
            drawColorAvatar(true, which, this, userImage, "+", getResources().getDimensionPixelSize(R.dimen.people_comm_tool_container_size));
            deleteButton.setVisibility(8);
            moreButton.setVisibility(8);
            return;
        }
        deleteButton.setVisibility(View.VISIBLE);
        moreButton.setVisibility(View.VISIBLE);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ContactActivity.this.dismissAllOptions();
                // The store drops the slot and peopleCount shrinks. Name and number are blanked in
                // memory because the refresh only copies stored records and would otherwise leave
                // the old values in place.
                ContactActivity.this.personStore.deleteContact(which);
                AppUtils.peopleCount--;
                AppUtils.pluginSlots[which].name = "";
                AppUtils.pluginSlots[which].number = "";
                ((BaseAdapter) ContactActivity.this.listView.getAdapter()).notifyDataSetChanged();
                ContactActivity.this.listView.invalidate();
            }
        });
        // The more button opens the detail screen with the same transition as the item button,
        // sharing the avatar.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactActivity.this.dismissAllOptions();
                Intent intent = new Intent(ContactActivity.this, PeopleDetailSetting.class);
                intent.putExtra("which_persion", which);
                if (Build.VERSION.SDK_INT >= 21) {
                    Transition changeImageTransform = new ChangeImageTransform();
                    changeImageTransform.setDuration(2000);
                    ContactActivity.this.getWindow().setExitTransition(changeImageTransform);
                    PeopleDetailSetting.startActivityAfterPermission(ContactActivity.this, intent, ActivityOptions.makeSceneTransitionAnimation(ContactActivity.this, Pair.create((View) userImage, "big_img")).toBundle());
                    return;
                }
                PeopleDetailSetting.startActivityAfterPermission(ContactActivity.this, intent, null);
            }
        });
        // The name is shown as stored. The avatar is the round photo when one is loaded, otherwise
        // the first letter on the slot color.
        userContact.setText(AppUtils.pluginSlots[which].name);
        if (AppUtils.pluginSlots[which].photo != null) {
            Bitmap bitmapOrg = AppUtils.pluginSlots[which].photo;
            Bitmap result = Bitmap.createBitmap(bitmapOrg.getWidth(), bitmapOrg.getHeight(), Bitmap.Config.ARGB_4444);
            Canvas tempCanvas = new Canvas(result);
            tempCanvas.drawColor(0);
            int width = result.getWidth();
            int borderWidth = 0;
            BitmapShader shader = new BitmapShader(bitmapOrg, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(shader);
            int radius = (width / 2) - borderWidth;
            tempCanvas.drawCircle((float) radius, (float) radius, (float) radius, paint);
            userImage.setImageBitmap(result);
        } else if (AppUtils.pluginSlots[which].name != null && !AppUtils.pluginSlots[which].name.isEmpty() && Character.isLetter(AppUtils.pluginSlots[which].name.charAt(0))) {
            String nameMatcher = TextShaper.firstCluster(AppUtils.pluginSlots[which].name);
            if (nameMatcher == null) {
                nameMatcher = AppUtils.pluginSlots[which].name.substring(0, 1);
            }
            drawColorAvatar(true, which, this, userImage, nameMatcher.toUpperCase(), getResources().getDimensionPixelSize(R.dimen.people_comm_tool_container_size));
        } else if (AppUtils.pluginSlots[which].name != null) {
            drawColorAvatar(true, which, this, userImage, AppUtils.pluginSlots[which].name.substring(0, 1).toUpperCase(), getResources().getDimensionPixelSize(R.dimen.people_comm_tool_container_size));
        } else {
            drawColorAvatar(true, which, this, userImage, "+", getResources().getDimensionPixelSize(R.dimen.people_comm_tool_container_size));
        }
    }

    /**
     * Toggles slot which between its options panel and its normal content: name, color button, and
     * for a filled slot the delete and more buttons. It then closes any other row's open panel, so
     * at most one panel is open after the call.
     */
    private void toggleRowOptions(ImageView colorView, TextView userContact, ImageButton deleteButton, ImageButton moreButton, LinearLayout viewiewOption, int which) {
        View view;
        if (viewiewOption.getVisibility() == View.VISIBLE) {
            dismiss(viewiewOption);
            appear(userContact);
            appear(colorView);
            if (hasContactInfo(which)) {
                appear(deleteButton);
                appear(moreButton);
            }
        } else {
            appear(viewiewOption);
            dismiss(userContact);
            dismiss(colorView);
            if (hasContactInfo(which)) {
                dismiss(deleteButton);
                dismiss(moreButton);
            }
        }
        try {
            for (int j = 0; j < AppUtils.pluginSlots.length; j++) {
                if (which != j && this.listView != null) {
                    view = this.listView.getChildAt(j);
                    if (view != null) {
                        View viewiewOption1 = view.findViewById(R.id.folder_option_view);
                        View strView1 = view.findViewById(R.id.str);
                        View appDeleteButton1 = view.findViewById(R.id.delete_btn_green);
                        View contactViewButton1 = view.findViewById(R.id.more_btn);
                        View selectColorView = view.findViewById(R.id.color_btn);
                        if (viewiewOption1 != null && viewiewOption1.getVisibility() == View.VISIBLE) {
                            dismiss(viewiewOption1);
                            appear(strView1);
                            appear(selectColorView);
                            if (hasContactInfo(j)) {
                                appear(appDeleteButton1);
                                appear(contactViewButton1);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Makes the view visible and plays color_picker_appear; a null view is skipped.
     */
    public void appear(View v) {
        if (v != null) {
            v.setVisibility(View.VISIBLE);
            v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.color_picker_appear));
        }
    }

    /**
     * Closes every row's open options panel and restores its normal content; delete, more and the
     * item button call it before acting.
     */
    public void dismissAllOptions() {
        try {
            this.loopIndex = 0;
            while (this.loopIndex < AppUtils.pluginSlots.length) {
                if (this.listView != null) {
                    View childView = this.listView.getChildAt(this.loopIndex);
                    if (childView != null) {
                        View viewiewOption = childView.findViewById(R.id.folder_option_view);
                        View strView = childView.findViewById(R.id.str);
                        View appDeleteButton = childView.findViewById(R.id.delete_btn_green);
                        View contactViewButton = childView.findViewById(R.id.more_btn);
                        View selectColorView = childView.findViewById(R.id.color_btn);
                        if (viewiewOption != null && viewiewOption.getVisibility() == View.VISIBLE) {
                            dismiss(viewiewOption);
                            appear(strView);
                            appear(selectColorView);
                            if (hasContactInfo(this.loopIndex)) {
                                appear(appDeleteButton);
                                appear(contactViewButton);
                            }
                        }
                    }
                }
                this.loopIndex = this.loopIndex + 1;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * The view stays visible while color_picker_dismiss plays and becomes GONE only when the
     * animation ends.
     */
    public void dismiss(final View view) {
        if (view != null) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.color_picker_dismiss);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation arg0) {
                    view.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationStart(Animation arg0) {
                }
            });
            view.startAnimation(animation);
        }
    }

    /**
     * Once the contact permission is granted, opens the system contact picker with the slot itself
     * as the request code. onActivityResult treats codes below 100 as contact picks, so the slot
     * must be under 100.
     */
    public void pickContact(final int launchIndex) {
        gotoRequestContactPermission(new Runnable() {
            @Override
            public void run() {
                Intent contactPickerIntent = new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI);
                try {
                    ContactActivity.this.startActivityForResult(contactPickerIntent, launchIndex);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }, false, true);
    }
}
