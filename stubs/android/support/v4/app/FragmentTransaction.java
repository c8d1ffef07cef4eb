/*
 * Stand-in for the Android Support Library's FragmentTransaction: records fragment operations and
 * runs them on commit.
 */
package android.support.v4.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {
    private final FragmentManager manager;
    private final List<Runnable> operations = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction add(final int containerViewId, final Fragment fragment) {
        operations.add(() -> manager.add(null, containerViewId, fragment));
        return this;
    }

    public FragmentTransaction hide(final Fragment fragment) {
        operations.add(() -> manager.setHidden(fragment, true));
        return this;
    }

    public FragmentTransaction show(final Fragment fragment) {
        operations.add(() -> manager.setHidden(fragment, false));
        return this;
    }

    /**
     * Runs the operations at once and returns 0; the support library's commit schedules them to
     * run later.
     */
    public int commit() {
        for (Runnable operation : operations) {
            operation.run();
        }
        operations.clear();
        return 0;
    }
}
