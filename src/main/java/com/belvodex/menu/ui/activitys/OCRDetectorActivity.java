/*
 * A camera screen that photographs a dish, crops the shot to the on-screen preview frame and sends
 * it as a JPEG with the restaurant id to the log service's OCR call, then shows the returned dish
 * details as sections that slide in. A tap on the preview or camera area takes a picture unless
 * the requesting flag is already set, and the picture callback registered in onCreate receives the
 * capture. The static helpers take the activity as an argument so that the task, callback and
 * listener classes they construct can work on its fields. The crop depends on previewView's
 * on-screen position and on the camera's picture size, and these must agree in scale.
 */
package com.belvodex.menu.ui.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.MessageNotifiyBean;
import com.belvodex.menu.beans.OCRDetectorBean;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.common.TaskUtils;
import com.belvodex.menu.common.camera.CameraController;
import com.belvodex.menu.ui.views.Cling;
import com.belvodex.menu.ui.views.CommonDialog;
import com.belvodex.menu.ui.views.StarLinearLayout;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class OCRDetectorActivity extends BaseActivity {
    CameraController cameraHelper;
    TextView errorTips;
    View loadingTips;
    Cling cling;
    View previewView;
    String resId;
    String resName;
    /**
     * Guard against a second capture while one is in progress: set on tap in onClick and cleared
     * only by resetRequesting.
     */
    boolean requesting;
    /**
     * Last detection result; onClick appends its dish name to the web page URL when it is not
     * null.
     */
    OCRDetectorBean result;
    OCRDetectTask ocrTask;
    MessageNotifiyBean.PushMessage pushMessage;
    /**
     * Reference time for the elapsed-millisecond strings built in cropAndDetect.
     */
    long startTime;
    /**
     * Captured image bytes that startDetect hands to the detection task.
     */
    byte[] imageBytes;

    View infoLayout;
    View nameLayout;
    View heatLayout;
    View materialLayout;
    View commentsLayout;
    View descLayout;

    TextView nameView;
    TextView priceView;
    TextView rankView;
    View eatIcon;
    TextView eatText;
    View praiseIcon;
    TextView praiseText;
    TextView mainMaterialText;
    TextView auxMaterialText;
    TextView tasteText;
    TextView categoryText;
    TextView heatText;
    TextView heatDescText;
    ImageView heatIcon;
    StarLinearLayout heatStar;
    View heatStarLayout;
    TextView commentsText;
    TextView descText;
    View webviewButton;

    /**
     * Sections to reveal, in the order showResult adds them; that order is also the order of their
     * staggered slide-in.
     */
    List<View> sectionViews = new ArrayList<View>();

    /**
     * Entries 0 to 4 are the badges for ranks 1 to 5; entry 5 is the generic badge used with the
     * rank number drawn on it.
     */
    int rankIcons[] = {R.drawable.dish_no1, R.drawable.dish_no2,
            R.drawable.dish_no3, R.drawable.dish_no4, R.drawable.dish_no5,
            R.drawable.dish_nox};

    /**
     * The extras set here are the keys initViews reads back; any of them may be null, and
     * initViews then falls back to other titles.
     */
    public static void start(Context context, String resId, String resName,
            String title) {
        Intent intent = new Intent();
        intent.setClass(context, OCRDetectorActivity.class);
        intent.putExtra("res_id", resId);
        intent.putExtra("res_name", resName);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * Cancels any running detection before starting a new one, so only the latest capture produces
     * a result; the bytes go in as a one-element array of arrays.
     */
    static void startDetect(OCRDetectorActivity activity) {
        TaskUtils.cancelTask(activity.ocrTask);
        activity.ocrTask = new OCRDetectTask(activity);
        activity.ocrTask.execute(new byte[][] { activity.imageBytes });
    }

    /**
     * Decodes the capture, scales it to the camera picture size, crops it to the preview frame,
     * turns it upright and compresses it as JPEG at quality 50 for the OCR call; each intermediate
     * bitmap is recycled once the next one exists.
     */
    static OCRDetectorBean cropAndDetect(OCRDetectorActivity activity,
            byte[] data) {
        Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length);
        String time1 = "cut time1 = "
                + (System.currentTimeMillis() - activity.startTime);
        Bitmap scaled = Bitmap.createScaledBitmap(picture,
                activity.cameraHelper.getPictureWidth(),
                activity.cameraHelper.getPictureHeight(), true);
        String time2 = "cut time2 = "
                + (System.currentTimeMillis() - activity.startTime);
        // createScaledBitmap can return its input unchanged when the size already matches, so the
        // source is recycled only if a new bitmap was made.
        if (scaled != picture) {
            picture.recycle();
        }
        // The picture is rotated against the screen, so the preview frame's
        // axes are swapped when cropping; the crop is then turned upright.
        Bitmap cropped = Bitmap.createBitmap(scaled,
                activity.previewView.getTop(),
                activity.cameraHelper.getPictureHeight()
                        - activity.previewView.getRight(),
                activity.previewView.getHeight(),
                activity.previewView.getWidth());
        String time3 = "cut time3 = "
                + (System.currentTimeMillis() - activity.startTime);
        // Same rule as for the scaled bitmap: recycle the parent only when createBitmap returned a
        // different object.
        if (cropped != scaled) {
            scaled.recycle();
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(90.0f);
        Bitmap rotated = Bitmap.createBitmap(cropped, 0, 0,
                cropped.getWidth(), cropped.getHeight(), matrix, true);
        cropped.recycle();
        String time4 = "cut time4 = "
                + (System.currentTimeMillis() - activity.startTime);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        rotated.compress(Bitmap.CompressFormat.JPEG, 50, stream);
        byte[] jpegBytes = stream.toByteArray();
        String sizeInfo = "imageByte=" + jpegBytes.length;
        OCRDetectorBean bean = ServiceLocator.getLogService().detectOcr(
                activity.resId, jpegBytes);
        rotated.recycle();
        return bean;
    }

    static void showNetworkErrorDialog(OCRDetectorActivity activity) {
        CommonDialog dialog = new CommonDialog(activity,
                R.string.ocr_build_error_netowrk,
                R.string.public_loading_error_btn);
        dialog.setDialogTitle(activity.getString(R.string.dialog_title));
        dialog.setSingleButtonListener(new OCRDetectorRetryCallback(
                activity, dialog));
        dialog.show();
    }

    /**
     * Fills each detail view from the result and queues a section only when it has something to
     * show; every section is then slid in at the end.
     */
    static void showResult(OCRDetectorActivity activity, OCRDetectorBean bean) {
        activity.nameView.setText(bean.getDishesName());
        // A price of exactly 0.0 is treated as absent, and the price row is hidden.
        if (bean.getPrice() != 0.0) {
            activity.priceView.setText(activity.getString(
                    R.string.ocr_detector_price, bean.getPrice(),
                    bean.getUnit()));
            activity.priceView.setVisibility(View.VISIBLE);
        } else {
            activity.priceView.setVisibility(View.GONE);
        }

        int rank = bean.getDishesRank();
        // Example: rank 3 uses rankIcons[2] with no text; rank 12 uses the generic badge showing
        // "12"; rank 0 or 21 hides the badge.
        if (rank > 0 && rank <= 20) {
            activity.rankView.setVisibility(View.VISIBLE);
            if (rank <= 5) {
                activity.rankView
                        .setBackgroundResource(activity.rankIcons[rank - 1]);
                activity.rankView.setText(null);
            } else {
                activity.rankView.setBackgroundResource(activity.rankIcons[5]);
                activity.rankView.setText(String.valueOf(rank));
            }
        } else {
            activity.rankView.setVisibility(View.GONE);
        }

        if (bean.getHitcount() != 0) {
            activity.eatIcon.setVisibility(View.VISIBLE);
            activity.eatText.setVisibility(View.VISIBLE);
            activity.eatText.setText(activity.getString(
                    R.string.ocr_detector_eat, bean.getHitcount()));
        } else {
            activity.eatIcon.setVisibility(View.GONE);
            activity.eatText.setVisibility(View.GONE);
        }

        if (bean.getPraisecount() != 0) {
            activity.praiseIcon.setVisibility(View.VISIBLE);
            activity.praiseText.setVisibility(View.VISIBLE);
            activity.praiseText.setText(activity.getString(
                    R.string.ocr_detector_praise, bean.getPraisecount()));
        } else {
            activity.praiseIcon.setVisibility(View.GONE);
            activity.praiseText.setVisibility(View.GONE);
        }

        activity.sectionViews.add(activity.nameLayout);

        // The heat section appears if the star rating, heat text or heat description is present;
        // the heat icon alone does not make the section appear.
        boolean hasHeat;
        if (bean.getHeatStar() > 0) {
            activity.heatStar.setStarRating(bean.getHeatStar());
            activity.heatStarLayout.setVisibility(View.VISIBLE);
            hasHeat = true;
        } else {
            activity.heatStarLayout.setVisibility(View.GONE);
            hasHeat = false;
        }
        if (!TextUtils.isEmpty(bean.getHeat())) {
            activity.heatText.setText(activity.getString(
                    R.string.ocr_detector_heat2, bean.getHeat()));
            activity.heatText.setVisibility(View.VISIBLE);
            hasHeat = true;
        } else {
            activity.heatText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bean.getHeatDesc())) {
            activity.heatDescText.setText(bean.getHeatDesc());
            activity.heatDescText.setVisibility(View.VISIBLE);
            hasHeat = true;
        } else {
            activity.heatDescText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bean.getHeatDescIcon())) {
            activity.heatIcon.setVisibility(View.VISIBLE);
            activity.loadImage(activity.heatIcon, bean.getHeatDescIcon(),
                    new OCRDetectorImageSetter(activity));
        } else {
            activity.heatIcon.setVisibility(View.GONE);
        }
        if (hasHeat) {
            activity.sectionViews.add(activity.heatLayout);
        }

        // The material section is queued if at least one of category, main material, auxiliary
        // material or taste is non-empty, and inside it only the non-empty lines are shown.
        if (!TextUtils.isEmpty(bean.getCategoryname())
                || !TextUtils.isEmpty(bean.getMainmaterial())
                || !TextUtils.isEmpty(bean.getAuxiliarymaterial())
                || !TextUtils.isEmpty(bean.getTaste())) {
            if (!TextUtils.isEmpty(bean.getCategoryname())) {
                activity.categoryText.setText(activity.getString(
                        R.string.ocr_detector_foot4, bean.getCategoryname()));
                activity.categoryText.setVisibility(View.VISIBLE);
            } else {
                activity.categoryText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bean.getMainmaterial())) {
                activity.mainMaterialText.setText(activity.getString(
                        R.string.ocr_detector_foot1, bean.getMainmaterial()));
                activity.mainMaterialText.setVisibility(View.VISIBLE);
            } else {
                activity.mainMaterialText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bean.getAuxiliarymaterial())) {
                activity.auxMaterialText.setText(activity.getString(
                        R.string.ocr_detector_foot2,
                        bean.getAuxiliarymaterial()));
                activity.auxMaterialText.setVisibility(View.VISIBLE);
            } else {
                activity.auxMaterialText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bean.getTaste())) {
                activity.tasteText.setText(activity.getString(
                        R.string.ocr_detector_foot3, bean.getTaste()));
                activity.tasteText.setVisibility(View.VISIBLE);
            } else {
                activity.tasteText.setVisibility(View.GONE);
            }
            activity.sectionViews.add(activity.materialLayout);
        }

        // Each comment goes on its own line in double quotes; for two comments the text becomes a
        // newline, then "a", then a newline, then "b". getComments() must not return null.
        if (bean.getComments().size() > 0) {
            String comments = "";
            int count = bean.getComments().size();
            for (int i = 0; i < count; i++) {
                comments = comments + "\n\"" + bean.getComments().get(i)
                        + "\"";
            }
            activity.commentsText.setText(activity.getString(
                    R.string.ocr_detector_comments, comments));
            activity.sectionViews.add(activity.commentsLayout);
        }

        if (!TextUtils.isEmpty(bean.getDiscription())) {
            activity.descText.setText(bean.getDiscription());
            activity.sectionViews.add(activity.descLayout);
        }

        activity.infoLayout.setVisibility(View.VISIBLE);
        // Slide the sections in from the right one after another.
        int sectionCount = activity.sectionViews.size();
        for (int i = 0; i < sectionCount; i++) {
            View section = activity.sectionViews.get(i);
            section.setVisibility(View.VISIBLE);
            // Each section starts one full width of its own to the right and slides to its place
            // over 300 ms; with three sections the slides begin at 0, 200 and 400 ms.
            Animation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            animation.setDuration(300L);
            animation.setStartOffset(i * 200);
            section.startAnimation(animation);
        }
    }

    /**
     * Clears the capture guard so the next tap can take a picture; the return value is always
     * false.
     */
    static boolean resetRequesting(OCRDetectorActivity activity) {
        activity.requesting = false;
        return false;
    }

    @Override
    protected final void initViews() {
        setContentView(R.layout.ocr_detector);
        cling = (Cling) findViewById(R.id.ocr_detector_layout);
        errorTips = (TextView) findViewById(R.id.ocr_detector_error_tips);
        loadingTips = findViewById(R.id.ocr_detector_loading_tips);
        previewView = findViewById(R.id.ocr_detector_preview);
        previewView.setOnClickListener(this);
        // The mask setup is posted to the preview's message queue instead of running inside
        // initViews.
        previewView.post(new OCRDetectorMaskTask(this));

        resId = this.getIntent().getStringExtra("res_id");
        resName = this.getIntent().getStringExtra("res_name");
        String title = getIntent().getStringExtra("title");

        pushMessage = (MessageNotifiyBean.PushMessage) this.getIntent()
                .getSerializableExtra("notifiy_message");

        TextView titleText = (TextView) this
                .findViewById(R.id.ocr_detector_title);

        // Title precedence: an explicit title, then the push-message wording when that message has
        // a URL (which also changes the tips text), then a title with the restaurant name, and
        // last the generic title.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        } else if (pushMessage != null
                && !TextUtils.isEmpty(pushMessage.getUrl())) {
            titleText
                    .setText(this.getString(R.string.ocr_detector_title2));
            ((TextView) this.findViewById(R.id.ocr_detector_tips))
                    .setText(R.string.ocr_detector_tips2);
        } else if (!TextUtils.isEmpty(resName)) {
            titleText.setText(this.getString(R.string.ocr_detector_title,
                    resName));
        } else {
            titleText
                    .setText(this.getString(R.string.ocr_detector_title1));
        }

        findViewById(R.id.ocr_detector_close).setOnClickListener(this);

        webviewButton = findViewById(R.id.ocr_detector_webview_btn);
        webviewButton.setOnClickListener(this);

        infoLayout = findViewById(R.id.ocr_detector_info_layout);
        nameLayout = findViewById(R.id.ocr_detector_name_layout);
        heatLayout = findViewById(R.id.ocr_detector_heat_layout);
        materialLayout = findViewById(R.id.ocr_detector_foodmaterial_layout);
        commentsLayout = findViewById(R.id.ocr_detector_comments_layout);
        descLayout = findViewById(R.id.ocr_detector_desc_layout);

        nameView = (TextView) findViewById(R.id.ocr_detector_name);
        priceView = (TextView) findViewById(R.id.ocr_detector_price);
        rankView = (TextView) findViewById(R.id.ocr_detector_rank_icon);
        eatIcon = findViewById(R.id.ocr_detector_eat_icon);
        eatText = (TextView) findViewById(R.id.ocr_detector_eat_text);
        praiseIcon = findViewById(R.id.ocr_detector_praise_icon);
        praiseText = (TextView) findViewById(R.id.ocr_detector_praise_text);
        mainMaterialText = (TextView) findViewById(R.id.ocr_detector_mainmaterial);
        auxMaterialText = (TextView) findViewById(R.id.ocr_detector_auxiliarymaterial);
        tasteText = (TextView) findViewById(R.id.ocr_detector_taste);
        categoryText = (TextView) findViewById(R.id.ocr_detector_class);
        heatText = (TextView) findViewById(R.id.ocr_detector_heat);
        heatDescText = (TextView) findViewById(R.id.ocr_detector_heatdes);
        heatIcon = (ImageView) findViewById(R.id.ocr_dectector_heaticon);
        heatStar = (StarLinearLayout) findViewById(R.id.ocr_detector_heatstar);
        heatStarLayout = findViewById(R.id.ocr_detector_heatstar_layout);
        commentsText = (TextView) findViewById(R.id.ocr_detector_comments_text);
        descText = (TextView) findViewById(R.id.ocr_detector_desc_text);

    }

    @Override
    protected final void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.ocr_detector_close:
            finish();
            break;

        case R.id.ocr_detector_preview:
        case R.id.ocr_camera_layout:
            // Ignores taps while a capture is in progress, so only one picture is taken per
            // request.
            if (!requesting) {
                requesting = true;
                cameraHelper.takePicture();
            }
            break;
        case R.id.ocr_detector_webview_btn:
            EventTracker.trackEvent(this, "free_lottery");
            String url = pushMessage.getUrl();

            // Adds the detected dish name as a URI-encoded dish parameter, joined with "&" if the
            // URL already has a "?" and with "?" otherwise; for example "page?a=1" becomes
            // "page?a=1&dish=...". With no result yet, the URL is opened unchanged.
            WebViewActivity
                    .start(this,
                            result != null ? (url + (url.contains("?") ? "&" : "?")
                                    + "dish=" + Uri.encode(result
                                    .getDishesName())) : url,
                            pushMessage.getPagetitle(), "");
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This lookup needs the content view from initViews to be in place already, so it comes
        // after super.onCreate.
        ViewGroup cameraLayout = (ViewGroup) findViewById(R.id.ocr_camera_layout);
        cameraLayout.setOnClickListener(this);
        cameraHelper = new CameraController(this, cameraLayout, null);
        OCRDetectorPictureCallback callBack = new OCRDetectorPictureCallback(
                this);

        cameraHelper.setPictureCallback(callBack);
        cameraHelper.openCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the camera and the Cling view's bitmap when the screen is destroyed; onPause only
        // stops the preview.
        cameraHelper.release();
        cling.recycleBitmap();
    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraHelper.stopPreview();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
