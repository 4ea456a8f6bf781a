/*
 * A status cell for a UGC task that inflates a layout with a description, a text and an icon.
 * bindTask fills these from the task's state. States 1, 2, 4 and 5 show an icon, state 3 shows a
 * count of remaining days, and any other state shows a fixed placeholder text. The views are
 * looked up once in initViews during construction, so bindTask can be called any number of times
 * afterwards.
 */
package com.belvodex.menu.business.ugctask;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.menu.R;
import com.belvodex.menu.beans.UgcTask;

public class UgcTaskStautsView extends RelativeLayout {
    private TextView statusDesc;
    private TextView statusText;
    private ImageView statusIcon;

    public UgcTaskStautsView(Context context) {
        super(context);
        initViews();
    }

    public UgcTaskStautsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Inflates into this view itself, so the three children are found by id directly below.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(
                R.layout.person_task_item_status, this);
        statusDesc = (TextView) findViewById(R.id.person_task_item_status_des);
        statusText = (TextView) findViewById(R.id.person_task_item_status_text);
        statusIcon = (ImageView) findViewById(R.id.person_task_item_status_icon);
    }

    public final void bindTask(UgcTask task) {
        // The description comes from TaskStatusText for every state, including unknown ones.
        statusDesc.setText(TaskStatusText.getStatusText(getContext(),
                task.getState(), true));
        switch (task.getState()) {
            case 3:
                statusIcon.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                // Days left are rounded up and clamped to the range 1 to 3. For example, 30 hours
                // is 108,000,000 ms, which is 1 whole day plus a remainder, giving 2. Five days
                // left gives 3, and an already expired time gives 1.
                long todiffms = task.getExpiredtime() - System.currentTimeMillis();
                long todiff = todiffms / 86400000L;
                // Round a started day up.
                if (todiffms % 86400000 > 0) {
                    todiff++;
                }
                if (todiff > 3) {
                    todiff = 3;
                }
                if (todiff <= 0) {
                    todiff = 1;
                }
                String premTips = todiff + "天";
                float textSize = getResources().getDimensionPixelOffset(R.dimen.person_task_text_size);
                SpannableStringBuilder span = new SpannableStringBuilder(
                        premTips);
                // Only character 0 is styled. Because the count is always 1 to 3, that character
                // is exactly the number.
                span.setSpan(
                        new ForegroundColorSpan(getResources().getColor(R.color.gray)),
                        0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new AbsoluteSizeSpan((int) textSize), 0, 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                statusText.setText(span);
                break;
            case 4:
                statusIcon.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.GONE);
                statusIcon.setImageResource(R.drawable.fq_person_task_status_verify);
                break;
            case 1:
                statusIcon.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.GONE);
                statusIcon.setImageResource(R.drawable.fq_person_task_status_passed);
                break;
            case 2:
                statusIcon.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.GONE);
                statusIcon.setImageResource(R.drawable.fq_person_task_status_failed);
                break;
            // State 5 shows the same failed icon as state 2.
            case 5:
                statusIcon.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.GONE);
                statusIcon.setImageResource(R.drawable.fq_person_task_status_failed);
                break;
            default:
                statusIcon.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText("无");
                break;

        }
    }
}
