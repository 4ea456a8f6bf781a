/*
 * Builds and shows a non-cancelable AlertDialog on the given activity. The dialog holds a
 * non-focusable text view inside a padded scroll view, and its title, text and button labels come
 * from d's methods. A neutral button is always added; negative and positive buttons are added only
 * when e.d or e.f is true. It creates views, so it must run on the activity's UI thread.
 */
package com.crashlytics.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ScrollView;
import android.widget.TextView;

final class x implements Runnable
{

    x(Crashlytics crashlytics, Activity activity, D d1, ak ak, ay ay)
    {
        this.b = crashlytics;
        this.c = activity;
        a = d1;
        d = ak;
        e = ay;
    }

    @Override
    public final void run()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        DialogInterface.OnClickListener onclicklistener = new y(this);
        float f = c.getResources().getDisplayMetrics().density;
        int i = Crashlytics.access$3300(b, f, 5);
        TextView textview = new TextView(c);
        // 15 combines Linkify's web, email, phone and map flags, so all four kinds of links in the
        // text become clickable.
        textview.setAutoLinkMask(15);
        textview.setText(d.b());
        textview.setTextAppearance(c, android.R.style.TextAppearance_Medium);
        textview.setPadding(i, i, i, i);
        textview.setFocusable(false);
        ScrollView scrollview = new ScrollView(c);
        scrollview.setPadding(Crashlytics.access$3300(b, f, 14), Crashlytics.access$3300(b, f, 2), Crashlytics.access$3300(b, f, 10), Crashlytics.access$3300(b, f, 12));
        scrollview.addView(textview);
        builder.setView(scrollview).setTitle(d.a()).setCancelable(false).setNeutralButton(d.c(), onclicklistener);
        if (e.d)
        {
            // The neutral button already holds the first listener instance, so reassigning the
            // variable only affects the buttons added after it.
            onclicklistener = new z(this);
            builder.setNegativeButton(d.e(), onclicklistener);
        }
        if (e.f)
        {
            onclicklistener = new A(this);
            builder.setPositiveButton(d.d(), onclicklistener);
        }
        builder.show();
    }

    final D a;
    private ak d;
    private ay e;
    final Crashlytics b;
    private Activity c;
}
