package com.belvelor.common;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belvelor.common.databinding.ViewTimeLineBindingImpl;

/**
 * Maps the data-binding layouts of this package to their binding classes, as the data-binding compiler would
 * generate it. view_time_line is the one layout with a binding implementation; its root carries the tag
 * "layout/view_time_line_0", as a generated layout's root does.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.view_time_line) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            if ("layout/view_time_line_0".equals(tag)) {
                return new ViewTimeLineBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for view_time_line is invalid. Received: " + tag);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return "layout/view_time_line_0".equals(tag) ? R.layout.view_time_line : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
