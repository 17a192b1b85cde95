/*
 * Stand-in for PhotoView (com.github.chrisbanes:PhotoView, not served): the image viewer's layout names
 * it and shows a picture in it; it is a plain image view here, without pinch zoom.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
