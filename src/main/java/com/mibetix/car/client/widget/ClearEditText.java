/*
 * Subclass that only forwards the XML-inflation constructor, so layouts can use the library's
 * clear-button input box from this package.
 */
package com.mibetix.car.client.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 描述：带清除按钮的输入框，即类库中的 ClearEditText
 */
public class ClearEditText extends com.zaldavex.library.widget.ClearEditText {

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
