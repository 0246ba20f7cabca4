/*
 * Stand-in for the Banner library (com.youth.banner), which no registry serves: the page
 * animations that Banner.setBannerAnimation takes.
 */
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

public class Transformer {
    public static Class<? extends ViewPager.PageTransformer> DepthPage = DepthPageTransformer.class;

    /** The page leaving to the left slides away; the one coming from the right grows and fades in under it. */
    public static class DepthPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            boolean under = position > 0 && position < 1;
            float scale = under ? 0.75f + 0.25f * (1 - position) : 1;
            page.setAlpha(under ? 1 - position : 1);
            page.setTranslationX(under ? page.getWidth() * -position : 0);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
