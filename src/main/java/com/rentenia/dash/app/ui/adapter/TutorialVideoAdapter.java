package com.rentenia.dash.app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentenia.dash.app.ui.adapter.viewHolder.VideoViewHolder;
import com.rentenia.dash.app.ui.adapter.viewHolder.listeners.VideoClickListener;
import com.rentenia.dash.app.util.youtube.PlaylistResponse;
import com.rentenia.thedash.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An adapter holding all tutorial videos currently loaded by the app.
 */
public class TutorialVideoAdapter extends RecyclerView.Adapter<VideoViewHolder> {
    /**
     * Filled only by the first effective setVideos call.
     */
    private List<PlaylistResponse.PlaylistItem> videos = new ArrayList<>();
    private OnTutorialVideoLoadedListener loadedListener = null;

    private final VideoClickListener selectListener;

    /**
     * Given to every view holder; it forwards to whatever listener is set when it fires, so
     * setLoadedListener may be called after the holders exist.
     */
    private OnTutorialVideoLoadedListener videoLoadedCallback = () -> {
        if (loadedListener != null) {
            loadedListener.onTutorialVideoLoaded();
        }
    };

    public interface OnTutorialVideoLoadedListener {
        public void onTutorialVideoLoaded();
    }

    public TutorialVideoAdapter(VideoClickListener selectListener) {
        this.selectListener = selectListener;
        setHasStableIds(true);
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int p) {
        return inflateVideoViewHolder(parent, p);
    }

    public VideoViewHolder inflateVideoViewHolder(ViewGroup parent, int p) {
        View v = ((LayoutInflater) parent.getContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.list_item_tutorial_video, parent, false);
        return new VideoViewHolder(v, selectListener, videoLoadedCallback);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder videoViewHolder, int p) {
        bindVideoViewHolder(videoViewHolder, p);
    }

    public void bindVideoViewHolder(VideoViewHolder videoViewHolder, int p) {
        videoViewHolder.bind(videos.get(p));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public long getItemId(int p) {
        // The position serves as a stable id because the list never changes after it is first
        // filled.
        return p;
    }

    /**
     * Set this adapter to hold a set of videos.
     * Only the first call on an empty adapter takes effect.
     *
     * @param _videos a list of videos to show in this list
     */
    public void setVideos(List<PlaylistResponse.PlaylistItem> _videos) {

        // Only set the data the first time
        if (videos.size() != 0) {
            // Later calls are ignored even with a different list; a call with an empty list leaves
            // the adapter empty, so the next call still applies.
            return;
        }

        // Videos are displayed in reverse natural order.
        Collections.sort(_videos, Collections.reverseOrder());

        videos.addAll(_videos);
        notifyDataSetChanged();
    }

    public void setLoadedListener(OnTutorialVideoLoadedListener listener) {
        this.loadedListener = listener;
    }
}
