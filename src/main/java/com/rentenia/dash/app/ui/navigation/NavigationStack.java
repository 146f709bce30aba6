/*
 * Tracks the shown section, the one shown before it, and a back stack of earlier sections, keeping
 * them in step with fragment transactions on one container. push, replace and reset record
 * sections and commit fragments; navigateBack and navigateTo pop both this stack and the fragment
 * manager's. After reset, one fragment stands for several sections, so a pop can't show the right
 * screen and the fragment is rebuilt through FragmentRouter. setFragmentManager must come before
 * any call that commits or pops.
 */
package com.rentenia.dash.app.ui.navigation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.rentenia.dash.app.fragment.DismissAware;
import com.rentenia.dash.app.ui.navigation.NavigationManager.Action;
import com.rentenia.dash.app.ui.transition.TransitionAnimations;
import com.rentenia.thedash.app.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

class NavigationStack {
    private String current;
    private String previous;
    /**
     * Used as a stack: push and pop act on the head, so the head is the most recent section below
     * current.
     */
    private final LinkedList<String> backStack = new LinkedList<>();
    private FragmentManager fragmentManager;

    void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    String getCurrent() {
        return current;
    }

    String getPrevious() {
        return previous;
    }

    /**
     * True for the current section or any section below it; section must be non-null.
     */
    public boolean isInStack(String section) {
        return section.equals(current) || backStack.contains(section);
    }

    /**
     * Drops all history and immediately pops every fragment back-stack entry.
     */
    public void clear() {
        current = previous = null;
        backStack.clear();

        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    void navigateBack() {
        if (backStack.size() > 0) {
            // Checked before popping. With fewer fragment entries than sections, the pop can't
            // restore this section's fragment, so it is rebuilt below with reverse animations.
            final boolean force = fragmentManager.getBackStackEntryCount() < backStack.size();
            final Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_container);
            if (fragment instanceof DismissAware) {
                ((DismissAware) fragment).onDismiss();
            }
            previous = current;
            current = backStack.pop();
            fragmentManager.popBackStackImmediate();
            if (force) {
                final NavigationEvent event = new NavigationEvent(Action.DISPLAY_SECTION, current);
                final FragmentRouter.Destination destination = FragmentRouter.resolveDestination(event);
                createReverseTransaction(current, previous, destination.fragment, true).commit();
            }
        } else {
            // With nothing to go back to, current is cleared and no fragment changes.
            previous = current;
            current = null;
        }
    }

    void navigateTo(String section, boolean skipHistory) {
        if (section.equals(current)) {
            return;
        }
        // Sections not in the stack are ignored. Otherwise the stack is popped down to the target;
        // e.g. back stack [c, b, a] with current d and target b pops c, then b, issuing two
        // fragment pops.
        if (isInStack(section)) {
            final boolean force = fragmentManager.getBackStackEntryCount() < backStack.size();
            final Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_container);
            if (fragment instanceof DismissAware) {
                ((DismissAware) fragment).onDismiss();
            }
            if (!skipHistory) {
                previous = current;
            }
            while (!section.equals(current)) {
                current = backStack.pop();
                fragmentManager.popBackStack();
            }
            if (force) {
                timber.log.Timber.d("Navigation stack size differs from Fragment manager back stack, so we have to" +
                        " recreate the ");
                final NavigationEvent event = new NavigationEvent(Action.DISPLAY_SECTION, current);
                final FragmentRouter.Destination destination = FragmentRouter.resolveDestination(event);
                createReverseTransaction(current, previous, destination.fragment, true).commit();
            }
        }
    }

    void push(String section, Fragment fragment, boolean skipHistory) {
        // With nothing shown there is no section to return to, so the fragment is swapped in
        // without a back-stack entry.
        if (current == null) {
            replace(section, fragment, skipHistory);
        } else {
            // The transaction is built before current changes, because its animation is chosen for
            // the move from current to the new section. The back-stack entry is named after the
            // section being left.
            createTransaction(section, fragment).addToBackStack(current).commit();
            backStack.push(current);
            if (!skipHistory) {
                previous = current;
            }
            current = section;
        }
    }

    void reset(String section, Fragment fragment, List<String> sections) {
        // Rebuilds history from sections in order, the first at the bottom; e.g. [home, service]
        // then "about device" gives current "about device", previous service and back stack
        // [service, home]. The fragment manager is then emptied and one fading fragment is
        // committed with no back entry, which is the mismatch the force checks later repair.
        previous = current = null;
        backStack.clear();
        for (String item : sections) {
            pushSection(item);
        }
        pushSection(section);
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        createAnimatedTransaction(section, fragment, TransitionAnimations.getFadeSpec()).commit();
    }

    private void pushSection(String section) {
        if (current != null) {
            backStack.push(current);
            previous = current;
            current = section;
        } else {
            current = section;
        }
    }

    /**
     * Swaps the fragment without a back-stack entry, so going back skips the replaced section.
     */
    void replace(String section, Fragment fragment, boolean skipHistory) {
        createTransaction(section, fragment).commit();
        if (!skipHistory) {
            previous = current;
        }
        current = section;
    }

    void recreateFragment(NavigationEvent event) {
        timber.log.Timber.d("Non empty navigation stack but no fragment is visible! Recreating fragment.");
        // Acts only if the event targets current and the container is empty; the section below
        // current, or "none", serves as the old section for the animation.
        if (current != null && current.equals(event.section)
                && fragmentManager.findFragmentById(R.id.fragment_container) == null) {
            final FragmentRouter.Destination destination = FragmentRouter.resolveDestination(event);
            createReverseTransaction(current, backStack.peekFirst(), destination.fragment, false).commit();
        }
    }

    private FragmentTransaction createTransaction(String section, Fragment fragment) {
        return createAnimatedTransaction(section, fragment, null);
    }

    private FragmentTransaction createAnimatedTransaction(String section, Fragment fragment,
                                                          TransitionAnimations.AnimationSpec animation) {
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (animation == null) {
            // Without an explicit spec, the animation is looked up for the move from current, or
            // "none", to section.
            animation = TransitionAnimations.getAnimationSpec(section, current != null ? current : "none");
        }
        if (animation != null) {
            transaction.setCustomAnimations(
                    animation.enterAnimRes,
                    animation.exitAnimRes,
                    animation.popEnterAnimRes,
                    animation.popExitAnimRes);
        }

        transaction.replace(R.id.fragment_container, fragment);
        return transaction;
    }

    private FragmentTransaction createReverseTransaction(String newSection, String oldSection, Fragment fragment, boolean isPop) {
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        final TransitionAnimations.AnimationSpec animation;
        // For a pop, the spec of the forward move being undone is looked up (old to new), and its
        // pop animations play as enter and exit. Otherwise both enter animations stay 0, so the
        // recreated fragment appears without one.
        if (isPop) {
            animation = TransitionAnimations.getAnimationSpec(oldSection == null ? "none" : oldSection, newSection);

        } else {
            animation = TransitionAnimations.getAnimationSpec(newSection, oldSection == null ? "none" : oldSection);

        }
        if (animation != null) {
            if (isPop) {
                transaction.setCustomAnimations(
                        animation.popEnterAnimRes,
                        animation.popExitAnimRes,
                        animation.enterAnimRes,
                        animation.exitAnimRes);
            } else {
                transaction.setCustomAnimations(
                        0,
                        animation.exitAnimRes,
                        0,
                        animation.popExitAnimRes);
            }
        }
        transaction.replace(R.id.fragment_container, fragment);
        return transaction;
    }

    /**
     * Stores current, previous and the back stack, top first.
     */
    Bundle saveState() {
        timber.log.Timber.d("Storing the navigation stack state to a bundle");
        final Bundle bundle = new Bundle();
        bundle.putString("current section", current);
        bundle.putString("previous section", previous);
        bundle.putStringArrayList("back stack", new ArrayList<>(backStack));
        return bundle;
    }
}
