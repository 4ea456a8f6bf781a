/*
 * Declares the server calls for user-submitted tasks: submitting a task and its pictures, and
 * deleting tasks remotely. It also fetches the view config, the task for a restaurant, a user's
 * task list since a date, nearby restaurants and a ranking. Only getUgcViewConfig and fetchUgcTask
 * declare checked exceptions; the rest report through booleans or returned beans.
 */
package com.belvodex.menu.api;

import com.belvodex.menu.beans.GetUgcTaskResult;
import com.belvodex.menu.beans.LocationRestaurantBean;
import com.belvodex.menu.beans.UGCTaskRankingBean;
import com.belvodex.menu.beans.UGCTasksListBean;
import com.belvodex.menu.beans.ViewConfig;
import com.dortefen.android.lib.util.commons.ServiceException;
import com.dortefen.appcommons.exception.ResponseException;

import java.io.IOException;
import java.util.List;

public interface UgcTaskRemoteService {

    /**
     * option, reward and picCount are ints here, unlike the string values used elsewhere.
     */
    boolean submitUgcTask(String lng, String lat, int option, String phone, String alipayAccount, int reward, String taskId, int picCount, String inviteCode);

    boolean submitUgcPicture(String path, String taskId, String userId);

    ViewConfig getUgcViewConfig() throws ResponseException, ServiceException, IOException;

    boolean deleteUgcRemote(List<String> taskIds);

    UGCTasksListBean fetchUgcTasks(String latestDate, String userId);

    GetUgcTaskResult fetchUgcTask(String restaurantId) throws ResponseException, ServiceException, IOException;

    /**
     * Coordinates, city code and paging values are all passed as strings.
     */
    LocationRestaurantBean fetchNearbyUgcRestaurants(String lat, String lng, String cityCode, String pageNo, String pageSize, String userId);

    UGCTaskRankingBean fetchUgcRanking();
}
