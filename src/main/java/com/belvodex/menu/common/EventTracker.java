/*
 * Forwards analytics events to LogUploader. The first vararg is the event name; for names in a
 * fixed set, the id of the current reservation or restaurant is read from Application at call time
 * and inserted. The logged values therefore depend on what Application holds when trackEvent runs.
 */
package com.belvodex.menu.common;

import android.content.Context;

import com.belvodex.menu.Application;
import com.belvodex.menu.common.log.LogUploader;

import java.util.HashSet;
import java.util.Set;

public final class EventTracker
{
    /**
     * Names that get the inserted id; filled once in the static block and only read afterwards.
     * Lookup is an exact, case-sensitive string match.
     */
    private static final Set<String> eventNames;

    /**
     * Adding a name here is enough for trackEvent to insert the id for that event.
     */
    static
    {
        eventNames = new HashSet<String>();
        eventNames.add("main_recommend");
        eventNames.add("main_allmenu");

        eventNames.add("recommend_change_0");
        eventNames.add("recommend_change_1");
        eventNames.add("recommend_change_2");
        eventNames.add("recommend_change_5");
        eventNames.add("recommend_change_6");
        eventNames.add("recommend_change_dish");
        eventNames.add("recommend_add_dish");

        eventNames.add("recommend_change_0_in");
        eventNames.add("recommend_change_1_in");
        eventNames.add("recommend_change_2_in");
        eventNames.add("recommend_change_5_in");
        eventNames.add("recommend_change_6_in");
        eventNames.add("recommend_change_dish_in");
        eventNames.add("recommend_add_dish_in");

        eventNames.add("recommend_delete_dish");
        eventNames.add("recommend_add_dish_icon");
        eventNames.add("recommend_delete_dish_icon");
        eventNames.add("dish_details_view");
        eventNames.add("dish_details_view_in");

        eventNames.add("dish_pic_view");

        eventNames.add("dish_details_view_in");

        eventNames.add("recommend_order");

        eventNames.add("recommend_allmenu");

        eventNames.add("allmenu_checked");

        eventNames.add("allmenu_unit_selected");
        eventNames.add("allmenu_cook_selected");
        eventNames.add("allmenu_type_search");

        eventNames.add("allmenu_slide");
        eventNames.add("allmenu_recommend");
        eventNames.add("allmenu_search");
        eventNames.add("allmenu_selected");

        eventNames.add("selected_order");
        eventNames.add("selected_share");
        eventNames.add("selected_serving");
        eventNames.add("selected_evaluate");

        eventNames.add("selected_add");
        eventNames.add("selected_del");
        eventNames.add("selected_lower");
        eventNames.add("selected_increase");
        eventNames.add("selected_dishadd");
        eventNames.add("allmenu_phone");
        eventNames.add("allmenu_tab");
        eventNames.add("allmenu_go_qbcp");
        eventNames.add("allmenu_filter");
        eventNames.add("member_phone");
        eventNames.add("member_msg");
        eventNames.add("member_msg_in");
        eventNames.add("member_msg_update");
        eventNames.add("member_card");
        eventNames.add("member_card_close");
        eventNames.add("allmenu_shake_order");
        eventNames.add("allmenu_shake");
        eventNames.add("allmenu_checked_cancel");
        eventNames.add("main_member_click");
        eventNames.add("main_member_show");
        eventNames.add("main_coupon_show");
        eventNames.add("main_coupon_click");
        eventNames.add("recommend_member_show");
        eventNames.add("recommend_member_click");
        eventNames.add("recommend_coupon_show");
        eventNames.add("recommend_coupon_click");
        eventNames.add("allmenu_member_show");
        eventNames.add("allmenu_member_click");
        eventNames.add("allmenu_coupon_show");
        eventNames.add("allmenu_coupon_click");
        eventNames.add("selected_member_show");
        eventNames.add("selected_member_click");
        eventNames.add("selected_coupon_show");
        eventNames.add("selected_coupon_click");
        eventNames.add("coupon_detail_show");
        eventNames.add("coupon_verif_show");
        eventNames.add("coupon_sendphone");
        eventNames.add("dish_like_click");
        eventNames.add("dish_nolike_click");
        eventNames.add("disheslist_pic_click");
        eventNames.add("disheslist_comment_click");
        eventNames.add("disheslist_pic_click_in");
        eventNames.add("disheslist_comment_click_in");
        eventNames.add("recommend_usernum_click");
        eventNames.add("recommend_usernum_slide");
        eventNames.add("recommend_usernum_cancel");
        eventNames.add("recommend_usernum_ok");

    }

    /**
     * For the events listed above, the current reservation id (or, failing
     * that, the restaurant id) is inserted as the second argument.
     */
    public static void trackEvent(final Context context,
            final String... eventArgs)
    {
        // A null or empty argument array logs nothing.
        if (eventArgs != null && eventArgs.length > 0)
        {
            // Only the first element is tested, so an unlisted event is passed on unchanged even
            // if later arguments match names in the set.
            if (eventNames.contains(eventArgs[0]))
            {
                // One slot longer than the input, to make room for the id. Example:
                // ("allmenu_tab", "3") with reservation id "R1" becomes ("allmenu_tab", "R1",
                // "3"); with no reservation id but restaurant id "S9", ("allmenu_tab", "S9", "3").
                final String[] args = new String[eventArgs.length + 1];
                args[0] = eventArgs[0];
                // The reservation id takes precedence over the restaurant id; if both are null,
                // args[1] stays null and is still passed on.
                if (Application.getReservation().getId() != null)
                {
                    args[1] = Application.getReservation().getId();
                } else if (Application.getRestaurant().getId() != null)
                {
                    args[1] = Application.getRestaurant().getId();
                }
                if (eventArgs.length > 1)
                {
                    // Each extra argument shifts one place right, from index i to i + 1, behind
                    // the id.
                    for (int i = 1; i < eventArgs.length; i++)
                    {
                        args[i + 1] = eventArgs[i];
                    }
                }
                // Both branches pass the final array to the same LogUploader.writeLog with the
                // caller's context.
                LogUploader.writeLog(context, args);

            } else
            {
                // Names outside the set are written exactly as given, with no id added.
                LogUploader.writeLog(context, eventArgs);
            }
        }
    }
}
