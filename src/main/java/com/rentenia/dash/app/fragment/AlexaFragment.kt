/*
 * Shows the Alexa settings screen and lets a presenter drive it through the view contract.
 * createPresenter builds the presenter from app-wide and bridge singletons and keeps a typed
 * reference. Click lambdas and permission results use that reference to call back into the
 * presenter. The presenter then calls one of the show* methods. Each one starts from a base state
 * (showLoggedOut, showAlexaOff, showAlexaOn or showLoggedIn), then changes the visibility, text,
 * enabled flag and listeners of a few widgets, so the order inside each method matters.
 * onFragmentViewCreated sets up the static parts once: the tappable footer and subtitle links and
 * an endless, scaling speech-bubble carousel.
 */
package com.rentenia.dash.app.fragment

import android.content.Context
import android.os.Bundle
import android.support.annotation.StringRes
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.AppCompatTextView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.rentenia.dash.app.AppResources
import com.rentenia.dash.app.DashApplication
import com.rentenia.dash.app.analytics.util.Mappings
import com.rentenia.dash.app.analytics.util.TimeSpentOnScreenTrackingDelegate
import com.rentenia.dash.app.fragment.mvp.AlexaContract
import com.rentenia.dash.app.fragment.mvp.AlexaPresenter
import com.rentenia.dash.app.state.AppState
import com.rentenia.dash.app.ui.CarouselLayout
import com.rentenia.dash.app.ui.navigation.NavigationCallbacks
import com.rentenia.dash.app.ui.navigation.NavigationManager
import com.rentenia.dash.app.ui.navigation.SectionClickHandler
import com.rentenia.dash.app.util.AppLauncher
import com.rentenia.dash.lib.sync2.NetworkClient
import com.rentenia.dash.lib.dash.bridge.DashBridge
import com.rentenia.dash.lib.ui.BRAWrapSwitch
import com.rentenia.dash.lib.util.PermissionUtils
import com.rentenia.dash.lib.util.TextSpans
import com.rentenia.mvp.BasePresenter
import com.rentenia.thedash.app.R

/**
 * Implements the contract's view for the presenter and receives runtime permission results so it
 * can pass the record-audio outcome on.
 */
class AlexaFragment :
    StatusBarAwareLivpFragment<AlexaContract.View>(), AlexaContract.View, PermissionUtils.OnRuntimePermissionResultListener {

    /**
     * Assigned only in createPresenter. Every click lambda and permission callback reads it, so
     * any of them firing before createPresenter runs would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: AlexaContract.Presenter

    init {
        // Runs at construction, so the time-on-screen delegate is attached before any lifecycle
        // callback reaches it.
        attachLifecycleDelegate(TimeSpentOnScreenTrackingDelegate(Mappings.Screen.ALEXA))
    }

    /**
     * Collects every dependency from process-wide singletons. The cast of NavigationManager throws
     * ClassCastException at runtime if it does not implement NavigationCallbacks.
     */
    override fun createPresenter(): BasePresenter<AlexaContract.View> {
        val alexaPresenter = AlexaPresenter(
            AppState.APP_STATE.features.getFeatureSet(),
            DashBridge.INSTANCE.eventManager,
            AppState.APP_STATE.alexaManager,
            DashBridge.INSTANCE.externalAssistantState,
            DashBridge.INSTANCE.connectionState.state,
            DashBridge.INSTANCE.hfpState,
            DashBridge.INSTANCE.a2dpState,
            NavigationManager as NavigationCallbacks,
            NetworkClient.networkConnectedObservable
        )
        // The base class only gets the BasePresenter type back, so the contract-typed reference is
        // kept here for the view's own calls.
        presenter = alexaPresenter
        return alexaPresenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.alexa_fragment, container, false)
    }

    override fun onFragmentViewCreated(view: View?, savedInstanceState: Bundle?) {
        shiftViewBelowStatusBar(requireView().findViewById<View>(AppResources.Id.navigationBar))

        // Makes the first bold run of the footer, or the whole footer if it has none, tappable so
        // it opens the Alexa app through the presenter.
        requireView().findViewById<AppCompatTextView>(AppResources.Id.alexaFooter)!!.also { footerText ->
            insertLink(
                textView = footerText,
                action = { presenter.onOpenAlexaAppTapped() }
            )
        }

        // Looks the footer up again and restyles its bold runs with the light font and colour. If
        // the font fails to load, the footer is left unstyled.
        requireView().findViewById<AppCompatTextView>(AppResources.Id.alexaFooter)!!.also { footerText ->
            boldPrintFooterParts(footerText)
        }

        // Same link handling as the footer, but a tap asks the presenter to show the Dash
        // controls.
        requireView().findViewById<AppCompatTextView>(AppResources.Id.alexaAccessStep1Subtitle)!!.also { subtitle ->
            insertLink(
                textView = subtitle,
                action = { presenter.onSeeDashControlsTapped() }
            )
        }

        requireView().findViewById<ViewPager>(AppResources.Id.speechBubblePager)!!.also { bubblePager ->
            bubblePager.adapter = BubbleAdapter(bubblePager.context)
            // A negative margin makes neighbouring pages overlap so the side bubbles peek in. For
            // example, with inset_double at 16px, 2.25 × 16 = 36 gives a margin of -36. toInt
            // truncates, so 33.75 becomes -33.
            bubblePager.pageMargin = -((1.5 + 0.75) * bubblePager.resources.getDimension(R.dimen.inset_double)).toInt()
            // Keeps three pages on each side alive, so the scaled neighbours exist before they
            // scroll into view.
            bubblePager.offscreenPageLimit = 3
            // Shrinks bubbles the further they are from the centre of the pager
            bubblePager.setPageTransformer(false) { page, position ->
                val speedFactor = 0.3f
                // Both branches compute 1 - |position| × 0.3. The centre page (position 0) gets
                // 1.0, the direct neighbours (±1) get 0.7, and pages two away get 0.4.
                val scale = if (position > 0) 1.0f - position * speedFactor
                else 1.0f + position * speedFactor
                (page.findViewById<CarouselLayout>(AppResources.Id.bubbleLayout))!!.setScale(scale)
            }
            // Start in the middle so the carousel can be scrolled in both directions
            bubblePager.currentItem = bubblePager.adapter!!.count / 2
        }
    }

    /**
     * Runs the base teardown first, then passes this fragment to DashApplication.dispatch.
     */
    override fun onFragmentDestroyed() {
        super.onFragmentDestroyed()
        DashApplication.dispatch(this)
    }

    /**
     * Every result goes to the presenter as either granted or denied. Any false from
     * handleRecordAudioResult, whatever its cause inside PermissionUtils, is reported as a denial.
     */
    override fun onRuntimePermissionRequestResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (PermissionUtils.handleRecordAudioResult(requestCode, permissions, grantResults)) {
            this.presenter.onRecordPermissionGranted()
        } else {
            this.presenter.onRecordPermissionDenied()
        }
    }

    /**
     * Base logged-out state that the two disabled variants build on. It hides the logged-in and
     * microphone sections and enables sign-in. It resets both pre-login info labels to hidden, so
     * a variant only has to show the one it needs.
     */
    override fun showLoggedOut() {
        hideRightToolbarButton()
        showNavigationBackButton()
        setNavigationBarTitle(R.string.settings_entry_alexa)

        requireView().findViewById<View>(AppResources.Id.alexaLoggedInContainer)!!.also { feedContainer ->
            feedContainer.visibility = View.GONE
        }
        // Drops the switch listener so the hidden switch cannot reach the presenter while the user
        // is logged out.
        requireView().findViewById<BRAWrapSwitch>(AppResources.Id.alexaSwitch)!!.also { switch ->
            switch.setOnCheckedChangeListener(null)
        }
        requireView().findViewById<View>(AppResources.Id.alexaMicrophonePermissionContainer)!!.also { permissionContainer ->
            permissionContainer.visibility = View.GONE
        }
        requireView().findViewById<AppCompatTextView>(AppResources.Id.alexaUseMicrophoneButton)!!.also { button ->
            button.setOnClickListener(null)
        }
        requireView().findViewById<View>(AppResources.Id.alexaLoggedOutContainer)!!.also { loginContainer ->
            loginContainer.visibility = View.VISIBLE
        }
        requireView().findViewById<AppCompatTextView>(AppResources.Id.alexaSignInButton)!!.also { loginButton ->
            loginButton.isEnabled = true
        }
        requireView().findViewById<AppCompatTextView>(AppResources.Id.alexaSignInButton)!!.also { loginButton ->
            loginButton.setOnClickListener { presenter.onSignInTapped() }
        }
        requireView().findViewById<LinearLayout>(AppResources.Id.alexaPreLoginInfoUpdateDeviceLabel)!!.also { infoUpdateDevice ->
            infoUpdateDevice.visibility = View.GONE
        }
        requireView().findViewById<LinearLayout>(AppResources.Id.alexaPreLoginInfoNoDeviceLabel)!!.also { infoNoDevice ->
            infoNoDevice.visibility = View.GONE
        }
        requireView().findViewById<AppCompatTextView>(AppResources.Id.alexaAvailabilityDisclaimerText)!!.also { disclaimerLabel ->
            disclaimerLabel.visibility = View.VISIBLE
        }
    }

    /**
     * Calls showLoggedOut first and then overrides its results. Reversing the order would
     * re-enable sign-in and show the disclaimer again.
     */
    override fun showLoggedOutRenteniaOSTooOld() {
        showLoggedOut()

        requireView().findViewById<AppCompatTextView>(AppResources.Id.alexaSignInButton)!!.also { loginButton ->
            loginButton.isEnabled = false
        }
        requireView().findViewById<AppCompatTextView>(AppResources.Id.alexaSignInButton)!!.also { loginButton ->
            loginButton.setOnClickListener(null)
        }
        requireView().findViewById<AppCompatTextView>(AppResources.Id.alexaAvailabilityDisclaimerText)!!.also { disclaimerLabel ->
            disclaimerLabel.visibility = View.GONE
        }
        requireView().findViewById<LinearLayout>(AppResources.Id.alexaPreLoginInfoUpdateDeviceLabel)!!.also { infoUpdateDevice ->
            infoUpdateDevice.visibility = View.VISIBLE
        }
    }

    override fun showLoggedOutNoDevice() {
        // The same override order as showLoggedOutRenteniaOSTooOld applies here, but this variant
        // shows the no-device label instead of the update label.
        showLoggedOut()

        // Sign-in is both disabled and stripped of its listener, so a tap does nothing even if the
        // button is enabled again later.
        requireView().findViewById<AppCompatTextView>(AppResources.Id.alexaSignInButton)!!.also { loginButton ->
            loginButton.isEnabled = false
        }
        requireView().findViewById<AppCompatTextView>(AppResources.Id.alexaSignInButton)!!.also { loginButton ->
            loginButton.setOnClickListener(null)
        }
        requireView().findViewById<AppCompatTextView>(AppResources.Id.alexaAvailabilityDisclaimerText)!!.also { disclaimerLabel ->
            disclaimerLabel.visibility = View.GONE
        }
        // Only the no-device label is shown; the update label stays hidden from showLoggedOut.
        requireView().findViewById<LinearLayout>(AppResources.Id.alexaPreLoginInfoNoDeviceLabel)!!.also { infoNoDevice ->
            infoNoDevice.visibility = View.VISIBLE
        }
    }

    /**
     * showAlexaOff re-enables the switch and hides the warning label, so both changes here must
     * come after that call.
     */
    override fun showNoHeadsetConnection() {
        showAlexaOff()
        requireView().findViewById<BRAWrapSwitch>(AppResources.Id.alexaSwitch)!!.also { switch ->
            switch.isEnabled = false
        }
        requireView().findViewById<LinearLayout>(AppResources.Id.alexaPostLoginWarningLabel)!!.also { warningLabel ->
            warningLabel.visibility = View.VISIBLE
        }
        requireView().findViewById<AppCompatTextView>(AppResources.Id.alexaPostLoginWarningLabelText)!!.also { warningLabel ->
            warningLabel.setText(R.string.alexa_info_audio_not_connected)
        }
    }

    /**
     * Same sequence as the headset case; only the warning text differs.
     */
    override fun showNoInternetConnection() {
        showAlexaOff()
        requireView().findViewById<BRAWrapSwitch>(AppResources.Id.alexaSwitch)!!.also { switch ->
            switch.isEnabled = false
        }
        requireView().findViewById<LinearLayout>(AppResources.Id.alexaPostLoginWarningLabel)!!.also { warningLabel ->
            warningLabel.visibility = View.VISIBLE
        }
        requireView().findViewById<AppCompatTextView>(AppResources.Id.alexaPostLoginWarningLabelText)!!.also { warningLabel ->
            warningLabel.setText(R.string.no_internet)
        }
    }

    /**
     * Does not go through showLoggedIn. It swaps the end button for Skip, removes the back button
     * and hides both the logged-in and logged-out containers, leaving only the microphone prompt.
     */
    override fun showPostLoginMicrophonePermission() {
        showSkipButton()
        hideNavigationBackButton()
        setNavigationBarTitle(R.string.alexa_microphone_header)

        requireView().findViewById<View>(AppResources.Id.alexaMicrophonePermissionContainer)!!.also { permissionContainer ->
            permissionContainer.visibility = View.VISIBLE
        }
        requireView().findViewById<AppCompatTextView>(AppResources.Id.alexaUseMicrophoneButton)!!.also { permissionButton ->
            permissionButton.setOnClickListener { presenter.onUseMicrophoneTapped() }
        }
        requireView().findViewById<View>(AppResources.Id.alexaLoggedInContainer)!!.also { feedContainer ->
            feedContainer.visibility = View.GONE
        }
        requireView().findViewById<View>(AppResources.Id.alexaLoggedOutContainer)!!.also { loginContainer ->
            loginContainer.visibility = View.GONE
        }
    }

    /**
     * Base for every "off" variant. It resets the update label, the warning label and the
     * warning's click listener, so each variant starts clean and only adds its own differences.
     */
    override fun showAlexaOff() {
        showLoggedIn()

        // Sets the state without firing the listener that showLoggedIn installs. Otherwise
        // onAlexaSwitchTapped would run for a change the presenter itself asked for.
        requireView().findViewById<BRAWrapSwitch>(AppResources.Id.alexaSwitch)!!.also { switch ->
            switch.setCheckedWithoutInvokingListener(false)
        }
        requireView().findViewById<BRAWrapSwitch>(AppResources.Id.alexaSwitch)!!.also { switch ->
            switch.isEnabled = true
        }
        requireView().findViewById<LinearLayout>(AppResources.Id.alexaEnabledThingsToTryContainer)!!.also { thingsToTryFeed ->
            thingsToTryFeed.visibility = View.GONE
        }
        requireView().findViewById<AppCompatTextView>(AppResources.Id.alexaDisabledSignoutHintText)!!.also { hintText ->
            hintText.visibility = View.VISIBLE
        }
        requireView().findViewById<LinearLayout>(AppResources.Id.alexaPostLoginInfoUpdateDeviceLabel)!!.also { infoUpdateDevice ->
            infoUpdateDevice.visibility = View.GONE
        }
        requireView().findViewById<LinearLayout>(AppResources.Id.alexaPostLoginWarningLabel)!!.also { warningLabel ->
            warningLabel.visibility = View.GONE
        }
        // Clears the click listener that the no-microphone variant may have left on the warning
        // label.
        requireView().findViewById<LinearLayout>(AppResources.Id.alexaPostLoginWarningLabel)!!.also { warningLabel ->
            warningLabel.setOnClickListener(null)
        }
    }

    /**
     * The switch stays visible but cannot be toggled, and the update label explains why.
     */
    override fun showAlexaOffRenteniaOSTooOld() {
        showAlexaOff()

        requireView().findViewById<BRAWrapSwitch>(AppResources.Id.alexaSwitch)!!.also { switch ->
            switch.isEnabled = false
        }
        requireView().findViewById<LinearLayout>(AppResources.Id.alexaPostLoginInfoUpdateDeviceLabel)!!.also { infoUpdateDevice ->
            infoUpdateDevice.visibility = View.VISIBLE
        }
    }

    /**
     * Like the no-headset case, but the warning asks the user to connect the device.
     */
    override fun showAlexaOffNoDevice() {
        showAlexaOff()

        requireView().findViewById<BRAWrapSwitch>(AppResources.Id.alexaSwitch)!!.also { switch ->
            switch.isEnabled = false
        }
        requireView().findViewById<LinearLayout>(AppResources.Id.alexaPostLoginWarningLabel)!!.also { warningLabel ->
            warningLabel.visibility = View.VISIBLE
        }
        requireView().findViewById<AppCompatTextView>(AppResources.Id.alexaPostLoginWarningLabelText)!!.also { warningLabel ->
            warningLabel.setText(R.string.alexa_info_connect_dash)
        }
    }

    /**
     * The only variant that makes the warning label tappable. showAlexaOff and showAlexaOn both
     * clear that listener again.
     */
    override fun showAlexaOffNoMicrophone() {
        showAlexaOff()

        requireView().findViewById<BRAWrapSwitch>(AppResources.Id.alexaSwitch)!!.also { switch ->
            switch.isEnabled = false
        }
        requireView().findViewById<LinearLayout>(AppResources.Id.alexaPostLoginWarningLabel)!!.also { warningLabel ->
            warningLabel.visibility = View.VISIBLE
        }
        requireView().findViewById<AppCompatTextView>(AppResources.Id.alexaPostLoginWarningLabelText)!!.also { warningLabel ->
            warningLabel.setText(R.string.alexa_info_microphone_permission)
        }
        requireView().findViewById<LinearLayout>(AppResources.Id.alexaPostLoginWarningLabel)!!.also { warningLabel ->
            warningLabel.setOnClickListener { presenter.onMicrophonePermissionInfoTapped() }
        }
    }

    /**
     * Mirrors showAlexaOff: the switch is checked without notifying the presenter, the
     * things-to-try feed is shown and the sign-out hint and warnings are hidden.
     */
    override fun showAlexaOn() {
        showLoggedIn()

        requireView().findViewById<BRAWrapSwitch>(AppResources.Id.alexaSwitch)!!.also { switch ->
            switch.setCheckedWithoutInvokingListener(true)
        }
        requireView().findViewById<BRAWrapSwitch>(AppResources.Id.alexaSwitch)!!.also { switch ->
            switch.isEnabled = true
        }
        requireView().findViewById<LinearLayout>(AppResources.Id.alexaEnabledThingsToTryContainer)!!.also { thingsToTryFeed ->
            thingsToTryFeed.visibility = View.VISIBLE
        }
        requireView().findViewById<AppCompatTextView>(AppResources.Id.alexaDisabledSignoutHintText)!!.also { hintText ->
            hintText.visibility = View.GONE
        }
        requireView().findViewById<LinearLayout>(AppResources.Id.alexaPostLoginInfoUpdateDeviceLabel)!!.also { infoUpdateDevice ->
            infoUpdateDevice.visibility = View.GONE
        }
        requireView().findViewById<LinearLayout>(AppResources.Id.alexaPostLoginWarningLabel)!!.also { warningLabel ->
            warningLabel.visibility = View.GONE
        }
        requireView().findViewById<LinearLayout>(AppResources.Id.alexaPostLoginWarningLabel)!!.also { warningLabel ->
            warningLabel.setOnClickListener(null)
        }
    }

    /**
     * Shows the "on" layout but locks the switch while a conversation runs.
     */
    override fun showAlexaConversationActive() {
        showAlexaOn()
        requireView().findViewById<BRAWrapSwitch>(AppResources.Id.alexaSwitch)!!.also { switch ->
            switch.isEnabled = false
        }
    }

    /**
     * Checked against the current context each time, so a permission changed in system settings is
     * picked up.
     */
    override fun hasRecordAudioPermission(): Boolean {
        return PermissionUtils.hasRecordAudioPermission(requireContext())
    }

    /**
     * Requested through the activity. The answer comes back through
     * onRuntimePermissionRequestResult.
     */
    override fun requestRecordAudioPermission() {
        PermissionUtils.requestRecordAudioPermission(requireActivity())
    }

    override fun launchAlexaApp() {
        AppLauncher.AlexaLauncher(requireContext()).launch()
    }

    /**
     * Link text is the first bold run if the text has any, otherwise the whole string. For
     * example, in a footer with one bold run, only that run becomes clickable; in plain text, the
     * entire text does.
     */
    private fun insertLink(textView: TextView, action: () -> Unit) {
        val possibleAddresses = TextSpans.getBoldTexts(textView)
        val address = if (possibleAddresses.isEmpty()) {
            textView.text.toString()
        } else {
            possibleAddresses[0]
        }

        TextSpans.applyClickAction(textView, address, object : TextSpans.ClickAction {
            override fun onClick() {
                action()
            }
        })
    }

    /**
     * loadTypeface may return null, and then no spans are applied.
     */
    private fun boldPrintFooterParts(textView: TextView) {
        TextSpans.loadTypeface(requireActivity(), R.font.font_light)?.also { font ->
            TextSpans.applyBoldSpans(textView, font, R.color.Rentenia_WHI)
        }
    }

    /**
     * Shared by the on and off states. It turns the end button into Sign out and restores the back
     * button and title. It removes the sign-in and microphone listeners and shows the logged-in
     * container.
     */
    private fun showLoggedIn() {
        showSignoutButton()
        showNavigationBackButton()
        setNavigationBarTitle(R.string.settings_entry_alexa)

        requireView().findViewById<AppCompatTextView>(AppResources.Id.alexaSignInButton)!!.also { loginButton ->
            loginButton.setOnClickListener(null)
        }
        requireView().findViewById<View>(AppResources.Id.alexaLoggedOutContainer)!!.also { loginContainer ->
            loginContainer.visibility = View.GONE
        }
        requireView().findViewById<View>(AppResources.Id.alexaMicrophonePermissionContainer)!!.also { permissionContainer ->
            permissionContainer.visibility = View.GONE
        }
        requireView().findViewById<AppCompatTextView>(AppResources.Id.alexaUseMicrophoneButton)!!.also { permissionButton ->
            permissionButton.setOnClickListener(null)
        }
        requireView().findViewById<View>(AppResources.Id.alexaLoggedInContainer)!!.also { feedContainer ->
            feedContainer.visibility = View.VISIBLE
        }

        // The listener ignores the new checked value and only reports a tap. The presenter decides
        // the resulting state and calls back with showAlexaOn or showAlexaOff.
        requireView().findViewById<BRAWrapSwitch>(AppResources.Id.alexaSwitch)!!.also { switch ->
            switch.setOnCheckedChangeListener { _, _ -> presenter.onAlexaSwitchTapped() }
        }
    }

    /**
     * The end button is shared by three helpers, and each one sets its text, visibility, enabled
     * flag and listener, so whichever runs last fully defines the button.
     */
    private fun showSkipButton() {
        requireView().findViewById<AppCompatTextView>(AppResources.Id.navigationBarEndButton)!!.also { button ->
            button.setText(R.string.alexa_post_login_toolbar_button_skip)
        }
        requireView().findViewById<AppCompatTextView>(AppResources.Id.navigationBarEndButton)!!.also { button ->
            button.visibility = View.VISIBLE
        }
        requireView().findViewById<AppCompatTextView>(AppResources.Id.navigationBarEndButton)!!.also { button ->
            button.isEnabled = true
        }
        requireView().findViewById<AppCompatTextView>(AppResources.Id.navigationBarEndButton)!!.also { button ->
            button.setOnClickListener { presenter.onSkipPostLoginMicrophonePermissionTapped() }
        }
    }

    private fun showSignoutButton() {
        requireView().findViewById<AppCompatTextView>(AppResources.Id.navigationBarEndButton)!!.also { button ->
            button.setText(R.string.alexa_post_login_toolbar_button_sign_out)
        }
        requireView().findViewById<AppCompatTextView>(AppResources.Id.navigationBarEndButton)!!.also { button ->
            button.visibility = View.VISIBLE
        }
        requireView().findViewById<AppCompatTextView>(AppResources.Id.navigationBarEndButton)!!.also { button ->
            button.isEnabled = true
        }
        requireView().findViewById<AppCompatTextView>(AppResources.Id.navigationBarEndButton)!!.also { button ->
            button.setOnClickListener { presenter.onSignOutTapped() }
        }
    }

    /**
     * INVISIBLE keeps the button's space in the layout, unlike GONE. Disabling it and clearing its
     * listener stops taps on the hidden view.
     */
    private fun hideRightToolbarButton() {
        requireView().findViewById<AppCompatTextView>(AppResources.Id.navigationBarEndButton)!!.also { button ->
            button.visibility = View.INVISIBLE
        }
        requireView().findViewById<AppCompatTextView>(AppResources.Id.navigationBarEndButton)!!.also { button ->
            button.isEnabled = false
        }
        requireView().findViewById<AppCompatTextView>(AppResources.Id.navigationBarEndButton)!!.also { button ->
            button.setOnClickListener(null)
        }
    }

    /**
     * The dismiss handler is attached to the whole navigation bar view, and the start button is
     * made visible.
     */
    private fun showNavigationBackButton() {
        requireView().findViewById<View>(AppResources.Id.navigationBar)!!.also { toolbar ->
            SectionClickHandler.attachDismiss(toolbar)
        }
        requireView().findViewById<LinearLayout>(AppResources.Id.navigationBarStartButton)!!.also { button ->
            button.visibility = View.VISIBLE
        }
    }

    /**
     * Clears the navigation bar's click listener and hides the start button while keeping its
     * space.
     */
    private fun hideNavigationBackButton() {
        requireView().findViewById<View>(AppResources.Id.navigationBar)!!.also { toolbar ->
            toolbar.setOnClickListener(null)
        }
        requireView().findViewById<LinearLayout>(AppResources.Id.navigationBarStartButton)!!.also { button ->
            button.visibility = View.INVISIBLE
        }
    }

    /**
     * Used by each top-level state so the title always matches the visible section.
     */
    private fun setNavigationBarTitle(@StringRes resTitle: Int) {
        requireView().findViewById<AppCompatTextView>(AppResources.Id.navigationBarTitle)!!.also { title ->
            title.setText(resTitle)
        }
    }

    /**
     * Declaration order sets the carousel order. The entry count feeds both getCount and the
     * modulo mapping in the adapter.
     */
    enum class SpeechBubble constructor(@StringRes val textResId: Int) {
        PLAY_MUSIC(R.string.alexa_speechbubble_play_some_indie_music),
        SHOPPING(R.string.alexa_speechbubble_shopping_list),
        WEATHER_FORECAST(R.string.alexa_speechbubble_weather_forecast),
        TRAFFIC(R.string.alexa_speechbubble_traffic),
        FLASH_BRIEFING(R.string.alexa_speechbubble_flash_briefing),
        MOVIES(R.string.alexa_speechbubble_movies_nearby)
    }

    /**
     * Maps a large virtual page range onto the few SpeechBubble entries so the pager seems endless
     * in both directions.
     */
    private class BubbleAdapter(
        val context: Context
    ) : PagerAdapter() {

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Wraps the virtual position onto an entry. For example, with six entries, position
            // 3007 gives 3007 % 6 = 1, which is SHOPPING.
            val adjustedItemCount = SpeechBubble.values().size
            val adjustedPosition = position % adjustedItemCount
            val bubble = SpeechBubble.values()[adjustedPosition]

            val inflater = LayoutInflater.from(context)
            // Not attached on inflate because the adapter adds the view itself below. The cast
            // throws if the layout root is not a CarouselLayout, which the page transformer also
            // relies on.
            val bubbleLayout = inflater.inflate(R.layout.alexa_speech_bubble, container, false) as CarouselLayout

            (bubbleLayout.findCachedView(AppResources.Id.bubble_text) as AppCompatTextView).text =
                    context.getString(bubble.textResId)

            // The inflated view is also the key object handed back to the pager.
            container.addView(bubbleLayout)
            return bubbleLayout
        }

        override fun destroyItem(container: ViewGroup, position: Int, instance: Any) {
            // The key object is the page view itself, so it can be removed directly.
            container.removeView(instance as View)
        }

        /**
         * Holds because instantiateItem returns the view as its own key.
         */
        override fun isViewFromObject(view: View, instance: Any): Boolean {
            return view == instance
        }

        // Large multiple of the bubble count so the carousel appears endless
        override fun getCount(): Int {
            // With six entries this gives 6000 pages. Starting at page 3000 leaves about 3000
            // swipes in each direction before an edge.
            val scrollable = 1000
            val itemCount = SpeechBubble.values().size
            return scrollable * itemCount
        }

        /**
         * Uses the same modulo mapping as instantiateItem, so a page's title always matches its
         * bubble text.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            val adjustedPosition = position % SpeechBubble.values().size
            return context.getString(SpeechBubble.values()[adjustedPosition].textResId)
        }
    }

}
