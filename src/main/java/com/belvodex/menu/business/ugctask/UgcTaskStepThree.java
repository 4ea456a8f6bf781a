/*
 * Third step screen of the picture flow: a grid of pictures, cancel and upload buttons, and a
 * bottom text with a progress bar. onFinishInflate must run before any setter, since it looks up
 * the views and builds the adapter over picItems. Taps go through onClick and onItemClick, which
 * pass add and upload requests to the registered UgcTaskStepListener. Cancel opens a discard
 * dialog whose listener runs UgcTaskSyncTask. setUploading switches the uploading flag,
 * itemClickable and the upload button's look together.
 */
package com.belvodex.menu.business.ugctask;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvodex.menu.R;
import com.belvodex.menu.beans.UgcTask.PicItem;
import com.belvodex.menu.ui.adapters.UgcPicAdapter;
import com.belvodex.menu.ui.views.CommonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * UGC 拍照添加的第三步截面
 *
 */
public class UgcTaskStepThree extends UgcTaskStepBase implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    private UgcPicAdapter adapter;
    private List<PicItem> picItems = new ArrayList<PicItem>();
    private GridView gridView;
    /**
     * Cleared while uploading, so the add cell ignores taps during an upload.
     */
    private boolean itemClickable = true;
    private Button cancelButton;
    private Button uploadButton;
    private TextView bottomText;
    private ProgressBar progressBar;
    /**
     * Created on the first cancel tap and reused afterwards; package-visible so
     * DiscardDialogListener can dismiss it.
     */
    CommonDialog discardDialog;
    /**
     * Non-null while a deletion runs; UgcTaskSyncTask sets it back to null when it finishes.
     */
    UgcTaskSyncTask syncTask;
    /**
     * Stays null until setActionCallback is called; each place that calls it checks for null
     * first.
     */
    UgcTaskStepListener listener;
    private boolean uploading;

    public UgcTaskStepThree(Context context) {
        super(context);
    }

    public UgcTaskStepThree(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UgcTaskStepThree(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ugc_task_step3_cancel) {
            if (discardDialog == null) {
                // The context is cast to Activity, so this view must be hosted by an Activity.
                discardDialog = new CommonDialog((Activity) getContext(),
                        getContext().getString(
                                R.string.ugc_task_step_3_dialog_discard_content),
                        R.string.ugc_task_step_3_dialog_discard_ok,
                        R.string.ugc_task_step_3_dialog_discard_cancel,
                        getContext().getString(
                                R.string.dialog_title));
                discardDialog
                        .setTwoButtonListener(new DiscardDialogListener(this));
            }
            // Repeated taps on cancel while the dialog is already showing do nothing.
            if (!discardDialog.isShowing()) {
                discardDialog.show();
            }
        } else if (view.getId() == R.id.ugc_task_step3_upload) {
            // Without a network the request is not passed to the listener, and a toast is shown
            // instead.
            boolean isNetAvaiable = com.dortefen.android.lib.util.http.NetworkUtils.isNetworkAvailable(getContext());
            if (isNetAvaiable) {
                if (listener != null) {
                    listener.onUploadRequested();
                }
            } else {
                com.dortefen.android.lib.util.commons.ToastUtils.showToast(getContext(), R.string.public_nonetwork_tips);
            }
        }
    }

    public final void setActionCallback(UgcTaskStepListener listener) {
        this.listener = listener;
    }

    /**
     * The adapter holds picItems itself, so the list is refilled in place.
     */
    public final void setPictures(List<PicItem> pictures) {
        // The elements are copied into picItems, so later changes to the caller's list do not
        // reach the grid until setPictures is called again.
        picItems.clear();
        picItems.addAll(pictures);
        adapter.notifyDataSetChanged();
    }

    public final boolean isUploading() {
        return uploading;
    }

    /**
     * While uploading, the upload button pauses, pictures cannot be added and the progress shows.
     */
    public final void setUploading(boolean isUploading) {
        uploading = isUploading;
        itemClickable = !isUploading;
        if (isUploading) {
            uploadButton.setText(R.string.ugc_task_step_3_button_pause);
            uploadButton.setBackgroundResource(R.drawable.fq_public_btn_green);
        } else {
            uploadButton.setText(R.string.ugc_task_step_3_button_commit);
            uploadButton.setBackgroundResource(R.drawable.fq_public_btn_red);
            // Passing -1 hides the bar and restores the default bottom text.
            setUploadProgress(-1);
        }
    }

    /**
     * Shows the upload progress in percent, capped at the bar's maximum. A negative value shows the
     * default hint.
     */
    public final void setUploadProgress(int progress) {
        // For example, with a maximum of 100 an input of 130 becomes 100 and shows 100%, while -1
        // takes the else branch.
        if (progress > progressBar.getMax()) {
            progress = progressBar.getMax();
        }
        if (progress >= 0) {
            bottomText.setText(getContext().getString(R.string.ugc_task_step_3_bottom_progress, progress + "%"));
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(progress);
        } else {
            progressBar.setVisibility(View.GONE);
            bottomText.setText(R.string.ugc_task_step_3_bottom_text);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showTitle();
        gridView = (GridView) findViewById(R.id.ugc_task_step3_grid);
        adapter = new UgcPicAdapter(getContext(), picItems);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        cancelButton = (Button) findViewById(R.id.ugc_task_step3_cancel);
        uploadButton = (Button) findViewById(R.id.ugc_task_step3_upload);
        cancelButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        bottomText = (TextView) findViewById(R.id.ugc_task_step3_bottom_text);
        progressBar = (ProgressBar) findViewById(R.id.ugc_task_step3_bottom_progress);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,
                            int position, long id) {
        // Only the first cell triggers onAddClicked; taps on every other position are ignored.
        if (position == 0) {
            if (itemClickable && listener != null) {
                listener.onAddClicked();
            }
            return;
        }
    }

}
