/*
 * Edit fragment with index -1 whose onShow does nothing.
 */
package com.xinlan.imageeditlibrary.editimage.fragment;

public class NullFragment extends BaseEditFragment {

    public static final int INDEX = -1;

    public static NullFragment newInstance(){
        return new NullFragment();
    }

    @Override
    public void onShow() {

    }
}
