/*
 * Works as a title-less pass-through page. It queues a NotifyReadRunnable with the message type
 * and id on BackgroundExecutor, then lets the PushMessageHandler from the intent launch its
 * target, and closes itself unless launch returns false.
 */
package com.belvodex.menu.ui.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.belvodex.menu.business.dispatch.PushMessageHandler;
import com.dortefen.android.lib.util.commons.BackgroundExecutor;

public class NotifiyNavigateActivity extends Activity {

    @Override
    protected void onCreate(Bundle arg0) {

        super.onCreate(arg0);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        PushMessageHandler handler = (PushMessageHandler)getIntent()
                .getSerializableExtra("action_notifiy_message_handler");
        if (handler != null) {
            // Type and id are read here before queuing, so the runnable gets plain ints rather
            // than the handler.
            final int type = handler.getMessage().getMessagetype();
            final int msgId = handler.getMessage().getMsgid();
            BackgroundExecutor.getInstance().execute(new NotifyReadRunnable(this, type, msgId));
        }
        if (handler == null || handler.launch(this, false)) {
            // 没有消息或跳转页面成功，则关闭
            finish();
        }
    }

}
