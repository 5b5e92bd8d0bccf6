/*
 * Checks the floating navigation bar that each variant's SystemController adds as an accessibility
 * overlay, running every test once per package from ThemeScreenTest.variants. Each test commits
 * preferences first. connect then builds and creates the service and calls its protected
 * onServiceConnected by reflection, and bars and bar read the overlay windows back from the window
 * manager's shadow. The tests cover the saved icon set and background, column or row placement,
 * the on/off toggle, the back, home and recents actions, dragging, rebuilding on preference
 * changes and on theme screen choices, and removal on destroy.
 */
package com.simple.naviation.button.remapper;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7 to 11 of shared/JOBS.md, run over both variants' SystemController. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class FloatingBarTest {

    /**
     * Reusing ThemeScreenTest's list keeps both test classes on the same two variant packages, and
     * "{0}" labels each run with its package.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> variants() {
        return ThemeScreenTest.variants();
    }

    private final String variant;
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * This is the preferences file the service reads, so values committed here before connect are
     * what it builds the bar from.
     */
    private final SharedPreferences prefs = app.getSharedPreferences(ShareConstant.share_pref, Context.MODE_PRIVATE);
    /**
     * Kept so that a test can destroy the same service it connected.
     */
    private ServiceController<? extends AccessibilityService> service;

    public FloatingBarTest(String variant) {
        this.variant = variant;
    }

    /** What the system does once the user enables the service. */
    private AccessibilityService connect() throws Exception {
        // The class name is built from the variant package, so each run exercises that variant's
        // own SystemController; create runs onCreate before the connect call.
        service = Robolectric.buildService(Class.forName(variant + ".SystemController").asSubclass(AccessibilityService.class)).create();
        Method connected = AccessibilityService.class.getDeclaredMethod("onServiceConnected");
        connected.setAccessible(true);
        connected.invoke(service.get());
        return service.get();
    }

    /** The overlay windows now added, the app's own activity windows left out. */
    private List<LinearLayout> bars() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        List<LinearLayout> bars = new ArrayList<>();
        // Each listed view's params are cast to WindowManager.LayoutParams and each overlay to
        // LinearLayout, so a view of any other kind fails here with ClassCastException.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (params(view).type == WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY) bars.add((LinearLayout) view);
        }
        return bars;
    }

    private LinearLayout bar() {
        List<LinearLayout> bars = bars();
        // Exactly one overlay must exist: zero means no bar was added, and two means a rebuild
        // added a bar without removing the old one.
        assertEquals(1, bars.size());
        return bars.get(0);
    }

    private static WindowManager.LayoutParams params(View view) {
        return (WindowManager.LayoutParams) view.getLayoutParams();
    }

    private static int res(Drawable drawable) {
        // getCreatedFromResId is 0 for a drawable not inflated from a resource, so such a button
        // never matches an R.drawable id.
        return shadowOf(drawable).getCreatedFromResId();
    }

    /** Drag, recents, home and back: their images, then their backgrounds. */
    private static void assertButtons(LinearLayout bar, int[] images, int[] backgrounds) {
        assertEquals(4, bar.getChildCount());
        for (int i = 0; i < 4; i++) {
            ImageView button = (ImageView) bar.getChildAt(i);
            // The message carries the index, so a failure such as "background 2" points at the
            // home button.
            assertEquals("image " + i, images[i], res(button.getDrawable()));
            assertEquals("background " + i, backgrounds[i], res(button.getBackground()));
        }
    }

    @Test
    public void connectAddsTheBarWithTheSavedSetAndBackgroundInAColumnAtTheLeft() throws Exception {
        // Style 4 gives the d icons and background 6 the f pieces; with position and orientation
        // unset, the bar is a vertical column centred on the left edge at x = 0.
        prefs.edit().putInt(ShareConstant.share_appStyle, 4).putInt(ShareConstant.share_appBackground, 6).commit();
        connect();
        LinearLayout bar = bar();
        assertEquals(LinearLayout.VERTICAL, bar.getOrientation());
        assertEquals(Gravity.LEFT | Gravity.CENTER_VERTICAL, params(bar).gravity);
        assertEquals(0, params(bar).x);
        assertButtons(bar,
                new int[]{R.drawable.move_d_new, R.drawable.rectangle_d_new, R.drawable.circle_d_new, R.drawable.back_d_new},
                new int[]{R.drawable.n_all_press_bg_f_xml, R.drawable.n_top_press_bg_f_xml, R.drawable.n_mid_press_bg_f_xml, R.drawable.n_bottom_press_bg_f_xml});
    }

    @Test
    public void aRowAtTheRightUsesTheHorizontalEndPieces() throws Exception {
        // Both flags false give a row at the right, placed at display width minus 100, e.g. 380 on
        // a 480-pixel-wide display. The row uses the horizontal top and bottom pieces and the b
        // drag icon, with the default a icons and c backgrounds.
        prefs.edit().putBoolean(ShareConstant.share_appPosition, false).putBoolean(ShareConstant.share_appOrientation, false).commit();
        connect();
        LinearLayout bar = bar();
        assertEquals(LinearLayout.HORIZONTAL, bar.getOrientation());
        assertEquals(app.getResources().getDisplayMetrics().widthPixels - 100, params(bar).x);
        assertButtons(bar,
                new int[]{R.drawable.move_b_new, R.drawable.rectangle_a_new, R.drawable.circle_a_new, R.drawable.back_a_new},
                new int[]{R.drawable.n_all_press_bg_c_xml, R.drawable.n_top_press_bg_c_xml_horizental, R.drawable.n_mid_press_bg_c_xml, R.drawable.n_bottom_press_bg_c_xml_horizental});
    }

    @Test
    public void withTheToggleOffThereIsNoBarUntilItIsTurnedOn() throws Exception {
        // After connect with the toggle off no overlay exists, and later commits add and remove
        // the bar, so the toggle is followed after connect too, not only read once.
        prefs.edit().putBoolean(ShareConstant.share_appToggle, false).commit();
        connect();
        assertTrue(bars().isEmpty());
        prefs.edit().putBoolean(ShareConstant.share_appToggle, true).commit();
        bar();
        prefs.edit().putBoolean(ShareConstant.share_appToggle, false).commit();
        assertTrue(bars().isEmpty());
    }

    @Test
    public void buttonsPerformBackHomeAndRecents() throws Exception {
        AccessibilityService controller = connect();
        LinearLayout bar = bar();
        // Clicking back, then home, then recents records global actions 1, 2 and 3, the values of
        // GLOBAL_ACTION_BACK, GLOBAL_ACTION_HOME and GLOBAL_ACTION_RECENTS.
        bar.getChildAt(3).performClick();
        bar.getChildAt(2).performClick();
        bar.getChildAt(1).performClick();
        assertEquals(Arrays.asList(1, 2, 3), shadowOf(controller).getGlobalActionsPerformed());
    }

    @Test
    public void draggingTheHandleMovesTheWindowByTheFingersTravel() throws Exception {
        connect();
        LinearLayout bar = bar();
        View handle = bar.getChildAt(0);
        // Travel is measured from the down point, not from the previous move: from (50, 60) to
        // (130, 100) moves the window from (0, 0) to (80, 40), and the next move to (20, 10) gives
        // (-30, -50).
        long now = SystemClock.uptimeMillis();
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 60, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 130, 100, 0));
        assertEquals(80, params(bar).x);
        assertEquals(40, params(bar).y);
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 20, 10, 0));
        assertEquals(-30, params(bar).x);
        assertEquals(-50, params(bar).y);
    }

    @Test
    public void choicesOnTheThemeScreenRebuildARunningBar() throws Exception {
        connect();
        Activity screen = Robolectric.buildActivity(Class.forName(variant + ".Activity_theme").asSubclass(Activity.class)).setup().get();
        // Choosing set e and then the second colour in the swatch dialog rebuilds the already
        // connected bar with the e icons and b backgrounds, without reconnecting.
        screen.findViewById(R.id.radio_e).performClick();
        screen.findViewById(R.id.the_img_color_select).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.the_dia_img_b).performClick();
        assertButtons(bar(),
                new int[]{R.drawable.move_e_new, R.drawable.rectangle_e_new, R.drawable.circle_e_new, R.drawable.back_e_new},
                new int[]{R.drawable.n_all_press_bg_b_xml, R.drawable.n_top_press_bg_b_xml, R.drawable.n_mid_press_bg_b_xml, R.drawable.n_bottom_press_bg_b_xml});
    }

    @Test
    public void positionAndOrientationChangesRebuildTheBar() throws Exception {
        connect();
        // Each commit rebuilds the running bar: first x moves to width minus 100, then the
        // orientation turns horizontal, and each call to bar() also checks that only one overlay
        // remains.
        prefs.edit().putBoolean(ShareConstant.share_appPosition, false).commit();
        assertEquals(app.getResources().getDisplayMetrics().widthPixels - 100, params(bar()).x);
        prefs.edit().putBoolean(ShareConstant.share_appOrientation, false).commit();
        assertEquals(LinearLayout.HORIZONTAL, bar().getOrientation());
    }

    @Test
    public void stoppingRemovesTheBarAndStopsListening() throws Exception {
        connect();
        bar();
        // After destroy the overlay is gone, and the later commits add or rebuild no bar, so the
        // service no longer responds to preference changes.
        service.destroy();
        assertTrue(bars().isEmpty());
        prefs.edit().putInt(ShareConstant.share_appStyle, 2).putBoolean(ShareConstant.share_appToggle, false).commit();
        assertTrue(bars().isEmpty());
    }
}
