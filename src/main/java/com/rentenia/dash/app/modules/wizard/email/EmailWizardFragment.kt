/*
 * Dialog fragment of an MVP screen that asks for an email address. Every text change in the field
 * is pushed into a BehaviorSubject, which createPresenter hands to an EmailRegistrationPresenter
 * together with the platform email pattern and the app settings. The presenter drives the view
 * through showForm, hideForm, showInvalidEmail and showValidEmail, which toggle the soft keyboard
 * and the field's error text. The OK and cancel buttons forward to presenter.onContinue and
 * onSkip, so click handling needs createPresenter to have run first.
 */
package com.rentenia.dash.app.modules.wizard.email

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import com.rentenia.dash.app.DashApplication
import com.rentenia.dash.app.state.AppState
import com.rentenia.dash.app.ui.navigation.NavigationManager
import com.rentenia.dash.lib.ui.BackKeyHandler
import com.rentenia.mvp.BasePresenter
import com.rentenia.mvp.MvpDialogFragment
import com.rentenia.thedash.app.R
import rx.subjects.BehaviorSubject

class EmailWizardFragment : MvpDialogFragment<EmailRegistrationContract.EmailRegistrationView>(), EmailRegistrationContract.EmailRegistrationView, BackKeyHandler {

    companion object {
        private const val fraction = 0.125f
        private const val dimension = 8f
    }

    /**
     * A BehaviorSubject replays its latest value to new subscribers, so the presenter sees the
     * current text even if it subscribes after typing began.
     */
    private val emailInputSubject: BehaviorSubject<CharSequence> = BehaviorSubject.create()
    private var inputMethodManager: InputMethodManager?  = null
    private lateinit var presenter: EmailRegistrationPresenter

    override fun onCreated(savedInstanceState: Bundle?) {
        // Kept for the keyboard calls below, which use safe calls and do nothing while it is null.
        inputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.wizard_email_fragment, container, false)
        // Sets the host activity's window to pan, so the focused field stays in view while the
        // keyboard is open.
        adjustResizeForKeyboard()
        return view
    }

    override fun onStarted() {
        okButton.setOnClickListener {
            presenter.onContinue()
        }
        cancelButton.setOnClickListener {
            presenter.onSkip()
        }
        // afterTextChanged emits the whole current text, not the delta, so the presenter always
        // validates the complete address.
        emailEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                emailInputSubject.onNext(s)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }

    override fun onDestroyed() {
        DashApplication.dispatch(this)
    }

    override fun createPresenter(): BasePresenter<EmailRegistrationContract.EmailRegistrationView> {
        val emailObservable = emailInputSubject.asObservable()
        // The same settings object fills two constructor parameters. Assigning the lateinit field
        // here is what makes the click handlers usable; a click before this would throw.
        presenter = EmailRegistrationPresenter(
                emailObservable,
                Patterns.EMAIL_ADDRESS,
                AppState.APP_STATE.settings,
                AppState.APP_STATE.settings,
                NavigationManager
        )
        return presenter
    }

    override fun showForm() {
        emailEditText.requestFocus()
        // toggleSoftInput flips the keyboard's current state rather than forcing it open, so it
        // opens the keyboard only when the keyboard is closed.
        inputMethodManager?.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
    }

    override fun hideForm() {
        // The keyboard is closed through the field's window token.
        inputMethodManager?.hideSoftInputFromWindow(emailEditText.windowToken, 0)
    }

    override fun showInvalidEmail() {
        // A non-null error shows the message on the field; showValidEmail clears it by setting
        // null.
        emailEditText.error = getString(R.string.profile_entry_email_error)
    }

    override fun showValidEmail() {
        emailEditText.error = null
    }

    private fun adjustResizeForKeyboard() {
        activity?.let { it.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN) }
    }

    override fun handleBackKey(): Boolean {
        // Always reports the back key as handled.
        return true
    }
}

// The views of R.layout.wizard_email_fragment, looked up by id in the fragment's view.
private val EmailWizardFragment.okButton: Button get() = view!!.findViewById<Button>(R.id.okButton)!!
/**
 * Each access runs a fresh findViewById on the fragment's view. view!! throws if it is called
 * before onCreateView or after the view is gone.
 */
private val EmailWizardFragment.cancelButton: Button get() = view!!.findViewById<Button>(R.id.cancelButton)!!
private val EmailWizardFragment.emailEditText: EditText get() = view!!.findViewById<EditText>(R.id.emailEditText)!!
