/*
 * Lets the user choose one of nine navigation icon styles and one of eight navigation bar
 * background colors, and saves both as integers in SharedPreferences. onCreate reads the saved
 * style and background, restores the radio buttons and row colors from them, then attaches the
 * listeners. Each style radio listener sets share_style and calls getradio, which unchecks every
 * button, checks the matching one and saves the value. Tapping the color image opens a dialog of
 * swatches; each swatch saves its number into share_bg and repaints the picker and all nine rows.
 * A banner ad loads on screen, and an interstitial is loaded in advance and shown on back press if
 * it is ready.
 */
package com.simple.naviation.button.remapper;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The activity registers itself as the click listener for the color picker image, so its onClick
 * handles that tap; the radio buttons, toolbar and dialog swatches use their own anonymous
 * listeners.
 */
public class Activity_theme extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;

    /**
     * One row per icon style. All nine always get the same background color, so each row previews
     * its icon set on the chosen bar color.
     */
    LinearLayout lay_style_a, lay_style_b, lay_style_c, lay_style_d, lay_style_e, lay_style_f, lay_style_g, lay_style_h, lay_style_i;
    /**
     * Buttons a through i stand for style numbers 1 through 9 in getradio and in the listeners in
     * onCreate; getradio keeps exactly one checked when share_style is in that range.
     */
    RadioButton btn_style_a, btn_style_b, btn_style_c, btn_style_d, btn_style_e, btn_style_f, btn_style_g, btn_style_h, btn_style_i;

    /**
     * Its image is set to the current background color resource, and tapping it opens the color
     * selection dialog.
     */
    ImageView color_picker;

    boolean reward_for_update = false;

    // To use SharePreferences of device :
    public SharedPreferences settings_checker;
    /**
     * Created once in onCreate and shared by getradio and every swatch listener; each of them
     * calls commit, which writes to disk synchronously before returning.
     */
    SharedPreferences.Editor settings_editor;

    //////////////////// SHARE PREFERENCE ///////////////////////

    int share_style = ShareConstant.default_appStyle;
    /**
     * Selected background, 1 through 8, standing for background_a through background_h; any other
     * value leaves the rows with the colors from the layout.
     */
    int share_bg = ShareConstant.default_appBackground;

    /**
     * Created and loaded in onCreate. displayInterstitial dereferences it, so a back press can
     * only be handled after onCreate has run.
     */
    private InterstitialAd interstitial;

    int new_style_to_load_u = 0, old_style_to_unload_u = 0;

    /**
     * Shows the interstitial first if it is ready, then lets the default handling finish the
     * activity. The toolbar up arrow calls finish directly and never reaches this method, so no ad
     * is shown on that path.
     */
    @Override
    public void onBackPressed() {
        displayInterstitial();
        super.onBackPressed();
    }

    public void displayInterstitial() {
        // Shows the ad only when loading has already completed; otherwise it just logs and
        // returns, with no waiting or retry, so the back press goes ahead without an ad.
        if (interstitial.isLoaded()) {
            interstitial.show();
        } else {
            Log.i("Loading....","");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The help item in this menu is handled in onOptionsItemSelected; returning true makes the
        // menu visible.
        getMenuInflater().inflate(R.menu.main_secondary, menu);
        return true;
    }

    // Checks whether the given accessibility service is listed in the enabled services setting.
    public static boolean isAccessibilityServiceEnabled(Context context, Class<?> accessibilityService) {
        ComponentName expectedComponentName = new ComponentName(context, accessibilityService);
        String enabledServicesSetting = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        // The setting is null when no accessibility service has ever been enabled; that counts as
        // not enabled.
        if (enabledServicesSetting == null)
            return false;
        // Entries in the setting are flattened component names joined by ':'; the splitter yields
        // them one at a time without allocating an array.
        TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');
        colonSplitter.setString(enabledServicesSetting);
        while (colonSplitter.hasNext()) {
            String componentNameString = colonSplitter.next();
            // unflattenFromString returns null for an entry without a '/', and the null check
            // skips it. Comparing ComponentName objects instead of strings lets both the short
            // form "pkg/.Cls" and the full form "pkg/pkg.Cls" match, because unflattening expands
            // the leading dot.
            ComponentName enabledService = ComponentName.unflattenFromString(componentNameString);
            if (enabledService != null && enabledService.equals(expectedComponentName))
                return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Syncs the radio buttons with share_style and saves it; every style listener calls this after
     * setting share_style. For example, with share_style 3 it unchecks all nine, checks
     * btn_style_c and stores 3 under share_appStyle.
     */
    public void getradio() {
        // Clearing everything first is what keeps a single selection, because the buttons are not
        // managed as a group by this code. Unchecking a checked button fires its listener with
        // isChecked false, which the listeners ignore.
        btn_style_a.setChecked(false);
        btn_style_b.setChecked(false);
        btn_style_c.setChecked(false);
        btn_style_d.setChecked(false);
        btn_style_e.setChecked(false);
        btn_style_f.setChecked(false);
        btn_style_g.setChecked(false);
        btn_style_h.setChecked(false);
        btn_style_i.setChecked(false);

        // A value outside 1 through 9, for example a bad saved value, leaves every button
        // unchecked, but the value is still written back below.
        if (share_style == 1) {
            btn_style_a.setChecked(true);
        } else if (share_style == 2) {
            btn_style_b.setChecked(true);
        } else if (share_style == 3) {
            btn_style_c.setChecked(true);
        } else if (share_style == 4) {
            btn_style_d.setChecked(true);
        } else if (share_style == 5) {
            btn_style_e.setChecked(true);
        } else if (share_style == 6) {
            btn_style_f.setChecked(true);
        } else if (share_style == 7) {
            btn_style_g.setChecked(true);
        } else if (share_style == 8) {
            btn_style_h.setChecked(true);
        } else if (share_style == 9) {
            btn_style_i.setChecked(true);
        }

        // This is the key onCreate reads the style from; commit writes synchronously on the UI
        // thread.
        settings_editor.putInt(ShareConstant.share_appStyle, share_style);
        settings_editor.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the help item is handled here; every other item, including the home button, falls
        // through to the default handling.
        switch (item.getItemId()) {
            case R.id.secondary_help:
                setDialogForHelp();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds the help dialog from a custom layout, fills in its title and tips text, and adds a
     * Close button.
     */
    public void setDialogForHelp() {
        LayoutInflater inflater = LayoutInflater.from(Activity_theme.this);

        // The title and tips views are looked up in this inflated view and not in the activity,
        // because they belong to the dialog layout.
        View dialog_layout = inflater.inflate(R.layout.layout_helpsecondary, findViewById(R.id.root_level));
        android.app.AlertDialog.Builder db = new android.app.AlertDialog.Builder(Activity_theme.this, R.style.FullHeightDialog);
        db.setView(dialog_layout);

        TextView sTitle = dialog_layout.findViewById(R.id.dialog_Title);
        TextView sTips = dialog_layout.findViewById(R.id.dialog_Tips);

        // The texts are set in code here, so changing them means editing this method.
        sTitle.setText("App Theme");
        sTips.setText("Select theme for the Navigation Bar. You can select Background color for navigation bar and also Navigation Icon set.");

        // Close only dismisses the dialog; no setting or field is changed.
        db.setPositiveButton("Close", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        db.show();

    }

    /**
     * Order matters: the layout must be set before any findViewById, the preferences must be read
     * before getradio and the color painting, and the views must be found before either uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);

        // Prepare the Interstitial Ad Before Hand
        interstitial = new InterstitialAd(this);
        // Insert the Ad Unit ID
        interstitial.setAdUnitId(getResources().getString(R.string.admob_interestial));
        AdRequest adRequest = new AdRequest.Builder().build();
        // Load the interstitial ad
        interstitial.loadAd(adRequest);



        // The banner ad in the layout gets its own request, separate from the interstitial's.
        AdView adView_g = findViewById(R.id.adView_main_theme);
        AdRequest aadRequest = new AdRequest.Builder().build();
        adView_g.loadAd(aadRequest);

        toolbar = findViewById(R.id.toolbar_theme);
        setSupportActionBar(toolbar);
        // Shows the up arrow; the navigation listener below replaces its default behavior with a
        // plain finish.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Calling finish here bypasses onBackPressed, so leaving with the up arrow never shows the
        // interstitial.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // The same private preferences file is later written through settings_editor by getradio
        // and the swatch listeners.
        settings_checker = getSharedPreferences(ShareConstant.share_pref , Context.MODE_PRIVATE);
        // To Store Data :
        settings_editor = settings_checker.edit();
        // Read the saved background and style :
        share_bg = settings_checker.getInt(ShareConstant.share_appBackground, ShareConstant.default_appBackground);
        share_style = settings_checker.getInt(ShareConstant.share_appStyle, ShareConstant.default_appStyle);


        // These lookups must come before getradio and the background painting, which dereference
        // every row and button.
        lay_style_a = findViewById(R.id.the_lay_set_a);
        lay_style_b = findViewById(R.id.the_lay_set_b);
        lay_style_c = findViewById(R.id.the_lay_set_c);
        lay_style_d = findViewById(R.id.the_lay_set_d);
        lay_style_e = findViewById(R.id.the_lay_set_e);
        lay_style_f = findViewById(R.id.the_lay_set_f);
        lay_style_g = findViewById(R.id.the_lay_set_g);
        lay_style_h = findViewById(R.id.the_lay_set_h);
        lay_style_i = findViewById(R.id.the_lay_set_i);

        btn_style_a = findViewById(R.id.radio_a);
        btn_style_b = findViewById(R.id.radio_b);
        btn_style_c = findViewById(R.id.radio_c);
        btn_style_d = findViewById(R.id.radio_d);
        btn_style_e = findViewById(R.id.radio_e);
        btn_style_f = findViewById(R.id.radio_f);
        btn_style_g = findViewById(R.id.radio_g);
        btn_style_h = findViewById(R.id.radio_h);
        btn_style_i = findViewById(R.id.radio_i);

        // Runs before any listener is attached, so checking the saved button here fires no
        // listener; it also writes the loaded style back to preferences.
        getradio();

        // Acts only when a button becomes checked. For example, tapping btn_style_e while
        // btn_style_b is checked: this sets 5, getradio unchecks b (its listener gets false and
        // does nothing), checks e and saves 5.
        btn_style_a.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    share_style = 1 ;
                    getradio();
                }
            }
        });

        // Same pattern as above; btn_style_b stands for style 2.
        btn_style_b.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    share_style = 2 ;
                    getradio();
                }
            }
        });

        // btn_style_c stands for style 3; the number set here must match the button getradio
        // checks for that number.
        btn_style_c.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    share_style = 3 ;
                    getradio();
                }
            }
        });

        // btn_style_d stands for style 4.
        btn_style_d.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    share_style = 4 ;
                    getradio();
                }
            }
        });

        // btn_style_e stands for style 5.
        btn_style_e.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    share_style = 5 ;
                    getradio();
                }
            }
        });

        // btn_style_f stands for style 6.
        btn_style_f.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    share_style = 6 ;
                    getradio();
                }
            }
        });

        // btn_style_g stands for style 7.
        btn_style_g.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    share_style = 7 ;
                    getradio();
                }
            }
        });

        // btn_style_h stands for style 8.
        btn_style_h.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    share_style = 8 ;
                    getradio();
                }
            }
        });

        // btn_style_i stands for style 9, the highest value getradio handles.
        btn_style_i.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    share_style = 9 ;
                    getradio();
                }
            }
        });


        // The picker image shows the current background color and opens the swatch dialog when
        // tapped.
        color_picker = findViewById(R.id.the_img_color_select);

        // Restores the saved background: for example, share_bg 4 sets background_d on the picker
        // image and on all nine rows. This chain repeats what the swatch listeners do, so a new
        // color needs a branch here and a swatch in the dialog.
        if (share_bg == 1) {
            // Passing a color resource as the image makes the ImageView show that solid color.
            color_picker.setImageResource(R.color.background_a);
            lay_style_a.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_a));
            lay_style_b.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_a));
            lay_style_c.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_a));
            lay_style_d.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_a));
            lay_style_e.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_a));
            lay_style_f.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_a));
            lay_style_g.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_a));
            lay_style_h.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_a));
            lay_style_i.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_a));
        } else if (share_bg == 2) {
            color_picker.setImageResource(R.color.background_b);
            lay_style_a.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_b));
            lay_style_b.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_b));
            lay_style_c.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_b));
            lay_style_d.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_b));
            lay_style_e.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_b));
            lay_style_f.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_b));
            lay_style_g.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_b));
            lay_style_h.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_b));
            lay_style_i.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_b));
        } else if (share_bg == 3) {
            color_picker.setImageResource(R.color.background_c);
            lay_style_a.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_c));
            lay_style_b.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_c));
            lay_style_c.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_c));
            lay_style_d.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_c));
            lay_style_e.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_c));
            lay_style_f.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_c));
            lay_style_g.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_c));
            lay_style_h.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_c));
            lay_style_i.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_c));
        } else if (share_bg == 4) {
            color_picker.setImageResource(R.color.background_d);
            lay_style_a.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_d));
            lay_style_b.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_d));
            lay_style_c.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_d));
            lay_style_d.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_d));
            lay_style_e.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_d));
            lay_style_f.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_d));
            lay_style_g.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_d));
            lay_style_h.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_d));
            lay_style_i.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_d));
        } else if (share_bg == 5) {
            color_picker.setImageResource(R.color.background_e);
            lay_style_a.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_e));
            lay_style_b.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_e));
            lay_style_c.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_e));
            lay_style_d.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_e));
            lay_style_e.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_e));
            lay_style_f.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_e));
            lay_style_g.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_e));
            lay_style_h.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_e));
            lay_style_i.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_e));
        } else if (share_bg == 6) {
            color_picker.setImageResource(R.color.background_f);
            lay_style_a.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_f));
            lay_style_b.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_f));
            lay_style_c.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_f));
            lay_style_d.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_f));
            lay_style_e.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_f));
            lay_style_f.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_f));
            lay_style_g.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_f));
            lay_style_h.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_f));
            lay_style_i.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_f));
        } else if (share_bg == 7) {
            color_picker.setImageResource(R.color.background_g);
            lay_style_a.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_g));
            lay_style_b.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_g));
            lay_style_c.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_g));
            lay_style_d.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_g));
            lay_style_e.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_g));
            lay_style_f.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_g));
            lay_style_g.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_g));
            lay_style_h.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_g));
            lay_style_i.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_g));
        } else if (share_bg == 8) {
            color_picker.setImageResource(R.color.background_h);
            lay_style_a.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_h));
            lay_style_b.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_h));
            lay_style_c.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_h));
            lay_style_d.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_h));
            lay_style_e.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_h));
            lay_style_f.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_h));
            lay_style_g.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_h));
            lay_style_h.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_h));
            lay_style_i.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_h));
        }

        // Routes taps to this activity's onClick, which opens the color dialog.
        color_picker.setOnClickListener(this);

        isAccessibilityServiceEnabled(this, SystemController.class);

    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        switch (id) {
            case R.id.the_img_color_select:
                setDialogForColorSelection();
                break;
            default:
                break;
        }

    }

    /**
     * Opens a full-height dialog of eight color swatches, marks the current one, and wires each
     * swatch to save and apply its color.
     */
    public void setDialogForColorSelection() {
        LayoutInflater inflater = LayoutInflater.from(Activity_theme.this);

        // A new layout is inflated each time the dialog opens, so the swatch views and listeners
        // below are fresh for each dialog.
        View dialog_layout = inflater.inflate(R.layout.layout_color_picker, findViewById(R.id.root_level));

        // Declared final so that the anonymous swatch listeners can dismiss it.
        final Dialog dialog = new Dialog(Activity_theme.this, R.style.FullHeightDialog);
        dialog.setContentView(dialog_layout);

        // Showing before the views are set up still works, because the code below changes the same
        // view objects that the dialog now displays.
        dialog.show();
        ImageView background_a, background_b, background_c, background_d, background_e, background_f, background_g, background_h;

        background_a = dialog_layout.findViewById(R.id.the_dia_img_a);
        background_b = dialog_layout.findViewById(R.id.the_dia_img_b);
        background_c = dialog_layout.findViewById(R.id.the_dia_img_c);
        background_d = dialog_layout.findViewById(R.id.the_dia_img_d);
        background_e = dialog_layout.findViewById(R.id.the_dia_img_e);
        background_f = dialog_layout.findViewById(R.id.the_dia_img_f);
        background_g = dialog_layout.findViewById(R.id.the_dia_img_g);
        background_h = dialog_layout.findViewById(R.id.the_dia_img_h);

        // Resetting all eight to black first means that, after the highlight below, exactly one
        // swatch stands out when share_bg is 1 through 8, and none otherwise.
        background_a.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.black));
        background_b.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.black));
        background_c.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.black));
        background_d.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.black));
        background_e.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.black));
        background_f.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.black));
        background_g.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.black));
        background_h.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.black));

        // Marks the currently saved color with color_for_text; for example, share_bg 6 highlights
        // background_f.
        if (share_bg == 1) {
            background_a.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.color_for_text));
        } else if (share_bg == 2) {
            background_b.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.color_for_text));
        } else if (share_bg == 3) {
            background_c.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.color_for_text));
        } else if (share_bg == 4) {
            background_d.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.color_for_text));
        } else if (share_bg == 5) {
            background_e.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.color_for_text));
        } else if (share_bg == 6) {
            background_f.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.color_for_text));
        } else if (share_bg == 7) {
            background_g.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.color_for_text));
        } else if (share_bg == 8) {
            background_h.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.color_for_text));
        }

        // Each swatch dismisses the dialog, stores its number in the field and in preferences,
        // then repaints the picker and rows the same way the restore chain in onCreate does.
        // Swatch a stands for 1 and background_a.
        background_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                share_bg = 1;
                settings_editor.putInt(ShareConstant.share_appBackground, 1);
                settings_editor.commit();
                color_picker.setImageResource(R.color.background_a);
                lay_style_a.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_a));
                lay_style_b.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_a));
                lay_style_c.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_a));
                lay_style_d.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_a));
                lay_style_e.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_a));
                lay_style_f.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_a));
                lay_style_g.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_a));
                lay_style_h.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_a));
                lay_style_i.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_a));
            }
        });

        // Swatch b stands for 2 and background_b.
        background_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                share_bg = 2;
                settings_editor.putInt(ShareConstant.share_appBackground, 2);
                settings_editor.commit();
                color_picker.setImageResource(R.color.background_b);
                lay_style_a.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_b));
                lay_style_b.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_b));
                lay_style_c.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_b));
                lay_style_d.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_b));
                lay_style_e.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_b));
                lay_style_f.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_b));
                lay_style_g.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_b));
                lay_style_h.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_b));
                lay_style_i.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_b));
            }
        });

        // Swatch c stands for 3 and background_c.
        background_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                share_bg = 3;
                settings_editor.putInt(ShareConstant.share_appBackground, 3);
                settings_editor.commit();
                color_picker.setImageResource(R.color.background_c);
                lay_style_a.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_c));
                lay_style_b.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_c));
                lay_style_c.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_c));
                lay_style_d.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_c));
                lay_style_e.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_c));
                lay_style_f.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_c));
                lay_style_g.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_c));
                lay_style_h.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_c));
                lay_style_i.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_c));
            }
        });

        // Swatch d stands for 4 and background_d.
        background_d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                share_bg = 4;
                settings_editor.putInt(ShareConstant.share_appBackground, 4);
                settings_editor.commit();
                color_picker.setImageResource(R.color.background_d);
                lay_style_a.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_d));
                lay_style_b.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_d));
                lay_style_c.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_d));
                lay_style_d.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_d));
                lay_style_e.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_d));
                lay_style_f.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_d));
                lay_style_g.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_d));
                lay_style_h.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_d));
                lay_style_i.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_d));
            }
        });

        // Swatch e stands for 5 and background_e.
        background_e.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                share_bg = 5;
                settings_editor.putInt(ShareConstant.share_appBackground, 5);
                settings_editor.commit();
                color_picker.setImageResource(R.color.background_e);
                lay_style_a.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_e));
                lay_style_b.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_e));
                lay_style_c.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_e));
                lay_style_d.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_e));
                lay_style_e.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_e));
                lay_style_f.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_e));
                lay_style_g.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_e));
                lay_style_h.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_e));
                lay_style_i.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_e));
            }
        });

        // Swatch f stands for 6 and background_f.
        background_f.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                share_bg = 6;
                settings_editor.putInt(ShareConstant.share_appBackground, 6);
                settings_editor.commit();
                color_picker.setImageResource(R.color.background_f);
                lay_style_a.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_f));
                lay_style_b.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_f));
                lay_style_c.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_f));
                lay_style_d.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_f));
                lay_style_e.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_f));
                lay_style_f.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_f));
                lay_style_g.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_f));
                lay_style_h.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_f));
                lay_style_i.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_f));
            }
        });

        // Swatch g stands for 7 and background_g.
        background_g.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                share_bg = 7;
                settings_editor.putInt(ShareConstant.share_appBackground, 7);
                settings_editor.commit();
                color_picker.setImageResource(R.color.background_g);
                lay_style_a.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_g));
                lay_style_b.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_g));
                lay_style_c.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_g));
                lay_style_d.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_g));
                lay_style_e.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_g));
                lay_style_f.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_g));
                lay_style_g.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_g));
                lay_style_h.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_g));
                lay_style_i.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_g));
            }
        });

        // Swatch h stands for 8 and background_h, the highest value the restore chain in onCreate
        // handles.
        background_h.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                share_bg = 8;
                settings_editor.putInt(ShareConstant.share_appBackground, 8);
                settings_editor.commit();
                color_picker.setImageResource(R.color.background_h);
                lay_style_a.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_h));
                lay_style_b.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_h));
                lay_style_c.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_h));
                lay_style_d.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_h));
                lay_style_e.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_h));
                lay_style_f.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_h));
                lay_style_g.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_h));
                lay_style_h.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_h));
                lay_style_i.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_h));
            }
        });

    }

}
