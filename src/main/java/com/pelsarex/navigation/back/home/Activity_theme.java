/*
 * Lets the user pick one of nine navigation icon styles and one of eight background colours, and
 * stores both as integers in private SharedPreferences. onCreate reads both stored values and
 * binds the nine style rows and radio buttons. It then marks the saved style through getradio,
 * paints every row with the saved background and wires up the listeners. Checking a radio button
 * sets share_style and calls getradio, which rechecks the buttons and writes the value back.
 * Tapping the colour preview opens a dialog whose swatches each save share_bg and repaint the
 * preview and rows. A banner and an interstitial ad are requested at creation, and the
 * interstitial is shown on a system back press if it has finished loading.
 */
package com.pelsarex.navigation.back.home;

import android.app.AlertDialog;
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
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The activity is its own click listener, but onClick reacts only to the colour preview image, the
 * one view that registers this object in onCreate.
 */
public class Activity_theme extends AppCompatActivity implements View.OnClickListener {

    boolean reward_for_update=false;
    /**
     * Created and given an ad request in onCreate; displayInterstitial dereferences it directly,
     * so it depends on onCreate having run first, as the activity lifecycle ensures before any
     * back press.
     */
    private InterstitialAd interstitial;

    /**
     * share_style holds the chosen icon style, where 1 to 9 map to radio buttons a to i. share_bg
     * holds the chosen background, where 1 to 8 map to the colour resources background_a to
     * background_h. Both start at the ShareConstant defaults and are replaced by the stored values
     * in onCreate.
     */
    int share_style= ShareConstant.default_appStyle,share_bg=ShareConstant.default_appBackground,new_style_to_load_u=0,old_style_to_unload_u=0;
    /**
     * One radio button per style; getradio leaves at most one of them checked, and exactly one
     * when share_style is between 1 and 9.
     */
    RadioButton btn_style_a,btn_style_b,btn_style_c,btn_style_d,btn_style_e,btn_style_f,btn_style_g,btn_style_h,btn_style_i;
    /**
     * Preview filled with the current background colour; tapping it opens the colour selection
     * dialog.
     */
    ImageView color_picker;
    private Toolbar toolbar;
    /**
     * Preferences file named by ShareConstant.share_pref, opened in private mode in onCreate.
     */
    public SharedPreferences settings_checker;
    /**
     * A single editor obtained in onCreate and reused for every write in getradio and in the
     * swatch listeners; each write is followed by commit, which saves synchronously before
     * returning.
     */
    SharedPreferences.Editor settings_editor;
    /**
     * Rows around the nine style buttons; whenever share_bg is between 1 and 8, all nine receive
     * the same background colour.
     */
    LinearLayout lay_style_a,lay_style_b,lay_style_c,lay_style_d,lay_style_e,lay_style_f,lay_style_g,lay_style_h,lay_style_i;

    /**
     * Offers the interstitial before the normal back handling closes the activity; an ad that has
     * not loaded does not hold up the back press. The toolbar arrow calls finish directly, so that
     * path never shows the ad.
     */
    @Override
    public void onBackPressed() {
        displayInterstitial();
        super.onBackPressed();
    }

    /**
     * Guards on isLoaded so that an ad still loading, or one that failed to load, is not shown; in
     * that case only an info log is written.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }else{
            Log.i("Loading....","");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The secondary menu carries the help item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.main_secondary, menu);
        return true;
    }

    /**
     * Reports whether the given service class appears in the secure setting that lists enabled
     * accessibility services. It builds the expected ComponentName from the context's package and
     * the class, then compares it against each listed entry.
     */
    public static boolean isAccessibilityServiceEnabled(Context context, Class<?> accessibilityService) {
        boolean enabled = false;
        ComponentName expectedComponentName = new ComponentName(context, accessibilityService);
        String enabledServicesSetting = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        // A missing setting means no services are listed, so the answer is false without any
        // parsing.
        if (enabledServicesSetting == null)
            return false;
        TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');
        colonSplitter.setString(enabledServicesSetting);
        // Each colon-separated entry is a flattened component name. For a setting of
        // pkg.one/.ServiceA:pkg.two/.ServiceB, two components are compared, and the result is true
        // only if one equals the expected component. Entries that fail to parse yield null and are
        // skipped. The loop does not stop at a match, so every entry is read.
        while (colonSplitter.hasNext()) {
            String componentNameString = colonSplitter.next();
            ComponentName enabledService = ComponentName.unflattenFromString(componentNameString);
            if (enabledService != null && enabledService.equals(expectedComponentName))
                enabled = true;
        }
        return enabled;
    }

    @Override
    protected void onResume()
    {

        super.onResume();

    }

    /**
     * Syncs the radio buttons with share_style and saves it. The method is called once from
     * onCreate to restore the stored choice, and again from each button listener after it changes
     * share_style.
     */
    public void getradio()
    {
        // All nine are cleared first because nothing else in this class unchecks the previous
        // choice. The listeners act only when isChecked is true, so these unchecks never change
        // share_style.
        btn_style_a.setChecked(false);
        btn_style_b.setChecked(false);
        btn_style_c.setChecked(false);
        btn_style_d.setChecked(false);
        btn_style_e.setChecked(false);
        btn_style_f.setChecked(false);
        btn_style_g.setChecked(false);
        btn_style_h.setChecked(false);
        btn_style_i.setChecked(false);
        // Maps 1 to 9 onto buttons a to i. For example, a share_style of 4 checks btn_style_d
        // alone. Any other value leaves every button unchecked, yet is still written back below.
        if(share_style==1){btn_style_a.setChecked(true);}
        else if(share_style==2){btn_style_b.setChecked(true);}
        else if(share_style==3){btn_style_c.setChecked(true);}
        else if(share_style==4){btn_style_d.setChecked(true);}
        else if(share_style==5){btn_style_e.setChecked(true);}
        else if(share_style==6){btn_style_f.setChecked(true);}
        else if(share_style==7){btn_style_g.setChecked(true);}
        else if(share_style==8){btn_style_h.setChecked(true);}
        else if(share_style==9){btn_style_i.setChecked(true);}

        // The style is written on every call, including the first call from onCreate, so a value
        // that came from the default is stored under share_appStyle from then on.
        settings_editor.putInt(ShareConstant.share_appStyle, share_style);
        settings_editor.commit();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the help item is handled here; every other item goes to the superclass.
        switch (item.getItemId()) {

            case R.id.secondary_help:
                setDialogForHelp();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds and shows a one-button dialog with a fixed title and tip text describing this screen;
     * nothing is read or saved.
     */
    public void setDialogForHelp() {
        LayoutInflater inflater = LayoutInflater.from(this);
        final View dialog_layout = inflater.inflate(R.layout.layout_helpsecondary, findViewById(R.id.root_level));
        // The FullHeightDialog style is applied, and the inflated layout supplies the title and
        // tips views filled in below.
        final AlertDialog.Builder db = new AlertDialog.Builder(this, R.style.FullHeightDialog);
        db.setView(dialog_layout);

        TextView sTitle = dialog_layout.findViewById(R.id.dialog_Title);
        TextView sTips = dialog_layout.findViewById(R.id.dialog_Tips);
        sTitle.setText("App Theme");
        sTips.setText("Select theme for the Navigation Bar. You can select Background color for navigation bar and also Navigation Icon set.");



        // Close only dismisses the dialog; no preference changes.
        db.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        db.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);

        // The interstitial starts loading at creation so it has time to finish before the user
        // presses back; its unit id comes from a string resource.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.admob_interestial));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitial.loadAd(adRequest);

        // The banner gets its own request, independent of the interstitial.
        AdView adView_g = findViewById(R.id.adView_main_theme);
        AdRequest aadRequest = new AdRequest.Builder()
                .build();
        adView_g.loadAd(aadRequest);


        // The toolbar becomes the action bar so the menu from onCreateOptionsMenu appears on it;
        // its up arrow closes the screen with finish.
        toolbar = findViewById(R.id.toolbar_theme);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //----------------------------For Getting Shared Preference-------------------
        settings_checker = getSharedPreferences(ShareConstant.share_pref,MODE_PRIVATE);
        // The editor must exist before getradio runs, since getradio writes through it; calling
        // getradio before this point would dereference a null editor.
        settings_editor=settings_checker.edit();

        //---------------------Setting share perf value-------------------------------
        share_bg=settings_checker.getInt(ShareConstant.share_appBackground, ShareConstant.default_appBackground);
        share_style=settings_checker.getInt(ShareConstant.share_appStyle, ShareConstant.default_appStyle);

        // The rows must be bound before the background branches further down, which paint all
        // nine.
        lay_style_a=findViewById(R.id.the_lay_set_a);
        lay_style_b=findViewById(R.id.the_lay_set_b);
        lay_style_c=findViewById(R.id.the_lay_set_c);
        lay_style_d=findViewById(R.id.the_lay_set_d);
        lay_style_e=findViewById(R.id.the_lay_set_e);
        lay_style_f=findViewById(R.id.the_lay_set_f);
        lay_style_g=findViewById(R.id.the_lay_set_g);
        lay_style_h=findViewById(R.id.the_lay_set_h);
        lay_style_i=findViewById(R.id.the_lay_set_i);


        // The buttons must be bound before getradio, which sets the checked state of every one.
        btn_style_a=findViewById(R.id.radio_a);
        btn_style_b=findViewById(R.id.radio_b);
        btn_style_c=findViewById(R.id.radio_c);
        btn_style_d=findViewById(R.id.radio_d);
        btn_style_e=findViewById(R.id.radio_e);
        btn_style_f=findViewById(R.id.radio_f);
        btn_style_g=findViewById(R.id.radio_g);
        btn_style_h=findViewById(R.id.radio_h);
        btn_style_i=findViewById(R.id.radio_i);

        // Runs before the change listeners are attached, so restoring the stored check triggers
        // none of them.
        getradio();

        //-------------------------------Checking and getting Theme---------------------------------------
        btn_style_a.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    share_style=1;
                    getradio();
                }
            }
        });
        btn_style_b.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    share_style=2;
                    getradio();
                }
            }
        });
        btn_style_c.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    share_style=3;
                    getradio();
                }
            }
        });
        btn_style_d.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    share_style=4;
                    getradio();
                }
            }
        });
        btn_style_e.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    share_style=5;
                    getradio();
                }
            }
        });
        btn_style_f.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    share_style=6;
                    getradio();
                }
            }
        });
        btn_style_g.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    share_style=7;
                    getradio();
                }
            }
        });
        btn_style_h.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    share_style=8;
                    getradio();
                }
            }
        });
        btn_style_i.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    share_style=9;
                    getradio();
                }
            }
        });


        // Paints the preview and all nine rows with the colour that matches share_bg, where 1 to 8
        // map to background_a to background_h. A value outside 1 to 8 matches no branch, leaving
        // the colours defined in the layout file. The swatch listeners in
        // setDialogForColorSelection repeat this painting after a new choice.
        color_picker=findViewById(R.id.the_img_color_select);
        if(share_bg==1) {
            color_picker.setImageResource(R.color.background_a);
            lay_style_a.setBackgroundColor(ContextCompat.getColor(this, R.color.background_a));
            lay_style_b.setBackgroundColor(ContextCompat.getColor(this, R.color.background_a));
            lay_style_c.setBackgroundColor(ContextCompat.getColor(this, R.color.background_a));
            lay_style_d.setBackgroundColor(ContextCompat.getColor(this, R.color.background_a));
            lay_style_e.setBackgroundColor(ContextCompat.getColor(this, R.color.background_a));
            lay_style_f.setBackgroundColor(ContextCompat.getColor(this, R.color.background_a));
            lay_style_g.setBackgroundColor(ContextCompat.getColor(this, R.color.background_a));
            lay_style_h.setBackgroundColor(ContextCompat.getColor(this, R.color.background_a));
            lay_style_i.setBackgroundColor(ContextCompat.getColor(this, R.color.background_a));


        }
        else if(share_bg==2){
            color_picker.setImageResource(R.color.background_b);
            lay_style_a.setBackgroundColor(ContextCompat.getColor(this, R.color.background_b));
            lay_style_b.setBackgroundColor(ContextCompat.getColor(this, R.color.background_b));
            lay_style_c.setBackgroundColor(ContextCompat.getColor(this, R.color.background_b));
            lay_style_d.setBackgroundColor(ContextCompat.getColor(this, R.color.background_b));
            lay_style_e.setBackgroundColor(ContextCompat.getColor(this, R.color.background_b));
            lay_style_f.setBackgroundColor(ContextCompat.getColor(this, R.color.background_b));
            lay_style_g.setBackgroundColor(ContextCompat.getColor(this, R.color.background_b));
            lay_style_h.setBackgroundColor(ContextCompat.getColor(this, R.color.background_b));
            lay_style_i.setBackgroundColor(ContextCompat.getColor(this, R.color.background_b));
        }
        else if(share_bg==3) {
            color_picker.setImageResource(R.color.background_c);
            lay_style_a.setBackgroundColor(ContextCompat.getColor(this, R.color.background_c));
            lay_style_b.setBackgroundColor(ContextCompat.getColor(this, R.color.background_c));
            lay_style_c.setBackgroundColor(ContextCompat.getColor(this, R.color.background_c));
            lay_style_d.setBackgroundColor(ContextCompat.getColor(this, R.color.background_c));
            lay_style_e.setBackgroundColor(ContextCompat.getColor(this, R.color.background_c));
            lay_style_f.setBackgroundColor(ContextCompat.getColor(this, R.color.background_c));
            lay_style_g.setBackgroundColor(ContextCompat.getColor(this, R.color.background_c));
            lay_style_h.setBackgroundColor(ContextCompat.getColor(this, R.color.background_c));
            lay_style_i.setBackgroundColor(ContextCompat.getColor(this, R.color.background_c));
        }
        else if(share_bg==4){
            color_picker.setImageResource(R.color.background_d);
            lay_style_a.setBackgroundColor(ContextCompat.getColor(this, R.color.background_d));
            lay_style_b.setBackgroundColor(ContextCompat.getColor(this, R.color.background_d));
            lay_style_c.setBackgroundColor(ContextCompat.getColor(this, R.color.background_d));
            lay_style_d.setBackgroundColor(ContextCompat.getColor(this, R.color.background_d));
            lay_style_e.setBackgroundColor(ContextCompat.getColor(this, R.color.background_d));
            lay_style_f.setBackgroundColor(ContextCompat.getColor(this, R.color.background_d));
            lay_style_g.setBackgroundColor(ContextCompat.getColor(this, R.color.background_d));
            lay_style_h.setBackgroundColor(ContextCompat.getColor(this, R.color.background_d));
            lay_style_i.setBackgroundColor(ContextCompat.getColor(this, R.color.background_d));
        }
        else if(share_bg==5){
            color_picker.setImageResource(R.color.background_e);
            lay_style_a.setBackgroundColor(ContextCompat.getColor(this, R.color.background_e));
            lay_style_b.setBackgroundColor(ContextCompat.getColor(this, R.color.background_e));
            lay_style_c.setBackgroundColor(ContextCompat.getColor(this, R.color.background_e));
            lay_style_d.setBackgroundColor(ContextCompat.getColor(this, R.color.background_e));
            lay_style_e.setBackgroundColor(ContextCompat.getColor(this, R.color.background_e));
            lay_style_f.setBackgroundColor(ContextCompat.getColor(this, R.color.background_e));
            lay_style_g.setBackgroundColor(ContextCompat.getColor(this, R.color.background_e));
            lay_style_h.setBackgroundColor(ContextCompat.getColor(this, R.color.background_e));
            lay_style_i.setBackgroundColor(ContextCompat.getColor(this, R.color.background_e));
        }
        else if(share_bg==6){
            color_picker.setImageResource(R.color.background_f);
            lay_style_a.setBackgroundColor(ContextCompat.getColor(this, R.color.background_f));
            lay_style_b.setBackgroundColor(ContextCompat.getColor(this, R.color.background_f));
            lay_style_c.setBackgroundColor(ContextCompat.getColor(this, R.color.background_f));
            lay_style_d.setBackgroundColor(ContextCompat.getColor(this, R.color.background_f));
            lay_style_e.setBackgroundColor(ContextCompat.getColor(this, R.color.background_f));
            lay_style_f.setBackgroundColor(ContextCompat.getColor(this, R.color.background_f));
            lay_style_g.setBackgroundColor(ContextCompat.getColor(this, R.color.background_f));
            lay_style_h.setBackgroundColor(ContextCompat.getColor(this, R.color.background_f));
            lay_style_i.setBackgroundColor(ContextCompat.getColor(this, R.color.background_f));
        }
        else if(share_bg==7){
            color_picker.setImageResource(R.color.background_g);
            lay_style_a.setBackgroundColor(ContextCompat.getColor(this, R.color.background_g));
            lay_style_b.setBackgroundColor(ContextCompat.getColor(this, R.color.background_g));
            lay_style_c.setBackgroundColor(ContextCompat.getColor(this, R.color.background_g));
            lay_style_d.setBackgroundColor(ContextCompat.getColor(this, R.color.background_g));
            lay_style_e.setBackgroundColor(ContextCompat.getColor(this, R.color.background_g));
            lay_style_f.setBackgroundColor(ContextCompat.getColor(this, R.color.background_g));
            lay_style_g.setBackgroundColor(ContextCompat.getColor(this, R.color.background_g));
            lay_style_h.setBackgroundColor(ContextCompat.getColor(this, R.color.background_g));
            lay_style_i.setBackgroundColor(ContextCompat.getColor(this, R.color.background_g));
        }
        else if(share_bg==8){
            color_picker.setImageResource(R.color.background_h);
            lay_style_a.setBackgroundColor(ContextCompat.getColor(this, R.color.background_h));
            lay_style_b.setBackgroundColor(ContextCompat.getColor(this, R.color.background_h));
            lay_style_c.setBackgroundColor(ContextCompat.getColor(this, R.color.background_h));
            lay_style_d.setBackgroundColor(ContextCompat.getColor(this, R.color.background_h));
            lay_style_e.setBackgroundColor(ContextCompat.getColor(this, R.color.background_h));
            lay_style_f.setBackgroundColor(ContextCompat.getColor(this, R.color.background_h));
            lay_style_g.setBackgroundColor(ContextCompat.getColor(this, R.color.background_h));
            lay_style_h.setBackgroundColor(ContextCompat.getColor(this, R.color.background_h));
            lay_style_i.setBackgroundColor(ContextCompat.getColor(this, R.color.background_h));
        }

        // Routes taps on the preview to onClick, which opens the colour dialog.
        color_picker.setOnClickListener(this);


        isAccessibilityServiceEnabled(this, SystemController.class);
    }

    @Override
    public void onClick(View v) {
        // Only the preview image id has a case; taps from any other view do nothing.
        int id = v.getId();
        switch (id) {
            case R.id.the_img_color_select:
                setDialogForColorSelection();
                break;

        }
    }

    /**
     * Builds a new colour dialog on every call, so the highlighted swatch always reflects share_bg
     * at the moment it opens. It marks the current colour, and each swatch tap saves that colour
     * and repaints this screen before the dialog closes.
     */
    public void setDialogForColorSelection() {
        LayoutInflater inflater = LayoutInflater.from(this);
        final View dialog_layout = inflater.inflate(R.layout.layout_color_picker, findViewById(R.id.root_level));
        // A plain Dialog with no buttons; it closes on a swatch tap, or on back because a Dialog
        // is cancelable by default.
        final  Dialog dialog = new Dialog(this, R.style.FullHeightDialog);
        dialog.setContentView(dialog_layout);

        dialog.show();

        // The eight swatches correspond, in order, to share_bg values 1 through 8.
        ImageView background_a=dialog_layout.findViewById(R.id.the_dia_img_a);
        ImageView background_b=dialog_layout.findViewById(R.id.the_dia_img_b);
        ImageView background_c=dialog_layout.findViewById(R.id.the_dia_img_c);
        ImageView background_d=dialog_layout.findViewById(R.id.the_dia_img_d);
        ImageView background_e=dialog_layout.findViewById(R.id.the_dia_img_e);
        ImageView background_f=dialog_layout.findViewById(R.id.the_dia_img_f);
        ImageView background_g=dialog_layout.findViewById(R.id.the_dia_img_g);
        ImageView background_h=dialog_layout.findViewById(R.id.the_dia_img_h);

        // Every swatch is reset to black first, so only the current choice ends up highlighted.
        background_a.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
        background_b.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
        background_c.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
        background_d.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
        background_e.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
        background_f.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
        background_g.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
        background_h.setBackgroundColor(ContextCompat.getColor(this, R.color.black));


        // Highlights the swatch for the current share_bg with color_for_text. For example, a
        // share_bg of 3 turns background_c that colour while the other seven stay black. A value
        // outside 1 to 8 leaves all eight swatches black.
        if(share_bg==1) {

            background_a.setBackgroundColor(ContextCompat.getColor(this, R.color.color_for_text));

        }
        else if(share_bg==2){

            background_b.setBackgroundColor(ContextCompat.getColor(this, R.color.color_for_text));
        }
        else if(share_bg==3) {

            background_c.setBackgroundColor(ContextCompat.getColor(this, R.color.color_for_text));
        }
        else if(share_bg==4){

            background_d.setBackgroundColor(ContextCompat.getColor(this, R.color.color_for_text));
        }
        else if(share_bg==5){

            background_e.setBackgroundColor(ContextCompat.getColor(this, R.color.color_for_text));
        }
        else if(share_bg==6){

            background_f.setBackgroundColor(ContextCompat.getColor(this, R.color.color_for_text));
        }
        else if(share_bg==7){

            background_g.setBackgroundColor(ContextCompat.getColor(this, R.color.color_for_text));
        }
        else if(share_bg==8){

            background_h.setBackgroundColor(ContextCompat.getColor(this, R.color.color_for_text));
        }

        // Each swatch listener dismisses the dialog, sets share_bg to its number and commits it
        // under share_appBackground, then repaints the preview and all nine rows. Updating
        // share_bg in memory lets the next dialog highlight the new swatch without rereading
        // preferences. The listener reaches the dialog through the final local captured here.
        background_a.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                share_bg=1;
                // The value is saved before the views change; commit writes synchronously on the
                // calling thread.
                settings_editor.putInt(ShareConstant.share_appBackground,1);
                settings_editor.commit();
                // Passing a colour resource to setImageResource fills the preview with that solid
                // colour, matching the painting done in onCreate.
                color_picker.setImageResource(R.color.background_a);
                // Each row colour is looked up through the outer activity, because inside the
                // anonymous listener this refers to the listener.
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
        // Same steps as the first swatch, for value 2 and colour background_b.
        background_b.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                share_bg=2;
                settings_editor.putInt(ShareConstant.share_appBackground,2);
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
        // Same steps for value 3 and colour background_c.
        background_c.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                share_bg=3;
                settings_editor.putInt(ShareConstant.share_appBackground,3);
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
        // Same steps for value 4 and colour background_d.
        background_d.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                share_bg=4;
                settings_editor.putInt(ShareConstant.share_appBackground,4);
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
        // Same steps for value 5 and colour background_e.
        background_e.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                share_bg=5;
                settings_editor.putInt(ShareConstant.share_appBackground,5);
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
        // Same steps for value 6 and colour background_f.
        background_f.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                share_bg=6;
                settings_editor.putInt(ShareConstant.share_appBackground,6);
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
        // Same steps for value 7 and colour background_g.
        background_g.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                share_bg=7;
                settings_editor.putInt(ShareConstant.share_appBackground,7);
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
        // Last swatch, value 8 and colour background_h; no swatch produces a higher value, which
        // matches the eight background branches in onCreate.
        background_h.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                share_bg=8;
                settings_editor.putInt(ShareConstant.share_appBackground,8);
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
