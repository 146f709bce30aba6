/*
 * Shows one tutorial video as a thumbnail and a title, and passes the video id to a listener on
 * tap. Its callback tells the adapter when the row's thumbnail load has ended.
 */
package com.rentenia.dash.app.ui.adapter.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentenia.dash.app.ui.adapter.TutorialVideoAdapter;
import com.rentenia.dash.app.ui.adapter.viewHolder.listeners.VideoClickListener;
import com.rentenia.dash.app.util.youtube.PlaylistResponse;
import com.rentenia.thedash.app.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class VideoViewHolder extends RecyclerView.ViewHolder {

    final ImageView thumbnail;
    final TextView description;
    private final VideoClickListener listener;
    private final TutorialVideoAdapter.OnTutorialVideoLoadedListener callback;

    public VideoViewHolder(View itemView, VideoClickListener listener, TutorialVideoAdapter.OnTutorialVideoLoadedListener callback) {
        super(itemView);
        thumbnail = itemView.findViewById(R.id.thumbnail);
        description = itemView.findViewById(R.id.description);

        this.listener = listener;
        this.callback = callback;
    }

    public void bind(PlaylistResponse.PlaylistItem item) {
        // The click handler is replaced on each bind, so a recycled row opens the video it now
        // shows.
        itemView.setOnClickListener(view -> listener.onVideoClick(item.videoId));
        Picasso.with(itemView.getContext())
                .load(item.thumbnailUrl)
                .into(thumbnail, new Callback() {
                    @Override
                    public void onSuccess() {
                        // The title is set and the adapter's callback fired only after the
                        // thumbnail load has finished.
                        description.setText(item.title);
                        callback.onTutorialVideoLoaded();
                    }

                    @Override
                    public void onError() {
                        // A failed load still sets the title and fires the callback, so the
                        // adapter is told either way, whether or not the thumbnail arrived.
                        description.setText(item.title);
                        callback.onTutorialVideoLoaded();
                    }
                });
    }
}
