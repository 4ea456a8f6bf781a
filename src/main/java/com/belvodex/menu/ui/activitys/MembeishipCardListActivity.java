/*
 * Lists the user's membership cards and opens MembershipCardActivity for a tapped card with
 * deletion shown. onCreate starts MembershipCardLoadTask and SyncMembershipService. cardAdapter is
 * never assigned in this class and can still be null, which onDestroy checks.
 */
package com.belvodex.menu.ui.activitys;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.MembershipCard;
import com.belvodex.menu.business.membership2.MembershipCardHelper;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.service.SyncMembershipService;
import com.belvodex.menu.ui.adapters.MembershipCardListAdapter;

public class MembeishipCardListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	ListView cardListView;
	MembershipCardListAdapter cardAdapter;

	@Override
	protected final void initViews() {
		setContentView(R.layout.membership_card_list);
		cardListView = (ListView) findViewById(R.id.membership_card_list_view);
		cardListView.setOnItemClickListener(this);
	}

	@Override
	protected final void initData() {
		titleText.setText("我的会员卡");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		new MembershipCardLoadTask(this).execute();

		startService(new Intent(this, SyncMembershipService.class));
	}

	@Override
	protected void onDestroy() {
		if (cardAdapter != null) {
			// changeCursor(null) detaches the adapter's cursor; on a CursorAdapter this also
			// closes it.
			cardAdapter.changeCursor(null);
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		EventTracker.trackEvent(getBaseContext(), "membercard_detail");
		
		// ListView positions count header views, so they are subtracted; with one header, tapping
		// position 1 reads row 0.
		position = position - cardListView.getHeaderViewsCount();
		Cursor cursor = (Cursor) cardAdapter.getItem(position);
		// The cast assumes getItem returns the cursor placed at that row, which fromCursor turns
		// into a card.
		MembershipCard card = MembershipCardHelper.fromCursor(cursor);
		Intent intent = new Intent(this, MembershipCardActivity.class);
		intent.setAction("com.belvodex.menu.action_card_detail");
		intent.putExtra("show_delete", true);
		intent.putExtra("card", card);
		startActivity(intent);

	}

}
