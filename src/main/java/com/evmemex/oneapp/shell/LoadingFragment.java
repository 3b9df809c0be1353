/*
 * Builds its view in code rather than from a layout: a FrameLayout holding one default
 * ProgressBar.
 */
package com.evmemex.oneapp.shell;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * The spinner shown over the shell while its first page loads.
 */
public class LoadingFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The frame is given no layout params here; it takes the defaults of whatever container
        // the fragment is placed in.
        FrameLayout root = new FrameLayout(inflater.getContext());
        ProgressBar spinner = new ProgressBar(inflater.getContext());
        // WRAP_CONTENT keeps the spinner at its natural size, and Gravity.CENTER centres it inside
        // the frame.
        root.addView(spinner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }
}
