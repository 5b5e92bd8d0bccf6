/*
 * Runs as an accessibility service that puts a floating bar of four image buttons on screen: a
 * drag handle, plus buttons that fire the global back, home and recents actions. When the service
 * connects, it loads five settings from the preferences file named in ShareConstant and registers
 * itself as a change listener. It then builds the bar if the toggle setting is on. update_on_UI
 * builds a new bar from the current fields and attaches it, and update_off_UI detaches it. Each
 * preference change shows the bar, hides it, or removes and rebuilds it so a new style takes
 * effect.
 */
package com.pelsarex.navigation.back.home;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Implements the preference listener so that the same instance that reads the settings also
 * receives later writes to them.
 */
public class SystemController extends AccessibilityService implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Set in onServiceConnected and used to add, move and remove parent_layout, so it must be
     * assigned before update_on_UI runs.
     */
    private WindowManager windowManager ;
    private ImageView back_button;
    private ImageView home_button;
    private ImageView move_button;
    private ImageView rectangle_button;
    /**
     * Root of the bar currently attached to the window; it is null before the first build and
     * again after update_off_UI, which is what onDestroy checks.
     */
    private LinearLayout parent_layout;
    /**
     * Application context used for display metrics and drawable lookup; it is assigned in
     * onServiceConnected before the first build.
     */
    Context ctx;
    SharedPreferences prefs;

    /**
     * Working copies of the stored settings; onServiceConnected overwrites these initial values
     * from preferences before any bar is built.
     */
    boolean app_Toggle = true ;
    int app_iconSet = 1 ;
    int app_iconBackground  = 1 ;
    boolean app_iconPosition = true ;
    boolean app_iconOrientation = true ;


    /**
     * No accessibility events are handled; the service uses its connection only to draw the
     * overlay and call performGlobalAction.
     */
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {

    }

    @Override
    public void onInterrupt() {

    }


    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Called when the system binds the service; settings are loaded first so the initial bar
     * reflects the stored values rather than the field initializers.
     */
    @Override
    protected void onServiceConnected() {
        prefs=getSharedPreferences(ShareConstant.share_pref,MODE_PRIVATE);
        // From here on, writes to any key in this file reach onSharedPreferenceChanged; the
        // listener is removed again in onDestroy.
        prefs.registerOnSharedPreferenceChangeListener(this);

        // Each read falls back to its ShareConstant default when the key was never written. For
        // example, a fresh install gets toggle true, style 1, background 3, position true (left
        // edge) and orientation true (vertical).
        app_Toggle = prefs.getBoolean(ShareConstant.share_appToggle,ShareConstant.default_appToggle);
        app_iconSet = prefs.getInt(ShareConstant.share_appStyle,ShareConstant.default_appStyle);
        app_iconBackground = prefs.getInt(ShareConstant.share_appBackground,ShareConstant.default_appBackground);
        app_iconPosition = prefs.getBoolean(ShareConstant.share_appPosition,ShareConstant.default_appPosition);
        app_iconOrientation = prefs.getBoolean(ShareConstant.share_appOrientation,ShareConstant.default_appOrientation);


        // Both ctx and windowManager are set before update_on_UI, which depends on them.
        ctx = getApplication();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE) ;

        // With the toggle off, nothing is attached and parent_layout stays null until the toggle
        // key is switched on.
        if(app_Toggle)
        {
            update_on_UI();
        }

    }

    @Override
    public void onDestroy() {
        // Stops listening before teardown, then removes the bar only if one exists, since
        // parent_layout is null whenever the toggle is off.
        prefs.unregisterOnSharedPreferenceChangeListener(this);
        if(parent_layout != null){windowManager.removeView(parent_layout); }
        super.onDestroy();

    }

    /**
     * Creates fresh views, listeners and window params on every call and attaches them. Any drag
     * offset from an earlier bar is therefore not carried over, and the new bar starts from the
     * position the settings give.
     */
    public void update_on_UI()
    {
        // Wrap-content window that does not take focus, so key input keeps going to the app
        // underneath. From API 22 it uses the accessibility overlay window type; older releases
        // use TYPE_PHONE.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 ? WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // With LEFT gravity, x is an offset from the left edge; with CENTER_VERTICAL, y is an
        // offset from the vertical middle, so the default y of 0 centres the bar.
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        DisplayMetrics outMetrics = ctx.getResources().getDisplayMetrics();
        // Position true pins the bar to the left edge; false places it 100 px short of the full
        // width. For example, a screen 1080 px wide gives x = 980.
        if(app_iconPosition)
        {
            params.x = 0;
        }
        else
        {
            params.x = outMetrics.widthPixels - 100;
        }

        // Built with the service as context; children are stacked vertically or laid out in a row
        // depending on app_iconOrientation.
        parent_layout = new LinearLayout(this);
        LinearLayout.LayoutParams layoutForInner = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        if(app_iconOrientation)
        {
            parent_layout.setOrientation(LinearLayout.VERTICAL);
        }else
        {
            parent_layout.setOrientation(LinearLayout.HORIZONTAL);
        }

        parent_layout.setLayoutParams(layoutForInner);
        back_button = new ImageView(this);
        home_button = new ImageView(this);
        move_button = new ImageView(this);
        rectangle_button = new ImageView(this);
        // The 10 px bottom margin goes only on the move handle; the other three buttons are added
        // without layout params of their own.
        LinearLayout.LayoutParams img_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        img_params.setMargins(0, 0, 0, 10);
        move_button.setLayoutParams(img_params);
        move_button.setPadding(15,15,15,15);
        home_button.setPadding(15,15,15,15);
        back_button.setPadding(15,15,15,15);
        rectangle_button.setPadding(15,15,15,15);

        // In vertical mode, all four buttons take the bottom, mid, top and all drawables for the
        // chosen letter set. Values of app_iconBackground outside 1 to 8 match no branch and leave
        // all four without a background.
        if(app_iconOrientation)
        {
            // For example, the stored default of 3 selects the _c_ drawables.
            if(app_iconBackground == 1)
            {
                back_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_bottom_press_bg_a_xml));
                home_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_mid_press_bg_a_xml));
                rectangle_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_top_press_bg_a_xml));
                move_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_all_press_bg_a_xml));
            }
            else
            if(app_iconBackground == 2)
            {
                back_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_bottom_press_bg_b_xml));
                home_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_mid_press_bg_b_xml));
                rectangle_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_top_press_bg_b_xml));
                move_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_all_press_bg_b_xml));
            }
            else
            if(app_iconBackground == 3)
            {
                back_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_bottom_press_bg_c_xml));
                home_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_mid_press_bg_c_xml));
                rectangle_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_top_press_bg_c_xml));
                move_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_all_press_bg_c_xml));
            }
            else
            if(app_iconBackground == 4)
            {
                back_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_bottom_press_bg_d_xml));
                home_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_mid_press_bg_d_xml));
                rectangle_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_top_press_bg_d_xml));
                move_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_all_press_bg_d_xml));
            }
            else
            if(app_iconBackground == 5)
            {
                back_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_bottom_press_bg_e_xml));
                home_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_mid_press_bg_e_xml));
                rectangle_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_top_press_bg_e_xml));
                move_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_all_press_bg_e_xml));
            }
            else
            if(app_iconBackground == 6)
            {
                back_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_bottom_press_bg_f_xml));
                home_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_mid_press_bg_f_xml));
                rectangle_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_top_press_bg_f_xml));
                move_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_all_press_bg_f_xml));
            }
            else
            if(app_iconBackground == 7)
            {
                back_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_bottom_press_bg_g_xml));
                home_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_mid_press_bg_g_xml));
                rectangle_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_top_press_bg_g_xml));
                move_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_all_press_bg_g_xml));
            }
            else
            if(app_iconBackground == 8)
            {
                back_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_bottom_press_bg_h_xml));
                home_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_mid_press_bg_h_xml));
                rectangle_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_top_press_bg_h_xml));
                move_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_all_press_bg_h_xml));
            }
        }
        else
        {
            // Horizontal counterpart of the table above: only the back and recents backgrounds
            // switch to their _horizental variants, while home and move reuse the same drawables
            // as in vertical mode.
            if(app_iconBackground == 1)
            {
                back_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_bottom_press_bg_a_xml_horizental));
                home_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_mid_press_bg_a_xml));
                rectangle_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_top_press_bg_a_xml_horizental));
                move_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_all_press_bg_a_xml));
            }
            else
            if(app_iconBackground == 2)
            {
                back_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_bottom_press_bg_b_xml_horizental));
                home_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_mid_press_bg_b_xml));
                rectangle_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_top_press_bg_b_xml_horizental));
                move_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_all_press_bg_b_xml));
            }
            else
            if(app_iconBackground == 3)
            {
                back_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_bottom_press_bg_c_xml_horizental));
                home_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_mid_press_bg_c_xml));
                rectangle_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_top_press_bg_c_xml_horizental));
                move_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_all_press_bg_c_xml));
            }
            else
            if(app_iconBackground == 4)
            {
                back_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_bottom_press_bg_d_xml_horizental));
                home_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_mid_press_bg_d_xml));
                rectangle_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_top_press_bg_d_xml_horizental));
                move_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_all_press_bg_d_xml));
            }
            else
            if(app_iconBackground == 5)
            {
                back_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_bottom_press_bg_e_xml_horizental));
                home_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_mid_press_bg_e_xml));
                rectangle_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_top_press_bg_e_xml_horizental));
                move_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_all_press_bg_e_xml));
            }
            else
            if(app_iconBackground == 6)
            {
                back_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_bottom_press_bg_f_xml_horizental));
                home_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_mid_press_bg_f_xml));
                rectangle_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_top_press_bg_f_xml_horizental));
                move_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_all_press_bg_f_xml));
            }
            else
            if(app_iconBackground == 7)
            {
                back_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_bottom_press_bg_g_xml_horizental));
                home_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_mid_press_bg_g_xml));
                rectangle_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_top_press_bg_g_xml_horizental));
                move_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_all_press_bg_g_xml));
            }
            else
            if(app_iconBackground == 8)
            {
                back_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_bottom_press_bg_h_xml_horizental));
                home_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_mid_press_bg_h_xml));
                rectangle_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_top_press_bg_h_xml_horizental));
                move_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_all_press_bg_h_xml));
            }

        }


        // app_iconSet picks the foreground images; values 1 to 9 are handled, and any other value
        // leaves the buttons showing backgrounds only. Some sets borrow images from others: set 1
        // uses move_b, set 7 uses circle_a and move_d, and set 8 uses move_d.
        if(app_iconSet == 1)
        {
            back_button.setImageResource(R.drawable.back_a_new);
            home_button.setImageResource(R.drawable.circle_a_new);
            rectangle_button.setImageResource(R.drawable.rectangle_a_new);
            move_button.setImageResource(R.drawable.move_b_new);
        }
        else
        if(app_iconSet == 2)
        {
            back_button.setImageResource(R.drawable.back_b_new);
            home_button.setImageResource(R.drawable.circle_b_new);
            rectangle_button.setImageResource(R.drawable.rectangle_b_new);
            move_button.setImageResource(R.drawable.move_b_new);
        }
        else
        if(app_iconSet == 3)
        {
            back_button.setImageResource(R.drawable.back_c_new);
            home_button.setImageResource(R.drawable.circle_c_new);
            rectangle_button.setImageResource(R.drawable.rectangle_c_new);
            move_button.setImageResource(R.drawable.move_c_new);
        }
        else
        if(app_iconSet == 4)
        {
            back_button.setImageResource(R.drawable.back_d_new);
            home_button.setImageResource(R.drawable.circle_d_new);
            rectangle_button.setImageResource(R.drawable.rectangle_d_new);
            move_button.setImageResource(R.drawable.move_d_new);
        }
        else
        if(app_iconSet == 5)
        {
            back_button.setImageResource(R.drawable.back_e_new);
            home_button.setImageResource(R.drawable.circle_e_new);
            rectangle_button.setImageResource(R.drawable.rectangle_e_new);
            move_button.setImageResource(R.drawable.move_e_new);
        }
        else
        if(app_iconSet == 6)
        {
            back_button.setImageResource(R.drawable.back_f_new);
            home_button.setImageResource(R.drawable.circle_f_new);
            rectangle_button.setImageResource(R.drawable.rectangle_f_new);
            move_button.setImageResource(R.drawable.move_f_new);
        }
        else
        if(app_iconSet == 7)
        {
            back_button.setImageResource(R.drawable.back_g_new);
            home_button.setImageResource(R.drawable.circle_a_new);
            rectangle_button.setImageResource(R.drawable.rectangle_g_new);
            move_button.setImageResource(R.drawable.move_d_new);
        }
        else
        if(app_iconSet == 8)
        {
            back_button.setImageResource(R.drawable.back_h_new);
            home_button.setImageResource(R.drawable.circle_h_new);
            rectangle_button.setImageResource(R.drawable.rectangle_h_new);
            move_button.setImageResource(R.drawable.move_d_new);
        }
        else
        if(app_iconSet == 9)
        {
            back_button.setImageResource(R.drawable.back_i_new);
            home_button.setImageResource(R.drawable.circle_i_new);
            rectangle_button.setImageResource(R.drawable.rectangle_i_new);
            move_button.setImageResource(R.drawable.move_i_new);
        }

        rectangle_button.setClickable(true);

        // The order of addView fixes the on-screen order: handle, recents, home, back, running top
        // to bottom or left to right.
        parent_layout.addView(move_button);
        parent_layout.addView(rectangle_button);
        parent_layout.addView(home_button);
        parent_layout.addView(back_button);


        // drag the whole overlay with the move button
        move_button.setOnTouchListener(new View.OnTouchListener() {
            // Window position and raw touch point captured at ACTION_DOWN; each move is applied as
            // an offset from these, so rounding errors do not build up across events.
            private int initialX ;
            private  int initialY ;
            private float initialTouchX ;
            private float initialTouchY ;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction())
                {
                    // Returning true on DOWN claims the gesture, so the MOVE and UP events for it
                    // keep arriving at this listener.
                    case MotionEvent.ACTION_DOWN:
                        initialX = params.x;  initialY = params.y;
                        initialTouchX = event.getRawX(); initialTouchY =event.getRawY();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // Raw screen coordinates are used because the view itself moves under the
                        // finger. For example, down at raw x 200 with params.x 0, then a move to
                        // raw x 260, gives params.x 60.
                        params.x = initialX + (int) (event.getRawX() - initialTouchX);
                        params.y = initialY + (int) (event.getRawY() - initialTouchY);
                        // params is the same object passed to addView below, so changing it and
                        // calling updateViewLayout moves the attached window.
                        windowManager.updateViewLayout(parent_layout, params);
                        return true;
                    case MotionEvent.ACTION_UP:
                        return true;
                }
                // Any other action, such as cancel, is not consumed.
                return false;
            }

        });



        // Each button maps to one global action the service performs: back here, home next, and
        // recents for the rectangle button.
        back_button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                performGlobalAction(GLOBAL_ACTION_BACK);
            }
        });

        home_button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                performGlobalAction(GLOBAL_ACTION_HOME);
            }
        });

        rectangle_button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                performGlobalAction(GLOBAL_ACTION_RECENTS);
            }
        });


        // Attaching comes last, so the bar appears with its styling and listeners already in
        // place; this call needs windowManager set in onServiceConnected.
        windowManager.addView(parent_layout,params);
    }
    /**
     * Detaches the bar and clears the field so that onDestroy and the toggle logic see no attached
     * bar; it expects parent_layout to be attached when called.
     */
    public void update_off_UI()
    {
        // The immediate variant finishes removal before returning, so an update_on_UI called right
        // after starts with the old bar already gone.
        windowManager.removeViewImmediate(parent_layout);
        parent_layout = null;
    }

    /**
     * Called for writes to any key in the file, but only the five setting keys are acted on;
     * others, such as the open-count key, fall through. A toggle change shows or hides the bar. A
     * style change always updates its field, and rebuilds the bar only while the toggle is on, so
     * the next build picks up the new value.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        if(key.equals(ShareConstant.share_appToggle))
        {
            // The value is reread from sharedPreferences because the callback supplies only the
            // key.
            app_Toggle = sharedPreferences.getBoolean(ShareConstant.share_appToggle,ShareConstant.default_appToggle);
            if(app_Toggle){
                update_on_UI();
            }else update_off_UI();
        }
        else
        if(key.equals(ShareConstant.share_appStyle))
        {
            // Removal must come first: update_on_UI always makes a new layout, so rebuilding first
            // would leave the old bar on screen while parent_layout points at the new one.
            app_iconSet = sharedPreferences.getInt(ShareConstant.share_appStyle,ShareConstant.default_appStyle);
            if(app_Toggle){
                update_off_UI(); update_on_UI();
            }
        }
        else
        if(key.equals(ShareConstant.share_appBackground))
        {
            // Same remove-then-rebuild as the style case, with the new background table entry
            // applied on rebuild.
            app_iconBackground = sharedPreferences.getInt(ShareConstant.share_appBackground,ShareConstant.default_appBackground);
            if(app_Toggle){
                update_off_UI();  update_on_UI();
            }
        }
        else
        if(key.equals(ShareConstant.share_appPosition))
        {
            // A new side takes effect only through a rebuild, which also drops any dragged offset
            // and resets y to the vertical centre.
            app_iconPosition = sharedPreferences.getBoolean(ShareConstant.share_appPosition,ShareConstant.default_appPosition);
            if(app_Toggle){
                update_off_UI(); update_on_UI();
            }
        }
        else
        if(key.equals(ShareConstant.share_appOrientation))
        {
            // Orientation changes both the layout direction and the background table, so a full
            // rebuild is needed here as well.
            app_iconOrientation = sharedPreferences.getBoolean(ShareConstant.share_appOrientation,ShareConstant.default_appOrientation);
            if(app_Toggle){
                update_off_UI(); update_on_UI();
            }
        }
    }


}
