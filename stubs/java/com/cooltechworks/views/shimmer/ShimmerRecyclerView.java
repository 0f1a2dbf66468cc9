// Stand-in for ShimmerRecyclerView (com.cooltechworks:shimmerrecyclerview): a plain RecyclerView without the shimmer.
package com.cooltechworks.views.shimmer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reads no shimmer attributes and lacks showShimmerAdapter, unlike the library's view.
 */
public class ShimmerRecyclerView extends RecyclerView {

    public ShimmerRecyclerView(Context context) {
        super(context);
    }

    public ShimmerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShimmerRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
