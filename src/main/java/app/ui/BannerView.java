/*
 * A banner view that adds itself to a given container, slides down into place from above, and
 * later slides up and removes itself. The Builder inflates the chosen layout into a new banner,
 * fills its title and message views, picks a background colour from the type, and copies the
 * duration and interpolators across. show and hideWithAnimation share the showing flag and the
 * main-thread handler: show schedules hideTask when the duration is positive, and
 * hideWithAnimation cancels it, so a manual hide is not followed by a second one.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivavan.field_sales.R;

/**
 * An in-app banner laid over the top of a screen's content (a push message shown while the app is
 * in front): its layout holds a title and a message; show() slides it in, and after its duration
 * (or on hideWithAnimation()) it slides out and leaves the screen.
 */
public class BannerView extends FrameLayout {

    /** Types 1-4 colour the banner (success, info, warning, error); any other keeps the layout's own. */
    public static final int[] TYPE_COLORS = {Color.parseColor("#43A047"), Color.parseColor("#1E88E5"),
            Color.parseColor("#FB8C00"), Color.parseColor("#E53935")};

    /**
     * The parent the banner adds itself to; when it is null, show does nothing.
     */
    public final ViewGroup container;
    /**
     * Milliseconds before the automatic hide; zero or less keeps the banner up until
     * hideWithAnimation is called.
     */
    public long duration;
    public Interpolator inInterpolator;
    public Interpolator outInterpolator;
    /**
     * Stops the view being added twice: show sets it before addView, and hideWithAnimation clears
     * it first.
     */
    public boolean showing;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            hideWithAnimation();
        }
    };

    public BannerView(Context context, ViewGroup container) {
        super(context);
        this.container = container;
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        if (container == null || showing) return;
        showing = true;
        container.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Starts a quarter of the display height above its place, because getHeight would still be
        // 0 here: the view has not been laid out since addView.
        setTranslationY(-getResources().getDisplayMetrics().heightPixels / 4f);
        animate().translationY(0).setInterpolator(inInterpolator).start();
        if (duration > 0) handler.postDelayed(hideTask, duration);
    }

    public void hideWithAnimation() {
        if (!showing) return;
        showing = false;
        handler.removeCallbacks(hideTask);
        // Slides up by its own height, which is measured by now; the view is removed only when the
        // animation ends, so it stays visible during the slide.
        animate().translationY(-getHeight()).setInterpolator(outInterpolator).withEndAction(new Runnable() {
            @Override
            public void run() {
                // The parent check turns the removal into a no-op if the banner was already
                // detached.
                if (getParent() != null) ((ViewGroup) getParent()).removeView(BannerView.this);
            }
        }).start();
    }

    public static class Builder {
        public final Context context;
        public final ViewGroup container;
        public String title;
        public String message;
        public int type;
        /**
         * Default layout; any custom layout must still contain banner_title and banner_message
         * TextViews, because build looks them up by those ids.
         */
        public int layoutRes = R.layout.banner;
        public long duration;
        public Interpolator inInterpolator;
        public Interpolator outInterpolator;

        public Builder(Context context, ViewGroup container) {
            this.context = context;
            this.container = container;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setLayoutRes(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setInInterpolator(Interpolator interpolator) {
            this.inInterpolator = interpolator;
            return this;
        }

        public Builder setOutInterpolator(Interpolator interpolator) {
            this.outInterpolator = interpolator;
            return this;
        }

        public BannerView build() {
            BannerView banner = new BannerView(context, container);
            View content = LayoutInflater.from(context).inflate(layoutRes, banner, true);
            ((TextView) content.findViewById(R.id.banner_title)).setText(title);
            ((TextView) content.findViewById(R.id.banner_message)).setText(message);
            // Example: type 2 uses TYPE_COLORS[1]; type 0 (the default) or 5 leaves the layout's
            // own background.
            if (type >= 1 && type <= TYPE_COLORS.length) banner.setBackgroundColor(TYPE_COLORS[type - 1]);
            banner.duration = duration;
            banner.inInterpolator = inInterpolator;
            banner.outInterpolator = outInterpolator;
            return banner;
        }
    }
}
