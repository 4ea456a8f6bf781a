/*
 * Maps a push message's type code to the handler that will show or open it. First it fills in
 * message fields that the handler relies on, such as the target activity class name and the
 * force-login flag and prompts. Codes with no case, for example 3, 12 or 16 to 20, give null,
 * which dispatchAction checks before launching.
 */
package com.belvodex.menu.business.dispatch;

import com.belvodex.menu.beans.MessageNotifiyBean.PushMessage;

public final class PushHandlerFactory {

  public static PushHandler createHandler(PushMessage message) {
    PushHandler handler = null;
    // The switch mutates the passed message, so the handler and any later notification see the
    // class name and login prompts set here.
    switch (message.getMessagetype()) {
    case 1:
      handler = new LaunchPushHandler(message);
      break;
    case 2:
      handler = new PushMessageHandler(message);// 纯消息推送
      break;
    case 4: // 消息中心
    {
      message.setForceLogin(true);
      message.setForceLoginTitle("登录之后就能查看你的消息啦~");
      message.setForceLoginContent("想知道你收到了什么消息的话就赶紧登录吧");
      handler = new MessageCenterPushHandler(message);
      break;
    }
    case 5: // 任务中心
    {
      // Activity-type pushes name their target by class name; ActivityPushHandler returns no
      // intent if that class cannot be resolved on the device.
      message.setClassname("com.belvodex.menu.ui.activitys.PersonTasksActivity");
      message.setForceLogin(true);
      message.setForceLoginTitle("登录之后就能查看你的任务啦~");
      message.setForceLoginContent("赶快登录做任务获取属于你的RMB吧");
      handler = new ActivityPushHandler(message);
      break;
    }
    case 6: // 推送活动
    {
      message.setClassname("com.belvodex.menu.ui.activitys.PersonNewTasksListActivity");
      handler = new ActivityPushHandler(message);
      break;
    }
    case 7:
    {
      handler = new WebViewPushIntent(message);
      break;
    }
    case 8:// 跳转到个人中心
    {
      message.setClassname("com.belvodex.menu.ui.activitys.PersonCenterActivity");
      message.setForceLogin(true);
      message.setForceLoginTitle("登录之后就能查看个人中心和玩游戏啦~");
      message.setForceLoginContent("谁是卧底、订单记录、美食相册、消息列表、会员卡和美食形象……360度全方位无死角记录你的美食历程~");
      handler = new ActivityPushHandler(message);
      break;
    }
    case 9:// 跳转到游戏设置页
    {
      message.setClassname("com.belvodex.menu.game.GameSettingActivity");
      handler = new ActivityPushHandler(message);
      break;
    }
    case 10:// 跳转到登陆注册页
    {
      // Only the title is overridden here; the login content stays whatever the push supplied in
      // its nested object.
      message.setForceLoginTitle("登录之后就能查看个人中心和玩游戏啦~");
      handler = new LoginPushHandler(message);
      break;
    }
    case 11: // 跳转到雷达点菜
    {
      message.setClassname("com.belvodex.menu.ui.activitys.RadarDishesActivity");
      handler = new ActivityPushHandler(message);
      break;
    }
    case 13: // 跳转到OCR扫点菜
    {
      message.setClassname("com.belvodex.menu.ui.activitys.OCRBuildActivity");
      handler = new ActivityPushHandler(message);
      break;
    }
    case 14: // 跳转发现美食
    {
      message.setClassname("com.belvodex.menu.ui.activitys.RestaurantDetectorActivity");
      handler = new ActivityPushHandler(message);
      break;
    }
    case 15: // 跳转美食鉴定
    {
      message.setClassname("com.belvodex.menu.ui.activitys.OCRDetectorActivity");
      handler = new ActivityPushHandler(message);
      break;
    }
    case 21:
      handler = new RestaurantChooserPushHandler(message);
      break;
    // Codes 22 to 25 share one handler, which switches on the type code again to pick its screen.
    case 22:
    case 23:
    case 24:
    case 25:
      handler = new RestaurantDetailPushHandler(message);
      break;
    case 26:
      message.setClassname("com.belvodex.menu.ui.activitys.CouponDetailActivity");
      handler = new ActivityPushHandler(message);
      break;
    }
    return handler;
  }

}
