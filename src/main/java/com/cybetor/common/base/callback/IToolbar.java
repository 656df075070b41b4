/*
 * Supplies the header view that BaseActivity stacks above each screen's layout.
 */
package com.cybetor.common.base.callback;

import android.view.View;
import android.view.ViewGroup;

public interface IToolbar {
    View createToolbarView(ViewGroup parent);
}
