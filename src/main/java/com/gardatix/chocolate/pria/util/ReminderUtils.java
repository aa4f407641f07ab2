/*
 * Stores reminder settings (daily start and end hour, repeat interval, mute, sound and pop-alert
 * info) through PrefsManager under fixed string keys, and offers helpers that open system screens:
 * the store page, a share chooser, a Gmail feedback chooser and the battery-optimization request.
 * It checks the draw-over-other-apps permission with Settings.canDrawOverlays, falling back to a
 * reflective AppOpsManager call, and plays the default notification sound when the sound setting
 * is on. Every method is static and takes its state from the PrefsManager or Context passed in,
 * and the repeat options come from repeatValues in the implemented ReminderConstants.
 */
package com.gardatix.chocolate.pria.util;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import com.crashlytics.android.a.aj;
import com.crashlytics.android.a.n;
import com.crashlytics.android.a.y;
import com.crashlytics.android.answers.Answers;
import com.gardatix.chocolate.pria.activity.App;

import java.io.IOException;
import java.lang.reflect.Method;

public class ReminderUtils implements ReminderConstants {

    public static String reminderInfoTag = "ReminderInfo";
    public static String extraMessageKey = "extra_msg";

    /**
     * The hour is kept as a plain int, and with nothing saved readInt yields 0.
     */
    public static int getDailyStartTime(PrefsManager manager) {
        return manager.readInt("DAILY_START_TIME");
    }

    public static void setDailyStartTime(PrefsManager manager, int hour) {
        manager.saveInt("DAILY_START_TIME", hour);
    }

    public static void setDailyEndTime(PrefsManager manager, int hour) {
        manager.saveInt("DAILY_END_TIME", hour);
    }

    public static int getDailyEndTime(PrefsManager manager) {
        return manager.readInt("DAILY_END_TIME");
    }

    /**
     * Returns 0 until an interval has been saved.
     */
    public static int getRepeatMinutes(PrefsManager manager) {
        return manager.readInt("REPEAT_MINUTES");
    }

    public static void setRepeatMinutes(PrefsManager manager, int minutes) {
        manager.saveInt("REPEAT_MINUTES", minutes);
    }

    /**
     * Maps the stored minutes to their position in repeatValues, taking the first match: if the
     * stored value equals the third entry the result is 2. When nothing matches, including a fresh
     * install where readInt gives 0 and no entry is 0, the result falls back to 0.
     */
    public static int getRepeatIndex(PrefsManager manager) {
        int repeatTime = getRepeatMinutes(manager);
        int index = 0;
        for (int i = 0; i < repeatValues.length; i++) {
            if (repeatTime == repeatValues[i]) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Reports an Answers event, then opens the store page for this package through ACTION_VIEW
     * with the caller's context.
     */
    public static void rateApp(Context context) {
        Answers.getInstance().a(new y());
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
        context.startActivity(i);
    }

    /**
     * Builds a plain-text share message holding the store link, using the application context for
     * the package name, and shows it in a system chooser.
     */
    public static void shareApp(Context context) {
        Answers.getInstance().a(new aj());
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Poke Me - Water Drink Reminder reminds you to drink enough water. Download at \n" + "https://play.google.com/store/apps/details?id=" + App.getAppContext().getPackageName());
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(sendIntent, "Share With"));
    }

    /**
     * setPackage limits the send intent to the Gmail app, with recipient and subject prefilled,
     * and the intent is wrapped in a chooser.
     */
    public static void sendFeedback(Context context) {
        Answers.getInstance().a(new n("Feedback Open"));
        Intent gmail = new Intent(Intent.ACTION_SEND);
        gmail.setPackage("com.google.android.gm");
        gmail.setType("application/text");
        gmail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        gmail.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@developer.example"});
        gmail.putExtra(Intent.EXTRA_SUBJECT, "Poke Me: Bug/Feedback");
        context.startActivity(Intent.createChooser(gmail, "Send Mail"));
    }

    /**
     * Calls AppOpsManager.checkOp through reflection and reports true only when the result is
     * MODE_ALLOWED; any exception on the way leaves the result false.
     */
    public static boolean isOverlayAllowedLegacy(Context c) {
        boolean status = false;
        try {
            AppOpsManager manager = (AppOpsManager) c.getSystemService(Context.APP_OPS_SERVICE);
            Method method = AppOpsManager.class.getMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class);
            // 24 is the app-op code for drawing over other apps
            int res = (Integer) method.invoke(manager, 24, Binder.getCallingUid(), c.getApplicationContext().getPackageName());
            status = res == AppOpsManager.MODE_ALLOWED;
        } catch (Exception ignored) {
        }
        return status;
    }

    /**
     * Below Lollipop this returns true without checking. On later versions it asks
     * Settings.canDrawOverlays, and if that method is missing at runtime the NoSuchMethodError
     * switches to the reflective check; the SuppressLint silences the lint warning about that
     * newer call.
     */
    @SuppressLint("NewApi")
    public static boolean canDrawOverlays(Context context) {
        boolean isAllowed = true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            return isAllowed;
        try {
            isAllowed = Settings.canDrawOverlays(context);
        } catch (NoSuchMethodError ignored) {
            isAllowed = isOverlayAllowedLegacy(context);
        }
        return isAllowed;
    }

    /**
     * When the app is not yet exempt, opens the system request to ignore battery optimizations,
     * addressed to this package through a package: URI.
     */
    public static void requestBatteryOptimizationIgnore(Context context) {
        Intent mIntent = new Intent();
        String packageName = context.getPackageName();
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm.isIgnoringBatteryOptimizations(packageName))
            mIntent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        else {
            mIntent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            mIntent.setData(Uri.parse("package:" + packageName));
            context.startActivity(mIntent);
        }
    }

    /**
     * Reads false until a value is saved, so reminders start unmuted.
     */
    public static boolean isMuted(PrefsManager manager) {
        return manager.readBoolean("IS_MUTE");
    }

    public static void setMuted(PrefsManager manager, boolean isMute) {
        manager.saveBoolean("IS_MUTE", isMute);
    }

    /**
     * Also false by default, so playDefaultSound stays silent until the setting is saved as true.
     */
    public static boolean isSoundOn(PrefsManager manager) {
        return manager.readBoolean("SOUND_SETTING");
    }

    public static void setSoundSetting(PrefsManager manager, boolean isSoundOn) {
        manager.saveBoolean("SOUND_SETTING", isSoundOn);
    }

    /**
     * The string is stored as given; getPopAlertInfo returns null until one is saved.
     */
    public static void setPopAlertInfo(PrefsManager manager, String s) {
        manager.saveString("POP_ALERT_INFO", s);
    }

    public static String getPopAlertInfo(PrefsManager manager) {
        return manager.readString("POP_ALERT_INFO");
    }

    /**
     * Plays the default notification sound only when the sound setting is on. Any of the caught
     * failures is logged and releases the player, and no sound plays.
     */
    public static void playDefaultSound(PrefsManager manager) {
        // The default notification URI is resolved before the setting check, but it is only used
        // when sound is on.
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (isSoundOn(manager)) {
            MediaPlayer mp = new MediaPlayer();
            try {
                // Uses the application context, so the data source does not depend on a caller's
                // context.
                mp.setDataSource(App.getAppContext(), uri);
                mp.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                // prepare() loads the sound synchronously, so start() below can play at once.
                mp.prepare();
                // Releasing on completion frees the player after a normal playback, since no other
                // reference to it is kept.
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                mp.start();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                mp.release();
            } catch (SecurityException e) {
                e.printStackTrace();
                mp.release();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                mp.release();
            } catch (IOException e) {
                e.printStackTrace();
                mp.release();
            }
        }
    }
}
