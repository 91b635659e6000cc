/*
 * Declares an empty dialog fragment with a no-argument constructor; its creation step only defers
 * to the framework's default handling.
 */
package com.talroza.itvks.ui.main;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public class DialogErrorMain extends DialogFragment {


    public DialogErrorMain() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
