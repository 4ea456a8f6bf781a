/*
 * Feeds small JSON strings to three list parsers and checks which keys land in which bean fields.
 * UGCTasksListParser and RadarPagingDishParser are checked for field mapping, empty or null input,
 * and a wrongly typed entry; OrderParser is checked for an order whose dish list is an empty
 * string. Each parser is used as a fresh instance per call.
 */
package com.belvodex.menu.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belvodex.menu.beans.OrderBean;
import com.belvodex.menu.beans.RadarPagingDishListBean;
import com.belvodex.menu.beans.UGCTasksListBean;
import com.belvodex.menu.beans.UgcTask;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListParsersTest {

    @Test
    public void taskListKeysGoToTheirFields() throws Exception {
        // The JSON keys differ from the getters: taskstatus is read back through getState, num
        // through getPicnum and tasktype through getType.
        UGCTasksListBean bean = new UGCTasksListParser().parse("{\"status\":0,\"mytasktitle\":\"我的任务\","
                + "\"usertasklist\":[{\"taskid\":\"t1\",\"restaurantname\":\"老北京\",\"taskstatus\":2,"
                + "\"addtime\":1700000000000,\"num\":3,\"tasktype\":1}]}");
        assertEquals(0, bean.getStatus());
        assertEquals("我的任务", bean.getMytasktitle());
        UgcTask task = bean.getTasklist().get(0);
        assertEquals("t1", task.getTaskid());
        assertEquals(2, task.getState());
        assertEquals(1700000000000L, task.getAddtime());
        assertEquals(3, task.getPicnum());
        assertEquals(1, task.getType());
    }

    @Test
    public void emptyInputGivesNullAndBadEntriesThrow() throws Exception {
        // Both an empty string and null are expected to give null rather than a bean or an
        // exception.
        assertNull(new UGCTasksListParser().parse(""));
        assertNull(new RadarPagingDishParser().parse(null));
        try {
            // taskstatus is a string here, while the test above reads it as an int; the parser is
            // expected to throw JSONException instead of skipping the entry.
            new UGCTasksListParser().parse("{\"usertasklist\":[{\"taskstatus\":\"done\"}]}");
            throw new AssertionError("a wrongly typed field must abort the list");
        } catch (JSONException expected) {
        }
    }

    @Test
    public void radarPageKeepsEveryDishAndThePagingFlag() throws Exception {
        // The second list element is an empty object; it still counts, so the list size is 2.
        RadarPagingDishListBean bean = new RadarPagingDishParser().parse("{\"status\":\"0\",\"iflastpage\":\"1\","
                + "\"surroundfoodlist\":[{\"dishesid\":\"d1\",\"dishesname\":\"鱼香肉丝\",\"distance\":\"120\"},{}]}");
        assertEquals("1", bean.getIflastpage());
        assertEquals(2, bean.getSurroundfoodlist().size());
        assertEquals("鱼香肉丝", bean.getSurroundfoodlist().get(0).getDishesname());
        // With no surroundfoodlist key the list is left null, not empty.
        assertTrue(new RadarPagingDishParser().parse("{}").getSurroundfoodlist() == null);
    }

    @Test
    public void orderWithAnEmptyDishListHasNoDishes() throws Exception {
        // disheslist is an empty string rather than an array, and the parser must still return an
        // empty dish list, not null.
        OrderBean order = new OrderParser().parse("{\"status\":0,\"orderid\":7,\"disheslist\":\"\"}");
        assertEquals(7L, order.getRaw_id());
        assertEquals(0, order.getDishes().size());
    }
}
