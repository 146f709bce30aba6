/*
 * Redirects navigation requests when a configured interceptor matches. intercept checks
 * interceptors in order, and the first one that matches but is not yet resolved decides the
 * outcome. Its condition's first value is returned, and when that value is true, the interceptor's
 * own request is written into the shared event value. With no such interceptor, the result is
 * false.
 */
package com.rentenia.dash.app.ui.navigation;

import com.rentenia.dash.app.ui.navigation.interceptor.NavigationInterceptorPattern;

import com.rentenia.dash.lib.persist.ObservableValue;

import rx.functions.Action1;
import rx.Observable;

class NavigationInterceptor {
    private final ObservableValue<NavigationEvent> events;
    private final NavigationInterceptorPattern[] interceptors;

    NavigationInterceptor(ObservableValue<NavigationEvent> events,
                          NavigationInterceptorPattern... interceptors) {
        this.events = events;
        this.interceptors = interceptors;
    }

    Observable<Boolean> intercept(String section, final NavigationEvent event) {
        for (NavigationInterceptorPattern interceptor : interceptors) {
            boolean interceptorMatches = false;
            boolean interceptorResolved = false;
            // interest picks what to compare. 0 compares the section being left and is skipped
            // when that is null; 1 compares the requested section. Any other value never matches.
            switch (interceptor.interest) {
                case 0: // matches on the section being left
                    if (section != null) {
                        interceptorMatches = section.equals(interceptor.fromSection);
                        if (interceptorMatches) {
                            // The request counts as resolved when it already goes to the redirect
                            // target, so a redirected event is not intercepted again.
                            interceptorResolved = event.section.equals(interceptor.newToSection);
                        }
                    }
                    break;
                case 1: // matches on the requested section
                    interceptorMatches = event.section.equals(interceptor.toSection);
                    if (interceptorMatches) {
                        interceptorResolved = event.section.equals(interceptor.newToSection);
                    }
                    break;
                default:
                    break;
            }

            if (interceptorMatches && !interceptorResolved) {
                final NavigationInterceptorPattern finalInterceptor = interceptor;
                // Only the condition's first value counts, and the loop stops here, so later
                // interceptors are not consulted.
                return interceptor.condition.take(1).doOnNext((Action1<Boolean>) resolved -> {
                    if (resolved) {
                        timber.log.Timber.d("Navigation event interceptor condition met.\n" +
                                        "Current navigation event (Action: %s Section: %s) \n" +
                                        "with new event (Action: %s Section: %s)",
                                event.action, event.section,
                                finalInterceptor.createNavigationRequest().action,
                                finalInterceptor.createNavigationRequest().section);
                        events.set(finalInterceptor.createNavigationRequest());
                    }
                });
            }
        }
        return Observable.just(false);
    }
}
