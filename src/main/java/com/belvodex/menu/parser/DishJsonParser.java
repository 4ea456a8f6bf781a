/*
 * Turns JSON from the menu service into DishClassify and DishBean objects. parseClassify and
 * parseDishList pass each array element through parseDishBean, which reads long field names.
 * parseRandomDishList uses parseDishWithPicHost instead, which reads short keys into the same
 * setters and can rewrite picture names into full URLs on a numbered host. A missing key leaves
 * its setter uncalled, while a present key whose value has the wrong type throws JSONException to
 * the caller. All methods are static and share no state.
 */
package com.belvodex.menu.parser;

import android.text.TextUtils;

import com.belvodex.menu.beans.DishBean;
import com.belvodex.menu.beans.DishBean.UnitMethodPrice;
import com.belvodex.menu.beans.DishPictureBean;
import com.belvodex.menu.beans.QuickMenuBean.DishClassify;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DishJsonParser {

	/**
	 * @param jsonObject
	 * @return DishClassify
	 * @throws JSONException
	 */
	public static DishClassify parseClassify(final JSONObject jsonObject)
			throws JSONException {
		DishClassify entity = new DishClassify();
		if (jsonObject.has("clientshowid")) {
			entity.setClientshowid(jsonObject.getString("clientshowid"));
		}
		if (jsonObject.has("secondaryclassifyname")) {
			entity.setSecondaryclassifyname(jsonObject
					.getString("secondaryclassifyname"));
		}
		if (jsonObject.has("dishescount")) {
			entity.setDishesCount(jsonObject.getInt("dishescount"));
		}
		if (jsonObject.has("cttemplateid")) {
			entity.setCttemplateid(jsonObject.getInt("cttemplateid"));
		}
		if (jsonObject.has("secondaryclassifyid")) {
			entity.setSecondaryclassifyid(jsonObject
					.getString("secondaryclassifyid"));
		}
		if (jsonObject.has("clientshowname")) {
			entity.setClientshowname(jsonObject.getString("clientshowname"));
		}
		if (jsonObject.has("classificationshow")) {
			entity.setClassificationshow(jsonObject
					.getString("classificationshow"));
		}

		// Each element of dishesinfos is parsed by parseDishBean and appended to the list returned
		// by getDishesinfos, so an empty array adds nothing and the list keeps whatever it held.
		if (jsonObject.has("dishesinfos")) {
			JSONArray jsonArray = jsonObject.getJSONArray("dishesinfos");
			if (jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					entity.getDishesinfos().add(
							parseDishBean(jsonArray.getJSONObject(i)));
				}
			}
		}

		return entity;
	}

	/**
	 * @param jsonArray
	 * @return List<DishBean>
	 * @throws JSONException
	 */
	public static List<DishBean> parseDishList(final JSONArray jsonArray)
			throws JSONException {
		// Returns an empty list for an empty array; an element that is not a JSON object makes
		// getJSONObject throw, which aborts the whole list.
		List<DishBean> list = new ArrayList<DishBean>();
		if (jsonArray.length() > 0) {
			for (int i = 0; i < jsonArray.length(); i++) {
				list.add(parseDishBean(jsonArray.getJSONObject(i)));
			}
		}
		return list;
	}

	/**
	 * @param jsonArray
	 * @param picNum
	 * @param picUrl
	 * @return List<DishBean>
	 * @throws JSONException
	 */
	public static List<DishBean> parseRandomDishList(final JSONArray jsonArray,
			int picNum, String picUrl) throws JSONException {
		List<DishBean> list = new ArrayList<DishBean>();
		if (jsonArray.length() > 0) {
			// One Random serves the whole array, and each dish draws its own host number: with
			// picNum 3, nextInt(3)+1 gives 1, 2 or 3, so numbering starts at 1, while a picNum of
			// 0 or less passes 0.
			Random random = new Random();
			for (int i = 0; i < jsonArray.length(); i++) {
				list.add(parseDishWithPicHost(jsonArray.getJSONObject(i),
						picNum > 0 ? random.nextInt(picNum) + 1 : 0, picUrl));
			}
		}
		return list;
	}

	/**
	 * @param jsonObject
	 * @param picID
	 * @param picUrl
	 * @return DishBean
	 * @throws JSONException
	 */
	private static DishBean parseDishWithPicHost(final JSONObject jsonObject,
			int picID, String picUrl) throws JSONException {
		// Returns null only for a null object; otherwise a new bean with every present key
		// applied, where key "a" feeds setId just as "id" does in parseDishBean.
		DishBean entity = null;
		if (jsonObject != null) {
			entity = new DishBean();
			if (jsonObject.has("a")) {
				entity.setId(jsonObject.getLong("a"));
			}
			if (jsonObject.has("b")) {
				entity.setDishesname(jsonObject.getString("b"));
			}
			// The picture list is set only for a non-empty "z" array, so an empty array leaves the
			// bean's piclist untouched.
			if (jsonObject.has("z")) {
				JSONArray jsonArray = jsonObject.getJSONArray("z");
				if (jsonArray.length() > 0) {
					List<DishPictureBean> list = new ArrayList<DishPictureBean>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.getJSONObject(i);
						DishPictureBean bean = new DishPictureBean();
						if (object.has("a")) {
							bean.setId(object.getString("a"));
						}
						if (object.has("b")) {
							if (TextUtils.isEmpty(picUrl)) {
								bean.setPath(object.getString("b"));
							} else {
								bean.setPath("http://" + picID + '.'
										+ picUrl + "big/"
										+ object.getString("b"));
							}
						}
						if (object.has("c")) {
							bean.setAddUser(object.getString("c"));
						}
						if (object.has("d")) {
							bean.setAddTime(object.getString("d"));
						}
						list.add(bean);
					}
					entity.setPiclist(list);
				}
			}
			if (jsonObject.has("m")) {
				entity.setClassshow(jsonObject.getInt("m"));
			}
			if (jsonObject.has("n")) {
				entity.setClassshowname(jsonObject.getString("n"));
			}
			if (jsonObject.has("w")) {
				entity.setDishclassifyid(jsonObject.getInt("w"));
			}
			if (jsonObject.has("x")) {
				entity.setDishclassifyname(jsonObject.getString("x"));
			}
			if (jsonObject.has("c")) {
				entity.setPrice(jsonObject.getDouble("c"));
			}
			if (jsonObject.has("e")) {
				entity.setUnit(jsonObject.getString("e"));
			}
			if (jsonObject.has("f")) {
				entity.setCookingmethod(jsonObject.getString("f"));
			}

			if (jsonObject.has("pp")) {
				JSONArray jsonArray = jsonObject.getJSONArray("pp");
				if (jsonArray.length() > 0) {
					ArrayList<UnitMethodPrice> list = new ArrayList<UnitMethodPrice>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.getJSONObject(i);
						UnitMethodPrice bean = new UnitMethodPrice();
						// A price-entry field is skipped when absent or when its string form is
						// empty; getString returns a number as text, so 12.5 passes and getDouble
						// reads it, "" is skipped, and a non-numeric string still makes getDouble
						// throw.
						if (object.has("e")
								&& !TextUtils.isEmpty(object.getString("e"))) {
							bean.setUnit(object.getString("e"));
						}
						if (object.has("f")
								&& !TextUtils.isEmpty(object.getString("f"))) {
							bean.setCookingmethod(object.getString("f"));
						}
						if (object.has("c")
								&& !TextUtils.isEmpty(object.getString("c"))) {
							bean.setPrice(object.getDouble("c"));
						}
						if (object.has("p")
								&& !TextUtils.isEmpty(object.getString("p"))) {
							bean.setSpecialprice(object.getDouble("p"));
						}
						if (object.has("i")
								&& !TextUtils.isEmpty(object.getString("i"))) {
							bean.setLabelname(object.getString("i"));
						}
						// Unlike the fields above, "h" has no emptiness check, so an empty string
						// here makes getInt throw.
						if (object.has("h")) {
							bean.setLabel(object.getInt("h"));
						}
						list.add(bean);
					}
					entity.setDishespricelist(list);
				}
			}

			if (jsonObject.has("g")) {
				if (TextUtils.isEmpty(picUrl)) {
					entity.setPic(jsonObject.getString("g"));
				} else {
					// The thumbnail uses the same picID as the gallery pictures but the "tiny/"
					// folder, so all images of one dish point at the same numbered host.
					entity.setPic("http://" + picID + '.' + picUrl
							+ "tiny/" + jsonObject.getString("g"));
				}
			}
			if (jsonObject.has("h")) {
				entity.setLabel(jsonObject.getInt("h"));
			}
			if (jsonObject.has("i")) {
				entity.setLabelname(jsonObject.getString("i"));
			}
			if (jsonObject.has("j")) {
				entity.setLabelshortname(jsonObject.getString("j"));
			}
			if (jsonObject.has("q")) {
				entity.setHitcount(jsonObject.getInt("q"));
			}
			if (jsonObject.has("r")) {
				entity.setEatencount(jsonObject.getInt("r"));
			}
			if (jsonObject.has("s")) {
				entity.setPraisecount(jsonObject.getInt("s"));
			}
			if (jsonObject.has("t")) {
				entity.setFoodmaterial(jsonObject.getString("t"));
			}
			if (jsonObject.has("k")) {
				entity.setCategory(jsonObject.getInt("k"));
			}
			if (jsonObject.has("l")) {
				entity.setCategoryname(jsonObject.getString("l"));
			}
			if (jsonObject.has("d")) {
				entity.setPepperydegree(jsonObject.getInt("d"));
			}
			if (jsonObject.has("o")) {
				entity.setClassificationshow(jsonObject.getInt("o"));
			}
			if (jsonObject.has("u")) {
				entity.setRecommend(jsonObject.getString("u"));
			}
			// Unlike pictures and prices, the recommendation list is set even for an empty array,
			// giving an empty list.
			if (jsonObject.has("v")) {
				JSONArray jsonArray = jsonObject.getJSONArray("v");
				List<String> list = new ArrayList<String>();
				for (int i = 0; i < jsonArray.length(); i++) {
					list.add(jsonArray.getString(i));
				}
				entity.setRecommendlist(list);
			}

			// UGC字段
			if (jsonObject.has("y")) {// 菜品分类id
				entity.setClassifyid(jsonObject.getLong("y"));
			}
			if (jsonObject.has("cc")) {// 点评
				entity.setComment(jsonObject.getString("cc"));
			}
			if (jsonObject.has("ii")) {// 用户是否已赞
				// getString turns a numeric 1 into "1", so both 1 and "1" mark the dish as liked,
				// and any other value explicitly sets false.
				if ("1".equals(jsonObject.getString("ii"))) {
					entity.setlike(true);
				} else {
					entity.setlike(false);
				}
			}
			if (jsonObject.has("ll")) {// 点赞数
				// The count is read as text and parsed with Integer.parseInt, so a value such as
				// 3.0 throws NumberFormatException rather than JSONException.
				entity.setLikecount(Integer.parseInt(jsonObject
						.getString("ll")));
			}
		}
		return entity;
	}

	/**
	 * @param jsonObject
	 * @return DishBean
	 * @throws JSONException
	 */
	private static DishBean parseDishBean(final JSONObject jsonObject)
			throws JSONException {
		// Same mapping as parseDishWithPicHost but with long keys, and the pic and path values are
		// stored exactly as received with no host rewriting.
		DishBean entity = null;
		if (jsonObject != null) {
			entity = new DishBean();
			if (jsonObject.has("id")) {
				entity.setId(jsonObject.getLong("id"));
			}
			if (jsonObject.has("dishesname")) {
				entity.setDishesname(jsonObject.getString("dishesname"));
			}
			if (jsonObject.has("piclist")) {
				JSONArray jsonArray = jsonObject.getJSONArray("piclist");
				if (jsonArray.length() > 0) {
					List<DishPictureBean> list = new ArrayList<DishPictureBean>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.getJSONObject(i);
						DishPictureBean bean = new DishPictureBean();
						if (object.has("id")) {
							bean.setId(object.getString("id"));
						}
						if (object.has("path")) {
							bean.setPath(object.getString("path"));
						}
						if (object.has("adduser")) {
							bean.setAddUser(object.getString("adduser"));
						}
						if (object.has("addtime")) {
							bean.setAddTime(object.getString("addtime"));
						}
						list.add(bean);
					}
					entity.setPiclist(list);
				}
			}
			if (jsonObject.has("classshow")) {
				entity.setClassshow(jsonObject.getInt("classshow"));
			}
			if (jsonObject.has("classshowname")) {
				entity.setClassshowname(jsonObject.getString("classshowname"));
			}
			if (jsonObject.has("dishclassifyid")) {
				entity.setDishclassifyid(jsonObject.getInt("dishclassifyid"));
			}
			if (jsonObject.has("dishclassifyname")) {
				entity.setDishclassifyname(jsonObject
						.getString("dishclassifyname"));
			}
			if (jsonObject.has("price")) {
				entity.setPrice(jsonObject.getDouble("price"));
			}
			if (jsonObject.has("unit")) {
				entity.setUnit(jsonObject.getString("unit"));
			}
			if (jsonObject.has("cookingmethod")) {
				entity.setCookingmethod(jsonObject.getString("cookingmethod"));
			}
			if (jsonObject.has("dishespricelist")) {
				JSONArray jsonArray = jsonObject
						.getJSONArray("dishespricelist");
				if (jsonArray.length() > 0) {
					ArrayList<UnitMethodPrice> list = new ArrayList<UnitMethodPrice>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.getJSONObject(i);

						UnitMethodPrice bean = new UnitMethodPrice();
						// Same rule as the short-key path: absent or empty-string values are
						// skipped, so getDouble only runs on non-empty text.
						if (object.has("unit")
								&& !TextUtils.isEmpty(object.getString("unit"))) {
							bean.setUnit(object.getString("unit"));
						}
						if (object.has("cookingmethod")
								&& !TextUtils.isEmpty(object
										.getString("cookingmethod"))) {
							bean.setCookingmethod(object
									.getString("cookingmethod"));
						}
						if (object.has("price")
								&& !TextUtils.isEmpty(object.getString("price"))) {
							bean.setPrice(object.getDouble("price"));
						}
						if (object.has("specialprice")
								&& !TextUtils.isEmpty(object
										.getString("specialprice"))) {
							bean.setSpecialprice(object
									.getDouble("specialprice"));
						}
						if (object.has("labelname")
								&& !TextUtils.isEmpty(object
										.getString("labelname"))) {
							bean.setLabelname(object.getString("labelname"));
						}
						if (object.has("label")) {
							bean.setLabel(object.getInt("label"));
						}

						list.add(bean);
					}
					entity.setDishespricelist(list);
				}
			}
			if (jsonObject.has("pic")) {
				entity.setPic(jsonObject.getString("pic"));
			}
			if (jsonObject.has("label")) {
				entity.setLabel(jsonObject.getInt("label"));
			}
			if (jsonObject.has("labelname")) {
				entity.setLabelname(jsonObject.getString("labelname"));
			}
			if (jsonObject.has("labelshortname")) {
				entity.setLabelshortname(jsonObject.getString("labelshortname"));
			}
			if (jsonObject.has("hitcount")) {
				entity.setHitcount(jsonObject.getInt("hitcount"));
			}
			if (jsonObject.has("eatencount")) {
				entity.setEatencount(jsonObject.getInt("eatencount"));
			}
			if (jsonObject.has("praisecount")) {
				entity.setPraisecount(jsonObject.getInt("praisecount"));
			}
			if (jsonObject.has("foodmaterial")) {
				entity.setFoodmaterial(jsonObject.getString("foodmaterial"));
			}
			if (jsonObject.has("category")) {
				entity.setCategory(jsonObject.getInt("category"));
			}
			if (jsonObject.has("categoryname")) {
				entity.setCategoryname(jsonObject.getString("categoryname"));
			}
			if (jsonObject.has("pepperydegree")) {
				entity.setPepperydegree(jsonObject.getInt("pepperydegree"));
			}
			if (jsonObject.has("classificationshow")) {
				entity.setClassificationshow(jsonObject
						.getInt("classificationshow"));
			}
			if (jsonObject.has("recommend")) {
				entity.setRecommend(jsonObject.getString("recommend"));
			}
			if (jsonObject.has("recommendlist")) {
				JSONArray jsonArray = jsonObject.getJSONArray("recommendlist");
				List<String> list = new ArrayList<String>();
				for (int i = 0; i < jsonArray.length(); i++) {
					list.add(jsonArray.getString(i));
				}
				entity.setRecommendlist(list);
			}

			// UGC字段
			if (jsonObject.has("classifyid")) {// 菜品分类id
				entity.setClassifyid(jsonObject.getLong("classifyid"));
			}
			if (jsonObject.has("comment")) {// 点评
				entity.setComment(jsonObject.getString("comment"));
			}
			if (jsonObject.has("ilike")) {// 用户是否已赞
				// Only "1" or numeric 1 sets liked; there is no false branch, so other values
				// leave the bean's like flag as it already was.
				if ("1".equals(jsonObject.getString("ilike"))) {
					entity.setlike(true);
				}
			}
			if (jsonObject.has("likecount")) {// 点赞数
				// Here the count uses getInt, so a bad value throws JSONException rather than
				// NumberFormatException.
				entity.setLikecount(jsonObject.getInt("likecount"));
			}
		}
		return entity;
	}
}
