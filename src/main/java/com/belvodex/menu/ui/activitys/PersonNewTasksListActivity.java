/*
 * Lists restaurants with new tasks in a paging list that has a pull-up footer. initViews wires the
 * footer, the loading overlay and the relocation bar, then calls loadData(true). Each time the
 * footer enters LOADING, it calls loadData(false) for the next page. loadData cancels the running
 * NewTasksLoadTask before starting another, so a new request replaces the one still running.
 * Tapping a row opens the task direction screen behind a login check, and Back always returns
 * RESULT_OK to the caller that used start.
 */
package com.belvodex.menu.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvodex.menu.Application;
import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.RestaurantBean;
import com.belvodex.menu.common.TaskUtils;
import com.belvodex.menu.ui.adapters.RestaurantAdapter;
import com.belvodex.menu.ui.adapters.RestaurantViewHolder;
import com.belvodex.menu.ui.views.LoadCallback;
import com.belvodex.menu.ui.views.LoadingOverlay;
import com.belvodex.menu.ui.views.ReLocationBottomLayout;
import com.belvodex.menu.ui.views.RotateArrow;
import com.belvodex.menu.ui.views.SwipeDirection;
import com.belvodex.menu.ui.views.listview.GroupPinnedExpandableListView;
import com.belvodex.menu.ui.views.listview.PagingState;
import com.belvodex.menu.ui.views.listview.PagingStateListener;

import java.util.ArrayList;
import java.util.List;

public class PersonNewTasksListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PagingStateListener {

	GroupPinnedExpandableListView listView;

	List<RestaurantBean> restaurants = new ArrayList<RestaurantBean>();
	RestaurantAdapter restaurantAdapter;
	TextView tipsView;
	int page = 1;
	NewTasksLoadTask loadTask;
	/**
	 * The last footer state seen by onStateChanged. It decides whether the arrow animates or snaps
	 * into place.
	 */
	private PagingState footerState;
	/**
	 * A screen tag passed through to the direction screen. It defaults to 2 when the intent has no
	 * from_activity extra.
	 */
	private int fromActivity;

	private ReLocationBottomLayout relocationLayout;

	public static void start(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, PersonNewTasksListActivity.class);
		// Request code 10. onBackPressed always sets RESULT_OK, so the caller gets that result on
		// every Back exit.
		activity.startActivityForResult(intent, 10);
	}

	private LoadCallback relocationListener = new NewTasksDialogCallback(this);

	/**
	 * reset true is the first load and covers the body with the loading overlay. false is a footer
	 * page load that keeps the current rows visible. Without network no task runs, and the footer
	 * is told to finish loading so it does not keep spinning.
	 */
	void loadData(boolean reset) {
		if (loadingView.checkNetwork()) {
			if (reset) {
				loadingView.showDefaultLoading();
			}
			// Drops the previous task, so a page request made during the first load does not run
			// beside it.
			TaskUtils.cancelTask(loadTask);
			loadTask = new NewTasksLoadTask(this);
			loadTask.execute();

		} else {
			
			listView.completeFooterLoading();
			
		}
	}

	@Override
	protected final void initViews() {

		setContentView(R.layout.person_new_tasks_list);

		fromActivity = getIntent().getIntExtra("from_activity", 2);
		relocationLayout = (ReLocationBottomLayout) findViewById(R.id.person_tasks_relocation);
		relocationLayout.setLoadCallback(relocationListener);

		listView = (GroupPinnedExpandableListView) findViewById(R.id.person_new_tasks_list);

		// The adapter starts with null data; the rows come from the load task.
		restaurantAdapter = new RestaurantAdapter(this, null);
		listView.setPinnedAdapter(restaurantAdapter);

		LayoutInflater inflater = LayoutInflater.from(this);
		View footerView = (View) inflater.inflate(
				R.layout.paginglist_footer, null);
		listView.setFooterView(footerView);
		listView.setHeaderEnabled(false);
		listView.setFooterStateListener(this);
        listView.setPinnedAdapter(restaurantAdapter);
		listView.setOnItemClickListener(this);

		tipsView = (TextView) findViewById(R.id.person_tasks_list_tips);

		loadingView = new LoadingOverlay(this,
				(ViewGroup) findViewById(R.id.person_new_tasks_body));
		loadingView.setRetryCallback(new TaskRefreshCallback(this));

		// Hides the relocation bar when the chosen city is not the located one, as RestaurantChooserActivity does.
		if (!Application.getAppServices().getLocationInfo().isSameCityAsParent()
				&& Application.getAppServices().getLocationInfo().isFlag()) {

			relocationLayout.setVisibility(View.GONE);
		}
		
		// Cleared before the first load, so loadData(true) starts from an empty list.
		restaurants.clear();
		loadData(true);

	}
	
	@Override
	public final void onStateChanged(PagingState state, View view) {

		TextView hintTextView = (TextView) view
				.findViewById(R.id.paginglist_footer_hint_textview);
		RotateArrow imageArrow = (RotateArrow) view
				.findViewById(R.id.paginglist_footer_hint_imageview);
		ProgressBar progressBar = (ProgressBar) view
				.findViewById(R.id.paginglist_footer_progressbar);
		ImageView imageDisable = (ImageView) view
				.findViewById(R.id.paginglist_footer_image);

		// Each state sets all four footer views, so no view keeps a visibility left over from the
		// previous state.
		switch (state) {
		case NORMAL:
			hintTextView.setVisibility(View.VISIBLE);
			hintTextView.setText(R.string.paginglist_footer_hint_normal1);
			imageArrow.setVisibility(View.VISIBLE);
			// The arrow animates only when the footer comes straight from READY. Any other entry
			// into NORMAL, such as after LOADING or ERROR, points the arrow up at once.
			if (footerState == PagingState.READY) {
				imageArrow.animateToDirection(SwipeDirection.UP);
			} else {
				imageArrow.setDirection(SwipeDirection.UP);
			}
			progressBar.setVisibility(View.INVISIBLE);
			imageDisable.setVisibility(View.INVISIBLE);
			break;
		case DISABLED:
			hintTextView.setVisibility(View.INVISIBLE);
			imageDisable.setVisibility(View.VISIBLE);
			imageArrow.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			break;
		case READY:
			hintTextView.setVisibility(View.VISIBLE);
			hintTextView.setText(R.string.paginglist_footer_hint_ready1);
			imageArrow.setVisibility(View.VISIBLE);
			if (footerState == PagingState.NORMAL) {
				imageArrow.animateToDirection(SwipeDirection.DOWN);
			} else {
				imageArrow.setDirection(SwipeDirection.DOWN);
			}
			progressBar.setVisibility(View.INVISIBLE);
			imageDisable.setVisibility(View.INVISIBLE);
			break;
		case LOADING:
			hintTextView.setVisibility(View.VISIBLE);
			hintTextView.setText(R.string.paginglist_footer_hint_loading1);
			imageArrow.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			imageDisable.setVisibility(View.INVISIBLE);
			// Entering LOADING is what fetches the next page. With no network, loadData calls
			// completeFooterLoading instead.
			loadData(false);
			break;
		case ERROR:
			hintTextView.setVisibility(View.VISIBLE);
			hintTextView.setText(R.string.paginglist_footer_hint_failed);
			imageArrow.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			imageDisable.setVisibility(View.INVISIBLE);
			break;
		}
		// Saved after the switch, so the checks above compare against the previous state and not
		// the new one.
		footerState = state;
	}	

	@Override
	protected final void initData() {
		titleText.setText(R.string.person_tasks_list_title);
		
	}

	@Override
	public void onBackPressed() {
		// Always RESULT_OK, whether or not the user opened a task.
		this.setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows whose tag is not a RestaurantViewHolder are ignored.
		Object holder = view.getTag();
		if(holder != null&&holder instanceof RestaurantViewHolder){
		    RestaurantViewHolder restaurantHolder = (RestaurantViewHolder) holder;
		    
		    // Uses the index stored in the holder rather than the position argument from the list
		    // view.
		    RestaurantBean bean = (RestaurantBean) restaurantAdapter.getItem(restaurantHolder.position);
			
		    String restaurantId = bean.getId();
		    String ctname = bean.getCtname();
		    
			Intent intent = new Intent(this, UgcTaskDirectionActivity.class);
			// type 3 is the same value that PersonTasksActivity passes to
			// UgcTaskDirectionActivity.start for its strategy button.
			intent.putExtra("type", 3);
			intent.putExtra("from_activity", fromActivity);
			intent.putExtra("restaurant_id", restaurantId);
			intent.putExtra("restaurant_name", ctname);
			// The two login tip strings are passed for the case where the user is not logged in.
			PersonLoginActivity.startIfLoggedIn(this, intent,
					getString(R.string.login_tips_ugc_title),
					getString(R.string.login_tips_ugc));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	

}
