/*
 * Wraps one content child and an inflated state panel, and switches between them to show the
 * content, a loading spinner, an empty message or a retry action. Each show method builds a
 * ListItem and passes it to showState. applyState then maps the item's fields onto the panel's
 * progress bar, image, texts and button. When animation is on, the outgoing view plays
 * outAnimation and the incoming view plays inAnimation. A shared transition counter lets only the
 * newest transition finish. onFinishInflate must run before any show method, because it captures
 * the child and looks up the panel views.
 */
package com.mivavan.field_sales.emptystate;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.mivavan.field_sales.R;

import app.ui.list3.AnimationEndListener;
import app.ui.list3.ListItem;

public class StatefulLayout extends LinearLayout {

    /**
     * Raised by every animated showContent and showState call. Each pending end listener keeps its
     * own copy and gives up if the counter has moved on.
     */
    private int transitionCount;

    /**
     * The single child declared in XML, captured in onFinishInflate. The panel views below come
     * from stf_template.
     */
    private View contentView;
    private LinearLayout stateContainer;
    private ProgressBar progressBar;
    private ImageView imageView;
    private TextView messageView;
    private TextView titleView;
    private Button actionButton;

    /**
     * The animation objects are shared across transitions, and each transition replaces
     * outAnimation's listener with its own.
     */
    private boolean animationEnabled;
    private Animation inAnimation;
    private Animation outAnimation;

    public StatefulLayout(Context context) {
        this(context, null);
    }

    public boolean isAnimationEnabled() {
        return animationEnabled;
    }

    public Animation getInAnimation() {
        return inAnimation;
    }

    public Animation getOutAnimation() {
        return outAnimation;
    }

    /**
     * Reads the styleable attributes once and recycles the TypedArray. Later setters can override
     * the values.
     */
    public StatefulLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // stfAnimationEnabled enables animation (default true). stfInAnimation and stfOutAnimation
        // give the in and out animations, defaulting to the platform fade in and fade out.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.StatefulLayout, 0, 0);
        animationEnabled = attributes.getBoolean(R.styleable.StatefulLayout_stfAnimationEnabled, true);
        inAnimation = loadAnimation(attributes.getResourceId(R.styleable.StatefulLayout_stfInAnimation, android.R.anim.fade_in));
        outAnimation = loadAnimation(attributes.getResourceId(R.styleable.StatefulLayout_stfOutAnimation, android.R.anim.fade_out));
        attributes.recycle();
    }

    private Animation loadAnimation(int inAnimation) {
        return AnimationUtils.loadAnimation(getContext(), inAnimation);
    }

    /**
     * With animation on, nothing changes when the panel is already hidden; the fade runs only if
     * the panel is visible.
     */
    public void showContent() {
        if (isAnimationEnabled()) {
            stateContainer.clearAnimation();
            contentView.clearAnimation();

            // Example: showState raises the count to 1, and showContent then raises it to 2 before
            // the fade ends. The first listener sees 1 != 2 and returns, so only the second one
            // swaps the views.
            final int transition = ++transitionCount;
            if (stateContainer.getVisibility() == View.VISIBLE) {
                // hide container -> show content
                outAnimation.setAnimationListener(new AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // prevent that old animation destroys everything
                        if (transition != transitionCount) return;

                        // Views are swapped only after the out animation ends, and then the
                        // content fades in.
                        stateContainer.setVisibility(View.GONE);

                        contentView.setVisibility(View.VISIBLE);
                        contentView.startAnimation(inAnimation);
                    }
                });

                stateContainer.startAnimation(outAnimation);
            }
        } else {
            // Without animation the switch is immediate and leaves the panel's contents as they
            // were.
            stateContainer.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    public void showState(final ListItem item) {
        if (isAnimationEnabled()) {
            stateContainer.clearAnimation();
            contentView.clearAnimation();

            final int transition = ++transitionCount;

            // GONE means the content is showing. The content fades out while applyState fills the
            // panel right away, so the panel is ready when it fades in.
            if (stateContainer.getVisibility() == View.GONE) {
                // show content -> show container
                // animate out
                outAnimation.setAnimationListener(new AnimationEndListener() {

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // prevent that old animation destroys everything
                        if (transition != transitionCount) return;

                        contentView.setVisibility(View.GONE);

                        stateContainer.setVisibility(View.VISIBLE);
                        stateContainer.startAnimation(inAnimation);
                    }
                });

                contentView.startAnimation(outAnimation);

                // meanwhile update state container
                applyState(item);
            } else {
                // show one state container -> show other state container
                outAnimation.setAnimationListener(new AnimationEndListener() {

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // prevent that old animation destroys everything
                        if (transition != transitionCount) return;

                        // on animation end update state container, then animate in again
                        applyState(item);
                        stateContainer.startAnimation(inAnimation);
                    }
                });

                // When one state replaces another, applyState waits until the fade-out ends, so
                // the old text stays in place until the panel is invisible.
                stateContainer.startAnimation(outAnimation);
            }
        } else {
            // The non-animated path hides the content, shows the panel and fills it in one step.
            contentView.setVisibility(View.GONE);
            stateContainer.setVisibility(View.VISIBLE);
            applyState(item);
        }
    }

    /**
     * The title argument goes into the subtitle and the description into the title, and applyState
     * shows subtitle in messageView and title in titleView. The icon resource is passed through
     * the item's id.
     */
    public void showEmpty(@DrawableRes int icon, String title, String description) {

        ListItem item = new ListItem();
        item.setSubtitle(title);
        item.setTitle(description);
        item.setId(icon);

        showState(item);
    }

    /**
     * Progress bar with the loading text, until showContent or another state replaces it.
     */
    public void showLoading() {
        showMessage(getResString(R.string.progress_loading));
    }

    /**
     * Uses the built-in error icon and the retry string as the button label. A non-null onRetry is
     * what makes applyState show the button.
     */
    public void showRetry(String title, final OnClickListener onRetry) {
        ListItem item = new ListItem();
        item.setTitle(title);
        item.setId(R.drawable.stf_ic_error);
        item.setDescription(getResString(R.string.retry));
        item.setClickListener(onRetry);
        showState(item);
    }

    public void showMessageResource(@StringRes int message) {
        showMessage(getResString(message));
    }

    public void showMessage(String message) {
        ListItem state = new ListItem();
        state.setTitle(message);
        // highlight is the flag that applyState turns into the progress-bar layout, which hides
        // the image and the button.
        state.highlight();

        showState(state);
    }

    /**
     * The title and message views are shown or hidden together, keyed only on a non-empty
     * subtitle, so an item with just a title shows neither text.
     */
    private void applyState(ListItem item) {

        if (!TextUtils.isEmpty(item.getSubtitle())) {
            messageView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);

            messageView.setText(item.getSubtitle());
            titleView.setText(item.getTitle());
        } else {
            messageView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
        }

        // A highlighted item skips the icon and button checks entirely.
        if (item.isHighlighted()) {
            progressBar.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);

            // An id of 0 means no icon.
            if (item.getId() != 0) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(item.getId());
            } else {
                imageView.setVisibility(View.GONE);
            }

            // With a listener but an empty description, the button keeps whatever label it had
            // from an earlier state.
            if (item.getClickListener() != null) {
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setOnClickListener(item.getClickListener());

                if (!TextUtils.isEmpty(item.getDescription()))
                    actionButton.setText(item.getDescription());

            } else {
                actionButton.setVisibility(View.GONE);
            }
        }
    }

    private String getResString(@StringRes int message) {
        return getContext().getString(message);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // More than one XML child is rejected. The template is inflated after this check, so it is
        // not counted.
        if (getChildCount() > 1) {
            throw new IllegalStateException("StatefulLayout must have one child!");
        }

        // don't display anything in design mode
        if (isInEditMode()) return;

        // Forced to vertical regardless of XML, so the content and the panel stack.
        setOrientation(LinearLayout.VERTICAL);

        contentView = getChildAt(0);

        // Attaches the template as a second child. The findViewById calls below search this
        // layout's children, so they must follow the inflate.
        LayoutInflater.from(getContext()).inflate(R.layout.stf_template, this, true);

        stateContainer = findViewById(R.id.stContainer);
        progressBar = findViewById(R.id.stProgress);
        imageView = findViewById(R.id.stImage);
        messageView = findViewById(R.id.stMessage);
        titleView = findViewById(R.id.stTitle);
        actionButton = findViewById(R.id.stButton);
    }

    public void setAnimationEnabled(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
    }

    public void setInAnimation(Animation inAnimation) {
        this.inAnimation = inAnimation;
    }

    /**
     * Loads from an animation resource id using this view's context.
     */
    public void setInAnimation(int inAnimation) {
        this.inAnimation = loadAnimation(inAnimation);
    }

    public void setOutAnimation(Animation outAnimation) {
        this.outAnimation = outAnimation;
    }

    public void setOutAnimation(int outAnimation) {
        this.outAnimation = loadAnimation(outAnimation);
    }
}
