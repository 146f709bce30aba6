/*
 * Draws one image per ViewPager page in a horizontal row and shows the current page's image at
 * full opacity and the others dimmed. setViewPager rebuilds the row from the adapter's page count,
 * asks a PageTypeProvider for each index's style, and registers this view as a listener on the
 * pager. The page events that come back update the highlighted child and are passed on to an
 * optional outer listener. selectedIndex tracks the highlighted child, with -1 meaning none.
 */
package com.rentenia.dash.app.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rentenia.thedash.app.R;

public class PageIndicator extends LinearLayout implements OnPageChangeListener
{
    private OnPageChangeListener pageListener;
    /**
     * Index of the highlighted child, -1 when none; used with getChildAt, so it must name an
     * existing indicator.
     */
    private int selectedIndex = -1;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PageIndicator(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);

        setupIndicator();
    }

    public PageIndicator(final Context context)
    {
        // Chains to the three-argument constructor with defStyleAttr 0.
        this(context, null);
    }

    public PageIndicator(final Context context, final AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public PageIndicator(final Context context, final AttributeSet attrs, final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        setupIndicator();
    }

    private void setupIndicator()
    {
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(false);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels)
    {
        if (pageListener != null)
        {
            pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(final int index)
    {
        // Dims the previous indicator before highlighting the new one; index must name an existing
        // child, because setIndicatorActive dereferences the view.
        if (selectedIndex != -1)
        {
            setIndicatorActive((ImageView) getChildAt(selectedIndex), false);
        }

        selectedIndex = index;
        setIndicatorActive((ImageView) getChildAt(index), true);

        if (pageListener != null)
        {
            pageListener.onPageSelected(index);
        }
    }

    @Override
    public void onPageScrollStateChanged(final int scrollState)
    {
        if (pageListener != null)
        {
            pageListener.onPageScrollStateChanged(scrollState);
        }
    }

    public void setOnPageChangeListener(final OnPageChangeListener listener)
    {
        pageListener = listener;
    }

    /**
     * A null pager is ignored and the current indicators are kept; the adapter must already be
     * set, since its count sizes the row.
     */
    public void setViewPager(final ViewPager viewPager, final PageTypeProvider pageTypeProvider)
    {
        if (viewPager != null)
        {
            clearIndicators();

            // Removing before adding avoids a second registration when the same pager is set
            // again.
            viewPager.removeOnPageChangeListener(this);

            viewPager.addOnPageChangeListener(this);
            // Set after clearIndicators, which resets it to -1, so the current page's indicator is
            // built already active.
            selectedIndex = viewPager.getCurrentItem();

            addPageIndicators(viewPager.getAdapter().getCount(), pageTypeProvider);
        }
    }

    private void addPageIndicators(final int pageCount, final PageTypeProvider pageTypeProvider)
    {
        Context context = getContext();
        Resources resources = getResources();
        int margin = resources.getDimensionPixelSize(R.dimen.page_indicator_spacing);
        int indicatorSize = resources.getDimensionPixelSize(R.dimen.page_indicator_size);
        int earIndicatorWidth = resources.getDimensionPixelSize(R.dimen.page_indicator_ear_width);

        for (int i = 0; i < pageCount; i++)
        {
            ImageView indicator = new ImageView(context);
            LinearLayout.LayoutParams layoutParams;

            IndicatorType indicatorType = pageTypeProvider.getPageIndicatorType(i);
            switch (indicatorType)
            {
                case EAR:
                    indicator.setImageResource(R.drawable.ear_page_indicator);
                    // EAR indicators have a fixed width and wrap their height, while NORMAL ones
                    // are square.
                    layoutParams = new LinearLayout.LayoutParams(earIndicatorWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                    break;

                case NORMAL:
                default:
                    indicator.setImageResource(R.drawable.header_average);
                    layoutParams = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
            }

            // The margin goes only between indicators, so the row has no trailing gap.
            if (i < pageCount - 1)
            {
                layoutParams.setMarginEnd(margin);
            }
            indicator.setLayoutParams(layoutParams);
            setIndicatorActive(indicator, i == selectedIndex);

            addView(indicator);
        }
    }

    private void clearIndicators()
    {
        removeAllViews();
        selectedIndex = -1;
    }

    private void setIndicatorActive(final ImageView view, final boolean active)
    {
        // 102 of 255 is 40% opacity for inactive indicators.
        int alpha = active ? 255 : 102;

        view.setImageAlpha(alpha);
    }

    /**
     * Chooses the indicator style for a page index, and is asked once per page when the row is
     * rebuilt.
     */
    public interface PageTypeProvider
    {
        IndicatorType getPageIndicatorType(int index);
    }

    public enum IndicatorType
    {
        NORMAL,
        EAR
    }
}
