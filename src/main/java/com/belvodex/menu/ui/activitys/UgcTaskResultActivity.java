/*
 * Shows the account chosen for the task's payment, by telephone or alipay, and offers two ways
 * onward. initViews picks the account line from the "from" extra: 1 shows the telephone extra, and
 * any other value shows the alipay extra, each after its label. Leaving through Back or the
 * title's left button sets RESULT_OK (-1) and finishes. The more-tasks button opens the task list
 * under request 11, and a RESULT_OK from it also leads out through onBackPressed. The home button
 * opens HomeActivity and finishes.
 */
package com.belvodex.menu.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;

public class UgcTaskResultActivity extends BaseActivity implements View.OnClickListener {

    private String alipay;
    private int from;
    private String telephone;
    private TextView accountText;
    private int fromActivity;

    @Override
    protected final void initViews() {
        setContentView(R.layout.ugc_task_result);
        accountText = ((TextView) findViewById(R.id.fq_ugc_task_add_to_account));
        int defaultFrom = 0;
        int fromValue = getIntent().getIntExtra("from", defaultFrom);
        from = fromValue;
        fromActivity = getIntent().getIntExtra("from_activity", 2);
        // Any value other than 1, including the default 0, shows the alipay account; a missing
        // extra appends "null" after the label, since string concatenation prints null that way.
        if (from == 1) {
            String phone = getIntent().getStringExtra("telephone");
            telephone = phone;
            TextView phoneText = accountText;
            String label = getResources().getString(R.string.ugc_task_payment_chooser_telephone);
            String number = telephone;
            String text = label + number;
            phoneText.setText(text);
        } else {
            String account = getIntent().getStringExtra("alipay");
            alipay = account;
            TextView alipayText = accountText;
            String label = getResources().getString(R.string.ugc_task_payment_chooser_alipay);
            String alipayAccount = alipay;
            String text = label + alipayAccount;
            alipayText.setText(text);
        }
        View moreTaskView = findViewById(R.id.fech_more_task);
        moreTaskView.setOnClickListener(this);
        View homeView = findViewById(R.id.back_to_home);
        homeView.setOnClickListener(this);
    }

    @Override
    protected final void initData() {
        // The left title button is looked up here, and its clicks go to onClick.
        leftImageButton = (ImageButton) findViewById(R.id.title_left_image_btn);
        leftImageButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11) {
            // -1 is Activity.RESULT_OK; any other result leaves this screen open.
            int ok = -1;
            if (resultCode == ok)
                onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_OK to the caller on every exit through Back.
        int i = -1;
        setResult(i);
        finish();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int i = view.getId();
        switch (i) {
            // The left title button behaves like Back.
            case R.id.title_left_image_btn:
                int j = -1;
                setResult(j);
                finish();
                break;
            case R.id.fech_more_task:
                Intent intent = new Intent();
                intent.setClass(this, PersonNewTasksListActivity.class);
                // An existing task-list instance is brought forward, and the screens above it are
                // cleared.
                int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP;
                intent.addFlags(flags);
                int requestCode = 11;
                startActivityForResult(intent, requestCode);
                break;
            case R.id.back_to_home:
                HomeActivity.start(this);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
