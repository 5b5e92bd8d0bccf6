/*
 * An accessibility service that draws a floating bar of four image buttons over other apps: a drag
 * handle, then recents, home and back, which fire the system's global actions. On connect it loads
 * five settings from shared preferences into fields and registers itself for changes. Each later
 * change updates its field and, while the overlay is on, the bar is torn down by update_off_UI and
 * rebuilt by update_on_UI. update_on_UI builds every view from those fields, so they must hold
 * current values before it runs. parent_layout holds the attached bar, and onDestroy removes it
 * when it is non-null.
 */
package com.simple.naviation.button.remapper;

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

public class SystemController extends AccessibilityService implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Created again on every update_on_UI call, together with their listeners, so none of them
     * carry anything over from a previous bar.
     */
    private ImageView back_button,home_button,rectangle_button,move_button;
    /**
     * Root view passed to windowManager.addView. It is replaced on each rebuild, and onDestroy
     * only removes it when it is non-null.
     */
    private LinearLayout parent_layout;
    private WindowManager windowManager;

    /**
     * Set to the Application in onServiceConnected and used for display metrics and drawables, so
     * update_on_UI can only run after that method.
     */
    Context ctx;
    SharedPreferences prefs;

    /**
     * These mirror the stored settings. The initial values here are overwritten in
     * onServiceConnected by the stored value or the ShareConstant default. app_iconSet selects
     * among 1 to 9 and app_iconBackground among 1 to 8; any other value leaves the images or
     * backgrounds unset.
     */
    boolean app_Toggle = true;
    int app_iconSet = 1;
    int app_iconBackground = 1;
    boolean app_iconPosition = true;
    boolean app_iconOrientation = true;


    /**
     * Incoming events are ignored. The service is used here for its overlay window and for
     * performGlobalAction.
     */
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {

    }

    @Override
    public void onInterrupt() {

    }

    /**
     * Runs when the system binds the service. The listener is registered before the values are
     * read, and ctx and windowManager are set before update_on_UI, which needs both. With the
     * toggle off nothing is drawn until the toggle key changes.
     */
    @Override
    protected void onServiceConnected() {

        prefs = getSharedPreferences(ShareConstant.share_pref, Context.MODE_PRIVATE);
        prefs.registerOnSharedPreferenceChangeListener(this);

        // Each read falls back to the ShareConstant default, so a fresh install shows the bar with
        // style 1, background 3, pinned left and stacked vertically.
        app_Toggle = prefs.getBoolean(ShareConstant.share_appToggle,ShareConstant.default_appToggle);
        app_iconSet = prefs.getInt(ShareConstant.share_appStyle,ShareConstant.default_appStyle);
        app_iconBackground = prefs.getInt(ShareConstant.share_appBackground,ShareConstant.default_appBackground);
        app_iconPosition = prefs.getBoolean(ShareConstant.share_appPosition,ShareConstant.default_appPosition);
        app_iconOrientation = prefs.getBoolean(ShareConstant.share_appOrientation,ShareConstant.default_appOrientation);

        // Resources come from the application context, while the views below are created with the
        // service itself as context.
        ctx = getApplication();
        windowManager = (WindowManager) this.getSystemService(WINDOW_SERVICE);

        if (app_Toggle) {
            update_on_UI();
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();


    }

    /**
     * The listener is unregistered first, so no preference change can rebuild the bar while it is
     * being torn down. Then the bar is detached if one is attached.
     */
    @Override
    public void onDestroy() {
        prefs.unregisterOnSharedPreferenceChangeListener(this);

        if (parent_layout != null) {
            windowManager.removeView(parent_layout);
        }
        super.onDestroy();

    }

    /**
     * Expects no bar to be attached: it overwrites parent_layout with a new root. For that reason
     * onSharedPreferenceChanged calls update_off_UI before it whenever it rebuilds.
     */
    public void update_on_UI(){

        // From API 22 the window is a TYPE_ACCESSIBILITY_OVERLAY, which an accessibility service
        // may add without the draw-over-apps permission; older versions use TYPE_PHONE.
        // FLAG_NOT_FOCUSABLE leaves key input to the app underneath, and TRANSLUCENT keeps
        // transparent areas see-through.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 ? WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,PixelFormat.TRANSLUCENT); //Params

        // With this gravity, x is measured from the left edge and y from the vertical centre, so
        // the default y of 0 centres the bar.
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

        DisplayMetrics outMetrics = ctx.getResources().getDisplayMetrics();

        // Position true pins the bar to the left edge; false places it 100 px from the right edge.
        // For example, on a 1080 px wide display x = 1080 - 100 = 980. The offset is in raw pixels
        // and is not scaled by density.
        if(app_iconPosition){
            params.x = 0;
        }else{
            params.x = outMetrics.widthPixels - 100;
        }

        parent_layout = new LinearLayout(this);
        LinearLayout.LayoutParams layoutForInner = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Orientation true stacks the buttons in a column and false puts them in a row. The
        // background drawables chosen below also depend on this flag.
        if(app_iconOrientation){
            parent_layout.setOrientation(LinearLayout.VERTICAL);
        }else{
            parent_layout.setOrientation(LinearLayout.HORIZONTAL);
        }
        parent_layout.setLayoutParams(layoutForInner);

        back_button = new ImageView(this);
        home_button = new ImageView(this);
        move_button = new ImageView(this);
        rectangle_button = new ImageView(this);

        // Only the move handle gets these params. They give it a 10 px bottom margin in both
        // orientations; the other buttons keep the default layout params from addView.
        LinearLayout.LayoutParams img_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT , LinearLayout.LayoutParams.WRAP_CONTENT);
        img_params.setMargins(0, 0, 0, 10);
        move_button.setLayoutParams(img_params);
        move_button.setPadding(15,15,15,15);

        // All four buttons get the same 15 px padding, so the icon sits inside its background with
        // an equal border on every side.
        home_button.setPadding(15,15,15,15);
        back_button.setPadding(15,15,15,15);
        rectangle_button.setPadding(15,15,15,15);



        // Background values 1 to 8 map to lettered drawable sets, from 1 to _a up to 8 to _h.
        // Back, home and recents take the bottom, mid and top variants, and the move handle takes
        // the all variant. Any other value leaves every button with its default background.
        if(app_iconOrientation) {
            if (app_iconBackground == 1) {
                back_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_bottom_press_bg_a_xml));
                home_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_mid_press_bg_a_xml));
                rectangle_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_top_press_bg_a_xml));
                move_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_all_press_bg_a_xml));
            } else if (app_iconBackground == 2) {
                back_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_bottom_press_bg_b_xml));
                home_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_mid_press_bg_b_xml));
                rectangle_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_top_press_bg_b_xml));
                move_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_all_press_bg_b_xml));
            } else if (app_iconBackground == 3) {
                back_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_bottom_press_bg_c_xml));
                home_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_mid_press_bg_c_xml));
                rectangle_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_top_press_bg_c_xml));
                move_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_all_press_bg_c_xml));
            } else if (app_iconBackground == 4) {
                back_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_bottom_press_bg_d_xml));
                home_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_mid_press_bg_d_xml));
                rectangle_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_top_press_bg_d_xml));
                move_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_all_press_bg_d_xml));
            } else if (app_iconBackground == 5) {
                back_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_bottom_press_bg_e_xml));
                home_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_mid_press_bg_e_xml));
                rectangle_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_top_press_bg_e_xml));
                move_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_all_press_bg_e_xml));
            } else if (app_iconBackground == 6) {
                back_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_bottom_press_bg_f_xml));
                home_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_mid_press_bg_f_xml));
                rectangle_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_top_press_bg_f_xml));
                move_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_all_press_bg_f_xml));
            } else if (app_iconBackground == 7) {
                back_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_bottom_press_bg_g_xml));
                home_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_mid_press_bg_g_xml));
                rectangle_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_top_press_bg_g_xml));
                move_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_all_press_bg_g_xml));
            } else if (app_iconBackground == 8) {
                back_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_bottom_press_bg_h_xml));
                home_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_mid_press_bg_h_xml));
                rectangle_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_top_press_bg_h_xml));
                move_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_all_press_bg_h_xml));
            }
        }else{
            // In a row only back and recents switch to the _horizental variants. Home and the move
            // handle keep the same drawables as in the column layout.
            if (app_iconBackground == 1) {
                back_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_bottom_press_bg_a_xml_horizental));
                home_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_mid_press_bg_a_xml));
                rectangle_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_top_press_bg_a_xml_horizental));
                move_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_all_press_bg_a_xml));
            } else if (app_iconBackground == 2) {
                back_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_bottom_press_bg_b_xml_horizental));
                home_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_mid_press_bg_b_xml));
                rectangle_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_top_press_bg_b_xml_horizental));
                move_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_all_press_bg_b_xml));
            } else if (app_iconBackground == 3) {
                back_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_bottom_press_bg_c_xml_horizental));
                home_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_mid_press_bg_c_xml));
                rectangle_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_top_press_bg_c_xml_horizental));
                move_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_all_press_bg_c_xml));
            } else if (app_iconBackground == 4) {
                back_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_bottom_press_bg_d_xml_horizental));
                home_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_mid_press_bg_d_xml));
                rectangle_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_top_press_bg_d_xml_horizental));
                move_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_all_press_bg_d_xml));
            } else if (app_iconBackground == 5) {
                back_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_bottom_press_bg_e_xml_horizental));
                home_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_mid_press_bg_e_xml));
                rectangle_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_top_press_bg_e_xml_horizental));
                move_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_all_press_bg_e_xml));
            } else if (app_iconBackground == 6) {
                back_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_bottom_press_bg_f_xml_horizental));
                home_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_mid_press_bg_f_xml));
                rectangle_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_top_press_bg_f_xml_horizental));
                move_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_all_press_bg_f_xml));
            } else if (app_iconBackground == 7) {
                back_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_bottom_press_bg_g_xml_horizental));
                home_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_mid_press_bg_g_xml));
                rectangle_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_top_press_bg_g_xml_horizental));
                move_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_all_press_bg_g_xml));
            } else if (app_iconBackground == 8) {
                back_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_bottom_press_bg_h_xml_horizental));
                home_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_mid_press_bg_h_xml));
                rectangle_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_top_press_bg_h_xml_horizental));
                move_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_all_press_bg_h_xml));
            }

        }


        // Icon sets 1 to 9 choose the images. Several sets borrow another set's image: set 1 uses
        // move_b_new, set 7 uses circle_a_new and move_d_new, and set 8 uses move_d_new. A value
        // outside 1 to 9 leaves all four buttons without an image.
        if (app_iconSet == 1) {
            back_button.setImageResource(R.drawable.back_a_new);
            home_button.setImageResource(R.drawable.circle_a_new);
            rectangle_button.setImageResource(R.drawable.rectangle_a_new);
            move_button.setImageResource(R.drawable.move_b_new);
        }else if (app_iconSet == 2){
            back_button.setImageResource(R.drawable.back_b_new);
            home_button.setImageResource(R.drawable.circle_b_new);
            rectangle_button.setImageResource(R.drawable.rectangle_b_new);
            move_button.setImageResource(R.drawable.move_b_new);
        }else if (app_iconSet == 3){
            back_button.setImageResource(R.drawable.back_c_new);
            home_button.setImageResource(R.drawable.circle_c_new);
            rectangle_button.setImageResource(R.drawable.rectangle_c_new);
            move_button.setImageResource(R.drawable.move_c_new);
        }else if (app_iconSet == 4){
            back_button.setImageResource(R.drawable.back_d_new);
            home_button.setImageResource(R.drawable.circle_d_new);
            rectangle_button.setImageResource(R.drawable.rectangle_d_new);
            move_button.setImageResource(R.drawable.move_d_new);
        }else if (app_iconSet == 5){
            back_button.setImageResource(R.drawable.back_e_new);
            home_button.setImageResource(R.drawable.circle_e_new);
            rectangle_button.setImageResource(R.drawable.rectangle_e_new);
            move_button.setImageResource(R.drawable.move_e_new);
        }else if (app_iconSet == 6){
            back_button.setImageResource(R.drawable.back_f_new);
            home_button.setImageResource(R.drawable.circle_f_new);
            rectangle_button.setImageResource(R.drawable.rectangle_f_new);
            move_button.setImageResource(R.drawable.move_f_new);
        }else if (app_iconSet == 7){
            back_button.setImageResource(R.drawable.back_g_new);
            home_button.setImageResource(R.drawable.circle_a_new);
            rectangle_button.setImageResource(R.drawable.rectangle_g_new);
            move_button.setImageResource(R.drawable.move_d_new);
        }
        else if(app_iconSet == 8){
            back_button.setImageResource(R.drawable.back_h_new);
            home_button.setImageResource(R.drawable.circle_h_new);
            rectangle_button.setImageResource(R.drawable.rectangle_h_new);
            move_button.setImageResource(R.drawable.move_d_new);
        }else if(app_iconSet == 9){
            back_button.setImageResource(R.drawable.back_i_new);
            home_button.setImageResource(R.drawable.circle_i_new);
            rectangle_button.setImageResource(R.drawable.rectangle_i_new);
            move_button.setImageResource(R.drawable.move_i_new);
        }

        rectangle_button.setClickable(true);


        // The add order is the on-screen order: the drag handle first (top or left), then recents,
        // home and back.
        parent_layout.addView(move_button); // Them các view vào layout cha
        parent_layout.addView(rectangle_button);
        parent_layout.addView(home_button);
        parent_layout.addView(back_button);

        // Dragging the handle moves the whole bar. ACTION_DOWN records the window position and the
        // finger's raw screen position, and each ACTION_MOVE sets the window to its start plus the
        // finger's offset. Raw coordinates are used because the handle moves with the window, so
        // view-relative coordinates would shift under the finger.
        move_button.setOnTouchListener(new View.OnTouchListener() { //bắt sự kiện cho Move_button
            private int initialX;
            private int initialY;
            private float initialTouchX;
            private float initialTouchY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: // Nhấn giữ
                        // These snapshots live in the listener instance, so each drag is measured
                        // from where that gesture began, not from the previous MOVE event.
                        initialX = params.x;
                        initialY = params.y;
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        // Returning true on DOWN is what keeps the later MOVE and UP events coming
                        // to this listener; returning false there would end the gesture.
                        return true;
                    case MotionEvent.ACTION_UP:
                        return true;
                    case MotionEvent.ACTION_MOVE: // Di chuyển
                        // For example, a window at x 0 with the finger down at rawX 40 and now at
                        // rawX 140 gives x = 0 + (140 - 40) = 100. The captured params object
                        // keeps this position until a rebuild creates new params, which resets x
                        // to the setting and y to 0.
                        params.x = initialX + (int) (event.getRawX() - initialTouchX);
                        params.y = initialY + (int) (event.getRawY() - initialTouchY);
                        windowManager.updateViewLayout(parent_layout, params);
                        return true;
                }
                // Any other action, such as ACTION_CANCEL, is reported as not handled.
                return false;
            }
        });

        // The global actions are performed through the accessibility service, so back, home and
        // recents act on whatever app is in front, not on this overlay.
        back_button.setOnClickListener(new View.OnClickListener() { // bắt sự kiện nhấn cho back_button
            @Override
            public void onClick(View v) {
                performGlobalAction(GLOBAL_ACTION_BACK);
            }
        });

        home_button.setOnClickListener(new View.OnClickListener() { // bắt sự kiện nhấn cho Home_button
            @Override
            public void onClick(View v) {
                performGlobalAction(GLOBAL_ACTION_HOME);
            }
        });

        rectangle_button.setOnClickListener(new View.OnClickListener() { // bắt sự kiện nhấn cho recents_button
            @Override
            public void onClick(View v) {
                performGlobalAction(GLOBAL_ACTION_RECENTS);
            }
        });

        // The bar is attached only after its children, drawables and listeners are all in place.
        windowManager.addView(parent_layout, params);


    }

    /**
     * Detaches the bar synchronously. Because of that, update_on_UI can attach the replacement
     * straight afterwards within the same preference callback. It expects a bar to be attached
     * when called.
     */
    public void update_off_UI(){

        windowManager.removeViewImmediate(parent_layout);
        // the overlay is detached now, so onDestroy must not remove it again
        parent_layout = null;
    }

    /**
     * Called for changed keys of this preferences file; any key not matched below is ignored. Only
     * the toggle key attaches or detaches the bar. The other four keys store their new value and
     * rebuild only while the overlay is on; when it is off, the value takes effect at the next
     * toggle-on.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        if(key.equals(ShareConstant.share_appToggle)){
            app_Toggle = sharedPreferences.getBoolean(ShareConstant.share_appToggle,ShareConstant.default_appToggle);
            // The stored value is read back rather than flipped locally, so the field always
            // matches what was saved.
            if (app_Toggle) {
                update_on_UI();
            } else {
                update_off_UI();
            }
        }else if(key.equals(ShareConstant.share_appStyle)){
            app_iconSet = sharedPreferences.getInt(ShareConstant.share_appStyle,ShareConstant.default_appStyle);
            // A full rebuild is needed because the drawables, position and orientation are only
            // applied when update_on_UI creates the views. For example, switching the style from 1
            // to 2 detaches the old bar and attaches a new one with the _b icons.
            if(app_Toggle){
                update_off_UI();
                update_on_UI();
            }
        }else if(key.equals(ShareConstant.share_appBackground)){
            app_iconBackground = sharedPreferences.getInt(ShareConstant.share_appBackground,ShareConstant.default_appBackground);
            if(app_Toggle){
                update_off_UI();
                update_on_UI();
            }
        }else if(key.equals(ShareConstant.share_appPosition)){
            app_iconPosition = sharedPreferences.getBoolean(ShareConstant.share_appPosition,ShareConstant.default_appPosition);
            if(app_Toggle){
                update_off_UI();
                update_on_UI();
            }
        }else if(key.equals(ShareConstant.share_appOrientation)){
            app_iconOrientation=sharedPreferences.getBoolean(ShareConstant.share_appOrientation,ShareConstant.default_appOrientation);
            if(app_Toggle){
                update_off_UI();
                update_on_UI();
            }
        }
    }
}
