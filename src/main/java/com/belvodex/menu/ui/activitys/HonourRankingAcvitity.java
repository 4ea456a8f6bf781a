/*
 * Shows one honour ranking whose id, type and name arrive as intent extras from start. It loads
 * the ranking through HonourRankingLoadTask behind a LoadingOverlay that can retry, and offers
 * buttons for a task page and a correction page.
 */
package com.belvodex.menu.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.TaskUtils;
import com.belvodex.menu.ui.views.LoadingOverlay;

public class HonourRankingAcvitity extends BaseActivity {

	/**
	 * These extra keys must match the ones read back in initViews.
	 */
	public static void start(Activity activity, String id,int type,String name) {
		Intent intent = new Intent();
		intent.setClass(activity, HonourRankingAcvitity.class);
		intent.putExtra("id",id);
		intent.putExtra("type",type);
		intent.putExtra("name", name);
		activity.startActivity(intent);

	}

	String rankingId; 
	private int rankingType;
	private String rankingName;
	
	private HonourRankingLoadTask rankingTask;

	/**
	 * Loads only when the overlay's network check passes, and cancels any earlier task first.
	 */
	final void loadRanking() {
		if (loadingView.checkNetwork()) {
			TaskUtils.cancelTask(rankingTask);
			rankingTask = new HonourRankingLoadTask(this);
			rankingTask.execute();
		}
	}

	@Override
	protected final void initViews() {
		setContentView(R.layout.honour_ranking);
		findViewById(R.id.honour_hanking_btn).setOnClickListener(this);
		View taskButton = findViewById(R.id.honour_hanking_task_btn);
		taskButton.setOnClickListener(this);
		loadingView = new LoadingOverlay(this,
				(ViewGroup) findViewById(R.id.honour_ranking_body));
		rankingId = getIntent().getStringExtra("id");
		rankingType = getIntent().getIntExtra("type", 0);
		rankingName = getIntent().getStringExtra("name");
		// The task button shows only for ranking types 1 and 2; a missing type reads as 0 and
		// hides it.
		if (rankingType == 2 || rankingType == 1) {
			taskButton.setVisibility(View.VISIBLE);
		}else{
			taskButton.setVisibility(View.GONE);
		}
		
		loadingView.setRetryCallback(new HonourRankingRetryListener(this));
		loadRanking();
	}

	@Override
	protected final void initData() {
		titleText.setText(R.string.honour_ranking_title);
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first, then the switch routes the two ranking buttons.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.honour_hanking_task_btn:
			EventTracker.trackEvent(getBaseContext(), "allmenu_famelist_task");
			UgcTaskDirectionActivity.start(this, rankingType, rankingId,rankingName);
			break;
		case R.id.honour_hanking_btn:
			EventTracker.trackEvent(getBaseContext(), "allmenu_famelist_correction");
			RestaurantFeedbackActivity.start(this, rankingId);

			break;
		default:
			break;
		}
	}

}
