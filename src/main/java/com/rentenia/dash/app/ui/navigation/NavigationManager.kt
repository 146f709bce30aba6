/*
 * Drives fragment navigation for one hosting activity from a single stream of navigation events.
 * The callback and publish methods turn section requests into events on currentEvent. subscribe
 * binds the activity's fragment manager to navigationStack and feeds each event to handleEvent on
 * the main thread. handleEvent lets the interceptor veto the event and checks that the activity is
 * in the foreground, then applies DISMISS or DISPLAY_SECTION to the stack through navigateTo.
 */
package com.rentenia.dash.app.ui.navigation

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.widget.Toast
import com.rentenia.dash.app.state.AppState
import com.rentenia.dash.app.ui.navigation.interceptor.ActivitiesEssencePattern
import com.rentenia.dash.app.ui.navigation.interceptor.SplashPattern
import com.rentenia.dash.lib.dash.bridge.DashBridge
import com.rentenia.dash.lib.persist.ResettableValue
import com.rentenia.dash.lib.util.RxUtils
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.exceptions.Exceptions
import timber.log.Timber
import android.view.inputmethod.InputMethodManager

object NavigationManager : NavigationCallbacks {

    /**
     * Chain waiting on the interceptor and the foreground check for the latest event. Each new
     * event cancels it, and so does unsubscribing the main subscription, so at most one event is
     * pending at a time.
     */
    private var navigationSubscription: Subscription? = null

    /**
     * Every publish method writes here and subscribe listens here. The same value is handed to the
     * interceptor, and it is reset when the activity finishes or the subscription ends on splash.
     */
    private val currentEvent: ResettableValue<NavigationEvent> = ResettableValue<NavigationEvent>(NavigationEvent(Action.DISPLAY_SECTION, "splash"))
    private val navigationStack: NavigationStack = NavigationStack()
    /**
     * The interceptor also gets observables for storage-loaded state, last firmware, calibration
     * status and device activity. Its verdict for the current section and event decides whether
     * handleEvent goes on.
     */
    private val eventProcessor: NavigationInterceptor = NavigationInterceptor(currentEvent,
            SplashPattern(AppState.APP_STATE.settings.isPersistedStorageFullyLoaded.observe(), AppState.APP_STATE.settings.lastConnectedFw.observe()),
            ActivitiesEssencePattern(DashBridge.INSTANCE.calibrationState.status.observe(), DashBridge.INSTANCE.activity.observe()))

    /**
     * Navigation only reaches the screen while this subscription is live. The caller owns the
     * returned Subscription, and unsubscribing it cancels any pending chain and detaches the
     * fragment manager from the stack.
     */
    fun subscribe(activity: FragmentActivity): Subscription {
        Timber.d("navigation subscription active")

        val fragmentManager = activity.supportFragmentManager
        navigationStack.setFragmentManager(fragmentManager)

        return currentEvent.asObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe {
                    Timber.d("navigation subscription inactive")
                    RxUtils.unsubscribeAll(navigationSubscription)
                    navigationSubscription = null
                    val currentSection = navigationStack.current
                    // The event value is reset only when splash is the current section; on any
                    // other section the last published event stays.
                    if (currentSection != null && currentSection == "splash") {
                        currentEvent.reset()
                    }
                    navigationStack.setFragmentManager(null)
                }
                .subscribe({ event -> handleEvent(activity, event) }, { exception ->
                    Timber.e(exception,"Failed to process navigation event")
                })
    }

    /**
     * For one event, this takes the interceptor's first verdict only and drops the event if it was
     * intercepted. It then checks each value from the foreground observable before acting.
     */
    private fun handleEvent(activity: Activity, event: NavigationEvent) {
        Timber.d("Process navigation event Action:" + event.action + " Section:" + event.section)

        hideKeyboard(activity)
        RxUtils.unsubscribeAll(navigationSubscription)
        navigationSubscription = null

        navigationSubscription = eventProcessor.intercept(navigationStack.current, event)
                .take(1)
                .filter { interception -> !interception }
                .flatMap {  _ -> AppState.APP_STATE.activityIsInForegroundObservable() }
                .subscribe({ isInForeground ->
                    Timber.d("Navigation was not intercepted by any interceptor. Continue normal processing...")
                    val mainActivityStateClosed = AppState.APP_STATE.mainActivityInstanceStateClosed.get() ?: false
                    // A null closed flag counts as open. A false foreground value or a closed main
                    // activity makes that value a no-op.
                    if (isInForeground == true && !mainActivityStateClosed) {
                        when (event.action) {
                            Action.DISMISS -> {
                                // DISMISS always pops one level first. With stack [home, list,
                                // detail], DISMISS for "home" pops detail, then navigateTo finds
                                // home in the stack and moves there with removeIntermediates true.
                                navigationStack.navigateBack()
                                if (event.section == "none") {
                                    // The activity finishes only when the pop leaves no section to
                                    // show.
                                    if (navigationStack.current == null) {
                                        activity.finish()
                                        currentEvent.reset()
                                    }
                                } else {
                                    navigateTo(activity, event)
                                }
                            }
                            Action.DISPLAY_SECTION -> navigateTo(activity, event)
                        }
                    }
                }, { exception -> throw Exceptions.propagate(exception) })
    }

    private fun hideKeyboard(activity: Activity) {
        val view = activity.currentFocus
        if (view != null) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * If the section is already current, its fragment is recreated. If it is elsewhere in the
     * stack, the stack moves to it. Otherwise a new fragment is resolved and added.
     */
    private fun navigateTo(activity: Activity, event: NavigationEvent) {
        val currentSection = navigationStack.current
        if (currentSection != null && currentSection == event.section) {
            Timber.d("Already displaying the section '%s'", event.section)
            navigationStack.recreateFragment(event)

        } else {
            Timber.d("Navigate to: %s", event)
            if (navigationStack.isInStack(event.section)) {
                val removeIntermediates = event.action == Action.DISMISS
                navigationStack.navigateTo(event.section, removeIntermediates)

            } else {
                // Splash reached from outside the stack first clears all earlier sections.
                if (event.section == "splash") {
                    navigationStack.clear()
                }

                val destinationInfo = FragmentRouter.resolveDestination(event)
                if (destinationInfo.fragment != null) {
                    Timber.d("Fragment created for section: %s", event.section)
                    val removeIntermediates = event.action == Action.DISMISS
                    // A history from the router rebuilds the stack through reset, and
                    // addToBackStack is then ignored.
                    if (destinationInfo.history == null) {
                        if (destinationInfo.addToBackStack) {
                            navigationStack.push(event.section, destinationInfo.fragment!!, removeIntermediates)
                        } else {
                            navigationStack.replace(event.section, destinationInfo.fragment!!, removeIntermediates)
                        }
                    } else {
                        navigationStack.reset(event.section, destinationInfo.fragment!!, destinationInfo.history)
                    }
                } else {
                    // With no fragment for the section, the stack is left unchanged.
                    Toast.makeText(activity, "Not implemented.", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun publishEvent(event: NavigationEvent) {
        currentEvent.set(event)
    }

    override fun onSectionShown(section: String) {
        publishEvent(NavigationEvent(Action.DISPLAY_SECTION, section))
    }

    override fun onSectionChanged(section: String, extra: Any) {
        publishEvent(NavigationEvent(Action.DISPLAY_SECTION, section, extra))
    }

    /**
     * Unlike onSectionShown, this sends the section's path from SectionHierarchy as the extra.
     */
    fun showSectionWithLookup(section: String) {
        val path = SectionHierarchy.INSTANCE.getSectionPath(section)
        publishEvent(NavigationEvent(Action.DISPLAY_SECTION, section, path))
    }


    override fun onSectionReplaced(section: String, extra: Any) {
        val path = SectionHierarchy.INSTANCE.getSectionPath(section)
        publishEvent(NavigationEvent(Action.DISPLAY_SECTION, section, extra, path))
    }

    override fun onSectionRemoved(section: String) {
        publishEvent(NavigationEvent(Action.DISMISS, section))
    }

    fun dismissSectionWithExtra(section: String, extra: Any) {
        publishEvent(NavigationEvent(Action.DISMISS, section, extra))
    }

    override fun onDismiss() {
        publishEvent(NavigationEvent.NONE)
    }

    fun getCurrentSection(): String? = navigationStack.previous

    fun getState(): Bundle = navigationStack.saveState()

    enum class Action {
        DISMISS, DISPLAY_SECTION
    }
}
