/*
 * Drives MainActivity as a user would: it launches the activity, clicks and drags its views, then
 * checks preferences, JobManager's requests, started activities and services, dialogs, toasts and
 * logged events. Most tests first fix the local time at noon with setLocalTime, so that now lies
 * inside the 9-to-21 window and scheduling is predictable. A second launch within a test builds a
 * new activity from what the earlier one saved.
 */
package com.gardatix.chocolate.pria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.evernote.android.job.JobManager;
import com.gardatix.chocolate.pria.activity.App;
import com.gardatix.chocolate.pria.activity.DensityUtils;
import com.gardatix.chocolate.pria.activity.MainActivity;
import com.gardatix.chocolate.pria.activity.PopupService;
import com.gardatix.chocolate.pria.activity.Reports.ReportActivity;
import com.gardatix.chocolate.pria.util.ReminderUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class SettingsTest extends AppTestBase {

    private MainActivity launch() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Idles the main looper so work posted during start-up, such as dialogs, has run.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void firstRunWritesTheDefaultsOnce() {
        setLocalTime(12, 0);
        launch();
        assertEquals(9, ReminderUtils.getDailyStartTime(prefs()));
        assertEquals(21, ReminderUtils.getDailyEndTime(prefs()));
        assertEquals(60, ReminderUtils.getRepeatMinutes(prefs()));
        assertTrue(ReminderUtils.isSoundOn(prefs()));
        assertFalse(ReminderUtils.isMuted(prefs()));
        // The first launch schedules the daily job and, since noon is inside the window, the
        // periodic one too.
        assertEquals(1, requests("my_daily_job"));
        assertEquals(1, requests("job_reminder_tag"));

        // A second launch shows the stored text rather than writing the defaults over it.
        ReminderUtils.setPopAlertInfo(prefs(), "Green tea");
        MainActivity second = launch();
        assertEquals("Green tea", ((EditText) second.findViewById(R.id.header_Info)).getText().toString());
    }

    private static void touch(View view, int action, float x) {
        // One event at x, vertically centred, stamped with the current uptime.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
                x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void drag(View bar, int fromHour, int toHour) {
        // Same geometry as RangeSeekBar.valueToX, with 12 dp of padding at each end and 23 equal
        // hour steps, so radius + hour * step is the centre of that hour.
        float radius = DensityUtils.dpToPx(bar.getContext(), 12);
        float step = (bar.getWidth() - 2 * radius) / 23;
        // DOWN at a thumb's hour picks that thumb; MOVE and UP at the target hour move it and
        // report the drag.
        touch(bar, MotionEvent.ACTION_DOWN, radius + fromHour * step);
        touch(bar, MotionEvent.ACTION_MOVE, radius + toHour * step);
        touch(bar, MotionEvent.ACTION_UP, radius + toHour * step);
    }

    @Test
    public void draggingTheHoursSavesThemAndReschedules() {
        setLocalTime(12, 0);
        MainActivity activity = launch();
        View bar = activity.findViewById(R.id.seekrangeBar);

        // Moves the start thumb from 9 to 13. At noon the new window has not begun, so the
        // periodic request is dropped and only the daily one stays.
        drag(bar, 9, 13);
        assertEquals(13, ReminderUtils.getDailyStartTime(prefs()));
        assertEquals("1 PM - 9 PM", text(activity.getWindow().getDecorView(), R.id.time));
        assertEquals(1, requests("my_daily_job"));
        assertEquals(0, requests("job_reminder_tag"));

        // The upper thumb stops at the lower one.
        drag(bar, 21, 2);
        // Dragging the end thumb from 21 toward 2 stops it at the start hour 13, so the label
        // shows the same hour twice.
        assertEquals(13, ReminderUtils.getDailyEndTime(prefs()));
        assertEquals("1 PM - 1 PM", text(activity.getWindow().getDecorView(), R.id.time));
    }

    @Test
    public void choosingAnIntervalSavesItAndSelectsItOnTheNextLaunch() {
        setLocalTime(12, 0);
        Spinner spinner = launch().findViewById(R.id.spn);
        // Spinner position 0 is repeatLabels[0], 15 minutes.
        spinner.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(15, ReminderUtils.getRepeatMinutes(prefs()));
        assertEquals(TimeUnit.MINUTES.toMillis(15), JobManager.instance()
                .getAllJobRequestsForTag("job_reminder_tag").iterator().next().getIntervalMs());
        // A new launch preselects the stored interval's position.
        assertEquals(0, ((Spinner) launch().findViewById(R.id.spn)).getSelectedItemPosition());
    }

    @Test
    public void editingThePopupTextKeepsOnlyTextsOfFiveCharacters() {
        MainActivity activity = launch();
        EditText field = activity.findViewById(R.id.header_Info);
        Button button = activity.findViewById(R.id.header_edit_button);

        // Edit unlocks the field and turns the button into a blue Save.
        button.performClick();
        assertTrue(field.isEnabled());
        assertEquals("Save", button.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.blue), ((ColorDrawable) button.getBackground()).getColor());

        // The padded three-letter text is refused: a toast shows, the stored text is unchanged,
        // and the field stays open.
        field.setText("  Tea  ");
        button.performClick();
        assertEquals(activity.getString(R.string.edit_error_text), ShadowToast.getTextOfLatestToast());
        assertEquals("Drink Water", ReminderUtils.getPopAlertInfo(prefs()));
        assertTrue(field.isEnabled());

        // An accepted text is stored as typed, the field locks again and the button reads Edit.
        field.setText("Drink tea");
        button.performClick();
        assertEquals("Drink tea", ReminderUtils.getPopAlertInfo(prefs()));
        assertFalse(field.isEnabled());
        assertEquals("Edit", button.getText().toString());
    }

    @Test
    public void checkingNoSoundStoresSoundOffAndShowsItOnTheNextLaunch() {
        CheckBox box = launch().findViewById(R.id.sound_setting);
        // The box means no sound, so it starts unchecked while the stored default has sound on.
        assertFalse(box.isChecked());
        box.performClick();
        assertFalse(ReminderUtils.isSoundOn(prefs()));
        // The next launch shows sound off as a checked box.
        assertTrue(((CheckBox) launch().findViewById(R.id.sound_setting)).isChecked());
    }

    @Test
    public void muteCancelsTheJobsAndUnmuteSchedulesThemAgain() {
        setLocalTime(12, 0);
        TextView mute = launch().findViewById(R.id.mute);

        // Muting cancels both requests and relabels the view Unmute.
        mute.performClick();
        assertTrue(ReminderUtils.isMuted(prefs()));
        assertEquals(0, requests("my_daily_job") + requests("job_reminder_tag"));
        assertEquals("Unmute", mute.getText().toString());
        // Opening the screen again or moving the hours keeps the reminders off while muted.
        drag(launch().findViewById(R.id.seekrangeBar), 9, 10);
        assertEquals(0, requests("my_daily_job") + requests("job_reminder_tag"));

        // Unmuting at noon schedules both jobs again.
        mute.performClick();
        assertFalse(ReminderUtils.isMuted(prefs()));
        assertEquals(1, requests("my_daily_job"));
        assertEquals(1, requests("job_reminder_tag"));
        assertEquals("Mute", mute.getText().toString());
    }

    @Test
    public void testPopupCountsOneAndStartsThePopupAsATest() {
        MainActivity activity = launch();
        // The test button counts one reminder and starts PopupService with isTest set.
        activity.findViewById(R.id.android_test).performClick();
        assertEquals(1, App.reminderCount);
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(PopupService.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("isTest", false));
    }

    @Test
    public void rateShareAndFeedbackOpenTheirScreensAndLogTheirEvents() {
        MainActivity activity = launch();
        // Clears activities started during launch, such as the battery request, so the next read
        // is the click's own.
        shadowOf(activity).clearNextStartedActivities();

        activity.findViewById(R.id.rate_app).performClick();
        // The rate button opens the app's store page, named by its package id.
        assertEquals("https://play.google.com/store/apps/details?id=com.gardatix.chocolate.pria",
                shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.share_link).performClick();
        // Share and feedback go through a chooser whose EXTRA_INTENT carries the actual intent.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.gardatix.chocolate.pria"));

        activity.findViewById(R.id.send_feedback).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The feedback mail's first EXTRA_EMAIL recipient is checked.
        assertEquals("feedback@developer.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // Events are logged in click order, with feedback as a custom event.
        assertEquals("rating;share;custom: Feedback Open;", answersEvents());
    }

    @Test
    public void reportsButtonOpensTheReportScreen() {
        MainActivity activity = launch();
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.fab_reports).performClick();
        assertEquals(ReportActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void batteryExemptionIsRequestedOnlyWhileNotExempt() {
        // On a first launch the app is not exempt, so it asks for the exemption for its own
        // package.
        Intent request = shadowOf(launch()).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.getAction());
        assertEquals("package:com.gardatix.chocolate.pria", request.getDataString());

        shadowOf((PowerManager) RuntimeEnvironment.getApplication().getSystemService(PowerManager.class))
                .setIgnoringBatteryOptimizations("com.gardatix.chocolate.pria", true);
        // With the exemption granted and overlays allowed, the launch starts no activity at all.
        ShadowSettings.setCanDrawOverlays(true);
        assertNull(shadowOf(launch()).getNextStartedActivity());
    }

    private static String dialogText() {
        // Body text of the newest SweetAlert dialog.
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), cn.pedant.SweetAlert.R.id.content_text);
    }

    private static void click(Dialog dialog, int buttonId) {
        dialog.findViewById(buttonId).performClick();
        // Idles so that whatever the button posts, such as starting an activity or finishing, has
        // happened before the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void overlayDialogOpensTheOverlaySettingsOrExits() {
        // Without the overlay permission a launch shows the permission dialog.
        MainActivity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.popup_permission_body), dialogText());
        shadowOf(activity).clearNextStartedActivities();
        // Confirm opens the overlay settings page for this package.
        click(dialog, cn.pedant.SweetAlert.R.id.confirm_button);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:com.gardatix.chocolate.pria", settings.getDataString());

        MainActivity second = launch();
        // Cancel closes the main screen.
        click(ShadowDialog.getLatestDialog(), cn.pedant.SweetAlert.R.id.cancel_button);
        assertTrue(second.isFinishing());

        ShadowSettings.setCanDrawOverlays(true);
        // Clears the latest dialog so the null check sees only this launch.
        ShadowDialog.reset();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void xiaomiSeesTheAutoStartGuideBeforeTheOverlayCheck() {
        // With this manufacturer set, the launch shows an auto-start guide before anything else.
        ShadowBuild.setManufacturer("Xiaomi");
        MainActivity activity = launch();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.autostart_request_body), dialogText());
        shadowOf(activity).clearNextStartedActivities();
        click(guide, cn.pedant.SweetAlert.R.id.confirm_button);
        // Confirming stores that the guide was accepted and opens the auto-start screen in the
        // security package.
        assertTrue(prefs().readBoolean("KEY_IS_AUTOSTART_PERMISSION_GIVEN"));
        Intent autoStart = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.miui.securitycenter", autoStart.getComponent().getPackageName());

        // Returning from that screen moves on to the overlay permission dialog.
        shadowOf(activity).receiveResult(autoStart, android.app.Activity.RESULT_OK, null);
        assertEquals(activity.getString(R.string.popup_permission_body), dialogText());

        // With the flag cleared the guide shows again, and its cancel button closes the screen.
        prefs().saveBoolean("KEY_IS_AUTOSTART_PERMISSION_GIVEN", false);
        MainActivity second = launch();
        click(ShadowDialog.getLatestDialog(), cn.pedant.SweetAlert.R.id.cancel_button);
        assertTrue(second.isFinishing());
    }
}
