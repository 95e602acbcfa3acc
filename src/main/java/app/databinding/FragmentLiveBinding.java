package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.ui.live.LiveController;

// What the data-binding compiler would generate for fragment_live.
public class FragmentLiveBinding extends ViewDataBinding {
    public FragmentLiveBinding(View root) {
        super(null, root, 0);
    }

    public void setLiveController(LiveController liveController) {
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
