package com.belvodex.menu.api2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.belvodex.menu.Application;
import com.belvodex.menu.api.AppConfigService;
import com.belvodex.menu.beans.ApkUpdateBean;
import com.belvodex.menu.beans.MessageNotifiyBean;
import com.belvodex.menu.beans.OperationMessage;
import com.belvodex.menu.beans.OrderBean;
import com.belvodex.menu.beans.OrderDishBean;
import com.belvodex.menu.beans.PersonImageBean;
import com.belvodex.menu.business.oauth.OauthToken;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.network.CacheRequestListener;
import com.belvodex.menu.network.HttpCache;
import com.belvodex.menu.testing.ApiSession;
import com.belvodex.menu.testing.TestBackend;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Start-up, messages, settings, update check and the user centre through ApiServiceImpl, MessageProvider and UserCenterApiImpl. */
@RunWith(RobolectricTestRunner.class)
public class AppServiceApiTest {

    private AppConfigService api;
    private Context context;

    @Before
    public void setUp() throws Exception {
        ApiSession.start("api-app", "1", "39.9140", "116.4105");
        api = ServiceLocator.getAccountService();
        context = RuntimeEnvironment.getApplication();
    }

    private static List<Integer> ids(MessageNotifiyBean bean) {
        List<Integer> out = new ArrayList<Integer>();
        for (MessageNotifiyBean.PushMessage m : bean.getMsgList()) {
            out.add(m.getMsgid());
        }
        return out;
    }

    private static List<String> titles(OperationMessage m) {
        List<String> out = new ArrayList<String>();
        for (MessageNotifiyBean.PushMessage b : m.getActivitylist()) {
            out.add(b.getIcon_title() + b.getMessagetype());
        }
        return out;
    }

    @Test
    public void messagesInitPollingAndList() {
        Application.getCurrentUser().setGetuiid("cid-42");
        assertTrue(api.isServiceEnabled());
        List<JsonObject> inits = TestBackend.ensureStarted().posted("pushinit");
        JsonObject init = inits.get(inits.size() - 1);
        assertEquals("api-app", init.get("userid").getAsString());
        assertEquals("116.4105", init.get("lng").getAsString());
        assertEquals("cid-42", init.get("clientid").getAsString());

        MessageNotifiyBean polled = api.getNotifyMessage("api-app");
        assertEquals(Arrays.asList(1, 2), ids(polled));
        assertEquals("拍菜单赢奖励", polled.getMsgList().get(1).getTitle());
        assertEquals(1, api.getNotifyMessage("api-app").getStatus());
        assertEquals(Arrays.asList(1, 2), ids(ServiceLocator.getCartService(context).fetchMessageNotify()));
    }

    @Test
    public void clientSettingUpdateCheckTemplatesAndCities() throws Exception {
        assertFalse(api.getServiceSetting().isClosegame());
        ApkUpdateBean update = api.checkApkUpdate("menu", "android", "secret");
        assertEquals("1", update.getInfocode());
        assertEquals("当前版本已经是最新版本", update.getInfotext());
        assertEquals("中餐", api.getDishTemplate("0").getTemplateinfo().get(0).getName());
        assertTrue(api.getConfigValue("0").contains("\"city\":\"上海\""));
        assertEquals("[{\"template\":\"1\",\"options\":\"0,1,2,5,6\"}]", api.getBaseUrl());
    }

    @Test
    public void homeButtonsAreCachedAndAnUnchangedAnswerIsNotModified() {
        // as LaunchActivity sets the shared client up; a new install has no cached answers
        Application.getNetworkClient().setResponseHandler(new CacheRequestListener(context));
        HttpCache.getInstance(context).evictAll();
        OperationMessage fresh = api.getOperationMessage(context, false);
        assertEquals(Arrays.asList("美食雷达11", "美食探测器14", "看菜单21", "食记生成器13"), titles(fresh));
        assertTrue(HttpCache.getInstance(context).size() > 0);
        assertEquals(titles(fresh), titles(api.getOperationMessage(context, true)));
        // unchanged: a 304, and for the home buttons the screen keeps what the cache showed
        assertNull(api.getOperationMessage(context, false));
        // unchanged elsewhere: the 304 is answered from the cache
        assertFalse(api.getServiceSetting().isClosegame());
        assertFalse(api.getServiceSetting().isClosegame());
    }

    @Test
    public void bindUserFeedbackAndPersonImage() {
        OauthToken token = new OauthToken();
        token.setAppId("weibo-77");
        token.setOpenId("1");
        token.setAccessToken("微博小张");
        String userId = ServiceLocator.getDishService().describeDishList(token);
        assertNotNull(userId);
        assertEquals(userId, ServiceLocator.getDishService().describeDishList(token));
        Application.getCurrentUser().setUserid(userId);

        assertTrue(ServiceLocator.getDishService().submitFeedback("菜单很全", "qq:123"));
        List<JsonObject> feedback = TestBackend.ensureStarted().posted("feedback");
        assertEquals("菜单很全", feedback.get(feedback.size() - 1).get("content").getAsString());
        assertEquals(userId, feedback.get(feedback.size() - 1).get("user").getAsString());

        assertEquals(1, ServiceLocator.getDishService().getPersonImage(userId, "1").getStatus());
        OrderBean o = new OrderBean();
        o.setUser_id(userId);
        o.setCity_id(1);
        o.setRestaurant_id("101");
        o.setRestaurant_name("蜀香园");
        o.setPeople_number(1);
        o.setAverage_price(78);
        OrderDishBean fish = new OrderDishBean();
        fish.setRaw_id(10102);
        fish.setName("水煮鱼");
        fish.setCount(1);
        o.setDishes(new ArrayList<OrderDishBean>(Arrays.asList(fish)));
        assertNotNull(ServiceLocator.getPushService().uploadOrder(o));
        PersonImageBean image = ServiceLocator.getDishService().getPersonImage(userId, "1");
        assertEquals(0, image.getStatus());
        assertEquals("微博小张共记录点菜1次，最常去蜀香园", image.getSummarize());
    }
}
