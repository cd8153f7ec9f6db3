/*
 * Shows a fade-in splash and then routes the user once runtime permissions are settled. When the
 * animation ends, isStoragePermissionGranted checks each entry of PERMISSIONS; on the first
 * missing one, it requests the whole list with request code 1. If all were already held,
 * onAnimationEnd navigates; otherwise onRequestPermissionsResult does, whatever the user answered.
 * Both paths read the isFirstInstalled flag: a first run sets it and opens IntroScreens, later
 * runs open LoginScreen, and the splash finishes itself either way.
 */
package com.app.heyphildigimed.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.app.heyphildigimed.AnalyticsApplication;
import com.app.heyphildigimed.R;

public class Splash extends Activity {

    /**
     * Read once in onCreate from the "Login" preferences; it defaults to false when the key was
     * never written, which marks a first launch.
     */
    boolean isFirstInstalled;
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    ImageView imgSplash;
    Animation animation;
    int grantedAll = 0;

    /**
     * These are checked in order by isStoragePermissionGranted, and the request there repeats the
     * same list, so the two lists must be kept in step.
     */
    String[] PERMISSIONS = {
            Manifest.permission.BLUETOOTH,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA ,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        AnalyticsApplication application = (AnalyticsApplication) getApplication();

        imgSplash = findViewById(R.id.imgSplash);

        SharedPreferences prefs = getSharedPreferences("Login", MODE_PRIVATE);
        isFirstInstalled = prefs.getBoolean("isFirstInstalled", false);

        animation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.anim_fade_in);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // true means every permission was already held, or the device is below API 23, so
                // routing happens here. false means a request dialog is showing and
                // onRequestPermissionsResult will route instead.
                if (isStoragePermissionGranted()){

                    System.out.println(isFirstInstalled + "====install 1");
                    // The flag is committed before leaving so that IntroScreens appears on the
                    // first launch only. commit writes synchronously, so the flag is stored before
                    // the activity finishes.
                    if (!isFirstInstalled) {
                        SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);
                        SharedPreferences.Editor Ed = sp.edit();
                        Ed.putBoolean("isFirstInstalled", true);
                        Ed.commit();
                        Intent a = new Intent(Splash.this, IntroScreens.class);
                        startActivity(a);
                        finish();
                    } else {
                        Intent a = new Intent(Splash.this, LoginScreen.class);
                        startActivity(a);
                        finish();
                    }

                }
                // else the check asked for the permissions: onRequestPermissionsResult goes on

            }
        });

        imgSplash.startAnimation(animation);
    }


    /**
     * Returns true only if the loop finds every entry granted. On the first missing entry, it
     * requests all seven at once and returns false. Example: with only CAMERA denied, the first
     * five entries pass, the sixth triggers the request, and the loop stops with false.
     */
    public boolean isStoragePermissionGranted() {

        Boolean isGranted = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            for (String permit :
                    PERMISSIONS) {
                if (checkSelfPermission(permit) == PackageManager.PERMISSION_GRANTED) {
                    System.out.println("==============x");

                    isGranted = true;
                } else {
                    System.out.println("==============y");

                    // The request code 1 here is the value that onRequestPermissionsResult matches
                    // in its switch.
                    ActivityCompat.requestPermissions(this, new String[]
                            {
                                    Manifest.permission.BLUETOOTH,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_WIFI_STATE,
                                    Manifest.permission.RECORD_AUDIO,
                                    Manifest.permission.CAMERA ,
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                            }, 1);
                    isGranted = false;
                    break;
                }

            }
        } else { //permission is automatically granted on sdk<23 upon installation
            System.out.println("==============z");
            Log.v("TAG", "Permission is granted");
            isGranted = true;

        }

        return isGranted;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {

            case 1:
                // Each granted entry increments grantedAll; denied entries are only logged.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        System.out.println("==========granting 1");
                        grantedAll++;

                    }else{
                        System.out.println("==========granting 2");
                    }
                }

                System.out.println(grantedAll+"==========granted");

                System.out.println(isFirstInstalled + "====install 2");
                // Routing is the same as in onAnimationEnd and happens even when some permissions
                // were denied, so the user is never left on the splash waiting.
                if (!isFirstInstalled){
                    SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);
                    SharedPreferences.Editor Ed = sp.edit();
                    Ed.putBoolean("isFirstInstalled", true);
                    Ed.commit();
                    Intent a = new Intent(Splash.this, IntroScreens.class);
                    startActivity(a);
                    finish();
                }else {
                    Intent a = new Intent(Splash.this, LoginScreen.class);
                    startActivity(a);
                    finish();
                }
                break;

            default:
                break;
        }
    }

}
