package com.belvodex.menu.api2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belvodex.menu.beans.AllDishResultBean;
import com.belvodex.menu.beans.AllDishTabBean;
import com.belvodex.menu.beans.BaseRequestResultBean;
import com.belvodex.menu.beans.CommentInfo;
import com.belvodex.menu.beans.DishBean;
import com.belvodex.menu.beans.DishDetailList;
import com.belvodex.menu.beans.PagingDishListBean;
import com.belvodex.menu.beans.RadarPagingDishListBean;
import com.belvodex.menu.beans.SurroundingFoodInfo;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.testing.ApiSession;
import com.belvodex.menu.testing.TestBackend;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Dishes through DishRequest, DishActionRequest and OrderServiceImpl (comments) as ServiceLocator hands them out. */
@RunWith(RobolectricTestRunner.class)
public class DishApiTest {

    @Before
    public void setUp() throws Exception {
        ApiSession.start("api-dish", "1", "39.9140", "116.4105");
    }

    private static List<String> names(List<DishBean> dishes) {
        List<String> out = new ArrayList<String>();
        for (DishBean d : dishes) {
            out.add(d.getDishesname());
        }
        return out;
    }

    /** The dish as the add-dish list shows it: the dishes of a top class of the template (1 菜品, 2 汤饭), as AddOtherDishActivity asks. */
    private static DishBean dish(String topClass, long id) throws Exception {
        for (DishBean d : ServiceLocator.getOrderService().getPagedDishes("101", "1", topClass, "1", "20", "1").getDishesinfolist()) {
            if (d.getId() == id) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void allDishesWithTheChoosersTabs() throws Exception {
        AllDishResultBean all = ServiceLocator.getOrderService().getAllDishes("101", "1", false);
        assertEquals(9, all.getDishlist().size());
        assertEquals("010-65120001", all.getPhone());
        List<String> tabs = new ArrayList<String>();
        for (AllDishTabBean t : all.getTablist()) {
            tabs.add(t.getName());
        }
        assertEquals(Arrays.asList("推荐", "分类", "热门"), tabs);
        assertEquals(Arrays.asList(10101L, 10102L, 10104L), all.getTablist().get(0).getDishlist());
        DishBean fish = all.getDishlist().get(1);
        assertEquals("水煮鱼", fish.getDishesname());
        assertEquals(2, fish.getDishespricelist().size());
        assertEquals(68.0, fish.getDishespricelist().get(1).getSpecialprice(), 0.001);
    }

    @Test
    public void pagingSearchSuggestionsAndRadar() throws Exception {
        // top class 1 (菜品) holds the courses 热菜 and 凉菜
        PagingDishListBean first = ServiceLocator.getOrderService().getPagedDishes("101", "1", "1", "1", "4", "1");
        assertEquals(Arrays.asList("宫保鸡丁", "水煮鱼", "麻婆豆腐", "回锅肉"), names(first.getDishesinfolist()));
        assertEquals(6, first.getDishesnum());
        assertFalse(first.isIflastpage());
        PagingDishListBean second = ServiceLocator.getOrderService().getPagedDishes("101", "1", "1", "2", "4", "1");
        assertEquals(Arrays.asList("夫妻肺片", "拍黄瓜"), names(second.getDishesinfolist()));
        assertTrue(second.isIflastpage());
        // top class 2 (汤饭): 汤品 and 主食
        assertEquals(Arrays.asList("酸菜粉丝汤", "担担面"),
                names(ServiceLocator.getOrderService().getPagedDishes("101", "1", "2", "1", "20", "1").getDishesinfolist()));

        PagingDishListBean found = ServiceLocator.getOrderService().searchPagedDishes("101", "1", "鸡", "1", "20", "1");
        assertEquals(Arrays.asList("宫保鸡丁"), names(found.getDishesinfolist()));
        assertEquals(Arrays.asList("麻婆豆腐"), ServiceLocator.getOrderService().getDishSuggestions("101", "1", "ma").getDishesnamelist());

        RadarPagingDishListBean radar = ServiceLocator.getOrderService().getRadarDishes("39.9140", "116.4105", "1", "3");
        List<String> near = new ArrayList<String>();
        for (SurroundingFoodInfo f : radar.getSurroundfoodlist()) {
            near.add(f.getCtname() + ":" + f.getDishesname());
        }
        // the nearest restaurant's labelled (or commented) dishes first, in menu order
        assertEquals(Arrays.asList("蜀香园:宫保鸡丁", "蜀香园:水煮鱼"), near.subList(0, 2));
        assertTrue(near.get(2), near.get(2).startsWith("蜀香园:"));
    }

    @Test
    public void detailShowsACommentPostedOnTheDish() {
        DishDetailList before = ServiceLocator.getSyncService().getDishDetails("101", "10106", "1", "10");
        assertEquals("拍黄瓜", before.getDishesname());
        assertEquals("黄瓜", before.getMainmaterial());
        assertEquals("不辣", before.getTaste());

        assertTrue(ServiceLocator.getPushService().submitOrderInfo("101", "蜀香园", "10106", "拍黄瓜", "4", "蒜香很足", "", "", ""));
        DishDetailList after = ServiceLocator.getSyncService().getDishDetails("101", "10106", "1", "10");
        CommentInfo c = after.getCommentlist().get(0);
        assertEquals("蒜香很足", c.getComment());
        assertEquals("食客dish", c.getNickname());
        assertEquals(before.getCommentlist().size() + 1, after.getCommentlist().size());
    }

    @Test
    public void likeCountsOnceForTheUser() throws Exception {
        ApiSession.start("api-like-" + System.nanoTime(), "1", "39.9140", "116.4105");
        DishBean before = dish("1", 10105);
        assertEquals(0, ServiceLocator.getSyncService().submitDishFeedback("101", "10105", "1").getStatus());
        BaseRequestResultBean again = ServiceLocator.getSyncService().submitDishFeedback("101", "10105", "1");
        assertEquals(0, again.getStatus());
        DishBean after = dish("1", 10105);
        assertEquals(before.getPraisecount() + 1, after.getPraisecount());
        assertEquals(before.getLikecount() + 1, after.getLikecount());
    }

    @Test
    public void errorCorrectionIsKeptByTheServer() {
        int before = TestBackend.ensureStarted().posted("errorcorrect").size();
        assertTrue(ServiceLocator.getOrderService().hasDish("101", "价格错误", "宫保鸡丁应为42元"));
        List<com.google.gson.JsonObject> posted = TestBackend.ensureStarted().posted("errorcorrect");
        assertEquals(before + 1, posted.size());
        assertEquals("宫保鸡丁应为42元", posted.get(posted.size() - 1).get("content").getAsString());
    }

    @Test
    public void uploadedPictureShowsInTheDishesPictures() throws Exception {
        File img = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dish.jpg");
        Files.write(img.toPath(), new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2, 3, 4, (byte) 0xff, (byte) 0xd9});
        int before = dish("2", 10108).getPiclist().size();
        assertTrue(ServiceLocator.getSyncService().reportDish(img.getPath(), "101", "10108", null));
        DishBean after = dish("2", 10108);
        assertEquals(before + 1, after.getPiclist().size());
        assertTrue(after.getPiclist().get(before).getPath(), after.getPiclist().get(before).getPath().matches("http://127.0.0.1:8089/img/upload/\\d+\\.jpg"));
    }
}
