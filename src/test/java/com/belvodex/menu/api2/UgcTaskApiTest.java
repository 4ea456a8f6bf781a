/*
 * Walks the photo-task lifecycle through the user service: restaurants with tasks, claiming a
 * task, uploading pictures, submitting, and seeing the result in the ranking, the honour board and
 * the view config. After each step the task is re-read through the mine helper, because state and
 * picture count are observed in the user's task list and not in the call results. The second test
 * depends on its steps running in order, since each state it asserts follows from the call before
 * it.
 */
package com.belvodex.menu.api2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belvodex.menu.Application;
import com.belvodex.menu.api.UgcTaskRemoteService;
import com.belvodex.menu.beans.GetUgcTaskResult;
import com.belvodex.menu.beans.HonourRankingBean;
import com.belvodex.menu.beans.RestaurantBean;
import com.belvodex.menu.beans.UGCTaskRankingBean;
import com.belvodex.menu.beans.UgcTask;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.testing.ApiSession;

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

/** Photo tasks through UgcTaskApiImpl (and the honour board through RestaurantApiImpl) as ServiceLocator hands them out. */
@RunWith(RobolectricTestRunner.class)
public class UgcTaskApiTest {

    private UgcTaskRemoteService api;
    /**
     * The current user's id, read only after the session starts so that it belongs to that
     * session.
     */
    private String user;

    @Before
    public void setUp() throws Exception {
        ApiSession.start("api-ugc", "1", "39.9140", "116.4105");
        api = ServiceLocator.getUserService();
        user = Application.getCurrentUser().getUserid();
    }

    /**
     * Scans the whole task list and returns the last task with the given id, or null when the id
     * is absent.
     */
    private UgcTask mine(String taskId) {
        UgcTask found = null;
        for (UgcTask t : api.fetchUgcTasks("0", user).getTasklist()) {
            found = taskId.equals(t.getTaskid()) ? t : found;
        }
        return found;
    }

    @Test
    public void restaurantsWithTasksNearestFirst() {
        List<String> names = new ArrayList<String>();
        // Each entry joins the restaurant name with its task status, so one list checks the order
        // and the status together.
        for (RestaurantBean r : api.fetchNearbyUgcRestaurants("39.9140", "116.4105", "1", "1", "10", user).getRestaurantinfolist()) {
            names.add(r.getCtname() + r.getTaskstatus());
        }
        assertEquals(Arrays.asList("蜀香园1", "粤港茶餐厅1", "湘味轩2"), names);
    }

    @Test
    public void fetchUploadSubmitThenRankingHonourAndViewConfigShowIt() throws Exception {
        // Available is 0 before this session submits anything and turns to 1 once the task is
        // submitted below.
        assertEquals(0, api.getUgcViewConfig().getAvailable());
        GetUgcTaskResult got = api.fetchUgcTask("101");
        assertEquals("0", got.getStatus());
        // A task lasts 48 hours: 48 × 3,600,000 ms = 172,800,000 ms between its add time and its
        // expiry.
        assertEquals(48 * 3600000L, got.getExpiredtime() - got.getAddtime());
        // A second fetch for the same restaurant answers "1" instead of handing out another task.
        assertEquals("1", api.fetchUgcTask("101").getStatus());
        // State 3 is what a claimed but unsubmitted task shows; submission moves it to 4.
        assertEquals(3, mine(got.getTaskid()).getState());

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "menu-page.jpg");
        Files.write(photo.toPath(), new byte[] {(byte) 0xff, (byte) 0xd8, 9, 8, 7, (byte) 0xff, (byte) 0xd9});
        assertTrue(api.submitUgcPicture(photo.getPath(), got.getTaskid(), user));
        // Uploading the same file a second time counts as a second picture, which gives picnum 2.
        assertTrue(api.submitUgcPicture(photo.getPath(), got.getTaskid(), user));
        assertEquals(2, mine(got.getTaskid()).getPicnum());

        assertTrue(api.submitUgcTask("116.4105", "39.9140", 0, "", "", 0, got.getTaskid(), 2, "YQ2024"));
        assertEquals(4, mine(got.getTaskid()).getState());
        assertEquals(1, api.getUgcViewConfig().getAvailable());

        UGCTaskRankingBean ranking = api.fetchUgcRanking();
        List<String> top = new ArrayList<String>();
        for (UGCTaskRankingBean.TaskRanKing r : ranking.getRankings()) {
            top.add(r.getNickname() + r.getNum());
        }
        // containsAll tolerates other entries and any order; the session's own nickname with count
        // 2 shows the submission reached the ranking.
        assertTrue(top.toString(), top.containsAll(Arrays.asList("吃货小王12", "美食家老李8", "食客-ugc2")));

        // The honour board and the cover come from the cache service, not the user service, yet
        // both reflect the submission for restaurant 101.
        HonourRankingBean honour = ServiceLocator.getCacheService().getHonourRanking("101");
        assertEquals("食客-ugc", honour.getLastContributor().getNickname());
        assertEquals("上传了2张菜单照片", honour.getLastContributor().getNote());
        assertEquals("食客-ugc", ServiceLocator.getCacheService().getRestaurantCover("101"));
    }

    @Test
    public void discardedTaskTurnsDeleted() throws Exception {
        GetUgcTaskResult got = api.fetchUgcTask("103");
        // Deletion leaves the task in the list, marked delstatus 1 and still carrying its
        // restaurant name.
        assertTrue(api.deleteUgcRemote(Arrays.asList(got.getTaskid())));
        UgcTask t = mine(got.getTaskid());
        assertEquals(1, t.getDelstatus());
        assertEquals("粤港茶餐厅", t.getRestaurantname());
    }
}
