// Stand-in for EasySplashScreen, not served here.
package gr.net.maroulis.library;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

public class EasySplashScreen {
    private final Activity activity;
    private Class<?> target;
    private int timeOut, background;

    public EasySplashScreen(Activity activity) {
        this.activity = activity;
    }

    public EasySplashScreen withFullScreen() {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((AppCompatActivity) activity).getSupportActionBar().hide();
        return this;
    }

    public EasySplashScreen withTargetActivity(Class<?> target) {
        this.target = target;
        return this;
    }

    public EasySplashScreen withSplashTimeOut(int timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public EasySplashScreen withBackgroundResource(int background) {
        this.background = background;
        return this;
    }

    /**
     * Builds only a plain View with the background; the library's logo, header and footer views
     * are not made.
     */
    public View create() {
        View view = new View(activity);
        view.setBackgroundResource(background);
        new Handler().postDelayed(() -> {
            activity.startActivity(new Intent(activity, target));
            activity.finish();
        }, timeOut);
        return view;
    }
}
