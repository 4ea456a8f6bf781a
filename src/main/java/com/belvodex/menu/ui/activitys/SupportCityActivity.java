/*
 * Lists the supported cities grouped by classification, with a leading group holding one
 * placeholder city for location, and saves the city the user taps. initViews builds the groups
 * from SupportDataManager and starts a location observation with the flag false; the listener
 * created in the constructor receives its results. selectCity skips special ids, updates the
 * stored city when it changed, then either returns RESULT_OK to the caller when the "change_city"
 * extra is set or opens the home screen, and finishes in both cases.
 */
package com.belvodex.menu.ui.activitys;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belvodex.menu.Application;
import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.SupportCitysInfo;
import com.belvodex.menu.beans.SupportCitysInfo.CitysInfo;
import com.belvodex.menu.business.LocationInfo;
import com.belvodex.menu.business.SupportDataManager;
import com.belvodex.menu.business.city.CityManager;
import com.belvodex.menu.common.CityHelper;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.ui.views.listview.GroupListViewLayout;
import com.belvodex.menu.ui.views.listview.GroupPinnedExpandableListView;
import com.dortefen.android.lib.util.commons.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class SupportCityActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	com.belvodex.menu.ui.adapters.SupportCityAdapter cityAdapter;
	private GroupPinnedExpandableListView cityList;
	SupportCitysInfo.SupportCity headerCity;
	private com.belvodex.menu.common.LocationCallback locationListener;

	public SupportCityActivity() {
		super();
		// The listener is created in the constructor, so it exists before initViews and selectCity
		// pass it to observeCityLocation.
		locationListener = new SupportCityLocationListener(this);
	}

	/**
	 * 选择一个城市
	 * 
	 * @param selectedCity 被选中的城市
	 */
	private void selectCity(SupportCitysInfo.SupportCity selectedCity) {
		// Null, a null id and the ids "-1", "-2" and "-3" are not saved as cities. Only "-2" starts a
		// location request, with true as the flag.
		if (selectedCity == null || selectedCity.getId() == null || "-1".equals(selectedCity.getId()) || "-2".equals(selectedCity.getId()) || "-3".equals(selectedCity.getId())) {
			// The "-2" entry re-requests location with true as the flag; every other skipped entry
			// just returns.
			if (selectedCity != null && "-2".equals(selectedCity.getId())) {
				CityHelper.observeCityLocation(this, true, locationListener);
			}
			return;
		}
		EventTracker.trackEvent(getBaseContext(), "selectcity", selectedCity.getId());
		LocationInfo appLocation = Application.getAppServices().getLocationInfo();
		String city = appLocation.getCityId();
		// The city is saved only when none is set or the chosen id differs; re-selecting the
		// current city skips saving but still finishes.
		if (TextUtils.isEmpty(city) || !city.equals(selectedCity.getId())) {
			// 如果是自动定位
			if (selectedCity.getId().equals(appLocation.getParentCityId())) {
				// When the choice equals the parent city id of the located position, the app
				// location is updated from this activity and CityManager applies the change,
				// instead of saving the tapped entry.
				appLocation.inheritFrom(SupportCityActivity.this);
				CityManager.getInstance().changeCity(getBaseContext(), true);
			} else {
				// 直接按用户选择的城市信息存储
				CityHelper.saveCity(getApplicationContext(), selectedCity);
			}
		}
		// 如果需要修改选择的城市
		if (getIntent().getBooleanExtra("change_city", false)) {
			setResult(RESULT_OK);
		} else {
			HomeActivity.start(this);
			// 如果之前的状态不可用
			if (PreferenceUtil.getInt(getBaseContext(), "login_location_status") < 0) {
				PreferenceUtil.putInt(getBaseContext(), "login_location_status", 3);
			}
		}
		finish();
	}

	@Override
	protected final void initViews() {
		setContentView(R.layout.support_citys);
		cityList = ((GroupListViewLayout) findViewById(R.id.city_list)).getListView();
		cityList.setHeaderEnabled(false);
		cityList.setFooterEnabled(false);
		headerCity = new SupportCitysInfo.SupportCity();
		cityAdapter = new com.belvodex.menu.ui.adapters.SupportCityAdapter(this);

		// 设置内容
		SupportCitysInfo supportCitys = SupportDataManager.getInstance().getSupportCitys(this);
		// With no data or an empty classification list, the adapter never gets data and the count
		// text is not set.
		if (supportCitys != null && supportCitys.getSupportcity().size() > 0) {
			List<List<SupportCitysInfo.SupportCity>> groupData = new ArrayList<List<SupportCitysInfo.SupportCity>>();
			List<String> groupNames = new ArrayList<String>();
			List<SupportCitysInfo.SupportCity> defaultGroup = new ArrayList<SupportCitysInfo.SupportCity>();
			// headerCity is an empty SupportCity that forms the first group on its own, under the
			// location group name.
			defaultGroup.add(headerCity);
			groupNames.add(getString(R.string.city_location_name));
			groupData.add(defaultGroup);
			int count = supportCitys.getSupportcity().size();
			int cityCount = 0;
			for (int i = 0; i < count; i++) {
				CitysInfo items = (CitysInfo) supportCitys.getSupportcity().get(i);
				groupNames.add(items.getCityclassify());
				groupData.add(items.getCitylist());
				// The first classification is left out of the count; for example, groups of 10, 20
				// and 30 cities give 50.
				if (i != 0) {
					cityCount += items.getCitylist().size();
				}
			}
			cityAdapter.setData(groupData, groupNames);
			cityList.setPinnedAdapter(cityAdapter);
			TextView view = (TextView) findViewById(R.id.city_bottom);
			view.setText(getString(R.string.city_support_count, String.valueOf(cityCount)));
		}
		cityList.setOnItemClickListener(this);
		CityHelper.observeCityLocation(this, false, locationListener);

		// 一个空的占位item
		TextView space = new TextView(this);
		// An empty TextView footer adds bottom spacing equal to the city_support_bottom dimension.
		space.setHeight(getResources().getDimensionPixelOffset(R.dimen.city_support_bottom));
		cityList.setFooterView(space);
	}

	@Override
	protected final void initData() {
		titleText.setText(R.string.support_citys_title);
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is shifted past the header views. A negative result means a header row was
		// tapped, and its tag is used as the city. Group header rows in the adapter are ignored.
		position = position - cityList.getHeaderViewsCount();
		if (position < 0) {
			selectCity((SupportCitysInfo.SupportCity) view.getTag());
		} else if (!cityAdapter.isGroupHeader(position)) {
			selectCity((SupportCitysInfo.SupportCity) cityAdapter.getItem(position));
		}
	}
}
