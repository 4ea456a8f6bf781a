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

/**
 * Remote UGC task operations: submitting tasks and pictures, fetching lists and rankings, and
 * searching nearby restaurants.
 */
public interface UgcTaskRemoteService {

    /**
     * restaurantId and localUpdateTime are ints here, unlike the string ids used elsewhere.
     */
    boolean submitUgcTask(String ugcId, String userId, int ugcStatus, String addTime, String userName, int restaurantId, String payTime, int localUpdateTime, String ugcType);

    boolean submitUgcPicture(String ugcId, String userId, String photoId);

    ViewConfig getUgcViewConfig() throws ResponseException, ServiceException, IOException;

    boolean deleteUgcRemote(List<String> ugcNumbers);

    UGCTasksListBean fetchUgcTasks(String userId, String timestamp);

    GetUgcTaskResult fetchUgcTask(String ugcNum) throws ResponseException, ServiceException, IOException;

    LocationRestaurantBean fetchNearbyUgcRestaurants(String picId, String picUrl, String searchKey, String lc, String territoryCode, String pageId);

    UGCTaskRankingBean fetchUgcRanking();
}
