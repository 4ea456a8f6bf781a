/*
 * Shows a status panel over a RelativeLayout, made of a message and an icon. The icon is a looping
 * loading animation, a success icon or an error icon. The panel swallows touches while it is
 * visible. Success and error each stop the animation and start a delayed timer that hides the
 * panel; after success the activity is finished as well.
 */
package com.belvodex.menu.ui.views;

import android.content.Context;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.menu.R;
import com.belvodex.menu.common.TimerFactory;

public final class NoBlockDialog
{
  Activity activity;
  private View rootView;
  private TextView messageView;
  private ImageView iconView;
  private AnimationDrawable loadingAnim;

  public NoBlockDialog(Activity activity, RelativeLayout parent)
  {
    this.activity = activity;
    // Inflated with a null parent, then added with -1, -1 (MATCH_PARENT) so it covers all of the
    // parent.
    this.rootView = ((LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.no_block_dialog, null);
    this.rootView.setOnTouchListener(new ConsumeTouchListener(this));
    parent.addView(this.rootView, -1, -1);
    this.messageView = ((TextView)this.rootView.findViewById(R.id.noblock_loading_text));
    this.iconView = ((ImageView)this.rootView.findViewById(R.id.noblock_loading_icon));
    // One AnimationDrawable is loaded once and reused by each showLoading call; hide, showSuccess
    // and showError stop it if it is running.
    this.loadingAnim = ((AnimationDrawable)this.activity.getResources().getDrawable(R.drawable.fq_noblock_loading_anim));
  }

  private void showMessage(String message)
  {
    this.rootView.setVisibility(View.VISIBLE);
    // A null message keeps the previous text but still makes the panel visible.
    if (message != null)
      this.messageView.setText(message);
  }

  public final void hide()
  {
    if (this.loadingAnim.isRunning())
      this.loadingAnim.stop();
    this.rootView.setVisibility(View.GONE);
  }

  public final void showLoading(int msgRes)
  {
    showMessage(this.activity.getResources().getString(msgRes));
    this.iconView.setImageDrawable(this.loadingAnim);
    this.loadingAnim.start();
  }

  public final void showSuccess(int msgRes)
  {
    if (this.loadingAnim.isRunning())
      this.loadingAnim.stop();
    this.iconView.setImageResource(R.drawable.fq_noblock_success_icon);
    showMessage(this.activity.getResources().getString(msgRes));
    TimerFactory.startDelayedTimer(new HideAndFinish(this));
  }

  public final void showError(int msgRes)
  {
    if (this.loadingAnim.isRunning())
      this.loadingAnim.stop();
    this.iconView.setImageResource(R.drawable.fq_noblock_error_icon);
    showMessage(this.activity.getResources().getString(msgRes));
    TimerFactory.startDelayedTimer(new HideDialog(this));
  }
}
