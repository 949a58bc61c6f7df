package com.bb.prize.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * A fragment of a column (id and name in its arguments) that names its layout by getLayoutRes and
 * finds its views in initViews.
 */
public abstract class BaseFragment2 extends Fragment {

    private String fragmentName;

    /**
     * Creates the fragment through its no-argument constructor, with the column id and name as
     * the arguments "columnId" and "columnName".
     */
    public static <T extends BaseFragment2> T newInstance(Class<T> clazz, String columnId, String columnName) {
        try {
            T fragment = clazz.newInstance();
            Bundle args = new Bundle();
            args.putString("columnId", columnId);
            args.putString("columnName", columnName);
            fragment.setArguments(args);
            return fragment;
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + clazz.getName(), e);
        }
    }

    public void setFragmentName(String fragmentName) {
        this.fragmentName = fragmentName;
    }

    protected abstract int getLayoutRes();

    protected abstract void initViews(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);
        initViews(view);
        return view;
    }
}
