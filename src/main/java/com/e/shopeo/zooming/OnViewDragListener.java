package com.e.shopeo.zooming;

/**
 * dx and dy are changes per callback, so add them up for the total offset of a drag.
 */
public interface OnViewDragListener {

    /**
     * Callback for when the photo is experiencing a drag event.
     *
     * @param dx The change in the photo's x-axis position
     * @param dy The change in the photo's y-axis position
     */
    void onDrag(float dx, float dy);
}
