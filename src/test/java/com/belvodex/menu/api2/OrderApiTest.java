/*
 * Tests order upload, listing, update and deletion, order tips, and image detection of dishes and
 * receipts, all through ServiceLocator's services against the test backend. The helper menu picks
 * dishes by name from a restaurant's full dish list, order builds an OrderBean from such a cart
 * with prices from OrderDataHelper, and dishNames flattens an order into "namexcount" strings.
 * After each change, a test reads the orders back with getOrdersByUser to see what the backend
 * kept.
 */
package com.belvodex.menu.api2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belvodex.menu.Application;
import com.belvodex.menu.beans.DishBean;
import com.belvodex.menu.beans.OCRDetectorBean;
import com.belvodex.menu.beans.OrderBean;
import com.belvodex.menu.beans.OrderDishBean;
import com.belvodex.menu.beans.OrderTipsBean;
import com.belvodex.menu.beans.UploadOrderResultBean;
import com.belvodex.menu.business.OrderDataHelper;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.testing.ApiSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Orders (OrderServiceImpl), order tips (UserCenterApiImpl) and OCR (OcrServiceImpl) as ServiceLocator hands them out. */
@RunWith(RobolectricTestRunner.class)
public class OrderApiTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts with new service instances and the signed-in user "api-order".
        ApiSession.start("api-order", "1", "39.9140", "116.4105");
    }

    /**
     * Fetches every dish of the restaurant and returns, in the order the names are given, each
     * dish whose name matches, with its count set to 1. A name with no match adds nothing, and a
     * name that matches several dishes adds each of them.
     */
    private static ArrayList<DishBean> menu(String restaurant, String... names) throws Exception {
        ArrayList<DishBean> out = new ArrayList<DishBean>();
        List<DishBean> all = ServiceLocator.getOrderService().getAllDishes(restaurant, "1", false).getDishlist();
        for (String name : names) {
            for (DishBean d : all) {
                if (d.getDishesname().equals(name)) {
                    // The count is set on the fetched bean itself, and callers change it
                    // afterwards, as the first test does for its second dish.
                    d.setCount(1);
                    out.add(d);
                }
            }
        }
        return out;
    }

    /**
     * Builds an upload with local id 7 for restaurant 101 and the current user. The total comes
     * from OrderDataHelper.totalPrice and the average from averagePrice over the cart and the
     * number of people.
     */
    private static OrderBean order(ArrayList<DishBean> cart, int people) {
        OrderBean o = new OrderBean();
        o.setId(7);
        o.setUser_id(Application.getCurrentUser().getUserid());
        o.setCity_id(1);
        o.setRestaurant_id("101");
        o.setRestaurant_name("蜀香园");
        o.setRestaurant_template("1");
        o.setPeople_number(people);
        o.setPurpose(1);
        o.setAdd_time(System.currentTimeMillis());
        o.setTotal_price(OrderDataHelper.totalPrice(cart));
        o.setAverage_price(OrderDataHelper.averagePrice(cart, people));
        ArrayList<OrderDishBean> dishes = new ArrayList<OrderDishBean>();
        for (DishBean d : cart) {
            // Each DishBean becomes an OrderDishBean through OrderDataHelper, which carries the
            // count set on the cart.
            dishes.add(OrderDataHelper.toOrderDish(d));
        }
        o.setDishes(dishes);
        return o;
    }

    private static List<String> dishNames(OrderBean o) {
        List<String> out = new ArrayList<String>();
        for (OrderDishBean d : o.getDishes()) {
            // For example, a dish named "拍黄瓜" with count 2 becomes "拍黄瓜x2".
            out.add(d.getName() + "x" + d.getCount());
        }
        return out;
    }

    @Test
    public void addListCommentUpdateDelete() throws Exception {
        String user = Application.getCurrentUser().getUserid();
        ArrayList<DishBean> cart = menu("101", "宫保鸡丁", "拍黄瓜");
        // The cart becomes one 宫保鸡丁 and two 拍黄瓜.
        cart.get(1).setCount(2);
        UploadOrderResultBean added = ServiceLocator.getPushService().uploadOrder(order(cart, 2));
        // The backend assigns the order id, and the listed order reports it as raw_id.
        assertTrue(added.getOrderid() > 0);

        List<OrderBean> listed = ServiceLocator.getPushService().getOrdersByUser(user, 0);
        assertEquals(1, listed.size());
        OrderBean o = listed.get(0);
        assertEquals(added.getOrderid(), o.getRaw_id());
        assertEquals("蜀香园", o.getRestaurant_name());
        assertEquals(Arrays.asList("宫保鸡丁x1", "拍黄瓜x2"), dishNames(o));
        // The stored total for one of the first dish and two of the second is 62.0.
        assertEquals(62.0, o.getTotal_price(), 0.001);
        // An order uploaded directly has tirecordId 0, while an order from a receipt has its raw
        // id there.
        assertEquals(0, o.getTirecordId());

        // The comment on 宫保鸡丁 is sent under the order's raw id and shows up as that dish's
        // dishcomment when the orders are read back.
        assertTrue(ServiceLocator.getPushService().submitOrderInfo("101", "蜀香园", "10101", "宫保鸡丁", "5", "花生香脆",
                String.valueOf(o.getRaw_id()), "0", "10101"));
        assertEquals("花生香脆", ServiceLocator.getPushService().getOrdersByUser(user, 0).get(0).getDishes().get(0).getDishcomment());

        // Adds one 担担面 and raises the party to 3. Reusing the raw id makes the update target the
        // stored order rather than add a new one.
        cart.add(menu("101", "担担面").get(0));
        OrderBean changed = order(cart, 3);
        changed.setRaw_id(o.getRaw_id());
        assertTrue(ServiceLocator.getPushService().updateUploadedOrder(changed));
        OrderBean updated = ServiceLocator.getPushService().getOrdersByUser(user, 0).get(0);
        // The update replaces the dish list: the earlier dishes keep their counts, with the new
        // dish appended.
        assertEquals(Arrays.asList("宫保鸡丁x1", "拍黄瓜x2", "担担面x1"), dishNames(updated));
        assertEquals(3, updated.getPeople_number());

        // Deletion takes an array of raw ids, and afterwards the user has no orders.
        assertTrue(ServiceLocator.getPushService().deleteUploadedOrders(new long[] {o.getRaw_id()}));
        assertEquals(0, ServiceLocator.getPushService().getOrdersByUser(user, 0).size());
    }

    @Test
    public void tipsWeighTheOrderedDishes() throws Exception {
        // FreshProcess cleared the reservation in setUp, so restaurant 101 is set as the
        // reservation here.
        Application.setReservation(ServiceLocator.getCacheService().getRestaurant("101", "1"));
        List<DishBean> sent = new ArrayList<DishBean>();
        // OrderTipsTask sends name, course and materials of each dish
        for (DishBean d : menu("101", "宫保鸡丁", "拍黄瓜")) {
            // Each dish is copied into a fresh bean that holds only its name, course and
            // materials.
            DishBean b = new DishBean();
            b.setDishesname(d.getDishesname());
            b.setClassshow(d.getClassshow());
            b.setFoodmaterial(d.getFoodmaterial());
            sent.add(b);
        }
        // The 25 passed here reappears in the valuation and in the share text below.
        OrderTipsBean tips = ServiceLocator.getDishService().getOrderTips(sent, "1", "2", 25);
        assertEquals(0, tips.getStatus());
        // The icon comes back as an app drawable id, not as a string.
        assertEquals(com.belvodex.menu.R.drawable.fq_order_tips_icon_3, tips.getHunsuicon());
        assertEquals("菜量适中，人均25元，性价比不错", tips.getValuation());
        // The yesfood names come back joined with commas, and the third food tip (黄瓜) lists both
        // ordered dishes.
        assertEquals("鸡肉,花生,黄瓜,大蒜", tips.getYesfood().getFoodnames());
        assertEquals("黄瓜", tips.getYesfood().getFoodtips().get(2).getName());
        assertEquals(Arrays.asList("宫保鸡丁", "拍黄瓜"), Arrays.asList(tips.getYesfood().getFoodtips().get(2).getDishesname()));
        assertEquals("我在蜀香园点了宫保鸡丁、拍黄瓜，人均25元，快来一起吃吧！", tips.getSharecontent());
    }

    @Test
    public void detectorNamesADishOfTheRestaurantFromTheImage() {
        // The bytes are plain text, not an image. The test checks only that the dish found belongs
        // to restaurant 103 and that the same bytes give the same dish again.
        byte[] photo = "menu page photo".getBytes();
        OCRDetectorBean found = ServiceLocator.getLogService().detectOcr("103", photo);
        assertEquals("103", found.getRestaurantid());
        // The detected dish id resolves to a dish whose name matches the name the detector
        // returned.
        assertEquals(found.getDishesName(), ServiceLocator.getSyncService().getDishDetails("103", found.getDishesid(), "1", "5").getDishesname());
        assertEquals(found.getDishesid(), ServiceLocator.getLogService().detectOcr("103", photo).getDishesid());
    }

    @Test
    public void receiptBecomesAnOrderThatSavesWithComments() throws Exception {
        // Starts a second session as user "api-ticket", so the orders listed below are this user's
        // only.
        ApiSession.start("api-ticket", "1", "39.9140", "116.4105");
        String user = Application.getCurrentUser().getUserid();
        // The parsed receipt already has a raw id above 0 and at least two dishes.
        OrderBean ticket = ServiceLocator.getLogService().parseOrderFromImage("receipt photo".getBytes());
        assertTrue(ticket.getRaw_id() > 0);
        assertTrue(ticket.getDishes().size() >= 2);
        OrderDishBean first = ticket.getDishes().get(0);

        // The JSON carries a comment and a rank of 5 for the first dish only, keyed by its name
        // and tidishesid.
        String dishes = "[{\"dishesname\":\"" + first.getName() + "\",\"tidishesid\":" + first.getTidishesid()
                + ",\"comment\":\"好吃\",\"evaluaterank\":5}]";
        // The time is sent as a string of milliseconds, and the saved order's add_time holds it as
        // a long.
        assertEquals(0, ServiceLocator.getLogService().submitOcrRecord(String.valueOf(ticket.getRaw_id()), ticket.getRestaurant_id(),
                ticket.getRestaurant_name(), "1714550400000", dishes).getStatus());

        OrderBean saved = null;
        // Keeps the last order whose raw id matches, or null if none does, which assertNotNull
        // catches.
        for (OrderBean o : ServiceLocator.getPushService().getOrdersByUser(user, 0)) {
            saved = o.getRaw_id() == ticket.getRaw_id() ? o : saved;
        }
        assertNotNull(saved);
        // The saved order is marked "ticket", and its tirecordId equals the receipt's raw id.
        assertEquals("ticket", saved.getSource());
        assertEquals(ticket.getRaw_id(), saved.getTirecordId());
        assertEquals(1714550400000L, saved.getAdd_time());
        // Only the commented dish was saved, with count 1, though the receipt held at least two
        // dishes.
        assertEquals(Arrays.asList(first.getName() + "x1"), dishNames(saved));
        assertEquals("好吃", saved.getDishes().get(0).getDishcomment());
        // The second history entry (subList(1, 2)) reads as the dish name and its comment, joined
        // by a full-width colon.
        assertEquals(Arrays.asList(first.getName() + "：好吃"),
                ServiceLocator.getLogService().getOcrHistory(String.valueOf(ticket.getRaw_id())).subList(1, 2));
    }
}
