/*
 * Horizontal compound button built from an inflated layout, showing a customer count and a price.
 * setSummary fills both texts, and onTouchEvent copies the pressed state onto the head and price
 * views so they highlight together, while normal click handling still runs in the superclass.
 */
package com.belvodex.menu.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.menu.R;
import com.belvodex.menu.common.PriceFormatter;

public class ShoppingCartButton extends LinearLayout {

    public ShoppingCartButton(final Context context) {
        super(context);
        initViews();
    }

    public ShoppingCartButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private TextView peopleCountView;
    private TextView priceView;
    private LinearLayout headView;

    /**
     * Both constructors run this; the layout is attached to this view, so the three lookups find
     * its own children.
     */
    private void initViews() {
        setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.shopping_cart_button, this, true);
        peopleCountView = (TextView) findViewById(R.id.dishlist_shopping_cart_people);
        priceView = (TextView) findViewById(R.id.dishlist_shopping_cart_price);
        headView = (LinearLayout) findViewById(R.id.dishlist_shopping_cart_head);
    }

    /**
     * A count of zero or below clears the count text instead of showing 0. The price reads as the
     * given symbol, then a fixed character, then the formatted price.
     */
    public final void setSummary(final int customerCount, final String symbol, final double price) {
        if (customerCount > 0) {
            peopleCountView.setText(String.valueOf(customerCount));
        } else {
            peopleCountView.setText(null);
        }
        priceView.setText(symbol + "\uffe5" + PriceFormatter.format(price));
    }

    @Override
    public boolean onTouchEvent(final MotionEvent e) {
        // A disabled button gets no pressed highlight on its parts, but the event still reaches
        // the superclass.
        if (isEnabled()) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    headView.setPressed(true);
                    priceView.setPressed(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    headView.setPressed(false);
                    priceView.setPressed(false);
                    break;
            }
        }
        return super.onTouchEvent(e);
    }

}
