/*
 * An ImageViewTouch that fits its image to the screen and uses a touch listener to decide, from
 * the current zoom level, whether the enclosing view may take over touch events.
 */
package com.raldalix.zoom_img;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

public class ExtendedImageViewTouch extends ImageViewTouch {
    public ExtendedImageViewTouch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ExtendedImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors call this, so the listener and display type are set whether or not the
     * view is built with a style.
     */
    private void init() {


        setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {


                // keep the parent pager from stealing touches while zoomed in
                try {
                    if (getScale() > 1.0f) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }

                // Returning false leaves the event unconsumed, so the view's own zoom and pan
                // handling still receives it.
                return false;

            }
        });


        setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
    }
}
