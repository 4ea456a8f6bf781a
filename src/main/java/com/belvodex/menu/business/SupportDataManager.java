/*
 * Lazily loads and caches, in one shared instance, the supported-city list, templates,
 * change-button definitions and tip lines. Each getter fills its field on first use from
 * preferences, string resources or data/ assets and keeps it for later calls. The setters replace
 * the cached values. The static parse methods turn JSON text into the cached types and return null
 * when the input is empty or lacks the expected shape.
 */
package com.belvodex.menu.business;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.belvodex.menu.R;
import com.belvodex.menu.beans.ChangeButtonBean;
import com.belvodex.menu.beans.SupportCitysInfo;
import com.dortefen.android.lib.util.commons.PreferenceUtil;
import com.dortefen.android.lib.util.commons.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供城市数据、模板、换一换按钮、提示文字等数据的工具类
 */
public final class SupportDataManager {

	/**
	 * 提示文字列表，从data/tips.txt加载
	 */
	private List<String> tips;

	private SupportCitysInfo supportCitys;

	private Map<String, String[]> templates;

	private Map<String, ChangeButtonBean> changeButtons;

	/**
	 * Private, so getInstance is the only way to obtain an object.
	 */
	private SupportDataManager() {
	}

	private static SupportDataManager instance;

	/**
	 * 获得SupportDataManager工具类的实例
	 */
	public static SupportDataManager getInstance() {
		// Created on the first call; later calls return the same object, so every caller shares
		// the caches.
		if (instance == null) {
			instance = new SupportDataManager();
		}
		return instance;
	}

	public final SupportCitysInfo getSupportCitys(Context context) {
		// Lookup order: the cached field, then the support_citys preference, then the
		// data/city.txt asset, whose text is stored back into that preference.
		if (supportCitys == null) {
			String json = PreferenceUtil.getString(context, "support_citys");
			supportCitys = parseSupportCitys(json);
			if (supportCitys == null) {
				AssetManager assetManager = context.getAssets();
				json = "";
				InputStream inputStream = null;
				try {
					inputStream = assetManager
							.open("data/city.txt");

					InputStreamReader inputStreamReader = new InputStreamReader(
							inputStream, "UTF-8");
					BufferedReader bufReader = new BufferedReader(
							inputStreamReader);
					String line = "";
					json = "";
					while ((line = bufReader.readLine()) != null) {
						// Lines are concatenated without line breaks, which JSON does not need
						// between tokens.
						json += line;
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException ignored) {
						}
					}
				}
				supportCitys = parseSupportCitys(json);
				// The text is stored even when the read failed or parsing gave null; a null
				// supportCitys makes the next call try the preference and asset again.
				PreferenceUtil.putString(context, "support_citys", json);
			}
		}
		return supportCitys;
	}

	public final void setSupportCitys(SupportCitysInfo supportCitys) {
		this.supportCitys = supportCitys;
	}

	public final void setTemplates(Map<String, String[]> templates) {
		this.templates = templates;
	}

	public final Map<String, String[]> getTemplates(Context context) {
		// A null from parseTemplates leaves the field null, so the next call parses again.
		if (templates == null) {
			// 如果没有保存的模板，读R中默认的
			String json = PreferenceUtil.getString(context, "support_template");
			if (TextUtils.isEmpty(json)) {
				json = context.getResources().getString(
						R.string.SUPPORT_TEMPLATE_DEFAULT);
			}
			templates = parseTemplates(json);
		}
		return templates;
	}

	public final Map<String, ChangeButtonBean> getChangeButtons(Context context) {
		if (changeButtons == null) {
			changeButtons = new HashMap<String, ChangeButtonBean>();
			String jsonString = context.getResources().getString(
					R.string.SUPPORT_CHANGE_DEFAULT);
			// The resource is a comma-separated list of id|name pairs: "0|A,5|B" gives buttons 0
			// and 5. Each entry must contain '|', since temp[1] is read unconditionally.
			String[] arrays = jsonString.split(",");
			for (int i = 0; i < arrays.length; i++) {
				String[] temp = arrays[i].split("\\|");
				ChangeButtonBean bean = new ChangeButtonBean();
				String id = temp[0];
				bean.setId(id);
				bean.setName(temp[1]);
				// Only ids 0, 1, 2, 5 and 6 get an icon; any other id keeps the bean's default
				// icon.
				if ("0".equals(id)) {
					bean.setIcon(R.drawable.fq_quick_change_icon_0);
				} else if ("1".equals(id)) {
					bean.setIcon(R.drawable.fq_quick_change_icon_1);
				} else if ("2".equals(id)) {
					bean.setIcon(R.drawable.fq_quick_change_icon_2);
				} else if ("5".equals(id)) {
					bean.setIcon(R.drawable.fq_quick_change_icon_5);
				} else if ("6".equals(id)) {
					bean.setIcon(R.drawable.fq_quick_change_icon_6);
				}
				// A repeated id replaces the earlier bean.
				changeButtons.put(id, bean);
			}
		}
		return changeButtons;
	}

	public final List<String> getTips(Context context) {
		// A list with fewer than two entries, such as the single fallback tip left after a failed
		// open, is reloaded on the next call.
		if (tips == null || tips.size() < 2) {
			tips = new ArrayList<String>();
			AssetManager assetManager = context.getAssets();

			InputStream inputStream = null;
			try {
				inputStream = assetManager.open("data/tips.txt");

				InputStreamReader inputStreamReader = new InputStreamReader(
						inputStream, "UTF-8");
				BufferedReader bufReader = new BufferedReader(inputStreamReader);
				String line = "";
				while ((line = bufReader.readLine()) != null) {
					tips.add(line);
				}
			} catch (IOException e) {
				// On a read error the lines read so far are kept and the default loading tip is
				// appended.
				tips.add(context.getResources().getString(R.string.loading_tips));
				e.printStackTrace();
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException ignored) {
					}
				}
			}
		}
		return tips;
	}

	/**
	 * 模板解析器
	 */
	public static Map<String, String[]> parseTemplates(String json) {
		Map<String, String[]> models = null;
		try {
			if (TextUtils.isEmpty(json)) {
				return null;
			}
			JSONArray templates = new JSONArray(json);
			if (templates.length() <= 0) {
				return null;
			}

			models = new HashMap<String, String[]>();

			// Each element needs both template and options, or it is skipped.
			// [{"template":"a","options":"x,y"}] maps "a" to ["x","y"], and a repeated template
			// name replaces the earlier options.
			for (int i = 0; i < templates.length(); i++) {
				JSONObject template = templates.getJSONObject(i);
				if (template.has("template")) {
					String model = template.getString("template");
					if (template.has("options")) {
						models.put(model, template.getString("options").split(
								","));
					}
				}
			}
		} catch (JSONException e) {
			// After a JSON error the entries parsed so far are returned, or null if the text was
			// not a JSON array.
			e.printStackTrace();
		}
		return models;
	}

	/**
	 * 城市数据解析器
	 */
	public static SupportCitysInfo parseSupportCitys(String json) {
		SupportCitysInfo supportCity = null;
		try {
			if (StringUtils.isEmpty(json)) {
				return null;
			}

			JSONObject supportCityResult = new JSONObject(json);
			// Without a status field the text is not treated as a city list.
			if (supportCityResult.has("status")) {
				supportCity = new SupportCitysInfo();
				supportCity.setStatus(supportCityResult.getInt("status"));
			} else {
				return null;
			}

			if (supportCityResult.has("statusmsg")) {
				supportCity.setStatusmsg(supportCityResult
						.getString("statusmsg"));
			}

			if (supportCity.getStatus() == 0) {// status等于0才表示请求成功

				// For a non-zero status the result carries only status and statusmsg.
				if (supportCityResult.has("supportcity")) {
					JSONArray supportCities = supportCityResult
							.getJSONArray("supportcity");
					if (supportCities.length() > 0) {
						for (int i = 0; i < supportCities.length(); i++) {
							JSONObject cities = supportCities.getJSONObject(i);
							SupportCitysInfo.CitysInfo cityInfo = new SupportCitysInfo.CitysInfo();
							// A missing cityclassify, id, city, count or displaytag leaves that
							// field at its default.
							if (cities.has("cityclassify")) {
								cityInfo.setCityclassify(cities
										.getString("cityclassify"));
							}
							if (cities.has("citylist")) {
								JSONArray cityArray = cities
										.getJSONArray("citylist");
								if (cityArray.length() > 0) {
									for (int j = 0; j < cityArray.length(); j++) {
										JSONObject city = cityArray
												.getJSONObject(j);
										SupportCitysInfo.SupportCity tempCityInfo = new SupportCitysInfo.SupportCity();
										if (city.has("id")) {
											tempCityInfo.setId(city
													.getString("id"));
										}
										if (city.has("city")) {
											tempCityInfo.setCity(city
													.getString("city"));
										}
										if (city.has("count")) {
											tempCityInfo.setCount(city
													.getInt("count"));
										}
										if (city.has("displaytag")) {
											tempCityInfo.setDisplaytag(city
													.getString("displaytag"));
										}
										cityInfo.getCitylist().add(tempCityInfo);
									}
								}
							}
							// Each group is added even when its citylist is absent or empty.
							supportCity.getSupportcity().add(cityInfo);
						}
					}
				}

				// latesttime is read only when status is 0.
				if (supportCityResult.has("latesttime")) {
					supportCity.setLatesttime(supportCityResult
							.getString("latesttime"));
				}
			}

		} catch (JSONException e) {
			// 解析出错时返回已解析出的部分
		}
		return supportCity;
	}
}
