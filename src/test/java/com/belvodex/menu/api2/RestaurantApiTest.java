/*
 * Exercises the restaurant repository that ServiceLocator returns as its cache service against
 * seeded backend data. It covers nearby lookup, keyword search, filtered listing, the restaurant
 * detail, name suggestions and business areas. Every test starts a session at the same coordinates
 * in setUp, so the expected distances and orderings depend on that fixed point. The names helper
 * reduces a result list to restaurant names in returned order, which is what most assertions
 * compare.
 */
package com.belvodex.menu.api2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belvodex.menu.api.RestaurantRepository;
import com.belvodex.menu.beans.BusinessAreaBean;
import com.belvodex.menu.beans.LocationRestaurantBean;
import com.belvodex.menu.beans.RestaurantBean;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.testing.ApiSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Restaurants through RestaurantApiImpl as ServiceLocator hands it out, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RestaurantApiTest {

    /**
     * Assigned fresh in setUp before each test, only after the session has been started.
     */
    private RestaurantRepository api;

    @Before
    public void setUp() throws Exception {
        // These coordinates match the ones passed to the nearby and search calls below, so the
        // user's position and the query point coincide.
        ApiSession.start("api-rest", "1", "39.9140", "116.4105");
        api = ServiceLocator.getCacheService();
    }

    /**
     * Keeps the order of the result list, so the list comparisons check ranking as well as
     * membership.
     */
    private static List<String> names(LocationRestaurantBean bean) {
        List<String> out = new ArrayList<String>();
        for (RestaurantBean r : bean.getRestaurantinfolist()) {
            out.add(r.getCtname());
        }
        return out;
    }

    @Test
    public void nearbyIsTheRestaurantWithin500m() {
        LocationRestaurantBean bean = api.getNearbyRestaurants("39.9140", "116.4105", "1");
        assertEquals(0, bean.getStatus());
        assertEquals(Arrays.asList("蜀香园"), names(bean));
        // The distance is text such as "120m"; the assertion message prints the actual value when
        // the pattern does not match.
        assertTrue(bean.getRestaurantinfolist().get(0).getDistance(), bean.getRestaurantinfolist().get(0).getDistance().matches("\\d+m"));
    }

    @Test
    public void searchByKeywordAndFilterByCircleNearestFirst() {
        // Exactly one match is expected, so the result also reports itself as the last page.
        LocationRestaurantBean found = api.searchRestaurants("sxy", "1", "20", "39.9140", "116.4105", "1");
        assertEquals(Arrays.asList("蜀香园"), names(found));
        assertTrue(found.isIflastpage());
        // Both restaurants come back nearest first, and since the result's page size is two,
        // iflastpage stays false and more pages may follow.
        LocationRestaurantBean all = api.searchRestaurantsFiltered("39.9140", "116.4105", "1", "1", "2", "api-rest",
                false, "all", "", "", "1");
        assertEquals(Arrays.asList("蜀香园", "老北京炸酱面馆"), names(all));
        assertEquals(2, all.getPagesize());
        assertTrue(!all.isIflastpage());
    }

    @Test
    public void detailCarriesCouponsMembershipAndDefaultParty() {
        // The same id "101" is used by the quick-menu and photo-task tests.
        RestaurantBean r = api.getRestaurant("101", "1");
        assertEquals("蜀香园", r.getCtname());
        assertEquals("010-65120001", r.getPhone());
        assertEquals(9, r.getDishesnum());
        assertEquals(2, r.getCouponIntro().getNum());
        assertEquals("满100减20代金券", r.getCouponIntro().getIntro());
        assertEquals("会员享9折", r.getCardEntranceInfo().getFavourabletitle());
        // Four is the party size that QuickMenuApiTest relies on when it sizes its menu.
        assertEquals(4, r.getPeoplenum());
    }

    @Test
    public void suggestionsByPrefixInTheUsersCity() {
        // The whole list is compared, so both the set of suggestions and their order matter.
        assertEquals(Arrays.asList("蜀香园", "湘味轩"), api.getRestaurantTags("xiang"));
    }

    @Test
    public void circlesOfTheUsersCity() {
        BusinessAreaBean areas = api.getBusinessAreas();
        List<String> names = new ArrayList<String>();
        // Area order matters: the list starts with the nearby entry, whose first circle is a
        // radius, followed by the districts.
        for (BusinessAreaBean.Area a : areas.getArealist()) {
            names.add(a.getAreaname());
        }
        assertEquals(Arrays.asList("附近", "东城区", "朝阳区", "海淀区"), names);
        assertEquals("附近5km", areas.getArealist().get(0).getCirclelist().get(0).getCirclename());
        assertEquals("三里屯", areas.getArealist().get(2).getCirclelist().get(0).getCirclename());
        assertEquals("全部餐馆", areas.getCategorylist().get(0).getCategoryname());
        // Six categories, with the catch-all entry asserted just above in first place.
        assertEquals(6, areas.getCategorylist().size());
        assertEquals("晒美食赢好礼", areas.getEntrance().getTitle());
    }
}
