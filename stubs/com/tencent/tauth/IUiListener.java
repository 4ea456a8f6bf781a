// Stand-in for the QQ open SDK's IUiListener (com.tencent.tauth): how Tencent.login answers, as
// PersonAuthLoginListener implements it.
package com.tencent.tauth;

import org.json.JSONObject;

public interface IUiListener {

    void onComplete(JSONObject response);

    void onError(UiError error);

    void onCancel();
}
