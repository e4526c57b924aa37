/*
 * Lays a LetterScroller over the right edge of a full-size ListView. setAdapter collects each
 * distinct non-null abridge in first-seen order and hands that one array to both the adapter and
 * the scroller. A touch on the scroller passes the letter's index to the adapter's
 * getPositionForSection and moves the list to the position it returns. The scroller stays hidden
 * when there are no letters.
 */
package com.elmetec;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list with a LetterScroller down its right side. The letters are the items' abridges in list
 * order; touching one moves the list to the first item with it.
 */
public class LetterListView extends FrameLayout {

    private final ListView mListView;
    private final LetterScroller mLetterScroller;
    private LetterListAdapter<?> mAdapter;

    public LetterListView(Context context) {
        this(context, null);
    }

    public LetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mListView = new ListView(context);
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mLetterScroller = new LetterScroller(context);
        mLetterScroller.setBackgroundColor(0x33000000);
        // The scroller stays hidden until setAdapter finds at least one letter.
        mLetterScroller.setVisibility(GONE);
        addView(mLetterScroller, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        mLetterScroller.setOnLetterScrollListener(new LetterScroller.OnLetterScrollListener() {
            @Override
            public void onScroll(LetterScroller view, int selectIndex) {
                // With no adapter set yet, or with a negative position from the adapter, the list
                // is not moved.
                int position = mAdapter == null ? -1 : mAdapter.getPositionForSection(selectIndex);
                if (position >= 0) {
                    mListView.setSelection(position);
                }
            }

            @Override
            public void onScrollEnd() {
            }
        });
    }

    public void setAdapter(LetterListAdapter<?> adapter) {
        mAdapter = adapter;
        List<String> letters = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            String abridge = adapter.getItem(i).getAbridge();
            // Only the first occurrence of each abridge is kept: abridges A, B, A, null, C give
            // the letters A, B, C.
            if (abridge != null && !letters.contains(abridge)) {
                letters.add(abridge);
            }
        }
        String[] array = letters.toArray(new String[letters.size()]);
        // Handing the same array to the adapter and to the scroller makes a scroller index and an
        // adapter section number refer to the same letter.
        adapter.setLetters(array);
        mLetterScroller.setLetters(array);
        mLetterScroller.setVisibility(array.length > 0 ? VISIBLE : GONE);
        mListView.setAdapter(adapter);
    }
}
