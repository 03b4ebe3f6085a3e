package com.bellalia.androideda.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

/**
 * Switches the fragments shown in a container.
 */
public class FragmentUtils {

    /**
     * Shows fragments[index] in the container and hides the others of the list. Each fragment is
     * added the first time it is shown and only hidden or shown after that, so a tab keeps its
     * state. An index outside the list (e.g. a list not filled yet) changes nothing.
     */
    public static void changeFragment(FragmentManager fm, int containerId,
                                      List<Fragment> fragments, int index) {
        if (fm == null || fragments == null || index < 0 || index >= fragments.size()) {
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            // getFragmentManager() is already set while an add is still pending, so a fragment
            // is never added twice by two quick switches.
            boolean added = fragment.isAdded() || fragment.getFragmentManager() != null;
            if (i == index) {
                if (added) {
                    transaction.show(fragment);
                } else {
                    transaction.add(containerId, fragment);
                }
            } else if (added) {
                transaction.hide(fragment);
            }
        }
        // The switches also come from network callbacks, which may arrive after onSaveInstanceState.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Replaces whatever the container holds with fragment, under the given tag.
     */
    public static void replaceFragment(FragmentManager fm, int containerId, Fragment fragment,
                                       String tag) {
        if (fm == null || fragment == null) {
            return;
        }
        fm.beginTransaction().replace(containerId, fragment, tag).commitAllowingStateLoss();
    }
}
