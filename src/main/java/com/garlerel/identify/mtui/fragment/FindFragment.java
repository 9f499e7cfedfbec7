package com.garlerel.identify.mtui.fragment;

/**
 * A bottom tab of MainActivity2.
 */
public class FindFragment extends BaseFragment {
}
