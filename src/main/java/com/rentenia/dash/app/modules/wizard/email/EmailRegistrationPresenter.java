/*
 * Watches the email text the user types, keeps the latest address that passes a blank check and a
 * regex, and on continue stores it in the user profile and moves to the home section. Attaching a
 * view shows the form, marks the welcome registration as shown and subscribes to a validation
 * stream that, on devices, waits 750 ms after the last keystroke. Each failed check sets
 * emailValid to false and tells the view the email is invalid, while each address that reaches the
 * end of the stream is saved and reported valid. onContinue relies on that shared email and
 * emailValid pair, and onSkip leaves the profile untouched.
 */
package com.rentenia.dash.app.modules.wizard.email;

import kotlin.jvm.internal.Intrinsics;

import com.rentenia.dash.app.analytics.AnalyticsManager;
import com.rentenia.dash.app.analytics.UserClosesEmailRegistration;
import com.rentenia.dash.app.analytics.UserEntersEmailRegistration;
import com.rentenia.dash.app.ui.navigation.NavigationCallbacks;
import com.rentenia.dash.app.util.validation.StateSink;
import com.rentenia.dash.lib.dash.bridge.UserProfile;
import com.rentenia.dash.lib.util.TextSpans;
import com.rentenia.mvp.BasePresenter;
import com.rentenia.mvp.MvpContracts;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

import android.os.Build;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Handles the user's optional submission of their email address.
 */
public final class EmailRegistrationPresenter extends BasePresenter<EmailRegistrationContract.EmailRegistrationView> implements EmailRegistrationContract.EmailRegistrationHost {


    /**
     * Time in milliseconds applied to the input stream before the entry is validated.
     */
    private final int debounceMillis;

    /**
     * Mail address input entered by the user.
     */
    private final Observable<CharSequence> emailInput;

    /**
     * The pattern used to validate the users email input.
     */
    private final Pattern emailPattern;

    /**
     * To inform the user if she entered an invalid email.
     */
    private EmailRegistrationContract.EmailRegistrationView view;

    /**
     * To store the users email in her profile.
     */
    private final UserProfile userProfile;

    /**
     * To update the welcome registration state of the app.
     */
    private final StateSink welcomeRegistrationState;

    /**
     * To navigate to the next section
     */
    private final NavigationCallbacks navigationEngine;

    /**
     * Currently stored email string. Null, if no valid email was entered.
     */
    private String email;

    /**
     * Whether the currently stored email is valid.
     */
    private boolean emailValid;

    /**
     * Fixes the debounce at 750 ms; all five collaborators must be non-null or construction
     * throws.
     */
    public EmailRegistrationPresenter(Observable<CharSequence> emailInputObservable,
                                      Pattern emailValidationPattern,
                                      UserProfile userProfile,
                                      StateSink welcomeRegistrationState,
                                      NavigationCallbacks navigationEngine) {
        Intrinsics.checkParameterIsNotNull(emailInputObservable, "emailInputObservable");
        Intrinsics.checkParameterIsNotNull(emailValidationPattern, "emailValidationPattern");
        Intrinsics.checkParameterIsNotNull(userProfile, "userProfile");
        Intrinsics.checkParameterIsNotNull(welcomeRegistrationState, "welcomeRegistrationState");
        Intrinsics.checkParameterIsNotNull(navigationEngine, "navigationEngine");
        this.emailInput = emailInputObservable;
        this.emailPattern = emailValidationPattern;
        this.userProfile = userProfile;
        this.welcomeRegistrationState = welcomeRegistrationState;
        this.navigationEngine = navigationEngine;
        this.debounceMillis = 750;
    }

    /**
     * Lifecycle entry point; all attach work happens in attachView.
     */
    @Override
    public void onStart(EmailRegistrationContract.EmailRegistrationView view) {
        attachView((EmailRegistrationContract.EmailRegistrationView) view);
    }

    /**
     * Must run before onStop, onContinue or any stream emission, since those paths throw while
     * view is still unset. Each call subscribes anew to a freshly built validation stream.
     */
    public void attachView(EmailRegistrationContract.EmailRegistrationView emailRegistrationView) {
        Intrinsics.checkParameterIsNotNull(emailRegistrationView, "view");
        view = emailRegistrationView;
        emailRegistrationView.showForm();

        // The registration is marked as shown as soon as the form appears, before the user types
        // or chooses.
        welcomeRegistrationState.setWelcomeRegistrationShown();
        // Only trimmed, pattern-matching addresses get this far; failing input was already
        // reported to the view inside the filters.
        addSubscriptions(buildValidationStream().subscribe(new Action1() {
            @Override
            public void call(Object obj) {
                onEmail((String) obj);
            }

            public final void onEmail(String it) {
                onValidEmailFound(it);
            }
        }));
    }

    /**
     * Throws if no view was ever attached, because view would still be null.
     */
    @Override
    public void onStop() {
        EmailRegistrationContract.EmailRegistrationView emailRegistrationView = view;
        if (emailRegistrationView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
        }
        emailRegistrationView.hideForm();
    }

    public void onContinue() {
        // Both conditions are needed: email keeps the last valid address even after later input
        // fails, so emailValid is what rejects the newer entry. For example, a valid entry
        // followed by one that fails the pattern leaves email holding the first with emailValid
        // false.
        if (email == null || !emailValid) {
            EmailRegistrationContract.EmailRegistrationView emailRegistrationView = view;
            if (emailRegistrationView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("view");
            }
            emailRegistrationView.showInvalidEmail();
            return;
        }

        // Tracked only for a successful continue, never on the invalid path above.
        AnalyticsManager.INSTANCE.track(new UserEntersEmailRegistration());

        // The profile is written before the registration state changes and before the screen is
        // left.
        userProfile.setEmailAddress(email);
        welcomeRegistrationState.setWelcomeRegistrationPending();
        navigationEngine.onSectionShown("home");
    }

    public void onSkip() {
        // Skipping neither stores an email nor changes the welcome registration state.
        AnalyticsManager.INSTANCE.track(new UserClosesEmailRegistration());

        navigationEngine.onSectionShown("home");
    }

    /**
     * Called from the subscription for every address that survives the stream; each call
     * overwrites the earlier address.
     */
    private final void onValidEmailFound(String newEmail) {
        EmailRegistrationContract.EmailRegistrationView emailRegistrationView = view;
        if (emailRegistrationView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
        }
        emailRegistrationView.showValidEmail();
        email = newEmail;
        emailValid = true;
    }

    private final Observable<String> buildValidationStream() {
        // On a device SDK_INT holds a positive API level, so the debounced stream is the normal
        // path; the immediate one runs only when SDK_INT reads 0.
        return Build.VERSION.SDK_INT != 0 ? buildDebouncedStream() : buildImmediateStream();
    }

    private final Observable<String> buildDebouncedStream() {
        // Waits for 750 ms without input before validating, then switches to the main thread
        // because the filters below call the view. Blank input is checked before trimming, so
        // whitespace-only text passes the first filter and reaches the pattern as an empty string.
        Observable stream = emailInput.debounce((long) this.debounceMillis, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).filter(new Func1() {
            @Override
            public Object call(Object obj) {
                return validateInput((CharSequence) obj);
            }

            public final boolean validateInput(CharSequence it) {
                return isNotBlankInput(it);
            }
        }).map(TrimEmailOnDebounce.INSTANCE).filter(new Func1() {
            @Override
            public Object call(Object obj) {
                return validatePattern((String) obj);
            }

            public final boolean validatePattern(String it) {
                return matchesPattern(it);
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(stream, "emailInputObservable\n   \u2026heckForValidPattern(it) }");
        return stream;
    }

    private final Observable<String> buildImmediateStream() {
        // Same blank, trim and pattern steps with no debounce and no thread switch, so each change
        // is validated on whatever thread emitted it.
        Observable stream = emailInput.filter(new Func1() {
            @Override
            public Object call(Object obj) {
                return validateInput((CharSequence) obj);
            }

            public final boolean validateInput(CharSequence it) {
                return isNotBlankInput(it);
            }
        }).map(TrimEmailOnChange.INSTANCE).filter(new Func1() {
            @Override
            public Object call(Object obj) {
                return validatePattern((String) obj);
            }

            public final boolean validatePattern(String it) {
                return matchesPattern(it);
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(stream, "emailInputObservable\n   \u2026heckForValidPattern(it) }");
        return stream;
    }

    private final boolean matchesPattern(String it) {
        // matches() requires the whole trimmed string to fit the pattern, not just part of it.
        boolean matches = emailPattern.matcher(it).matches();
        // A failed match clears emailValid but leaves email as it was.
        if (!matches) {
            emailValid = false;
            EmailRegistrationContract.EmailRegistrationView emailRegistrationView = view;
            if (emailRegistrationView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("view");
            }
            emailRegistrationView.showInvalidEmail();
        }
        return matches;
    }

    private final boolean isNotBlankInput(CharSequence it) {
        // Input that TextSpans.isNullOrEmpty reports as null or empty counts as invalid;
        // whitespace-only input gets through here because trimming comes later.
        boolean isNullOrEmpty = TextSpans.isNullOrEmpty(it);
        if (isNullOrEmpty) {
            emailValid = false;
            EmailRegistrationContract.EmailRegistrationView emailRegistrationView = view;
            if (emailRegistrationView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("view");
            }
            emailRegistrationView.showInvalidEmail();
        }
        return !isNullOrEmpty;
    }
}
