// Stand-in for the sticky-headers layout manager (not served here): a vertical list whose headers scroll with it.
package org.zakariya.stickyheaders;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class StickyHeaderLayoutManager extends LinearLayoutManager {

    public StickyHeaderLayoutManager() {
        // LinearLayoutManager keeps no reference to the context it is given.
        super((Context) null);
    }
}
