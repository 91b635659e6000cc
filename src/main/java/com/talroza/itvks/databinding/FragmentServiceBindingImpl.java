/*
 * Concrete binding for fragment_service. mapBindings walks the inflated LinearLayout and fills a
 * seven-slot array using the id-to-index table in sViewsWithIds. The private constructor then
 * casts each slot to ServiceItem and reorders the slots into the superclass's parameter order. The
 * layout has no variables, so the one rebind queued at construction only clears mDirtyFlags.
 */
package com.talroza.itvks.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.talroza.itvks.R;

public class FragmentServiceBindingImpl extends FragmentServiceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Indices in layout order after the root at 0; the constructor passes them to the
        // superclass in its alphabetical parameter order.
        sViewsWithIds.put(R.id.btnMassage, 1);
        sViewsWithIds.put(R.id.btnGym, 2);
        sViewsWithIds.put(R.id.btnRestaurant, 3);
        sViewsWithIds.put(R.id.btnHouseKeeping, 4);
        sViewsWithIds.put(R.id.btnChildrent, 5);
        // Each index here must equal the array index the constructor reads for the same tile;
        // changing one without the other binds a field to another tile.
        sViewsWithIds.put(R.id.btnPool, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public FragmentServiceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: the root at 0 and the six tiles at 1 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentServiceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, btnChildrent is stored at index 5, so bindings[5] goes first; btnGym at 2
        // goes second; btnMassage at 1 goes fourth.
        super(bindingComponent, root, 0
            , (com.talroza.itvks.custom.ServiceItem) bindings[5]
            , (com.talroza.itvks.custom.ServiceItem) bindings[2]
            , (com.talroza.itvks.custom.ServiceItem) bindings[4]
            , (com.talroza.itvks.custom.ServiceItem) bindings[1]
            , (com.talroza.itvks.custom.ServiceItem) bindings[6]
            , (com.talroza.itvks.custom.ServiceItem) bindings[3]
            );
        // Slot 0 holds the layout root, which this layout declares as a LinearLayout.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The root's tag was cleared first; this call then ties the binding to the root view, so
        // getBinding on that view returns this object.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
            // The layout has no expressions; this only ends the pending pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
