/*
 * Routes JSON requests to bridge actions by their "action" field. The single shared instance
 * registers the share and initbar actions when it is first requested. dispatch parses the JSON and
 * looks up the action, then runs that action's parse step on the calling thread. It then posts an
 * ActionRunnable so that handle runs on the given Handler's thread.
 */
package com.belvodex.menu.business.bridge;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class BridgeRouter {
    private static BridgeRouter instance;
    private Map<String, BridgeAction<?>> actions = new HashMap<String, BridgeAction<?>>();

    private BridgeRouter() {
        register("share", new ShareAction());
        register("initbar", new InitBarAction());
    }

    public static BridgeRouter getInstance() {
        if (instance == null) {
            instance = new BridgeRouter();
        }
        return instance;
    }

    /**
     * Names must be unique: a second registration under the same name throws instead of replacing
     * the first.
     */
    private void register(String action, BridgeAction<?> handler) {
        if (actions.containsKey(action)) {
            throw new IllegalArgumentException("action=" + action + " has exist, please chang the action name.");
        }
        actions.put(action, handler);
    }

    public void dispatch(String json, Context context, Handler handler, BridgeCallback callback) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // Empty input, malformed JSON, a missing "action" key and an unregistered name all end
        // silently with nothing posted. For example, {"action":"share","type":4} reaches
        // ShareAction, while {"action":"pay"} is dropped.
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("action")) {
                String action = jsonObject.getString("action");
                BridgeAction<?> bridgeAction = actions.get(action);
                if (bridgeAction != null) {
                    Object data = bridgeAction.parse(jsonObject);
                    handler.post(new ActionRunnable(bridgeAction, data, context, callback));
                }
            }
        } catch (JSONException e) {
        }
    }
}
