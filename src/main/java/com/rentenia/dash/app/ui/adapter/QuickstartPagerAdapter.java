/*
 * Supplies quickstart pager pages from an array of page type codes: 0 is a video insertion
 * tutorial, while 1 and 2 list the touch UI features of the left and right side. Each page's view
 * is inflated in instantiateItem, added to the container and returned as its own key, which
 * isViewFromObject checks by identity. The insertion page's video player is kept in a field so the
 * host can start and stop it until destroyItem stops and drops it. Codes other than 0, 1 and 2
 * yield a null title and no view.
 */
package com.rentenia.dash.app.ui.adapter;

import android.content.res.Resources;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentenia.dash.app.state.AppState;
import com.rentenia.dash.app.state.features.model.FeatureSet;
import com.rentenia.dash.app.state.features.model.touchUI.TouchUIFeature;
import com.rentenia.dash.app.ui.LoopingVideoPlayer;
import com.rentenia.thedash.app.R;

public class QuickstartPagerAdapter extends PagerAdapter {

    private final Resources resources;
    private final int[] pageTypes;
    /**
     * Player of the last instantiated insertion page; null before such a page exists and after it
     * is destroyed, which the resume and pause methods check.
     */
    private LoopingVideoPlayer videoPlayer;

    public QuickstartPagerAdapter(Resources resources, int[] pageTypes) {
        this.resources = resources;
        this.pageTypes = pageTypes;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Stays 0 for an unknown page type, so null is returned instead of calling getString.
        int resId = 0;

        switch (pageTypes[position]) {
            case 0: // insertion page
                resId = R.string.quickstart_page_insert_title;
                break;
            case 1: // left Dash page
                resId = R.string.quickstart_page_left_dash_title;
                break;
            case 2: // right Dash page
                resId = R.string.quickstart_page_right_dash_title;
                break;
        }
        return resId > 0 ? resources.getString(resId) : null;
    }

    public void resumeVideo() {
        if (videoPlayer != null) {
            videoPlayer.start();
        }
    }

    public void pauseVideo() {
        if (videoPlayer != null) {
            videoPlayer.stop();
        }
    }

    @Override
    public int getCount() {
        return pageTypes.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View view = null;
        switch (pageTypes[position]) {
            case 0: // insertion page
                view = inflater.inflate(R.layout.insertion_tutorial, container, false);
                LoopingVideoPlayer videoPlayer = (LoopingVideoPlayer) view.findViewById(R.id.video);
                // Builds an android.resource URI from the package name and the numeric raw
                // resource id.
                videoPlayer.setVideoPath(
                        "android.resource://" + container.getContext().getPackageName() + "/raw/" + R.raw.first_use_video
                );
                this.videoPlayer = videoPlayer;
                break;
            case 1: // left Dash page
                view = inflater.inflate(R.layout.quickstart_info_list, container, false);
                RecyclerView listViewLeft = (RecyclerView) view.findViewById(R.id.info_list);
                // The feature set is read when the page is built, so later changes show only after
                // the pager recreates the page.
                FeatureSet featureSetLeft = AppState.APP_STATE.features.getFeatureSet().get();
                // Without a feature set or touch UI feature the list gets no adapter and shows
                // nothing.
                if (featureSetLeft != null && featureSetLeft.config.getTouchUIFeature() != null) {
                    listViewLeft.setAdapter(new QuickstartListAdapter(TouchUIFeature.TouchUISide.LEFT, featureSetLeft.config.getTouchUIFeature().getSide(TouchUIFeature.TouchUISide.LEFT)));
                }
                break;
            case 2: // right Dash page
                view = inflater.inflate(R.layout.quickstart_info_list, container, false);
                RecyclerView listViewRight = (RecyclerView) view.findViewById(R.id.info_list);
                FeatureSet featureSetRight = AppState.APP_STATE.features.getFeatureSet().get();
                if (featureSetRight != null && featureSetRight.config.getTouchUIFeature() != null) {
                    listViewRight.setAdapter(new QuickstartListAdapter(TouchUIFeature.TouchUISide.RIGHT, featureSetRight.config.getTouchUIFeature().getSide(TouchUIFeature.TouchUISide.RIGHT)));
                }
                break;
        }
        // An unknown page type leaves view null, so nothing is added and null becomes the page
        // key.
        if (view != null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Destroying an insertion page stops the shared player and clears the field, so pause and
        // resume become no-ops.
        if (pageTypes[position] == 0 && videoPlayer != null) {
            videoPlayer.stop();
            videoPlayer = null;
        }

        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

}
