/*
 * Stand-in for the Banner library (com.youth.banner), which no registry serves: told the position
 * of the image that was tapped.
 */
package com.youth.banner.listener;

public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
