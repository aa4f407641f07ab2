/*
 * Base activity that opens the preferences and the report database for subclasses, then leads the
 * user through two permission prompts. If the manufacturer check matches and no autostart consent
 * is stored, an autostart dialog comes first. Otherwise, or on return from the autostart screen,
 * the overlay permission dialog appears when drawing over other apps is not allowed. Autostart
 * consent is a stored boolean, so that step returns only while the flag is unset. Choosing exit in
 * either dialog finishes the activity.
 */
package com.gardatix.chocolate.pria.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.gardatix.chocolate.pria.R;
import com.gardatix.chocolate.pria.util.PrefsManager;
import com.gardatix.chocolate.pria.util.ReminderUtils;
import com.gardatix.chocolate.pria.util.ReportDatabase;

public class BaseActivity extends AppCompatActivity {
    /**
     * Both are set in onCreate before the permission flow starts, so subclasses can use them once
     * super.onCreate returns.
     */
    protected PrefsManager prefManager;
    protected ReportDatabase dataSource;

    private String logTag=BaseActivity.class.getSimpleName();
    /**
     * These request codes tell results apart in onActivityResult: 1002 returns from the autostart
     * settings screen and 1000 from the system overlay settings screen.
     */
    private int autoStartRequestCode = 1002;
    private int overlayRequestCode = 1000;

    /**
     * Opens the system screen that lets this package draw over other apps. While
     * KEY_DONT_ASK_POPUPPERMISSION is unset the screen is launched unconditionally. Once the flag
     * is set it is launched only above API 22, where that settings action exists. Any failure to
     * launch sets the flag, so the next attempt takes the version-gated path.
     */
    private void requestOverlayPermission(int requestCode){
        Log.i(logTag,"request permissions");
        try {
            if(!prefManager.readBoolean("KEY_DONT_ASK_POPUPPERMISSION")){
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, requestCode);
            }else{
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, requestCode);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            prefManager.saveBoolean("KEY_DONT_ASK_POPUPPERMISSION",true);
        }
    }

    private void checkAutoStartPermission(){
        // The flag is saved when the user confirms the pre-M dialog or opens the autostart
        // settings, so later launches skip the autostart step.
        boolean isPermissionGiven=prefManager.readBoolean("KEY_IS_AUTOSTART_PERMISSION_GIVEN");
        if(isXiaomiDevice() && !isPermissionGiven){
            try {
                // If the dialog cannot be shown, the flow falls back to the overlay check that the
                // other branch uses.
                showAutoStartDialog();
            } catch (Exception e) {
                e.printStackTrace();

                    if(!ReminderUtils.canDrawOverlays(
                            getApplicationContext())){
                        showOverlayPermissionDialog();
                    }
            }

        }else {
            if(!ReminderUtils.canDrawOverlays(
                    getApplicationContext())){
                showOverlayPermissionDialog();
            }else{
                onPermissionGranted();
            }
        }

    }

    private void showAutoStartDialog(){
        // Before API 23 the dialog only informs, and confirming it just records the autostart
        // flag. From API 23 the user can open the autostart settings or exit the activity.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Log.i(logTag,"openAutoStartRequestGuide");
            SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getString(R.string.permission_required))
                    .setContentText(getString(R.string.autostart_permission_body))
                    .setConfirmText(getString(R.string.ok))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                            prefManager.saveBoolean("KEY_IS_AUTOSTART_PERMISSION_GIVEN",true);
                        }
                    });
            // A non-cancelable dialog can be dismissed only through its buttons, so the flow
            // cannot be skipped with the back key. The other two dialogs follow the same rule.
            dialog.setCancelable(false);
            dialog.show();

        } else {
            Log.i(logTag,"openAutoStartRequestGuide");
            SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getString(R.string.permission_required))
                    .setContentText(getString(R.string.autostart_request_body))
                    .setConfirmText(getString(R.string.proceed))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                            try {
                                // If the settings component cannot be launched, the exception is
                                // caught here. No overlay check follows in this pass.
                                openAutoStartSettings();
                            } catch (Exception e) {
                                new Exception();
                            }
                        }
                    })
                    .setCancelText(getString(R.string.exit))
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                            // Exiting closes the activity, so the whole permission flow runs again
                            // on the next onCreate.
                            finish();
                        }
                    });
            dialog.setCancelable(false);
            dialog.show();
        }



    }

    private void showOverlayPermissionDialog(){
        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.permission_required))
                .setContentText(getString(R.string.popup_permission_body))
                .setConfirmText(getString(R.string.proceed))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        // The outcome comes back to onActivityResult under overlayRequestCode.
                        requestOverlayPermission(overlayRequestCode);
                    }
                })
                .setCancelText(getString(R.string.exit))
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        finish();
                    }
                });
        dialog.setCancelable(false);
        dialog.show();
    }

    private void onPermissionGranted(){

    }


    /**
     * Lower-casing first makes the substring match ignore case, and a longer manufacturer string
     * that contains the name also matches.
     */
    public boolean isXiaomiDevice(){
        if (android.os.Build.MANUFACTURER.toLowerCase().contains("xiaomi")) {
            return true;
        }

        return false;
    }

    public void openAutoStartSettings() {
        // The flag is saved before the launch, so the autostart prompt stays hidden on later
        // launches even if this launch fails.
        prefManager.saveBoolean("KEY_IS_AUTOSTART_PERMISSION_GIVEN",true);
        Intent intent = new Intent();
        // Explicit component of the vendor's autostart management screen. Its result arrives under
        // autoStartRequestCode.
        intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
        startActivityForResult(intent,autoStartRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.i(logTag,"onActivityResult");
        // the user has returned, so we ck for the overlay permisssion
        super.onActivityResult(requestCode, resultCode, data);
        // After the autostart screen, the flow continues to the overlay check, which may show the
        // overlay dialog.
        if(requestCode== autoStartRequestCode){
                if(!ReminderUtils.canDrawOverlays(getApplicationContext())){
                    showOverlayPermissionDialog();
                }else{
                    onPermissionGranted();
                }

        }else if(requestCode== overlayRequestCode){
                if(!ReminderUtils.canDrawOverlays(getApplicationContext())){

                }else {


                }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefManager= PrefsManager.getInstance(getApplicationContext());
        dataSource = new ReportDatabase(getApplicationContext());
        // Runs after both fields are assigned, because every permission method reads or writes
        // prefManager.
        checkAutoStartPermission();
    }
}
