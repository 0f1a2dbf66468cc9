// Stands in for the app's mapper that the data-binding compiler generates.
package com.evnerel;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evnerel.databinding.ActivityCreateBannerBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Only activity_create_banner has a binding here; any other layout id yields null.
        if (layoutId == R.layout.activity_create_banner) {
            return new ActivityCreateBannerBinding(component, view);
        }
        return null;
    }

    /**
     * Layouts with several roots are never bound and always give null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    /**
     * No layout is found by tag; every tag maps to 0.
     */
    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    /**
     * No binding variable names are known, so every id maps to null.
     */
    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
