/*
 * Keeps one in-memory record of a gold coin balance and of which icons, rings, themes, apps,
 * people slots and feature items are unlocked, backed by the application's SharedPreferences. The
 * constructor loads the balance and flags from preferences, then forces many flags to true, so
 * memory can grant more than storage holds. Each buy method spends one coin, sets the matching
 * flag, persists flag and balance through a save helper and shows an HTML toast; below one coin it
 * bumps a static shortfall counter instead. isAppEnabled and isPeopleEnabled re-read preferences
 * on each call, while isUnlocked and isIconBought answer from memory.
 */
package com.common.tool.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.common.AppUtils;
import com.common.data.app.EasyController;
import com.common.tool.tip.CustomToast;

/**
 * Process-wide singleton; obtain it through getInstance so every caller shares the same balance
 * and flag arrays.
 */
public class UnlockManager {
    /**
     * Display names looked up by buyIcon for its toast text; it has 24 entries, but buyIcon also
     * indexes iconBought, which holds 20, so only indices 0 to 19 reach the name lookup.
     */
    public static String[] iconNames = new String[]{"Pink Love", "iPhone", "iPhone", "iPhone", "iPhone", "Rainbow", "Hello Kitty", "Captain America", "Apple", "Hippo", "Love", "Love", "Love", "Love", "Love", "Love", "Love", "Love", "Love", "Love", "Love", "Love", "Love", "Love"};

    public static int rewardCount;
    public static int defaultLevel = 1;
    /**
     * Starts at 1 and is raised once per addGoldWithToast call; nothing in this class lowers it.
     */
    public static int unlockCount = 1;
    /**
     * Counts buy attempts refused for lack of coins; as a static field it is shared across the
     * process and is never reset here.
     */
    public static int missingGoldCount;
    private static UnlockManager instance;
    Context context;
    /**
     * Stored coin units; each purchase costs exactly one unit, and the toasts show it multiplied
     * by 100.
     */
    int goldCoins = 0;
    /**
     * Indexed by icon number 0 to 19 and persisted under "is_icon_buy_" plus the index.
     */
    boolean[] iconBought = new boolean[20];
    /**
     * Indexed by app slot 0 to 14 and persisted under "app_" plus the index.
     */
    boolean[] appEnabled = new boolean[15];
    boolean iphone7Unlocked = false;
    boolean s7Unlocked = false;
    boolean s7EdgeUnlocked = false;
    boolean flashingUnlocked = false;
    boolean inOutUnlocked = false;
    /**
     * Sized from AppUtils.pluginSlots; the constructor writes indices 0 to 5, so that array needs
     * at least six entries or construction throws ArrayIndexOutOfBoundsException.
     */
    boolean[] peopleUnlocked = new boolean[AppUtils.pluginSlots.length];
    /**
     * Starts true and is reloaded with a default of true, so the rocket item counts as unlocked
     * unless a false value is stored under "rocket_enable".
     */
    boolean rocketUnlocked = true;
    boolean songUnlocked = false;
    boolean iphoneUnlocked = false;
    boolean cartoonUnlocked = false;
    boolean aromaUnlocked = true;
    /**
     * Both the preferences and the editor are borrowed from the application object, so writes here
     * share one editor with any other code using it.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    /**
     * Private so construction happens once through getInstance; loads everything eagerly, so later
     * reads of iconBought and the feature flags never touch storage.
     */
    private UnlockManager(Context context) {
        this.context = context;
        // The application context must be an EasyController; any other Application class makes
        // this cast throw ClassCastException.
        prefs = ((EasyController) context.getApplicationContext()).prefs;
        prefsEditor = ((EasyController) context.getApplicationContext()).prefsEditor;

        // Passing the current field value (0) as the default means a first run starts with no
        // coins.
        goldCoins = prefs.getInt("gold_coins", goldCoins);

        // Stored purchases are read first, but icons 0, 3, 5, 6 and 8 are then marked bought, and
        // the loop at 67 later marks every icon bought.
        for (int i = 0; i < iconBought.length; i++) {
            iconBought[i] = prefs.getBoolean("is_icon_buy_" + i, false);
        }
        iconBought[0] = true;

        iconBought[3] = true;
        iconBought[5] = true;
        iconBought[6] = true;
        iconBought[8] = true;
        // The key strings here must match those written by saveFeature exactly, including their
        // spelling, or a purchase would not survive a restart.
        iphone7Unlocked = prefs.getBoolean("iphone_s7_enalbe", false);
        s7Unlocked = prefs.getBoolean("galaxy_s7_enable", false);
        rocketUnlocked = prefs.getBoolean("rocket_enable", true);

        s7EdgeUnlocked = prefs.getBoolean("s7_edge", false);
        flashingUnlocked = prefs.getBoolean("falshing", false);
        inOutUnlocked = prefs.getBoolean("inout", false);

        if (context.getPackageName().equals("com.fenvilin.love_edge8")) {

        } else {

        }
        // all icons and edge styles end up unlocked regardless of stored purchases
        for (int i = 0; i < iconBought.length; i++) {
            iconBought[i] = true;
        }
        iphone7Unlocked = true;
        s7Unlocked = true;
        s7EdgeUnlocked = true;
        flashingUnlocked = true;
        inOutUnlocked = true;

        // People slots 0 to 2 are always unlocked after this; slots 3 to 5 depend on the next
        // block.
        for (int i = 0; i < peopleUnlocked.length; i++) {
            peopleUnlocked[i] = prefs.getBoolean("people_" + i, false);
        }
        peopleUnlocked[0] = true;
        peopleUnlocked[1] = true;
        peopleUnlocked[2] = true;

        // Reloads the shared AppUtils flag from storage, keeping its current value when nothing is
        // stored, and the result is written back into AppUtils where other code can read it.
        AppUtils.featureFortyFour = prefs.getBoolean("people_edge_3_4_5", AppUtils.featureFortyFour);
        // When the package name matches or the AppUtils flag is set, slots 3 to 5 default to
        // unlocked; otherwise they default to locked. A stored value still wins either way, so a
        // stored false keeps a slot locked even in the first case.
        if (context.getPackageName().equals("com.fenvilin.love_edge8") || AppUtils.featureFortyFour) {
            peopleUnlocked[3] = prefs.getBoolean("people_3", true);
            peopleUnlocked[4] = prefs.getBoolean("people_4", true);
            peopleUnlocked[5] = prefs.getBoolean("people_5", true);
        } else {
            peopleUnlocked[3] = prefs.getBoolean("people_3", false);
            peopleUnlocked[4] = prefs.getBoolean("people_4", false);
            peopleUnlocked[5] = prefs.getBoolean("people_5", false);
        }

        // First pass gives every app slot a default of false; the lines at 105 to 114 then re-read
        // ten chosen slots with a default of true.
        for (int i = 0; i < appEnabled.length; i++) {
            appEnabled[i] = prefs.getBoolean("app_" + i, false);
        }

        if (context.getPackageName().equals("com.fenvilin.love_edge8")) {

        } else {

        }

        // Slots 0, 1, 3, 4, 6, 7, 9, 10, 12 and 13 are on by default; slots 2, 5, 8, 11 and 14
        // stay off until bought. isAppEnabled applies the same set, so the two must be kept in
        // step.
        appEnabled[0] = prefs.getBoolean("app_" + 0, true);
        appEnabled[1] = prefs.getBoolean("app_" + 1, true);
        appEnabled[3] = prefs.getBoolean("app_" + 3, true);
        appEnabled[4] = prefs.getBoolean("app_" + 4, true);
        appEnabled[6] = prefs.getBoolean("app_" + 6, true);
        appEnabled[7] = prefs.getBoolean("app_" + 7, true);
        appEnabled[9] = prefs.getBoolean("app_" + 9, true);
        appEnabled[10] = prefs.getBoolean("app_" + 10, true);
        appEnabled[12] = prefs.getBoolean("app_" + 12, true);
        appEnabled[13] = prefs.getBoolean("app_" + 13, true);

        // Each of these four flags uses its own field value as the default, so only aroma defaults
        // to true here; all four are forced true just below anyway.
        songUnlocked = prefs.getBoolean("song_enable", songUnlocked);
        iphoneUnlocked = prefs.getBoolean("iphone_enable", iphoneUnlocked);
        aromaUnlocked = prefs.getBoolean("aroma_enable", aromaUnlocked);
        cartoonUnlocked = prefs.getBoolean("cartoon_enable", cartoonUnlocked);

        if (context.getPackageName().equals("com.fenvilin.love_edge8")) {

        } else {

        }
        songUnlocked = true;
        iphoneUnlocked = true;
        aromaUnlocked = true;
        cartoonUnlocked = true;
    }

    /**
     * Lazily creates the instance on first call; the context passed later is ignored. Not
     * synchronized, so first use is assumed to happen on one thread.
     */
    public static UnlockManager getInstance(Context inputContext) {
        if (instance == null) {
            instance = new UnlockManager(inputContext);
        }
        return instance;
    }

    /**
     * Raw pass-through read of any boolean preference key, returning dvalue when the key is
     * absent.
     */
    public boolean getFlag(String name, boolean dvalue) {
        return prefs.getBoolean(name, dvalue);
    }

    /**
     * Answers from the in-memory flags set by the constructor and buyFeature, without reading
     * storage; after construction every item except rocket_type is true.
     */
    public boolean isUnlocked(UnlockItem inputItem) {
        switch (inputItem) {
            case iphone7:
                return iphone7Unlocked;
            case s7:
                return s7Unlocked;
            case s7_edge_type:
                return s7EdgeUnlocked;
            case falshing_type:
                return flashingUnlocked;
            case inout_type:
                return inOutUnlocked;
            case rocket_type:
                return rocketUnlocked;
            case song:
                return songUnlocked;
            case iphone:
                return iphoneUnlocked;
            case cartoon:
                return cartoonUnlocked;
            case aroma:
                return aromaUnlocked;
        }
        // Reached only if a constant has no case above; all ten current UnlockItem constants have
        // one.
        return false;
    }

    /**
     * inputName is both the preference key stored as true and, with any "buy_id_" text removed,
     * the ring number shown. Returns false without changes when fewer than one coin remains.
     */
    public boolean buyRing(String inputName) {
        CustomToast customToast = new CustomToast(context, true);
        // Checked as goldCoins - 1 >= 0, that is, at least one coin, so a negative balance from
        // addGold is also refused.
        if (goldCoins - 1 >= 0) {
            goldCoins -= 1;
            saveBoughtRing(inputName);
            // For example, "buy_id_7" becomes "7", and with 3 coins before buying the toast reads
            // cost 100 and now you have 200.
            String number = inputName.replace("buy_id_", "");
            // one stored coin is shown as 100 gold coins
            String tip = "Enable Ring " + number + " cost " + (100)
                    + " </font>"
                    + "<font color=\"#FFD700\">  " + "Gold Coins" + "  "
                    + "</font>"
                    + "<font color=\"#00bf12\"> , now you have " + (100 * goldCoins)
                    + "</font>"
                    + "<font color=\"#FFD700\">  "
                    + "Gold Coins"
                    + "  </font>"
                    + ",thank you!</font>";
            // The leading font tag opens the element closed by the first "</font>" inside tip, so
            // the text must keep this prefix.
            customToast.setHtmlText("<font color=\"#00bf12\">" + tip);
            customToast.show();
            return true;
        } else {
            onNotEnoughGold();
            return false;
        }
    }

    /**
     * Two separate commits: the purchase flag is written before the balance, and commit's success
     * result is not checked for either.
     */
    public void saveBoughtRing(String inputName) {
        prefsEditor.putBoolean(inputName, true);
        prefsEditor.commit();

        prefsEditor.putInt("gold_coins", goldCoins);
        prefsEditor.commit();
    }

    /**
     * Same flow as buyRing with different toast wording: one coin spent, inputName stored as true,
     * balance saved, HTML toast shown.
     */
    public boolean buyTheme(String inputName) {
        CustomToast customToast = new CustomToast(context, true);
        if (goldCoins - 1 >= 0) {
            goldCoins -= 1;
            saveBoughtTheme(inputName);
            String number = inputName.replace("buy_id_", "");
            String tip = "Enable Theme " + number + " cost " + (100)
                    + " </font>"
                    + "<font color=\"#FFD700\">  " + "Gold Coins" + "  "
                    + "</font>"
                    + "<font color=\"#00bf12\"> , now you have " + (100 * goldCoins)
                    + "</font>"
                    + "<font color=\"#FFD700\">  "
                    + "Gold Coins"
                    + "  </font>"
                    + ",thank you!</font>";
            customToast.setHtmlText("<font color=\"#00bf12\">" + tip);
            customToast.show();
            return true;
        } else {
            onNotEnoughGold();
            return false;
        }
    }

    /**
     * Same two-step write as saveBoughtRing; callers must already have lowered goldCoins, since
     * the current balance is what gets stored.
     */
    public void saveBoughtTheme(String inputName) {
        prefsEditor.putBoolean(inputName, true);
        prefsEditor.commit();

        prefsEditor.putInt("gold_coins", goldCoins);
        prefsEditor.commit();
    }

    /**
     * Spends one coin, sets the in-memory flag for inputItem, persists it with saveFeature and
     * shows a toast naming the item. Each of the ten constants has a case, so tip is never left
     * empty.
     */
    public boolean buyFeature(UnlockItem inputItem) {
        CustomToast customToast = new CustomToast(context, true);
        if (goldCoins - 1 >= 0) {
            goldCoins -= 1;
            String tip = "";
            // The coin was already taken above, so each case only sets its flag, saves and builds
            // text; the balance shown is the post-purchase one, so 1 coin before buying shows 0.
            switch (inputItem) {
                case iphone7:
                    iphone7Unlocked = true;
                    saveFeature(UnlockItem.iphone7);
                    tip = "Enable  iPhone 8 X plus  icon cost " + (100)
                            + " </font>"
                            + "<font color=\"#FFD700\">  " + "Gold Coins" + "  "
                            + "</font>"
                            + "<font color=\"#00bf12\"> , now you have " + (100 * goldCoins)
                            + "</font>"
                            + "<font color=\"#FFD700\">  "
                            + "Gold Coins"
                            + "  </font>"
                            + ",thank you!</font>";
                    tip = "<font color=\"#00bf12\">" + tip;
                    break;
                case s7:
                    s7Unlocked = true;
                    saveFeature(UnlockItem.s7);
                    tip = "Enable  Galaxy S8 & S7 Icon  cost " + (100)
                            + " </font>"
                            + "<font color=\"#FFD700\">  " + "Gold Coins" + "  "
                            + "</font>"
                            + "<font color=\"#00bf12\"> , now you have " + (100 * goldCoins)
                            + "</font>"
                            + "<font color=\"#FFD700\">  "
                            + "Gold Coins"
                            + "  </font>"
                            + ",thank you!</font>";
                    tip = "<font color=\"#00bf12\">" + tip;
                    break;
                case s7_edge_type:
                    s7EdgeUnlocked = true;
                    saveFeature(UnlockItem.s7_edge_type);
                    tip = "Enable  Samsung S8 & S7 People Edge  cost " + (100)
                            + " </font>"
                            + "<font color=\"#FFD700\">  " + "Gold Coins" + "  "
                            + "</font>"
                            + "<font color=\"#00bf12\"> , now you have " + (100 * goldCoins)
                            + "</font>"
                            + "<font color=\"#FFD700\">  "
                            + "Gold Coins"
                            + "  </font>"
                            + ",thank you!</font>";
                    tip = "<font color=\"#00bf12\">" + tip;
                    break;
                case falshing_type:
                    flashingUnlocked = true;
                    saveFeature(UnlockItem.falshing_type);
                    tip = "Enable  Flashing Edge  cost " + (100)
                            + " </font>"
                            + "<font color=\"#FFD700\">  " + "Gold Coins" + "  "
                            + "</font>"
                            + "<font color=\"#00bf12\"> , now you have " + (100 * goldCoins)
                            + "</font>"
                            + "<font color=\"#FFD700\">  "
                            + "Gold Coins"
                            + "  </font>"
                            + ",thank you!</font>";
                    tip = "<font color=\"#00bf12\">" + tip;
                    break;
                case inout_type:
                    inOutUnlocked = true;
                    saveFeature(UnlockItem.inout_type);
                    tip = "Enable  In-Out Edge  cost " + (100)
                            + " </font>"
                            + "<font color=\"#FFD700\">  " + "Gold Coins" + "  "
                            + "</font>"
                            + "<font color=\"#00bf12\"> , now you have " + (100 * goldCoins)
                            + "</font>"
                            + "<font color=\"#FFD700\">  "
                            + "Gold Coins"
                            + "  </font>"
                            + ",thank you!</font>";
                    tip = "<font color=\"#00bf12\">" + tip;
                    break;
                case song:
                    songUnlocked = true;
                    saveFeature(UnlockItem.song);
                    tip = "Enable  Handsome Song KongKi Theme  cost " + (100)
                            + " </font>"
                            + "<font color=\"#FFD700\">  " + "Gold Coins" + "  "
                            + "</font>"
                            + "<font color=\"#00bf12\"> , now you have " + (100 * goldCoins)
                            + "</font>"
                            + "<font color=\"#FFD700\">  "
                            + "Gold Coins"
                            + "  </font>"
                            + ",thank you!</font>";
                    tip = "<font color=\"#00bf12\">" + tip;
                    break;
                case iphone:
                    iphoneUnlocked = true;
                    saveFeature(UnlockItem.iphone);
                    tip = "Enable  iPhone 6s Plus Theme  cost " + (100)
                            + " </font>"
                            + "<font color=\"#FFD700\">  " + "Gold Coins" + "  "
                            + "</font>"
                            + "<font color=\"#00bf12\"> , now you have " + (100 * goldCoins)
                            + "</font>"
                            + "<font color=\"#FFD700\">  "
                            + "Gold Coins"
                            + "  </font>"
                            + ",thank you!</font>";
                    tip = "<font color=\"#00bf12\">" + tip;
                    break;
                case cartoon:
                    cartoonUnlocked = true;
                    saveFeature(UnlockItem.cartoon);
                    tip = "Enable  Cartoon Love  cost " + (100)
                            + " </font>"
                            + "<font color=\"#FFD700\">  " + "Gold Coins" + "  "
                            + "</font>"
                            + "<font color=\"#00bf12\"> , now you have " + (100 * goldCoins)
                            + "</font>"
                            + "<font color=\"#FFD700\">  "
                            + "Gold Coins"
                            + "  </font>"
                            + ",thank you!</font>";
                    tip = "<font color=\"#00bf12\">" + tip;
                    break;
                case aroma:
                    aromaUnlocked = true;
                    saveFeature(UnlockItem.aroma);
                    tip = "Enable  Aroma  cost " + (100)
                            + " </font>"
                            + "<font color=\"#FFD700\">  " + "Gold Coins" + "  "
                            + "</font>"
                            + "<font color=\"#00bf12\"> , now you have " + (100 * goldCoins)
                            + "</font>"
                            + "<font color=\"#FFD700\">  "
                            + "Gold Coins"
                            + "  </font>"
                            + ",thank you!</font>";
                    tip = "<font color=\"#00bf12\">" + tip;
                    break;
                case rocket_type:
                    rocketUnlocked = true;
                    saveFeature(UnlockItem.rocket_type);
                    tip = "Enable  Rocket Clean  cost " + (100)
                            + " </font>"
                            + "<font color=\"#FFD700\">  " + "Gold Coins" + "  "
                            + "</font>"
                            + "<font color=\"#00bf12\"> , now you have " + (100 * goldCoins)
                            + "</font>"
                            + "<font color=\"#FFD700\">  "
                            + "Gold Coins"
                            + "  </font>"
                            + ",thank you!</font>";
                    tip = "<font color=\"#00bf12\">" + tip;
                    break;
            }
            // tip already carries its opening font tag from the chosen case, unlike the other buy
            // methods that add it at this call.
            customToast.setHtmlText(tip);
            customToast.show();
            return true;
        } else {
            onNotEnoughGold();
            return false;
        }
    }

    /**
     * Maps each item to the preference key the constructor reads back, stores true, then stores
     * the current balance. A new UnlockItem constant needs a case here, in isUnlocked and in
     * buyFeature.
     */
    public void saveFeature(UnlockItem inputItem) {
        switch (inputItem) {
            case iphone7:
                prefsEditor.putBoolean("iphone_s7_enalbe", true);
                prefsEditor.commit();
                break;
            case s7:
                prefsEditor.putBoolean("galaxy_s7_enable", true);
                prefsEditor.commit();
                break;
            case s7_edge_type:
                prefsEditor.putBoolean("s7_edge", true);
                prefsEditor.commit();
                break;
            case falshing_type:
                prefsEditor.putBoolean("falshing", true);
                prefsEditor.commit();
                break;
            case inout_type:
                prefsEditor.putBoolean("inout", true);
                prefsEditor.commit();
                break;
            case song:
                prefsEditor.putBoolean("song_enable", true);
                prefsEditor.commit();
                break;
            case iphone:
                prefsEditor.putBoolean("iphone_enable", true);
                prefsEditor.commit();
                break;
            case cartoon:
                prefsEditor.putBoolean("cartoon_enable", true);
                prefsEditor.commit();
                break;
            case aroma:
                prefsEditor.putBoolean("aroma_enable", true);
                prefsEditor.commit();
                break;
            case rocket_type:
                prefsEditor.putBoolean("rocket_enable", true);
                prefsEditor.commit();
                break;
        }
        // Runs for every item, so the balance is persisted even when no case matched.
        prefsEditor.putInt("gold_coins", goldCoins);
        prefsEditor.commit();
    }

    /**
     * Grants one coin only on reaching level 5 or level 6, so calling it for levels 1 to 6 in turn
     * earns 2 coins; other levels give nothing.
     */
    public void rewardGoldForLevel(int inputLevel) {
        if (inputLevel == 5 || inputLevel == 6) {
            goldCoins += 1;
            saveGoldCoins();
        }
    }

    /**
     * Adds any amount, including negative or zero, and persists at once; no upper bound, so int
     * overflow is possible with huge inputs.
     */
    public void addGold(int gold) {
        goldCoins += gold;
        saveGoldCoins();
    }

    /**
     * Adds gold, shows a fixed toast whatever the amount, and bumps the static unlockCount before
     * saving the balance.
     */
    public void addGoldWithToast(int gold) {
        goldCoins += gold;
        Toast.makeText(context, "1 people or app edge unlocked :)", Toast.LENGTH_SHORT).show();
        unlockCount++;
        saveGoldCoins();
    }

    /**
     * index must be 0 to 19 because iconBought has 20 entries; a larger index throws
     * ArrayIndexOutOfBoundsException after the coin has already been deducted in memory.
     */
    public boolean buyIcon(int index) {
        CustomToast customToast = new CustomToast(context, true);
        if (goldCoins - 1 >= 0) {
            goldCoins -= 1;
            // The memory flag is set before persisting so isIconBought answers true at once.
            iconBought[index] = true;
            saveIconBought(index);
            String tip = "Enable " + iconNames[index] + " icon cost " + (100)
                    + " </font>"
                    + "<font color=\"#FFD700\">  " + "Gold Coins" + "  "
                    + "</font>"
                    + "<font color=\"#00bf12\"> , now you have " + (100 * goldCoins)
                    + "</font>"
                    + "<font color=\"#FFD700\">  "
                    + "Gold Coins"
                    + "  </font>"
                    + ",thank you!</font>";
            customToast.setHtmlText("<font color=\"#00bf12\">" + tip);
            customToast.show();
            return true;
        } else {
            onNotEnoughGold();
            return false;
        }
    }

    /**
     * Reads memory only; since the constructor marks every icon bought, this returns true for any
     * index 0 to 19.
     */
    public boolean isIconBought(int index) {
        return iconBought[index];
    }

    /**
     * Key format "is_icon_buy_" plus the index must match the constructor's load loop.
     */
    public void saveIconBought(int index) {
        prefsEditor.putBoolean("is_icon_buy_" + index, true);
        prefsEditor.commit();

        prefsEditor.putInt("gold_coins", goldCoins);
        prefsEditor.commit();
    }

    /**
     * Marks app slot index (0 to 14) enabled in memory and storage for one coin; the toast does
     * not name the app.
     */
    public boolean buyApp(int index) {
        CustomToast customToast = new CustomToast(context, true);
        if (goldCoins - 1 >= 0) {
            goldCoins -= 1;
            appEnabled[index] = true;
            saveAppEnabled(index);
            String tip =
                    "Add new app cost " + (100)
                            + " </font>"
                            + "<font color=\"#FFD700\">  " + "Gold Coins" + "  "
                            + "</font>"
                            + "<font color=\"#00bf12\"> , now you have " + (100 * goldCoins)
                            + "</font>"
                            + "<font color=\"#FFD700\">  "
                            + "Gold Coins"
                            + "  </font>"
                            + ",thank you!</font>";
            customToast.setHtmlText("<font color=\"#00bf12\">" + tip);
            customToast.show();
            return true;
        } else {
            onNotEnoughGold();
            return false;
        }
    }

    /**
     * Recomputes the default set of enabled slots on each call, then refreshes the cached array
     * from storage; for example index 2 returns false unless bought, while index 3 returns true
     * unless stored false.
     */
    public boolean isAppEnabled(int index) {
        boolean dvalue = index == 0 || index == 1
                || index == 3
                || index == 4 || index == 6 || index == 7 || index == 9 || index == 10
                || index == 12 || index == 13;
        // Reading storage here means purchases made through other code paths that write "app_"
        // keys are picked up too.
        appEnabled[index] = prefs.getBoolean("app_" + index, dvalue);
        return appEnabled[index];
    }

    public void saveAppEnabled(int index) {
        prefsEditor.putBoolean("app_" + index, true);
        prefsEditor.commit();

        prefsEditor.putInt("gold_coins", goldCoins);
        prefsEditor.commit();
    }

    /**
     * Marks people slot index enabled for one coin; index must be below
     * AppUtils.pluginSlots.length.
     */
    public boolean buyPeople(int index) {
        CustomToast customToast = new CustomToast(context, true);
        if (goldCoins - 1 >= 0) {
            goldCoins -= 1;
            peopleUnlocked[index] = true;
            savePeopleUnlocked(index);
            String tip =
                    "Add new people cost " + (100)
                            + " </font>"
                            + "<font color=\"#FFD700\">  " + "Gold Coins" + "  "
                            + "</font>"
                            + "<font color=\"#00bf12\"> , now you have " + (100 * goldCoins)
                            + "</font>"
                            + "<font color=\"#FFD700\">  "
                            + "Gold Coins"
                            + "  </font>"
                            + ",thank you!</font>";
            customToast.setHtmlText("<font color=\"#00bf12\">" + tip);
            customToast.show();
            return true;
        } else {
            onNotEnoughGold();
            return false;
        }
    }

    /**
     * Re-reads the AppUtils flag and the slot each time; with the flag set, slots 0 to 5 default
     * to true, otherwise only 0 to 2. For example index 4 returns true with the flag, false
     * without, unless a value is stored.
     */
    public boolean isPeopleEnabled(int index) {
        AppUtils.featureFortyFour = prefs.getBoolean("people_edge_3_4_5", AppUtils.featureFortyFour);
        if (AppUtils.featureFortyFour) {
            peopleUnlocked[index] = prefs.getBoolean("people_" + index, index < 6);
        } else {
            peopleUnlocked[index] = prefs.getBoolean("people_" + index, index < 3);
        }
        return peopleUnlocked[index];
    }

    /**
     * Writes the same "people_" key that the constructor and isPeopleEnabled read back.
     */
    public void savePeopleUnlocked(int index) {
        prefsEditor.putBoolean("people_" + index, true);
        prefsEditor.commit();

        prefsEditor.putInt("gold_coins", goldCoins);
        prefsEditor.commit();
    }

    /**
     * Only counts the shortfall; no message is shown and the balance is left unchanged.
     */
    public void onNotEnoughGold() {
        missingGoldCount += 1;
    }

    /**
     * Single commit of the current balance, used by the methods that add coins.
     */
    public void saveGoldCoins() {
        prefsEditor.putInt("gold_coins", goldCoins);
        prefsEditor.commit();
    }

    /**
     * The ten feature items handled by isUnlocked, buyFeature and saveFeature; each constant maps
     * to one stored boolean key in saveFeature.
     */
    public enum UnlockItem {
        s7, iphone7,
        s7_edge_type, falshing_type, inout_type, rocket_type,
        song, iphone, cartoon, aroma
    }
}
