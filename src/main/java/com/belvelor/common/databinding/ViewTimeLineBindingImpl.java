/*
 * Data binding for a video time-line layout that declares no variables or expressions. The public
 * constructor maps seventeen view slots: slot 0 is the root RelativeLayout, kept here, and the
 * sixteen id-mapped slots are passed to the superclass. The only binding state is a dirty bit
 * mask. invalidateAll sets bit 0 and asks for a rebind, hasPendingBindings reports whether any bit
 * is set, and executeBindings only clears the mask, since there are no values to push into the
 * views.
 */
package com.belvelor.common.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belvelor.common.R;

public class ViewTimeLineBindingImpl extends ViewTimeLineBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each layout view id to its slot in the bindings array; slot 0 is left out because
        // it always holds the root view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_surface_view, 1);
        sViewsWithIds.put(R.id.video_loader, 2);
        sViewsWithIds.put(R.id.icon_video_play, 3);
        sViewsWithIds.put(R.id.layout, 4);
        sViewsWithIds.put(R.id.handlerTop, 5);
        sViewsWithIds.put(R.id.timeVideoView, 6);
        sViewsWithIds.put(R.id.timeLineView, 7);
        sViewsWithIds.put(R.id.timeLineBar, 8);
        sViewsWithIds.put(R.id.lineTop, 9);
        sViewsWithIds.put(R.id.btCancel, 10);
        sViewsWithIds.put(R.id.btSave, 11);
        sViewsWithIds.put(R.id.timeText, 12);
        sViewsWithIds.put(R.id.textSize, 13);
        sViewsWithIds.put(R.id.textTimeSelection, 14);
        sViewsWithIds.put(R.id.textTime, 15);
        sViewsWithIds.put(R.id.progress, 16);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ViewTimeLineBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count of 17 is the root plus the sixteen ids above, and a null sIncludes means
        // the layout has no included layouts to bind.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ViewTimeLineBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed local fields, which matches onFieldChange never
        // reacting. The casts follow the superclass parameter order rather than slot order, so the
        // first button comes from slot 10 (btCancel) and the second from slot 11 (btSave).
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[10]
            , (com.google.android.material.button.MaterialButton) bindings[11]
            , (android.widget.SeekBar) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.view.View) bindings[9]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (com.garrivik.base.videotrimmer.view.RangeSeekBarView) bindings[8]
            , (com.garrivik.base.videotrimmer.view.TimeLineView) bindings[7]
            , (android.widget.RelativeLayout) bindings[12]
            , (com.garrivik.base.videotrimmer.view.ProgressBarView) bindings[6]
            , (android.widget.VideoView) bindings[2]
            );
        // Slot 0 is the root; its tag is cleared because it only served mapBindings while locating
        // views.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so that a later lookup from the view returns the
        // same binding object.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1L is flag 0, the only flag in the mapping below, so this marks the binding as
                // needing one pass.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from invalidateAll until the next executeBindings, because nothing else sets or
            // clears bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Accepts every variable id and reports success without storing anything, since the
            // layout declares no variables.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, a change notification never marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so a pass only clears the flags, which makes hasPendingBindings
            // return false afterwards.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
