/*
 * Forwards ViewPager page selections to a Kotlin one-argument function as the selected index. The
 * scroll-state and scroll-offset callbacks are left empty, so only page selections reach the
 * function.
 */
package com.rentenia.dash.app.modules.education.detail;

import android.support.v4.view.ViewPager;

import kotlin.jvm.functions.Function1;

public final class PageChangeAdapter implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        this.onPageSelectedListener.invoke(position);
    }

    final Function1 onPageSelectedListener;

    PageChangeAdapter(Function1 onPageSelectedListener) {
        this.onPageSelectedListener = onPageSelectedListener;
    }
}
