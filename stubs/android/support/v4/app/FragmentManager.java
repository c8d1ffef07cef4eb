/*
 * Stand-in for the Android Support Library's FragmentManager: holds the fragments of an activity
 * (or of a parent fragment) and brings each one to its host's lifecycle state.
 */
package android.support.v4.app;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    private final FragmentActivity activity;
    private final Fragment parent;
    private final List<Fragment> fragments = new ArrayList<>();
    private int state = Fragment.INITIALIZING;

    FragmentManager(FragmentActivity activity) {
        this.activity = activity;
        this.parent = null;
    }

    FragmentManager(Fragment parent) {
        this.activity = null;
        this.parent = parent;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    List<Fragment> getFragments() {
        return fragments;
    }

    /** Adds the fragment into the container view, or into the host's view with that id. */
    void add(ViewGroup container, int containerId, Fragment fragment) {
        fragment.activity = parent == null ? activity : parent.activity;
        fragment.parentFragment = parent;
        fragment.container = container;
        fragment.containerId = containerId;
        // A fragment already in the list is added a second time; the support library throws
        // IllegalStateException instead.
        fragments.add(fragment);
        fragment.moveToState(state, container(fragment));
    }

    void setHidden(Fragment fragment, boolean hidden) {
        if (fragment.hidden == hidden) {
            return;
        }
        fragment.hidden = hidden;
        if (fragment.getView() != null) {
            fragment.getView().setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
        fragment.onHiddenChanged(hidden);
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
        if (fragment.container != null || fragment.containerId == 0) {
            return fragment.container;
        }
        View host = parent == null ? activity.getWindow().getDecorView() : parent.getView();
        // A container id that matches no view gives null, so the fragment's view is left
        // unattached; the support library throws IllegalArgumentException there.
        return host == null ? null : (ViewGroup) host.findViewById(fragment.containerId);
    }
}
