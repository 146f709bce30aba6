/*
 * Callback receiving the identifier string of the tapped video.
 */
package com.rentenia.dash.app.ui.adapter.viewHolder.listeners;

public interface VideoClickListener {
    void onVideoClick(String videoId);
}
