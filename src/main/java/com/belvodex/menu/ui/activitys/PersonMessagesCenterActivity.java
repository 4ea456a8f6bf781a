/*
 * Shows the message center list. initViews binds an adapter to the messages list, starts a
 * background load and the sync service, and listens for the sync-success local broadcast until
 * onDestroy unregisters it. The title's image button and text button take turns toggling the
 * adapter's edit mode. The package-private fields (messages, loadCount, syncDone) can be reached
 * by the load task, the receiver and the retry callback, each of which is built with this
 * activity.
 */
package com.belvodex.menu.ui.activitys;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.MessageCenterBean;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.task.BaseAsyncTask;
import com.belvodex.menu.service.MessageCenterSyncService;
import com.belvodex.menu.ui.adapters.MessageCenterAdapter;
import com.belvodex.menu.ui.views.LoadingOverlay;

import java.util.ArrayList;
import java.util.List;

public class PersonMessagesCenterActivity extends BaseActivity {

	
	MessageCenterAdapter messageAdapter;
	MessageListLoadTask loadTask;
	
	/**
	 * Created when the field is set, so it is non-null when it is handed to the adapter in
	 * initViews.
	 */
	List<MessageCenterBean> messages = new ArrayList<MessageCenterBean>();

	int loadCount = 0;
	boolean syncDone = false;
	
	/**
	 * Built with this activity. It receives broadcasts only while registered, which is from
	 * initViews until onDestroy.
	 */
	private BroadcastReceiver syncReceiver = new MessageSyncReceiver(this);

	@Override
	protected final void initViews() {
		
		setContentView(R.layout.person_messages_center);	
		
		ListView listView = (ListView) findViewById(R.id.person_messages_list);
		messageAdapter = new MessageCenterAdapter(this, messages);
		listView.setAdapter(messageAdapter);
		
		loadTask = new MessageListLoadTask(this);
		loadTask.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR);
		
		loadingView = new LoadingOverlay(this, (ViewGroup) findViewById(R.id.person_messages_body));
		loadingView.setRetryCallback(new MessageCenterClearCallback(this));
		
		
		// Registered before the sync service starts, so a success broadcast sent by the service
		// can be caught.
		LocalBroadcastManager.getInstance(getBaseContext())
			.registerReceiver(
				syncReceiver,
				new IntentFilter("com.belvodex.menu.message_sync_success")
			);
		
		MessageCenterSyncService.start(this);
		loadingView.showDefaultLoading();
		loadCount ++;
		
	}

	@Override
	protected final void initData() {
		titleText.setText(R.string.peerson_messages_center_title);
		
		// The text button starts hidden. onClick swaps it with the image button when edit mode is
		// turned on.
		rightButton.setText("完成");
		rightButton.setVisibility(View.GONE);
		rightButton.setBackgroundResource(R.drawable.fq_public_btn_red);
	    rightButton.setTextColor(getResources().getColor(R.color.backgroud_white));
	    
	    rightImageButton.setImageResource(R.drawable.fq_order_history_edit);
	    rightImageButton.setVisibility(View.VISIBLE);
		
	}

	//编辑和完成按钮的交互处理
		@Override
		public void onClick(View v) {
			super.onClick(v);
			switch (v.getId()) {
	
			case R.id.title_right_btn:
			case R.id.title_right_image_btn:
	
				// Leaving edit mode always works. Entering it needs at least one row, so an empty
				// list keeps the image button and never shows the 完成 button.
				if(messageAdapter.isEditMode()){
					EventTracker.trackEvent(getBaseContext(), "msg_ok");
					rightImageButton.setVisibility(View.VISIBLE);
					rightButton.setVisibility(View.GONE);
					messageAdapter.setEditMode(false);
					
				}else{
					if(messageAdapter.getCount()>0){
						EventTracker.trackEvent(getBaseContext(), "msg_edit");
						rightButton.setVisibility(View.VISIBLE);
						rightImageButton.setVisibility(View.GONE);
						messageAdapter.setEditMode(true);
					}
				}

				break;
				
			default:
				break;

			}
		}

	/** The list has rows: a later sync that finds nothing new shows no empty or error state over them. */
	void clearEmptyState() {
		syncDone = true;
	}

	@Override
	protected void onDestroy() {
		
		// Unregistered before super.onDestroy so the receiver, which was built with this activity,
		// gets no broadcast after the activity is destroyed.
		LocalBroadcastManager.getInstance(getBaseContext())
			.unregisterReceiver(syncReceiver);
		
		super.onDestroy();
	}
	
	

}
