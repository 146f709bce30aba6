/*
 * A RecyclerView that installs a plain LinearLayoutManager in its constructor, giving a vertical
 * list without further setup. All constructors chain to the three-argument one.
 */
package com.rentenia.dash.lib.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class BRARecyclerView extends RecyclerView {

    public BRARecyclerView(Context context) {
        this(context, null);
    }

    public BRARecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BRARecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A manager set later replaces this default.
        setLayoutManager(new LinearLayoutManager(context));
    }
}
