/*
 * Installs an AppCompat Toolbar as an activity's support action bar, with a back arrow that calls
 * onBackPressed. It can also recolour the back icon, the overflow icon and the background.
 * setupToolbarWithStyle finds the activity through the toolbar's own Context and, when that
 * Context is not an AppCompatActivity, only clears the title. setupActivityToolbar takes the
 * activity directly. In both, setSupportActionBar has to run before getSupportActionBar and
 * setBackIconColor, which read the action bar it installs.
 */
package com.prilerix.framework_common.display;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.prilerix.framework_common.R;

public class ToolbarUtil {

    public static void setupToolbar(final Toolbar toolbar) {
        setupToolbarWithStyle(toolbar, false);
    }

    public static void setup(Toolbar toolbar) {
        setupToolbar(toolbar);
    }

    public static void tintOverflowIcon(Toolbar toolbar, int color) {
        // A null toolbar is ignored. color is a colour resource id, resolved through
        // ContextCompat.getColor.
        if (toolbar == null) {
            return;
        }

        Drawable overflowIcon = ContextCompat.getDrawable(toolbar.getContext(), R.drawable.abc_ic_menu_overflow_material);
        if (overflowIcon != null) {
            overflowIcon.setColorFilter(ContextCompat.getColor(toolbar.getContext(), color), PorterDuff.Mode.SRC_ATOP);
            toolbar.setOverflowIcon(overflowIcon);
        }
    }

    public static void setupToolbarWithStyle(final Toolbar toolbar, boolean needStyle) {
        toolbar.setTitle("");
        Context context = toolbar.getContext();
        // Any Context that is not itself an AppCompatActivity, such as a wrapping Context, skips
        // all of the setup below.
        if (context instanceof AppCompatActivity) {
            final AppCompatActivity activity = (AppCompatActivity) context;
            activity.setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackPressed();
                }
            });

            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
            if (needStyle) {
                // This path recolours the back icon and background only; setupActivityToolbar also
                // tints the overflow icon.
                setBackIconColor(activity, R.color.black_light);
                applyDefaultToolbarStyle(toolbar);
            }
        }
    }

    public static void applyDefaultToolbarStyle(Toolbar toolbar) {
        setToolbarBackgroundColor(toolbar, R.color.bg_new_color);
    }

    /**
     * 配置Activity的Toolbar
     */
    public static void setupActivityToolbar(final AppCompatActivity activity, final Toolbar toolbar, boolean needStyle) {
        toolbar.setTitle("");

        activity.setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        if (needStyle) {
            setBackIconColor(activity, R.color.black_light);
            tintOverflowIcon(toolbar, R.color.black_light);
            applyDefaultToolbarStyle(toolbar);
        }
    }

    public static void setupActivityToolbarBasic(final AppCompatActivity activity, final Toolbar toolbar) {
        // Same setup as setupActivityToolbar, but without any recolouring.
        setupActivityToolbar(activity, toolbar, false);
    }

    public static void setBackIconColor(AppCompatActivity activity, int colorId) {
        Drawable backIcon = ContextCompat.getDrawable(activity, R.drawable.abc_ic_ab_back_material);
        if (backIcon != null) {
            // SRC_ATOP keeps the icon's shape and paints it in the given colour. The icon is
            // applied only if a support action bar is already installed.
            backIcon.setColorFilter(ContextCompat.getColor(activity, colorId), PorterDuff.Mode.SRC_ATOP);
            if (activity.getSupportActionBar() != null) {
                activity.getSupportActionBar().setHomeAsUpIndicator(backIcon);
            }
        }
    }

    public static void setToolbarBackgroundColor(Toolbar toolbar, int colorId) {
        // colorId is a colour resource id, not a packed colour value.
        toolbar.setBackgroundColor(toolbar.getContext().getResources().getColor(colorId));
    }
}
