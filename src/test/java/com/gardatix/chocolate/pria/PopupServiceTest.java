/*
 * Drives PopupService through Robolectric's ServiceController with the overlay permission and
 * media player stubbed. The tests then check the popup window held by the shadow WindowManager,
 * today's count in ReportDatabase, the sound player's state and the logged events. Each start
 * raises App.reminderCount first. The main looper is idled so that work the service posts has run
 * before any assertion.
 */
package com.gardatix.chocolate.pria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.RingtoneManager;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.gardatix.chocolate.pria.activity.App;
import com.gardatix.chocolate.pria.activity.PopupService;
import com.gardatix.chocolate.pria.util.ReminderUtils;
import com.gardatix.chocolate.pria.util.ReportDatabase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PopupServiceTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadows of every MediaPlayer the service creates, in creation order, filled by the listener
     * set in setUp.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        // Grants the overlay permission; the permission-less test turns it off again.
        ShadowSettings.setCanDrawOverlays(true);
        ReminderUtils.setPopAlertInfo(prefs(), "Drink Water");
        // Registers a 500 ms clip for the default notification sound so ShadowMediaPlayer can load
        // and play that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)), new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    private ServiceController<PopupService> start(boolean isTest) {
        // Raised before the start, as the daily job and the test button do, so the popup has a
        // count to show.
        App.reminderCount++;
        Intent intent = new Intent(app, PopupService.class).putExtra("isTest", isTest);
        // Flags 0 and startId 1; a later startCommand on the same controller delivers a second
        // command to the same service instance.
        ServiceController<PopupService> controller = Robolectric.buildService(PopupService.class, intent)
                .create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private List<View> windows() {
        // The shadow lists the views added to the window manager, which is where the popup goes.
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return windowManager.getViews();
    }

    private static String text(View popup, int id) {
        return ((TextView) popup.findViewById(id)).getText().toString();
    }

    private int today() {
        Calendar now = Calendar.getInstance();
        // Reads the count that ReportDatabase holds for the device's current date.
        return new ReportDatabase(app).getCount(now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.MONTH),
                now.get(Calendar.YEAR));
    }

    @Test
    public void popupShowsTheTextAndCountOnceAndPlaysTheSoundWhenOn() {
        ReminderUtils.setSoundSetting(prefs(), true);
        ServiceController<PopupService> controller = start(false);
        assertEquals(1, windows().size());
        assertEquals("Drink Water", text(windows().get(0), R.id.popup_text));
        assertEquals("1", text(windows().get(0), R.id.tv_reminder_count));
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        // A second start command while the popup is up adds no second window.
        controller.startCommand(0, 2);
        assertEquals(1, windows().size());
    }

    private Configuration landscape() {
        Configuration landscape = new Configuration(app.getResources().getConfiguration());
        // Only the orientation changes; everything else is copied from the current configuration.
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        return landscape;
    }

    @Test
    public void withoutOverlayPermissionOrSoundNothingShowsAndTheServiceStops() {
        ShadowSettings.setCanDrawOverlays(false);
        ReminderUtils.setSoundSetting(prefs(), false);
        ServiceController<PopupService> controller = start(false);
        assertEquals(0, windows().size());
        assertEquals(0, players.size());
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        // A configuration change and destroy with no popup shown are run to check they go through
        // without throwing.
        controller.get().onConfigurationChanged(landscape());
        controller.destroy();
    }

    @Test
    public void doneRecordsTodayAndNotDoneOnlyCountsDownUntilTheServiceStops() {
        // Start raises this to 2, so the first answer leaves 1 shown and the second brings it to
        // 0, at which point the service stops itself.
        App.reminderCount = 1;
        ServiceController<PopupService> controller = start(false);
        View popup = windows().get(0);

        // Done records today's drink once; Not done only lowers the count and records nothing.
        popup.findViewById(R.id.popup_proceed).performClick();
        assertEquals(1, today());
        assertEquals("1", text(popup, R.id.tv_reminder_count));

        popup.findViewById(R.id.popup_closed).performClick();
        assertEquals(1, today());
        assertEquals(0, App.reminderCount);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        // One logged event per answer, in click order.
        assertEquals("content view: Done, Notify, Pokes;content view: UnDone, Notify, Pokes;", answersEvents());

        controller.destroy();
        // Destroying the service removes its popup from the window manager.
        assertEquals(0, windows().size());
    }

    @Test
    public void aTestPopupIsNotRecorded() {
        // A popup started with isTest true still shows, but Done writes nothing to ReportDatabase.
        start(true);
        windows().get(0).findViewById(R.id.popup_proceed).performClick();
        assertEquals(0, today());
    }

    @Test
    public void turningToLandscapeMovesAPopupThatPassesTheScreenUp() {
        PopupService service = start(false).get();
        View popup = windows().get(0);
        // Switches resources to landscape before the service handles the change, so the screen
        // size read below is the landscape one.
        RuntimeEnvironment.setQualifiers("+land");
        service.onConfigurationChanged(landscape());

        Point screen = new Point();
        ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(screen);
        // 25 dp in pixels, rounded up.
        int margin = (int) Math.ceil(25 * app.getResources().getDisplayMetrics().density);
        assertTrue(popup.getHeight() > 0);
        // The popup is moved so its bottom sits the margin above the screen's bottom: y = screen
        // height - (popup height + margin).
        assertEquals(screen.y - (popup.getHeight() + margin), ((WindowManager.LayoutParams) popup.getLayoutParams()).y);
    }
}
