/*
 * ImageView subclass that adds no behaviour; its second constructor, which takes an AttributeSet,
 * is the one Android calls when it inflates the view from an XML layout.
 */
package com.brirator.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image view of the SDK's dialogs (lydialog_tip's close button).
 */
public class PixelationImageView extends ImageView {

    public PixelationImageView(Context context) {
        super(context);
    }

    public PixelationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
