/*
 * Click handler for a title row's add button: when the adapter's handler exists and the class name
 * is non-empty, it posts message 1 with the numeric class id in arg1 and the name in obj.
 */
package com.belvodex.menu.ui.adapters;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

final class TitleAddClickListener
    implements View.OnClickListener
{

    final PreOrderDishAdapter adapter;
    final String className;
    final String classId;

    TitleAddClickListener(PreOrderDishAdapter preorderdishadapter, String s, String s1)
    {
        adapter = preorderdishadapter;
        className = s;
        classId = s1;
    }

    @Override
    public final void onClick(View view)
    {
        if (adapter.handler != null && !TextUtils.isEmpty(className))
        {
            Message message = Message.obtain();
            message.what = 1;
            // parseInt throws NumberFormatException when the class id is not a number.
            message.arg1 = Integer.parseInt(classId);
            message.obj = className;
            adapter.handler.sendMessage(message);
        }
    }
}
