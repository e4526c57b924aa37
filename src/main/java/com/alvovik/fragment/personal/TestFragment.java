/*
 * Inflates the test_photo layout and creates a PhotoPopupWindow. It registers that popup as the
 * activity's result handler before passing the same popup, the activity and the root view to the
 * EpinPictureListControl found in the layout.
 */
package com.alvovik.fragment.personal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.view.PhotoPopupWindow;
import com.alvovik.view.common.EpinPictureListControl;

public class TestFragment extends BaseFragment {
    
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.test_photo,null) ;
        PhotoPopupWindow photoPopupWindow = new PhotoPopupWindow() ;
        // Registered before the picture control is set up, so activity results go to the same
        // popup instance the control is given.
        BaseActivity.getActivity().setActivityResultHandler(photoPopupWindow) ;
        
        EpinPictureListControl epinPictureListControl = (EpinPictureListControl) view.findViewById(R.id.photo) ;
        epinPictureListControl.initView(BaseActivity.getActivity(), photoPopupWindow,3,view);
        return view ;
    }
}
