/*
 * Defers a bridge action's handle call: BridgeRouter builds one with the parsed data, context and
 * callback, and posts it to a Handler so that handling runs on that Handler's thread.
 */
package com.belvodex.menu.business.bridge;

import android.content.Context;

final class ActionRunnable
  implements Runnable
{
  final BridgeAction action;
  final Object data;
  final Context context;
  final BridgeCallback callback;

  ActionRunnable(BridgeAction action, Object data, Context context, BridgeCallback callback)
  {
    this.action = action;
    this.data = data;
    this.context = context;
    this.callback = callback;
  }

  @Override
  public final void run()
  {
    this.action.handle(this.data, this.context, this.callback);
  }
}
