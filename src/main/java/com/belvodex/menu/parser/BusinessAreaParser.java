/*
 * Builds the filter data for a restaurant list screen: areas with their circles, sort options and
 * categories, plus status and an optional activity entrance. parse hands the raw text to
 * parseBusinessArea, which first builds defaults from the current location and then layers the
 * server JSON on top. One location test, read once from the app's LocationInfo, decides both
 * whether a nearby circle is offered and whether distance sorting is offered. The result is never
 * null, so callers always get at least one area and the built-in sort list, even when the content
 * is empty or malformed.
 */
package com.belvodex.menu.parser;

import android.text.TextUtils;

import com.belvodex.menu.Application;
import com.belvodex.menu.beans.BusinessAreaBean;
import com.belvodex.menu.business.LocationInfo;
import com.dortefen.appcommons.json.AbstractJsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商区信息解析器
 */
public final class BusinessAreaParser extends AbstractJsonParser<BusinessAreaBean> {
    
    @Override
    public final BusinessAreaBean parse(String str) {
        // Unlike the sibling parsers, which return null on empty input, this path always returns a
        // bean.
        return parseBusinessArea(str);
    }
    
    /**
     * Content may be null or empty; the returned bean then holds only the built-in area and sort
     * list.
     */
    private static BusinessAreaBean parseBusinessArea(String content) {
        BusinessAreaBean bean = new BusinessAreaBean();
        
        // 默认区域：已定位时为附近，否则为全城
        BusinessAreaBean.Area area = new BusinessAreaBean.Area();
        List<BusinessAreaBean.Circle> circleList = new ArrayList<BusinessAreaBean.Circle>();
        // The same four-part test is repeated for the sort list, so the nearby circle and the
        // distance sort always appear or disappear together.
        LocationInfo li = Application.getAppServices().getLocationInfo();
        // All four conditions must hold; a null LocationInfo or any false check falls through to
        // the whole-city default.
        if (li != null && li.isLocated() && li.isSameCityAsParent() && li.hasCoordinates()) {
            BusinessAreaBean.Circle circle = new BusinessAreaBean.Circle();
            circle.setCircleid("5000");
            circle.setCirclename("附近5km");
            circleList.add(circle);
            area.setAreaid("0");
            area.setAreaname("附近");
        } else {
            area.setAreaid("0");
            area.setAreaname("全城");
        }
        // The whole-city circle is appended after the optional nearby one, so it is always last.
        // When located, the default area is named 附近 with circles [附近5km, 全城]; otherwise it is
        // named 全城 with the single circle [全城].
        BusinessAreaBean.Circle circle = new BusinessAreaBean.Circle();
        circle.setCircleid("all");
        circle.setCirclename("全城");
        circleList.add(circle);
        area.setCirclelist(circleList);
        
        // The default area goes in before any server areas, so index 0 of the area list is always
        // this built-in entry.
        bean.getArealist().add(area);
        
        // 排序方式
        List<BusinessAreaBean.FilterSort> sortList = new ArrayList<BusinessAreaBean.FilterSort>();
        // The sort list has a fixed order: default, distance (only when located), rating, price
        // ascending, price descending. Ids do not follow position: "5" comes before "4". That
        // gives 5 entries when located and 4 otherwise.
        BusinessAreaBean.FilterSort fs0 = new BusinessAreaBean.FilterSort();
        fs0.setId("default");
        fs0.setName("默认排序");
        fs0.setLable("默认排序");
        sortList.add(fs0);
        if (li != null && li.isLocated() && li.isSameCityAsParent() && li.hasCoordinates()) {
            BusinessAreaBean.FilterSort fs00 = new BusinessAreaBean.FilterSort();
            fs00.setId("1");
            fs00.setName("按距离排序");
            fs00.setLable("距离");
            sortList.add(fs00);
        }
        BusinessAreaBean.FilterSort fs1 = new BusinessAreaBean.FilterSort();
        fs1.setId("2");
        fs1.setName("按评分排序");
        fs1.setLable("评分");
        sortList.add(fs1);
        BusinessAreaBean.FilterSort fs2 = new BusinessAreaBean.FilterSort();
        fs2.setId("5");
        fs2.setName("按人均价格由低到高排序");
        fs2.setLable("人均升序");
        sortList.add(fs2);
        BusinessAreaBean.FilterSort fs3 = new BusinessAreaBean.FilterSort();
        fs3.setId("4");
        fs3.setName("按人均价格由高到低排序");
        fs3.setLable("人均降序");
        sortList.add(fs3);
        bean.setSortlist(sortList);
        
        // With empty content no JSON is read, so status and statusmsg keep whatever defaults the
        // bean has.
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                if (jsonObject.has("status")) {
                    bean.setStatus(jsonObject.getInt("status"));
                }
                if (jsonObject.has("statusmsg")) {
                    bean.setStatusmsg(jsonObject.getString("statusmsg"));
                }
                // An entrance is created only when "activity" is present; inner keys that are
                // missing leave those entrance fields unset.
                if (jsonObject.has("activity")) {
                    JSONObject con = jsonObject.getJSONObject("activity");
                    BusinessAreaBean.Entrance entrance = new BusinessAreaBean.Entrance();
                    if (con.has("type")) {
                        entrance.setType(con.getString("type"));
                    }
                    if (con.has("homeinfo")) {
                        entrance.setHomeinfo(con.getString("homeinfo"));
                    }
                    if (con.has("inviteurl")) {
                        entrance.setInviteurl(con.getString("inviteurl"));
                    }
                    if (con.has("title")) {
                        entrance.setTitle(con.getString("title"));
                    }
                    bean.setEntrance(entrance);
                }
                
                if (jsonObject.has("arealist")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("arealist");
                    if (jsonArray.length() > 0) {
                        for (int i = 0, len = jsonArray.length(); i < len; i++) {
                            BusinessAreaBean.Area areaCell = new BusinessAreaBean.Area();
                            // The area is added before its fields are read. If this element is not
                            // a JSON object, the exception leaves an empty area at the end of the
                            // list.
                            bean.getArealist().add(areaCell);
                            JSONObject con = jsonArray.getJSONObject(i);
                            
                            if (con.has("areaid")) {
                                areaCell.setAreaid(con.getString("areaid"));
                            }
                            if (con.has("areaname")) {
                                areaCell.setAreaname(con.getString("areaname"));
                            }
                            // circlelist
                            if (con.has("circlelist")) {
                                JSONArray circles = con.getJSONArray("circlelist");
                                // A present but empty circlelist leaves the area's circle list
                                // unset rather than set to an empty list.
                                if (circles.length() > 0) {
                                    List<BusinessAreaBean.Circle> circleList2 = new ArrayList<BusinessAreaBean.Circle>();
                                    
                                    for (int j = 0, len2 = circles.length(); j < len2; j++) {
                                        JSONObject conn = circles.getJSONObject(j);
                                        BusinessAreaBean.Circle circleCell = new BusinessAreaBean.Circle();
                                        if (conn.has("circleid")) {
                                            circleCell.setCircleid(conn.getString("circleid"));
                                        }
                                        if (conn.has("circlename")) {
                                            circleCell.setCirclename(conn.getString("circlename"));
                                        }
                                        circleList2.add(circleCell);
                                    }
                                    areaCell.setCirclelist(circleList2);
                                }
                            }
                        }
                    }
                }
                
                if (jsonObject.has("cttypelist")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("cttypelist");
                    if (jsonArray.length() > 0) {
                        List<BusinessAreaBean.Category> ctList = new ArrayList<BusinessAreaBean.Category>();
                        // An "all restaurants" entry with an empty id is put first, but only when
                        // the server sends at least one category. For example, 3 server categories
                        // give 4 entries.
                        BusinessAreaBean.Category category0 = new BusinessAreaBean.Category();
                        category0.setCategoryid("");
                        category0.setCategoryname("全部餐馆");
                        ctList.add(category0);
                        bean.setCategorylist(ctList);
                        
                        for (int i = 0, len = jsonArray.length(); i < len; i++) {
                            BusinessAreaBean.Category categoryCell = new BusinessAreaBean.Category();
                            ctList.add(categoryCell);
                            JSONObject con = jsonArray.getJSONObject(i);
                            
                            if (con.has("categoryid")) {
                                categoryCell.setCategoryid(con.getString("categoryid"));
                            }
                            if (con.has("categoryname")) {
                                categoryCell.setCategoryname(con.getString("categoryname"));
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        
        return bean;
    }
}
