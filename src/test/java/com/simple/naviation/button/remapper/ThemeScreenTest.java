/*
 * Drives each variant's Activity_theme under Robolectric, once per package listed in variants, a
 * list FloatingBarTest also uses. Tests seed the shared preferences, open the screen, then read
 * checked radios, painted colours, dialogs and log lines back from the views and from
 * Robolectric's shadows. checkedSet turns the nine radios into a 1-based set number, with 0 for
 * none, and assertPainted compares the swatch and all nine row backgrounds against one colour
 * resource. The last test calls the screen's static isAccessibilityServiceEnabled by reflection
 * against Settings.Secure.
 */
package com.simple.naviation.button.remapper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 to 6 of shared/JOBS.md, run over both variants' Activity_theme. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ThemeScreenTest {

    /**
     * The arrays line up with the saved numbers: RADIOS[i] and ROWS[i] belong to icon set i + 1,
     * and SWATCHES[i] to background i + 1, so there are nine sets but eight colours.
     */
    static final int[] RADIOS = {R.id.radio_a, R.id.radio_b, R.id.radio_c, R.id.radio_d, R.id.radio_e, R.id.radio_f, R.id.radio_g, R.id.radio_h, R.id.radio_i};
    static final int[] ROWS = {R.id.the_lay_set_a, R.id.the_lay_set_b, R.id.the_lay_set_c, R.id.the_lay_set_d, R.id.the_lay_set_e, R.id.the_lay_set_f, R.id.the_lay_set_g, R.id.the_lay_set_h, R.id.the_lay_set_i};
    static final int[] SWATCHES = {R.id.the_dia_img_a, R.id.the_dia_img_b, R.id.the_dia_img_c, R.id.the_dia_img_d, R.id.the_dia_img_e, R.id.the_dia_img_f, R.id.the_dia_img_g, R.id.the_dia_img_h};

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> variants() {
        // Classes are loaded by prefixing these names, so each package must hold both an
        // Activity_theme and a SystemController.
        return Arrays.asList(new Object[]{"com.pelsarex.navigation.back.home"}, new Object[]{"com.simple.naviation.button.remapper"});
    }

    private final String variant;
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences(ShareConstant.share_pref, Context.MODE_PRIVATE);

    public ThemeScreenTest(String variant) {
        this.variant = variant;
    }

    private Activity open() throws Exception {
        // setup drives create, start and resume, so the views already show the saved preferences
        // when the test reads them.
        return Robolectric.buildActivity(Class.forName(variant + ".Activity_theme").asSubclass(Activity.class)).setup().get();
    }

    /**
     * Returns the 1-based index of the checked radio, e.g. 8 for radio_h, or 0 when none is
     * checked; the inner assertion fails as soon as a second checked radio turns up, because set
     * is then already non-zero.
     */
    private int checkedSet(Activity screen) {
        int set = 0;
        for (int i = 0; i < RADIOS.length; i++) {
            if (((RadioButton) screen.findViewById(RADIOS[i])).isChecked()) {
                assertEquals("only one set checked", 0, set);
                set = i + 1;
            }
        }
        return set;
    }

    private static int color(Drawable drawable) {
        // Throws ClassCastException unless the view was painted with a ColorDrawable.
        return ((ColorDrawable) drawable).getColor();
    }

    private void assertPainted(Activity screen, int colorRes) {
        // The colour resource is resolved to the same ARGB int the screen paints with, so an exact
        // equality check works.
        int expected = ContextCompat.getColor(app, colorRes);
        assertEquals(expected, color(((ImageView) screen.findViewById(R.id.the_img_color_select)).getDrawable()));
        for (int row : ROWS) {
            assertEquals(expected, color(screen.findViewById(row).getBackground()));
        }
    }

    @Test
    public void opensWithSavedSetAndColourAndLoadsAds() throws Exception {
        // Style 6 must check the sixth radio, and background 4 must paint with background_d; each
        // loadAd call logs one line under "Ads", so 2 means both the banner and the interstitial
        // were requested.
        prefs.edit().putInt(ShareConstant.share_appStyle, 6).putInt(ShareConstant.share_appBackground, 4).commit();
        Activity screen = open();
        assertEquals(6, checkedSet(screen));
        assertPainted(screen, R.color.background_d);
        // getGlobalVisibleRect returns false for a view that is not visible on screen, so this
        // checks that the first row is laid out and showing.
        assertTrue("the rows show", screen.findViewById(R.id.the_lay_set_a).getGlobalVisibleRect(new Rect()));
        assertEquals(2, ShadowLog.getLogsForTag("Ads").size());
    }

    @Test
    public void pickingAnIconSetUnchecksTheOthersAndSavesIt() throws Exception {
        Activity screen = open();
        screen.findViewById(R.id.radio_h).performClick();
        assertEquals(8, checkedSet(screen));
        assertEquals(8, prefs.getInt(ShareConstant.share_appStyle, 0));
    }

    @Test
    public void anIconSetOutsideOneToNineChecksNothingAndIsStillSaved() throws Exception {
        // The value 12 matches no radio, so none is checked, and opening the screen keeps the
        // stored value instead of resetting it.
        prefs.edit().putInt(ShareConstant.share_appStyle, 12).commit();
        Activity screen = open();
        assertEquals(0, checkedSet(screen));
        assertEquals(12, prefs.getInt(ShareConstant.share_appStyle, 0));
    }

    @Test
    public void aBackgroundOutsideOneToEightLeavesTheLayoutColours() throws Exception {
        // The value 9 is past the eight colours, so nothing is painted and the swatch and every
        // row keep a null drawable.
        prefs.edit().putInt(ShareConstant.share_appBackground, 9).commit();
        Activity screen = open();
        assertNull(((ImageView) screen.findViewById(R.id.the_img_color_select)).getDrawable());
        for (int row : ROWS) {
            assertNull(screen.findViewById(row).getBackground());
        }
    }

    @Test
    public void theSwatchOpensEightColoursWithTheCurrentMarkedAndATapSavesAndRepaints() throws Exception {
        // With background 2 saved, only the second swatch (i == 1) is framed in color_for_text and
        // the other seven in black; tapping the seventh swatch must close the dialog, save 7 and
        // repaint with background_g.
        prefs.edit().putInt(ShareConstant.share_appBackground, 2).commit();
        Activity screen = open();
        screen.findViewById(R.id.the_img_color_select).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        for (int i = 0; i < SWATCHES.length; i++) {
            int frame = ContextCompat.getColor(app, i == 1 ? R.color.color_for_text : R.color.black);
            assertEquals("swatch " + (i + 1), frame, color(dialog.findViewById(SWATCHES[i]).getBackground()));
        }
        dialog.findViewById(R.id.the_dia_img_g).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(7, prefs.getInt(ShareConstant.share_appBackground, 0));
        assertPainted(screen, R.color.background_g);
    }

    @Test
    public void helpOpensAppThemeAndCloseDismissesIt() throws Exception {
        Activity screen = open();
        assertTrue(shadowOf(screen).clickMenuItem(R.id.secondary_help));
        AlertDialog help = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        assertEquals("App Theme", ((TextView) help.findViewById(R.id.dialog_Title)).getText().toString());
        help.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog's dismissal after a button click goes through the main looper, so the looper
        // is idled before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(help.isShowing());
    }

    @Test
    public void backWithNoAdLoadedJustCloses() throws Exception {
        Activity screen = open();
        // With no interstitial loaded, back finishes the screen, and exactly one line is logged
        // under the "Loading...." tag on the way.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(1, ShadowLog.getLogsForTag("Loading....").size());
    }

    @Test
    public void theUpArrowClosesWithoutTryingTheAd() throws Exception {
        Activity screen = open();
        Toolbar toolbar = screen.findViewById(R.id.toolbar_theme);
        // Each ImageButton child is clicked, which includes the toolbar's navigation (up) button;
        // the screen must finish without logging anything under "Loading....".
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton) child.performClick();
        }
        assertTrue(screen.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("Loading....").isEmpty());
    }

    @Test
    public void accessibilityServiceIsEnabledOnlyWhenListed() throws Exception {
        Class<?> service = Class.forName(variant + ".SystemController");
        Method enabled = Class.forName(variant + ".Activity_theme").getMethod("isAccessibilityServiceEnabled", Context.class, Class.class);
        // ENABLED_ACCESSIBILITY_SERVICES holds package/class entries separated by colons. An unset
        // value and another service's entry both give false, while the third value, split at its
        // colon, has this service's own entry as its second part and gives true.
        String self = app.getPackageName() + "/" + service.getName();
        String other = app.getPackageName() + "/other.Service";
        String key = Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES;

        assertEquals(false, enabled.invoke(null, app, service));
        Settings.Secure.putString(app.getContentResolver(), key, other);
        assertEquals(false, enabled.invoke(null, app, service));
        Settings.Secure.putString(app.getContentResolver(), key, "not a component:" + self);
        assertEquals(true, enabled.invoke(null, app, service));
    }
}
