/*
 * Shows the fragment_home_location layout, inflated into the container without attaching it, and
 * adds no behavior of its own.
 */
package com.alvovik.fragment.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvovik.R;

public class HomeLocationFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_location, container, false);
    }
}
