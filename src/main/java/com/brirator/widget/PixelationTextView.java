/*
 * TextView subclass that adds no behaviour; its second constructor, which takes an AttributeSet,
 * is the one Android calls when it inflates the view from an XML layout.
 */
package com.brirator.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view of the SDK's dialogs (lydialog_tip, lydialog_alert).
 */
public class PixelationTextView extends TextView {

    public PixelationTextView(Context context) {
        super(context);
    }

    public PixelationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
