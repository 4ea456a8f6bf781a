/*
 * Overlay with a prompt line, a setup button and a close button, inflated into this layout.
 * showPrompt sets the prompt text and plays the slide-in animation; the slide-out animation is
 * loaded alongside and left package-visible so other classes can start it. The buttons and both
 * animations get listeners built on this view.
 */
package com.belvodex.menu.ui.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.menu.R;

public class SlidePopupView extends RelativeLayout {

    private TextView promptText;
    private Button setupButton;
    private ImageButton closeButton;
    private Animation slideInAnimation;

    public SlidePopupView(final Context context) {
        super(context);
        initViews();
    }

    public SlidePopupView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SlidePopupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * These initializers run after super() returns and before the constructor body, so they are
     * set before initViews.
     */
    private Handler handler = new Handler();
    private Runnable dismissTask = new ReplayAnimRunnable(this);

    Animation slideOutAnimation;

    /**
     * Called by every constructor; loads both animations once, so each showPrompt reuses the same
     * instance.
     */
    private void initViews() {
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.slide_popup_view, this);
        promptText = (TextView) findViewById(R.id.restautant_chooser_popup_prompt);
        setupButton = (Button) findViewById(R.id.restautant_chooser_popup_setup);
        setupButton.setOnClickListener(new WirelessSettingsClickListener(this));
        closeButton = (ImageButton) findViewById(R.id.restautant_chooser_popup_close);
        closeButton.setOnClickListener(new ReplayAnimClickListener(this));

        slideInAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.restaurant_list_prompt_slidein);
        slideOutAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.restaurant_list_prompt_slideout);
        // Attached once here, so these listeners apply to every later play of either animation.
        slideInAnimation.setAnimationListener(new ShowOnStartListener(this));
        slideOutAnimation.setAnimationListener(new HideOnEndListener(this));
    }

    /**
     * Takes a string resource id, not text.
     */
    public final void showPrompt(final int stringId) {
        promptText.setText(stringId);
        startAnimation(slideInAnimation);
    }

}
