/*
 * Started service that shows the reminder as a full-screen overlay window. Only the first start of
 * a running instance builds the popup: onStartCommand calls showPopup when startId is 1 and
 * returns START_NOT_STICKY for later starts, leaving any open popup as it is. Each press of either
 * button lowers App.reminderCount. While the count stays above zero the popup remains and shows
 * the new value. At zero the service stops itself and onDestroy removes the window. Proceed also
 * records a report entry for today unless the latest start was a test.
 */
package com.gardatix.chocolate.pria.activity;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.a.m;
import com.crashlytics.android.answers.Answers;
import com.gardatix.chocolate.pria.R;
import com.gardatix.chocolate.pria.util.PrefsManager;
import com.gardatix.chocolate.pria.util.ReportDatabase;
import com.gardatix.chocolate.pria.util.ReminderUtils;

public class PopupService extends Service {
    private WindowManager windowManager;
    private RelativeLayout popupView;
    private TextView popupText;
    private Button proceedButton, closeButton;

    /**
     * Shared by showPopup and onConfigurationChanged to hold the current display size.
     */
    private Point screenSize = new Point();
    private String popupMessage = "";
    /**
     * Set from each start's isTest extra, even for starts that do not rebuild the popup, so the
     * latest start decides whether proceed records an entry.
     */
    private boolean isTest=false;
    private TextView countText;
    private PrefsManager prefs;
    private ReportDatabase dataSource;

    /**
     * The buttons are wired only when the overlay can be drawn. Otherwise the sound still plays,
     * no window is added and the service stops, so the next reminder starts it afresh.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showPopup() {
        //Initialise default sound
        ReminderUtils.playDefaultSound(prefs);
        // Inflate the reminder popup
        windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the layout's root params are replaced by the window
        // params added below.
        popupView = (RelativeLayout)layoutInflater.inflate(R.layout.reminder_popup, null);
        popupText = popupView.findViewById(R.id.popup_text);
        proceedButton= popupView.findViewById(R.id.popup_proceed);
        closeButton = popupView.findViewById(R.id.popup_closed);
        countText=popupView.findViewById(R.id.tv_reminder_count);
        // Shows the count as it stands when the popup is built.
        countText.setText(String.valueOf(App.reminderCount));
        popupText.setText(ReminderUtils.getPopAlertInfo(prefs));
        // Retrieve screen resolution
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            windowManager.getDefaultDisplay().getSize(screenSize);
        } else {
            int width = windowManager.getDefaultDisplay().getWidth();
            int height = windowManager.getDefaultDisplay().getHeight();
            screenSize.set(width, height);
        }
        // Configure custom view's window layout parameters
        WindowManager.LayoutParams layoutParams;
        // From API 26 an overlay window must use TYPE_APPLICATION_OVERLAY, while older versions
        // use TYPE_SYSTEM_ERROR. Both windows are full screen, translucent and not focusable, so
        // they take no key input.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    PixelFormat.TRANSLUCENT
            );
        } else {
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    PixelFormat.TRANSLUCENT
            );
        }
        // Top-left gravity makes layoutParams.y an offset from the top edge, which
        // onConfigurationChanged adjusts.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // Add custom view to window manager
        if(ReminderUtils.canDrawOverlays(getApplicationContext())) {
            windowManager.addView(popupView, layoutParams);
            proceedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count is lowered before the check. With a count of 1, one press reaches
                    // 0 and stops the service. With 3, the popup stays and shows 2.
                    App.reminderCount--;
                    if(!isTest) dataSource.recordToday();
                    if(App.reminderCount >0){
                        countText.setText(String.valueOf(App.reminderCount));
                        Answers.getInstance().a(new m().b("Done")
                                .c("Notify").a("Pokes"));
                    }else{
                        Answers.getInstance().a(new m().b("Done")
                                .c("Notify").a("Pokes"));
                        stopSelf();
                    }
                }
            });
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Close lowers the count like proceed but never records a report entry.
                    App.reminderCount--;
                    if(App.reminderCount >0){
                        Answers.getInstance().a(new m().b("UnDone")
                                .c("Notify").a("Pokes"));
                       countText.setText(String.valueOf(App.reminderCount));
                    }else{
                        Answers.getInstance().a(new m().b("UnDone")
                                .c("Notify").a("Pokes"));
                        stopSelf();
                    }
                }
            });
        } else stopSelf();
    }

    /**
     * 25dp converted to pixels and rounded up. At density 2.0 this gives 50, and at 1.5 it gives
     * 38, since 37.5 rounds up.
     */
    private int getDpOffset() {
        Resources r = getApplicationContext().getResources();
        float px = 25.0f * r.getDisplayMetrics().density;
        return (int)Math.ceil(px);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(ReminderUtils.reminderInfoTag, "PopupService.onBind()");
        // This service is only started, never bound, so no binder is returned.
        return null;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only an added popup has window layout params to move.
        if(windowManager != null && popupView.getParent() != null) {
            // Retrieve screen resolution
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                windowManager.getDefaultDisplay().getSize(screenSize);
            } else {
                int width = windowManager.getDefaultDisplay().getWidth();
                int height = windowManager.getDefaultDisplay().getHeight();
                screenSize.set(width, height);
            }
            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams)popupView.getLayoutParams();
            // In landscape, if the popup's bottom plus the offset would pass the screen height,
            // the popup is moved up to sit that offset above the bottom. Example: screen height
            // 720, popup 600, offset 50 and y 100 give 750, which exceeds 720, so y becomes 70.
            if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Log.d(ReminderUtils.reminderInfoTag, "PopupService.onConfigurationChanged -> landscap");
                if(layoutParams.y  + (popupView.getHeight() + getDpOffset()) > screenSize.y) {
                    layoutParams.y = screenSize.y - (popupView.getHeight() + getDpOffset());
                    windowManager.updateViewLayout(popupView, layoutParams);
                }
            } else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                Log.d(ReminderUtils.reminderInfoTag, "PopupService.onConfigurationChanged -> portrait");
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(ReminderUtils.reminderInfoTag, "PopupService.onCreate()");
        Log.e("Service called","service called from job timer");
        // Both are ready before onStartCommand runs, and showPopup and the proceed button depend
        // on them.
        prefs=PrefsManager.getInstance(getApplicationContext());
        dataSource=new ReportDatabase(getApplicationContext());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without the overlay permission the popup was inflated but never added.
        if(popupView != null && popupView.getParent() != null) windowManager.removeView(popupView);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent is treated as a non-test start.
        if(intent!=null){
            isTest=intent.getBooleanExtra("isTest",false);
        }else{
            isTest=false;
        }
        Log.d(ReminderUtils.reminderInfoTag, "PopupService.onStartCommand() -> startId=" + startId);
        if(intent != null) {
            Bundle messageExtra = intent.getExtras();
            // A missing extra leaves popupMessage null, and the next check guards against that.
            if(messageExtra != null) popupMessage = messageExtra.getString(ReminderUtils.extraMessageKey);
            if(popupMessage != null && popupMessage.length() > 0 && startId == 1) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 300);
            }
        }
        int returnValue;
        // startId counts the starts since this instance was created, so 1 means no popup exists
        // yet. Later starts skip showPopup, so a second window is never added. If the overlay was
        // refused, the service has already stopped, and the next reminder creates a new instance
        // that starts at 1 again.
        if(startId == 1) {
            showPopup();
            returnValue = super.onStartCommand(intent, flags, startId);
        } else {
            returnValue = Service.START_NOT_STICKY;
        }
        return returnValue;
    }
}
