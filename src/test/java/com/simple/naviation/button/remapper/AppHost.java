/*
 * Runs the app under Robolectric as a console program: main hands this class's one test to JUnit,
 * and start asks the package manager for the app's own launcher activities and accessibility
 * services, drives each one and prints what it shows. For each launcher activity it reads which of
 * the nine radio buttons are checked and the swatch colour. For each service it copies the window
 * manager's view list, connects the service, and reports only the windows that connecting added.
 * The process exit status is 0 only when the test passes.
 */
package com.simple.naviation.button.remapper;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: Robolectric, the host here, does what Android does for this app. It
 * reads AndroidManifest.xml, starts every launcher activity, and for every accessibility service
 * creates it and calls onServiceConnected, as the system does once a user turns the service on.
 * It prints one line for each, read off its views, and writes no preference. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    /**
     * Prints each failure's stack trace to standard error, then calls System.exit so the shell
     * sees 0 for success and 1 otherwise.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppHost.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();

        // Setting the package keeps launcher activities of other installed apps out of the loop.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            // Class.forName loads the class named in the manifest, and asSubclass throws
            // ClassCastException if it is not an Activity. setup drives create, start and resume,
            // so the views read next already hold their initial state.
            Activity screen = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class)).setup().get();
            List<String> checked = new ArrayList<>();
            // Each launcher activity must contain all nine radios and the swatch image; a screen
            // without one stops the run with a NullPointerException or ClassCastException.
            for (int id : new int[]{R.id.radio_a, R.id.radio_b, R.id.radio_c, R.id.radio_d, R.id.radio_e, R.id.radio_f, R.id.radio_g, R.id.radio_h, R.id.radio_i}) {
                RadioButton radio = screen.findViewById(id);
                if (radio.isChecked()) checked.add(radio.getText().toString());
            }
            ColorDrawable swatch = (ColorDrawable) ((ImageView) screen.findViewById(R.id.the_img_color_select)).getDrawable();
            // Masking with 0xFFFFFF drops the alpha byte so %06X prints only the RGB part, e.g. an
            // opaque 0xFF336699 prints as #336699.
            System.out.printf("%s: theme screen open, checked %s, swatch #%06X%n", info.activityInfo.name, checked, swatch.getColor() & 0xFFFFFF);
        }

        Intent accessibility = new Intent(AccessibilityService.SERVICE_INTERFACE).setPackage(app.getPackageName());
        // onServiceConnected is protected in AccessibilityService, so it is looked up once by
        // reflection, made accessible, and then invoked on each service.
        Method connect = AccessibilityService.class.getDeclaredMethod("onServiceConnected");
        connect.setAccessible(true);
        for (ResolveInfo info : pm.queryIntentServices(accessibility, 0)) {
            AccessibilityService service = Robolectric.buildService(Class.forName(info.serviceInfo.name).asSubclass(AccessibilityService.class)).create().get();
            WindowManager wm = (WindowManager) service.getSystemService(AccessibilityService.WINDOW_SERVICE);
            // The list is copied before connecting so that removeAll afterwards leaves only the
            // windows onServiceConnected added, such as the bar.
            List<View> before = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews());
            connect.invoke(service);
            List<View> bars = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews());
            bars.removeAll(before);
            // An empty difference means connecting added no window, which this output reports as
            // the toggle being off.
            if (bars.isEmpty()) {
                System.out.printf("%s: connected, toggle off, no bar%n", info.serviceInfo.name);
            }
            for (View view : bars) {
                // Each added window is cast to a LinearLayout whose children are ImageView
                // buttons; any other view fails the cast.
                LinearLayout bar = (LinearLayout) view;
                List<String> buttons = new ArrayList<>();
                for (int i = 0; i < bar.getChildCount(); i++) {
                    View button = bar.getChildAt(i);
                    // Each button is named by the resources its image and background were inflated
                    // from, e.g. "move_d_new on n_all_press_bg_f_xml".
                    buttons.add(name(app, shadowOf(((ImageView) button).getDrawable()).getCreatedFromResId())
                            + " on " + name(app, shadowOf(button.getBackground()).getCreatedFromResId()));
                }
                // The window's layout params give its x offset; VERTICAL orientation prints as
                // column, and any other value prints as row.
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) bar.getLayoutParams();
                System.out.printf("%s: bar in a %s at x=%d: %s%n", info.serviceInfo.name,
                        bar.getOrientation() == LinearLayout.VERTICAL ? "column" : "row", params.x, buttons);
            }
        }
    }

    /**
     * A resource id of 0 means the drawable was not created from a resource, so it prints as none
     * instead of making getResourceEntryName throw.
     */
    private static String name(Application app, int resId) {
        return resId == 0 ? "none" : app.getResources().getResourceEntryName(resId);
    }
}
