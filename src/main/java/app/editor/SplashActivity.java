/*
 * Chooses the next activity and starts it 100 ms later, then finishes. Without a SplashScreen
 * class extra it shows the home splash and loads the package's HomeActivity by name; with one it
 * shows the camera splash and requires storage and camera permissions first. For non-MAIN intents
 * the incoming intent is retargeted, so its action and extras reach the new activity.
 */
package app.editor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.velsavex.corephoto.support.PermissionUtils;

public class SplashActivity extends AppCompatActivity {
    private Class<?> homeClass;

    protected void checkPermissions() {
        if (!PermissionUtils.hasStoragePermission(this) || !PermissionUtils.hasCameraPermission(this)) {
            PermissionUtils.requestPermissions(this, true);
        } else {
            launchNext();
        }
    }

    protected void launchNext() {
        new Handler().postDelayed(() -> {
            Intent i;
            Intent toLaunch = getIntent();
            if (toLaunch != null) {
                String action = toLaunch.getAction();
                if (Intent.ACTION_MAIN.equals(action)) {
                    i = new Intent(this, homeClass);
                } else {
                    toLaunch.setClass(SplashActivity.this, homeClass);
                    // setFlags replaces any existing flags, leaving only
                    // FLAG_ACTIVITY_FORWARD_RESULT, so a result owed to this activity's caller
                    // comes from the target instead.
                    toLaunch.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                    i = toLaunch;
                }
            } else {
                i = new Intent(SplashActivity.this, homeClass);
            }
            startActivity(i);
            finish();
        }, 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String name = getPackageName() + ".HomeActivity";

        try {
            Intent toLaunch = getIntent();
            homeClass = (Class<?>) toLaunch.getSerializableExtra("SplashScreen");
            if (homeClass == null) {
                setContentView(R.layout.splash_home);
                homeClass = Class.forName(name);
                launchNext();
            } else {
                setContentView(R.layout.splash_camera);
                checkPermissions();
            }
        } catch (ClassNotFoundException e) {
            // If HomeActivity cannot be found, launchNext is never reached and the splash stays on
            // screen.
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int request, String permissions[], int[] grantResults) {
        // Launches only once both permissions are granted; a denial leaves the splash waiting with
        // no new request.
        if (PermissionUtils.hasStoragePermission(this) && PermissionUtils.hasCameraPermission(this)) {
            checkPermissions();
        }
    }
}
