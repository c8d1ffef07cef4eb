/*
 * Stand-in for the Android Support Library's Fragment (not served by any registry): a piece of
 * an activity's screen whose lifecycle its FragmentManager runs from the activity's.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    static final int INITIALIZING = 0, CREATED = 1, STARTED = 2, RESUMED = 3;

    int state = INITIALIZING;
    int containerId;
    ViewGroup container;
    boolean hidden;
    private boolean detached;
    FragmentActivity activity;
    Fragment parentFragment;
    private FragmentManager childManager;
    private View view;
    private Bundle arguments;

    public void onAttach(Context context) {
        if (context instanceof Activity) {
            onAttach((Activity) context);
        }
    }

    /** The older form, called from onAttach(Context) with the host activity. */
    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public final FragmentManager getChildFragmentManager() {
        if (childManager == null) {
            childManager = new FragmentManager(this);
        }
        return childManager;
    }

    public final FragmentActivity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    public final Resources getResources() {
        // With no activity this throws NullPointerException, unlike the support library, which
        // throws IllegalStateException because the fragment is not attached.
        return activity.getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public final String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public View getView() {
        return view;
    }

    public void setArguments(Bundle args) {
        arguments = args;
    }

    public final Bundle getArguments() {
        return arguments;
    }

    public final Fragment getParentFragment() {
        return parentFragment;
    }

    /** Kept for the API: the stand-in's activities are not recreated, so instances live on anyway. */
    public void setRetainInstance(boolean retain) {
    }

    /** Whether the fragment has left its activity (it was detached after its destruction). */
    public final boolean isDetached() {
        return detached;
    }

    public final boolean isAdded() {
        return activity != null;
    }

    public void startActivity(Intent intent) {
        // When the fragment is not attached this is also a NullPointerException, where the support
        // library throws IllegalStateException.
        activity.startActivity(intent);
    }

    /** The result comes back through the activity, which hands it to its fragments. */
    public void startActivityForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    /** Moves this fragment one lifecycle step at a time until it reaches the target state. */
    void moveToState(int target, ViewGroup container) {
        while (state < target) {
            switch (state) {
                case INITIALIZING:
                    detached = false;
                    onAttach((Context) activity);
                    // Each creation callback gets a null saved state because this stub never saves
                    // or restores fragment state, while the support library hands back the saved
                    // Bundle after recreation.
                    onCreate(null);
                    view = onCreateView(LayoutInflater.from(activity), container, null);
                    if (view != null) {
                        if (hidden) {
                            view.setVisibility(View.GONE);
                        }
                        if (container != null) {
                            container.addView(view);
                        }
                        onViewCreated(view, null);
                    }
                    onActivityCreated(null);
                    break;
                case CREATED:
                    onStart();
                    break;
                case STARTED:
                    onResume();
                    break;
            }
            state++;
            if (childManager != null) {
                childManager.dispatch(state);
            }
        }
        while (state > target) {
            if (childManager != null) {
                childManager.dispatch(state - 1);
            }
            switch (state) {
                case RESUMED:
                    onPause();
                    break;
                case STARTED:
                    onStop();
                    break;
                case CREATED:
                    onDestroyView();
                    if (view != null && view.getParent() instanceof ViewGroup) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    view = null;
                    onDestroy();
                    onDetach();
                    // Set on destruction here; in the support library, isDetached becomes true
                    // only after an explicit FragmentTransaction.detach.
                    detached = true;
                    activity = null;
                    break;
            }
            state--;
        }
    }
}
