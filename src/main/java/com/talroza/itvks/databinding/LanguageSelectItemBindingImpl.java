/*
 * Concrete binding for language_select_item that places the layout's views into the parent class's
 * fields and tracks a dirty flag, although it binds no values. The public constructor asks
 * mapBindings for a five-slot array, with the root in slot 0 and the tagged children placed by
 * sViewsWithIds. The private constructor then casts each slot to its field. invalidateAll,
 * hasPendingBindings and executeBindings share mDirtyFlags under the instance lock: it is set,
 * tested, then cleared, with no view changed.
 */
package com.talroza.itvks.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.talroza.itvks.R;

public class LanguageSelectItemBindingImpl extends LanguageSelectItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Example: a child with id imgBigFlag lands in slot 4, which the private constructor
        // passes on as imgBigFlag.
        sViewsWithIds.put(R.id.bigContainer, 1);
        sViewsWithIds.put(R.id.imgSmallFlag, 2);
        sViewsWithIds.put(R.id.smallContainer, 3);
        sViewsWithIds.put(R.id.imgBigFlag, 4);
    }

    public LanguageSelectItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LanguageSelectItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means no observable is watched, which matches onFieldChange returning
        // false.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[1]
            , (android.widget.FrameLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.cardview.widget.CardView) bindings[3]
            );
        // Clears the root's tag once mapping is done; setRootTag then stores this binding on the
        // root.
        this.flagContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value marks a pending rebind; requestRebind schedules
                // executeBindings, which resets the flag to 0.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id without storing the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
