/*
 * Presents quickstart pages in a ViewPager, where each page is identified by an integer page type
 * held in allPagesTypes, and pager positions are mapped to and from those types. Callers build
 * arguments with getNavigationEventData and configureForUnitAndEdition, and onCreateView reads
 * them to choose the page list and the starting page. Page selection drives the title, the battery
 * indicator's FULL/EMPTY levels and video playback. Scroll callbacks slide the dashes layout and
 * its shadow in step with the pager. Taps on the indicator's units either scroll to that unit's
 * page or dismiss the screen through NavigationManager when that page is already shown.
 */
package com.rentenia.dash.app.fragment;

import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rentenia.dash.app.DashApplication;
import com.rentenia.dash.app.ui.DashBatteryIndicator;
import com.rentenia.dash.app.ui.PageIndicator;
import com.rentenia.dash.app.ui.adapter.QuickstartPagerAdapter;
import com.rentenia.dash.app.ui.navigation.NavigationManager;
import com.rentenia.dash.app.ui.navigation.SectionClickHandler;
import com.rentenia.thedash.app.R;

/**
 * Shows the quickstart pages in a pager.
 * Page types: 0 shows the ear indicator, 1 the left unit, 2 the right unit.
 */
public class QuickstartFragment extends StatusBarAwareFragment {

    /**
     * Bundle keys written by configureForUnitAndEdition and read back only in onCreateView.
     */
    private static final String INITIAL_PAGE_TYPE = "QuickstartFragment.initialPageType";
    private static final String ALL_PAGES_TYPES = "QuickstartFragment.allPageTypes";

    @BindView(R.id.navigationBarTitle) TextView titleView;
    @BindView(R.id.dashes_shadow) View dashesShadow;
    @BindView(R.id.dashes_layout) View dashesLayout;
    @BindView(R.id.dash_battery_indicator) DashBatteryIndicator batteryIndicator;

    private ViewPager viewPager;
    private Unbinder viewUnbinder;
    private QuickstartPagerAdapter pagerAdapter;

    /**
     * Default page list used when no arguments carry ALL_PAGES_TYPES; the array index is the pager
     * position and the value is the page type, and every position/type lookup below goes through
     * this array.
     */
    private int[] allPagesTypes = {
            0,
            1,
            2
    };

    /**
     * Packs unit and edition into a Pair, the only shape configureForUnitAndEdition accepts for
     * its data argument.
     */
    public static Object getNavigationEventData(int selectedUnit, int selectedEdition) {
        return new Pair<>(selectedUnit, selectedEdition);
    }

    @SuppressWarnings("MagicNumber")
    public static void configureForUnitAndEdition(QuickstartFragment fragment, Object data) {
        // The cast and unboxing assume data came from getNavigationEventData; any other object
        // fails with ClassCastException, and a null unit or edition fails on unboxing.
        Pair<Integer, Integer> args = (Pair) data;
        final int selectedUnit = args.first;
        final int selectedEdition = args.second;

        // Edition 2 has no page of type 0
        int[] allPagesTypes;
        if (selectedEdition != 2) {
            allPagesTypes = new int[] {
                    0,
                    1,
                    2
            };
        } else {
            allPagesTypes = new int[] {
                    1,
                    2
            };
        }

        int initialPageType;
        // Unit 0 opens on page type 1 and unit 1 on type 2; any other unit falls back to the first
        // listed type, e.g. edition 2 with unit 5 starts on type 1, while other editions start on
        // type 0.
        switch (selectedUnit) {
            case 0:
                initialPageType = 1;
                break;
            case 1:
                initialPageType = 2;
                break;
            default:
                initialPageType = allPagesTypes[0];
        }
        Bundle arguments = new Bundle();
        arguments.putInt(INITIAL_PAGE_TYPE, initialPageType);
        arguments.putIntArray(ALL_PAGES_TYPES, allPagesTypes);

        // Must run before the fragment creates its view, since onCreateView is the only reader of
        // these arguments.
        fragment.setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.quickstart_fragment, container, false);shiftViewBelowStatusBar(rootView, R.id.navigationBar);
        shiftViewBelowStatusBar(rootView, R.id.dashes_layout);
        viewUnbinder = ButterKnife.bind(this, rootView);

        SectionClickHandler.attachDismiss(rootView.findViewById(R.id.navigationBar));

        batteryIndicator.setAutoUpdateBatteryLevels(false);
        batteryIndicator.setDashClickListener(0, this::onClickLeftUnit);
        batteryIndicator.setDashClickListener(1, this::onClickRightUnit);

        Bundle arguments = getArguments();
        // Without arguments the default three-type array stays in place.
        if (arguments != null && arguments.containsKey(ALL_PAGES_TYPES)) {
            allPagesTypes = arguments.getIntArray(ALL_PAGES_TYPES);
        }

        pagerAdapter = new QuickstartPagerAdapter(inflater.getContext().getResources(), allPagesTypes);
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        // Keeps every page other than the current one alive off screen, e.g. three pages give a
        // limit of 2, so no page is torn down while swiping.
        viewPager.setOffscreenPageLimit(allPagesTypes.length - 1);
        // If arguments exist but lack INITIAL_PAGE_TYPE, getInt yields 0 and the lookup picks type
        // 0's position, or position 0 when type 0 is absent.
        if (arguments != null) {
            int initialPageType = arguments.getInt(INITIAL_PAGE_TYPE);
            setViewPagerCurrentPageType(initialPageType);
            // pageChangedListener is only registered further down, so the starting page's title,
            // battery levels and video state are applied by this direct call.
            onQuickstartPageSelected(getViewPagerItemPageTypePosition(initialPageType));
        }

        PageIndicator pageIndicator = (PageIndicator) rootView.findViewById(R.id.pager_indicator);
        pageIndicator.setViewPager(viewPager, this::getPageIndicatorType);
        pageIndicator.setOnPageChangeListener(pageChangedListener);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Stops playback before the views go away; the adapter field is kept until the next
        // onCreateView replaces it.
        if (pagerAdapter != null) {
            pagerAdapter.pauseVideo();
        }

        if (viewUnbinder != null) {
            // Unbinding nulls the bound fields, which is what makes onQuickstartPageSelected
            // return early if it runs after this point.
            viewUnbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DashApplication.dispatch(this);
    }

    private void setViewPagerCurrentPageType(int dashPageType) {
        viewPager.setCurrentItem(getViewPagerItemPageTypePosition(dashPageType));
    }

    private void scrollViewPagerToNewPageType(int dashPageType) {
        viewPager.setCurrentItem(getViewPagerItemPageTypePosition(dashPageType), true);
    }

    /**
     * Converts the pager's current position back to a page type; the position is in range because
     * the adapter was built from the same array.
     */
    private int getViewPagerCurrentItemType() {
        return allPagesTypes[viewPager.getCurrentItem()];
    }

    /**
     * Linear search for the first position holding the type; an absent type yields position 0,
     * e.g. searching type 0 in [1, 2] returns 0, the type 1 page.
     */
    private int getViewPagerItemPageTypePosition(int dashPageType) {
        int position = 0;
        for (int i = 0; i < allPagesTypes.length; i++) {
            int pagePageType = allPagesTypes[i];
            if (dashPageType == pagePageType) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Lets the page indicator draw an EAR marker for type 0 pages and a NORMAL one for every other
     * type.
     */
    private PageIndicator.IndicatorType getPageIndicatorType(int itemIndex) {
        if (allPagesTypes[itemIndex] == 0) {
            return PageIndicator.IndicatorType.EAR;
        } else {
            return PageIndicator.IndicatorType.NORMAL;
        }
    }

    /**
     * Ignores taps while the fragment isn't visible; tapping the unit whose page is showing
     * dismisses the screen, otherwise the pager scrolls to that page with animation.
     */
    private void onClickLeftUnit(View view) {
        if (!isVisible()) {
            return;
        }

        if (getViewPagerCurrentItemType() == 1) {
            NavigationManager.INSTANCE.onDismiss();
        } else {
            scrollViewPagerToNewPageType(1);
        }
    }

    /**
     * Mirror of onClickLeftUnit for the indicator's unit 1 and page type 2.
     */
    private void onClickRightUnit(View view) {
        if (!isVisible()) {
            return;
        }

        if (getViewPagerCurrentItemType() == 2) {
            NavigationManager.INSTANCE.onDismiss();
        } else {
            scrollViewPagerToNewPageType(2);
        }
    }

    private void onQuickstartPageSelected(int position) {
        // titleView is null once the bindings are cleared, so late calls stop here before touching
        // any bound view.
        if (titleView == null) {
            return;
        }

        titleView.setText(pagerAdapter.getPageTitle(position));
        final int pageType = allPagesTypes[position];
        // The unit whose page is shown is drawn FULL and the other EMPTY, and video resumes on
        // unit pages; type 0 only pauses video and leaves the battery levels as they were.
        switch (pageType) {
            case 1:
                batteryIndicator.setBatteryLevel(0, DashBatteryIndicator.BatteryLevel.FULL);
                batteryIndicator.setBatteryLevel(1, DashBatteryIndicator.BatteryLevel.EMPTY);
                pagerAdapter.resumeVideo();
                break;
            case 2:
                batteryIndicator.setBatteryLevel(1, DashBatteryIndicator.BatteryLevel.FULL);
                batteryIndicator.setBatteryLevel(0, DashBatteryIndicator.BatteryLevel.EMPTY);
                pagerAdapter.resumeVideo();
                break;
            case 0:
                pagerAdapter.pauseVideo();
                break;
        }
    }

    private ViewPager.OnPageChangeListener pageChangedListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            onQuickstartPageSelected(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (!isVisible()) {
                return;
            }

            // position is the leftmost page on screen, so this only reacts while a type 0 page is
            // being swiped away from or back to.
            if (allPagesTypes[position] != 0) {
                return;
            }

            // Wait for the layout pass when the dashes have not been measured yet
            if (dashesLayout.getWidth() == 0) {
                // The one-shot listener removes itself first so it fires a single time, then
                // applies the offset captured from this scroll event.
                final ViewTreeObserver viewTreeObserver = getView().getViewTreeObserver();
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        viewTreeObserver.removeOnGlobalLayoutListener(this);
                        scrollToOffset(positionOffsetPixels);
                    }
                });
            } else {
                scrollToOffset(positionOffsetPixels);
            }
        }

        // Moves each view left as the pager offset grows, using its own width: with a width of 300
        // px, an offset of 0 gives 300 (shifted fully right) and 100 gives 200.
        private void scrollToOffset(int offset) {
            dashesLayout.setTranslationX(dashesLayout.getWidth() - offset);
            dashesShadow.setTranslationX(dashesShadow.getWidth() - offset);
        }

        @SuppressWarnings("MagicNumber")
        @Override
        public void onPageScrollStateChanged(int state) {
            if (!isVisible()) {
                return;
            }

            // Snaps the views once scrolling stops so no intermediate translation from
            // onPageScrolled remains: type 0 pages push them right by their own width, unit pages
            // put them back at 0.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                switch (getViewPagerCurrentItemType()){
                    case 0:
                        dashesLayout.setTranslationX(dashesLayout.getWidth());
                        dashesShadow.setTranslationX(dashesShadow.getWidth());
                        break;
                    case 1:
                    case 2:
                        dashesLayout.setTranslationX(0);
                        dashesShadow.setTranslationX(0);
                }
            }
        }
    };
}
