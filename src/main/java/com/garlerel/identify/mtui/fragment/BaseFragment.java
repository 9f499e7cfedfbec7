/*
 * Base for the app's fragments. It keeps the Context from onAttach in mContext and passes it to
 * ActivityUtils in jump, so jump only works once the fragment has been attached.
 */
package com.garlerel.identify.mtui.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.garlerel.identify.utils.ActivityUtils;

public class BaseFragment extends Fragment {

    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    public void jump(Intent intent) {
        ActivityUtils.jump(mContext, intent);
    }
}
