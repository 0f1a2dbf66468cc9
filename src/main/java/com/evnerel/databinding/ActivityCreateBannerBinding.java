// Stands in for the binding class the data-binding compiler generates for activity_create_banner.
package com.evnerel.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evnerel.R;

/**
 * Holds direct references to the views of activity_create_banner, looked up once when the binding
 * is built. It has no variables or expressions to update.
 */
public class ActivityCreateBannerBinding extends ViewDataBinding {
    /**
     * Each field is null if the layout has no view with that id, because findViewById returns null
     * instead of failing.
     */
    public final FrameLayout frameElement;
    public final RelativeLayout frameMain;
    public final FrameLayout frameSelectedData;
    public final FrameLayout frameSelectedImages;
    public final ImageView imgCaps;
    public final ImageView imgColor;
    public final ImageView imgFont;
    public final ImageView imgMain;
    public final RecyclerView listColor;
    public final RecyclerView listFont;
    public final RecyclerView listFrame;
    public final RecyclerView listFrameDataView;
    public final RecyclerView listImages;
    public final LinearLayout llCaps;
    public final LinearLayout llColors;
    public final LinearLayout llFonts;
    public final LinearLayout lvCustom;
    public final RelativeLayout rlFull;
    public final ScrollView scrollView;

    /**
     * root must be the inflated activity_create_banner view; every lookup searches root and its
     * descendants.
     */
    public ActivityCreateBannerBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 tells ViewDataBinding there are no observable local fields to track, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0);
        frameElement = root.findViewById(R.id.frameElement);
        frameMain = root.findViewById(R.id.frameMain);
        frameSelectedData = root.findViewById(R.id.frameSelectedData);
        frameSelectedImages = root.findViewById(R.id.frameSelectedImages);
        imgCaps = root.findViewById(R.id.imgCaps);
        imgColor = root.findViewById(R.id.imgColor);
        imgFont = root.findViewById(R.id.imgFont);
        imgMain = root.findViewById(R.id.imgMain);
        listColor = root.findViewById(R.id.listColor);
        listFont = root.findViewById(R.id.listFont);
        listFrame = root.findViewById(R.id.listFrame);
        listFrameDataView = root.findViewById(R.id.listFrameDataView);
        listImages = root.findViewById(R.id.listImages);
        llCaps = root.findViewById(R.id.llCaps);
        llColors = root.findViewById(R.id.llColors);
        llFonts = root.findViewById(R.id.llFonts);
        lvCustom = root.findViewById(R.id.lvCustom);
        rlFull = root.findViewById(R.id.rlFull);
        scrollView = root.findViewById(R.id.scrollView);
        // Tags root with this binding so that DataBindingUtil.getBinding(root) can return it
        // later.
        setRootTag(root);
    }

    /**
     * Nothing is bound, so running the bindings does nothing.
     */
    @Override
    protected void executeBindings() {
    }

    /**
     * Always false, because nothing can ever be pending.
     */
    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    /**
     * There is nothing to invalidate, so this does nothing.
     */
    @Override
    public void invalidateAll() {
    }

    /**
     * Returns false for every id, so setting any variable has no effect.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * No field is observed, so no change ever calls for a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
