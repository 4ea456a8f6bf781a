/*
 * Labels a button with an inline drawable icon followed by localized text, rendered through Html.
 */
package com.belvodex.menu.common;

import android.content.Context;
import android.text.Html;
import android.widget.Button;

public final class ButtonTextHelper {

	public static void setButtonIcon(final Context context, final Button view, final int iconId,
			final int textId) {
        final Html.ImageGetter imageGetter = new ResourceImageGetter(context);

        final StringBuffer str = new StringBuffer();
        // The src holds the raw resource id in decimal, so iconId 123 gives <img src="123"/>,
        // which ResourceImageGetter parses back to an int.
        str.append("<img src=\"").append(iconId).append("\"/>&nbsp;&nbsp;");
        str.append(context.getString(textId));

        view.setText(Html.fromHtml(str.toString(), imageGetter, null));
	}
}
