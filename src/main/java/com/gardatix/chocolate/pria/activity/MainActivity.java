/*
 * Main settings screen for reminders. It loads saved preferences into a range bar of daily start
 * and end hours, a repeat-interval spinner, an editable popup message, a sound checkbox and a mute
 * toggle, and writes each change back through ReminderUtils. Changing the hours or the interval
 * while unmuted, and unmuting, all go through scheduleReminderJobs, which cancels existing jobs
 * first so each reschedule replaces the previous set. Muting cancels them. On the first launch
 * defaults are stored and jobs scheduled before any view is bound. Other controls start a test
 * popup, open the reports screen, or hand off to rating, sharing and feedback helpers.
 */
package com.gardatix.chocolate.pria.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evernote.android.job.JobManager;
import com.gardatix.chocolate.pria.R;
import com.gardatix.chocolate.pria.activity.Reports.ReportActivity;
import com.gardatix.chocolate.pria.activity.jobs.DailyReminderJob;
import com.gardatix.chocolate.pria.activity.jobs.PeriodicReminderJob;
import com.gardatix.chocolate.pria.util.PrefsManager;
import com.gardatix.chocolate.pria.util.ReminderConstants;
import com.gardatix.chocolate.pria.util.ReminderUtils;
import com.gardatix.chocolate.pria.util.rangeseekbar.RangeSeekBar;

import java.util.Calendar;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private String tag=MainActivity.class.getSimpleName();
    private CheckBox soundCheckBox;
    private Button editButton;
    private TextView muteView,feedbackView;
    private TextView androidTestView;
    private TextView timeText;
    private Spinner repeatSpinner;
    private EditText infoEditText;

    /**
     * Hours of the day read from preferences, used directly as indexes into
     * ReminderConstants.timeLabels and as the range bar's selected values.
     */
    private int startHour,endHour;
    private boolean isMuted;

    /**
     * isMuted is the state before the click. A muted app schedules jobs, clears the flag and
     * relabels the view to mute. An unmuted app relabels to unmute, sets the flag and cancels all
     * reminder jobs.
     */
    private void toggleMuted(PrefsManager prefs,boolean isMuted,TextView muteView){
        if(isMuted){
            scheduleReminderJobs();
            ReminderUtils.setMuted(prefs,false);
            muteView.setText(R.string.mute);
        }else{
            muteView.setText(R.string.unmute);
            ReminderUtils.setMuted(prefs,true);
            cancelReminderJobs();
        }
    }

    /**
     * The label names the action a tap will perform, so a muted app shows unmute and an unmuted
     * one shows mute.
     */
    private void updateMuteLabel(boolean isMuted,TextView muteView){
        if(isMuted){
            muteView.setText(R.string.unmute);
        }else{
            muteView.setText(R.string.mute);
        }
    }


    /**
     * The daily job is always queued, but the periodic job only when the current hour lies within
     * the saved window, inclusive at both ends. For example, with 9 to 21, at 21:40 the hour 21
     * passes and the periodic job is queued, while at 22:05 hour 22 fails and only the daily job
     * is queued.
     */
    private void scheduleReminderJobs(){
        // Cancelling first means repeated calls, such as from each hour or interval change, do not
        // stack duplicate jobs.
        cancelReminderJobs();
        new DailyReminderJob().schedule();
        Calendar myCalendar = Calendar.getInstance();
        if(ReminderUtils.getDailyEndTime(prefManager)>=myCalendar.get(Calendar.HOUR_OF_DAY) &&
                ReminderUtils.getDailyStartTime(prefManager)<=myCalendar.get(Calendar.HOUR_OF_DAY)) {
            new PeriodicReminderJob().schedule();
        }
    }

    private void cancelReminderJobs(){
        // A cancel helper runs only when JobManager reports a request under the matching tag
        // string. These strings must stay in step with the tags the jobs are scheduled under.
        if(JobManager.instance().getAllJobRequestsForTag("my_daily_job").size()>0){
            Log.e("init Daily jobs","daily jobs cancel");
            DailyReminderJob.cancelDailyJob();
        }
        if(JobManager.instance().getAllJobRequestsForTag("job_reminder_tag").size()>0){
            Log.e("init Periodic jobs","periodic jobs cancel");
            PeriodicReminderJob.cancelPeriodicJob();
        }
    }

    /**
     * isNotFirstTime reads false until it is written. The first launch stores defaults: hours 9 to
     * 21, a 60-minute repeat, the default message, unmuted, with sound on.
     */
    public void initFirstRun(){
         boolean isFirstRun= prefManager.readBoolean("isNotFirstTime");

        if(!isFirstRun){
            ReminderUtils.setDailyStartTime(prefManager,9);
            ReminderUtils.setDailyEndTime(prefManager,21);
            ReminderUtils.setRepeatMinutes(prefManager,60);
            ReminderUtils.setPopAlertInfo(prefManager,"Drink Water");
            ReminderUtils.setMuted(prefManager,false);
            ReminderUtils.setSoundSetting(prefManager,true);

            // The flag is saved before scheduling, so the defaults are written only once even if
            // scheduling throws.
            prefManager.saveBoolean("isNotFirstTime",true);
            scheduleReminderJobs();
        }
    }


    @Override
    public void onClick(View v) {
        int viewId=v.getId();
        switch (viewId){
            case R.id.rate_app:
                ReminderUtils.rateApp(this);
                break;
            case R.id.share_link:
                ReminderUtils.shareApp(this);
                break;
            case R.id.header_edit_button:
                // The enabled state of the text field is the mode. A disabled field means this tap
                // starts editing, and an enabled one means this tap tries to save.
                if(!infoEditText.isEnabled()){
                    infoEditText.setEnabled(true);
                    editButton.setText(R.string.save_popup_info_save);
                    editButton.setBackgroundColor(getResources().getColor(R.color.blue));

                }else{
                    // Trimmed text shorter than 5 characters is rejected and editing stays on. For
                    // example, "  Tea " trims to 3 characters and shows the error.
                    if(infoEditText.getText().toString().trim().length()<5){
                        Toast.makeText(MainActivity.this,R.string.edit_error_text,Toast.LENGTH_LONG)
                                .show();
                    }else{
                        infoEditText.setEnabled(false);
                        editButton.setText(R.string.save_popup_info);
                        editButton.setBackgroundColor(getResources().getColor(R.color.editbtn_background));
                        // The text is stored untrimmed, so leading and trailing spaces are kept in
                        // the popup message.
                        ReminderUtils.setPopAlertInfo(prefManager,infoEditText.getText().toString());
                    }
                }
                break;
            case R.id.sound_setting:
                // The box is checked when sound is off, following the convention set at the end of
                // onCreate. Its inverse is therefore saved as the sound setting.
                ReminderUtils.setSoundSetting(prefManager,!soundCheckBox.isChecked());
                break;
            case R.id.mute:
                // The flag is re-read from preferences rather than taken from the field, so the
                // toggle acts on the saved state.
                isMuted=prefManager.readBoolean("IS_MUTE");
                toggleMuted(prefManager,isMuted,muteView);
                break;
            case R.id.android_test:
                // The counter is raised before the service starts, so the test popup shows it. The
                // isTest extra stops PopupService from recording a report entry when proceed is
                // pressed.
                App.reminderCount++;
                Intent serviceIntent=new Intent(this, PopupService.class);
                serviceIntent.putExtra("isTest",true);
                startService(serviceIntent);
                break;
            case R.id.send_feedback:
                ReminderUtils.sendFeedback(this);
                break;
        }
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.findViewById(R.id.rate_app).setOnClickListener(this);
        toolbar.findViewById(R.id.share_link).setOnClickListener(this);
        // Runs before the range bar and spinner read preferences, so a first launch displays the
        // freshly stored defaults.
        initFirstRun();

        timeText=findViewById(R.id.time);
        repeatSpinner=findViewById(R.id.spn);
        RangeSeekBar sb = findViewById(R.id.seekrangeBar);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(),
                android.R.layout.simple_spinner_item, ReminderConstants.repeatLabels);
        adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        repeatSpinner.setAdapter(adapter);
        repeatSpinner.setSelection(ReminderUtils.getRepeatIndex(prefManager));

        startHour= ReminderUtils.getDailyStartTime(prefManager);
        endHour=ReminderUtils.getDailyEndTime(prefManager);
        // Saved hours index timeLabels directly, so they must stay within that array's bounds.
        timeText.setText(ReminderConstants.timeLabels[startHour]+" : "+ReminderConstants.timeLabels[endHour]);
        sb.setSelectedMinValue(startHour);
        sb.setSelectedMaxValue(endHour);

        // Save the selected hours and reschedule the reminders
        sb.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Number>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Number minValue, Number maxValue) {
                ReminderUtils.setDailyStartTime(prefManager,minValue.intValue());
                ReminderUtils.setDailyEndTime(prefManager,maxValue.intValue());
                timeText.setText(ReminderConstants.timeLabels[minValue.intValue()] + " - " +
                        ReminderConstants.timeLabels[maxValue.intValue()]);
                Log.e("value",minValue.intValue()+"max is "+maxValue);
                // While muted the hours are only saved; unmuting schedules with them.
                if(!ReminderUtils.isMuted(prefManager)) scheduleReminderJobs();

            }
        });

        // A Spinner reports its initial selection once laid out, so this also runs on each launch
        // and reschedules the jobs, unless muted.
        repeatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, // make the default text in the spinner black
                                       int position, long id) {
                Log.e("Min Spinner Values", parent.getItemAtPosition(position).toString() +
                        "Position is ::" + position);
                // Colors the text of the spinner's selected item. The child may be absent, hence
                // the null check.
                TextView myText = (TextView) parent.getChildAt(0);
                if (myText != null) {
                    myText.setTextColor(getResources().getColor(R.color.black));
                }
                // position maps to repeatValues by index, so repeatLabels and repeatValues must
                // keep the same order and length.
                ReminderUtils.setRepeatMinutes(prefManager,ReminderConstants.repeatValues[position]);
                if(!ReminderUtils.isMuted(prefManager)) scheduleReminderJobs();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //editor
        infoEditText=findViewById(R.id.header_Info);
        infoEditText.setText(ReminderUtils.getPopAlertInfo(prefManager));
        editButton=findViewById(R.id.header_edit_button);
        //general
        muteView =findViewById(R.id.mute);
        // The field serves only the initial label. Mute clicks re-read the flag from preferences.
        isMuted=ReminderUtils.isMuted(prefManager);
        updateMuteLabel(isMuted,muteView);

        androidTestView =findViewById(R.id.android_test);
        feedbackView=findViewById(R.id.send_feedback);
        soundCheckBox=findViewById(R.id.sound_setting);

        //set
        soundCheckBox.setChecked(ReminderUtils.isSoundOn(prefManager));

        //listener
        editButton.setOnClickListener(this);
        muteView.setOnClickListener(this);
        androidTestView.setOnClickListener(this);
        feedbackView.setOnClickListener(this);
        soundCheckBox.setOnClickListener(this);

        // Overrides the earlier setChecked: the box ends up checked when sound is off, which the
        // sound_setting click handler relies on.
        if(!ReminderUtils.isSoundOn(prefManager)){

            soundCheckBox.setChecked(true);
        }else{
            soundCheckBox.setChecked(false);
        }

        final FloatingActionButton fab = findViewById(R.id.fab_reports);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(MainActivity.this, ReportActivity.class);
                startActivity(intent);
            }
        });

        // The battery optimisation exemption exists only from API 23, so the request is gated on
        // that version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ReminderUtils.requestBatteryOptimizationIgnore(this);
        }

    }
}
