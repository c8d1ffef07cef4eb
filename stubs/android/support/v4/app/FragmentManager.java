/*
 * Stand-in for the Android Support Library's FragmentManager: holds an activity's fragments and
 * brings each one to the activity's lifecycle state.
 */
package android.support.v4.app;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    private final FragmentActivity activity;
    private final List<Fragment> fragments = new ArrayList<>();
    private int state = Fragment.INITIALIZING;

    FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    List<Fragment> getFragments() {
        return fragments;
    }

    void add(int containerId, Fragment fragment) {
        fragment.activity = activity;
        fragment.manager = this;
        fragment.containerId = containerId;
        fragments.add(fragment);
        fragment.moveToState(state, container(fragment));
    }

    void dispatch(int newState) {
        state = newState;
        for (Fragment fragment : new ArrayList<>(fragments)) {
            fragment.moveToState(newState, container(fragment));
        }
        if (newState == Fragment.INITIALIZING) {
            fragments.clear();
        }
    }

    private ViewGroup container(Fragment fragment) {
        return fragment.containerId == 0 ? null : (ViewGroup) activity.findViewById(fragment.containerId);
    }
}
