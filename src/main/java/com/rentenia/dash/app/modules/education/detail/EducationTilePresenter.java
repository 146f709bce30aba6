/*
 * Drives the detail screen of an education tile. On start it sets the tile's background and,
 * depending on which of four tile kinds it holds, fills the view with pages, a secondary button,
 * and a link or a feature toggle. The nested Function0 and Function1 classes are the callbacks
 * handed to the view: each records an analytics action through trackActionFor, may mark the tile
 * consumed in EducationTilesState, and closes the screen or navigates through NavigationCallbacks.
 * For toggle tiles and some link tiles, Rx subscriptions on the DashBridge connection state show
 * the control only while the device is connected and bonded. Toggling sends a FeatureFlags or
 * TouchLock payload to the bridge's event manager, after a one-shot calibration check when the
 * toggle requires it.
 */
package com.rentenia.dash.app.modules.education.detail;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Lambda;

import com.rentenia.protocol.Payload2;
import com.rentenia.message.CalibrationStatus;
import com.rentenia.message.FeatureFlags;
import com.rentenia.message.TouchLock;
import com.rentenia.dash.app.analytics.AnalyticsEvent;
import com.rentenia.dash.app.analytics.AnalyticsManager;
import com.rentenia.dash.app.analytics.TileActionOnDetail;
import com.rentenia.dash.app.analytics.util.Mappings;
import com.rentenia.dash.app.state.education.EducationTilesState;
import com.rentenia.dash.app.state.education.model.EducationTile;
import com.rentenia.dash.app.state.education.model.EducationTileFeatureToggle;
import com.rentenia.dash.app.state.education.model.EducationTileLinkAction;
import com.rentenia.dash.app.state.education.model.EducationTilePage;
import com.rentenia.dash.app.ui.navigation.NavigationCallbacks;
import com.rentenia.dash.lib.persist.ValueQuery;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.dash.lib.dash.DeviceStatus;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.mvp.BasePresenter;
import com.rentenia.mvp.MvpContracts;

public final class EducationTilePresenter extends BasePresenter<EducationTileDetailContract.View> implements EducationTileDetailContract.Presenter {
    /**
     * trackActionFor and LastPageDoneAction read this field, so they refer to the same object that
     * the bind methods receive cast to a subtype.
     */
    private final EducationTile tile;
    /**
     * Set by bindView and read by every callback when it runs, so callbacks act on the most
     * recently bound view; it is null until the first bind.
     */
    private EducationTileDetailContract.View view;
    private final NavigationCallbacks navigation;
    private final EducationTilesState tilesState;
    private final DashBridge dashBridge;

    public EducationTilePresenter(EducationTile tile, NavigationCallbacks navigation, EducationTilesState tilesState, DashBridge dashBridge) {
        this.tile = tile;
        this.navigation = navigation;
        this.tilesState = tilesState;
        this.dashBridge = dashBridge;
    }

    /**
     * The background is set first, then the tile's runtime subtype chooses the bind method; a tile
     * of any other kind gets only the background colour. onStart calls this, so each start binds
     * again and registers new subscriptions.
     */
    public void bindView(EducationTileDetailContract.View view) {
        this.view = view;

        view.setTileBackgroundColor(tile.getBackgroundColorResId());

        if (tile instanceof EducationTile.SingleTextOnlyPage) {
            bindSingleTextOnlyPage(((EducationTile.SingleTextOnlyPage) tile));
        } else if (tile instanceof EducationTile.MultiTextOnlyPages) {
            bindMultiTextOnlyPages(((EducationTile.MultiTextOnlyPages) tile));
        } else if (tile instanceof EducationTile.TextAndLink) {
            bindTextAndLink(((EducationTile.TextAndLink) tile));
        } else if (tile instanceof EducationTile.TextAndToggle) {
            bindTextAndToggle(((EducationTile.TextAndToggle) tile));
        }
    }

    private void bindSingleTextOnlyPage(EducationTile.SingleTextOnlyPage tile) {
        // The single page is wrapped into a one-element mutable list, and its index callback does
        // nothing because there is nothing to page through.
        view.showPages(CollectionsKt.mutableListOf(new EducationTilePage[]{tile.getPage()}), PageIndexListener.INSTANCE);
        // This Done button marks the tile consumed and then dismisses.
        view.showSecondaryButton(tile.getDismissButtonTextResId(), new ConsumeDoneAction(tile));
    }

    private void bindMultiTextOnlyPages(EducationTile.MultiTextOnlyPages tile) {
        // The first button dismisses without tracking or consuming; PageChangeAction replaces it
        // with a tracked variant as the page index changes.
        view.showSecondaryButton(tile.getDismissButtonTextResId(), new DismissAction());
        view.showPages(tile.getPages(), new PageChangeAction(tile));
    }

    private void bindTextAndToggle(EducationTile.TextAndToggle tile) {
        view.showPages(CollectionsKt.mutableListOf(new EducationTilePage[]{tile.getPage()}), ToggleIndexListener.INSTANCE);
        // finishToggle later replaces this maybe-later button with the primary text and
        // DoneAction.
        view.showSecondaryButton(tile.getDismissButtonTextResId(), new MaybeLaterAction());
        view.showToggle(tile.getToggle(), new ToggleChangeAction(tile));

        //The toggle layout is only shown while a device is connected and bonded
        view.hideToggleLayout();
        // The layout is hidden first, so nothing shows before the first non-null connection status
        // arrives; distinctUntilChanged keeps repeated equal statuses away from the handler.
        addSubscriptions(
                dashBridge.connectionState.state.observe()
                        .filter(RxUtils.NOT_NULL_PREDICATE)
                        .distinctUntilChanged()
                        .subscribe(new rx.functions.Action1() {
                            @Override
                            public void call(Object o) {
                                handleDeviceState((DeviceStatus) o);
                            }

                            public final void handleDeviceState(DeviceStatus it) {
                                // Only DEVICE_CONNECTED_BONDED shows the layout; every other state
                                // hides it again.
                                if (DeviceStatus.ConnectionState.DEVICE_CONNECTED_BONDED == it.state) {
                                    view.showToggleLayout();
                                } else {
                                    view.hideToggleLayout();
                                }
                            }
                        })
        );

        // Mirrors the bridge's current value for this toggle, delivered on the main thread. True
        // checks the toggle and finishes the tile (consumed, Done button), so a feature that is
        // already on is shown as done; false only unchecks it.
        addSubscriptions(
                getFeatureFlagState(tile.getToggle())
                        .observeOnMain()
                        .filter(RxUtils.NOT_NULL_PREDICATE)
                        .distinctUntilChanged()
                        .subscribe(new rx.functions.Action1() {
                            @Override
                            public void call(Object o) {
                                handleToggleState((Boolean) o);
                            }

                            public final void handleToggleState(Boolean it) {
                                if (it) {
                                    view.checkToggle();
                                    finishToggle(tile);
                                } else {
                                    view.uncheckToggle();
                                }
                            }
                        })
        );
    }

    /**
     * For link actions other than GenericScreen, the link button's visibility is not changed here.
     */
    private void bindTextAndLink(EducationTile.TextAndLink tile) {
        view.showPages(CollectionsKt.mutableListOf(new EducationTilePage[]{tile.getPage()}), DismissIndexListener.INSTANCE);
        view.showSecondaryButton(tile.getDismissButtonTextResId(), new DismissOnlyAction());
        // LinkAction runs when the link is pressed.
        view.showLink(tile.getLink(), new LinkAction(tile));

        //A link to a generic screen is only shown while a device is connected and bonded,
        //unless the screen is accessible without a device connection
        if (tile.getLink().getAction() instanceof EducationTileLinkAction.GenericScreen) {
            // Screens usable without a device show the link at once, with no subscription. All
            // others start hidden and follow the connection state, in the same way as the toggle
            // layout.
            if (((EducationTileLinkAction.GenericScreen) tile.getLink().getAction()).getAccessibleWithoutDeviceConnection()) {
                view.showLinkButton();
            } else {

                view.hideLinkButton();

                addSubscriptions(
                        dashBridge.connectionState.state.observe()
                                .filter(RxUtils.NOT_NULL_PREDICATE)
                                .distinctUntilChanged()
                                .subscribe(new rx.functions.Action1() {
                                    @Override
                                    public void call(Object o) {
                                        handleDeviceState((DeviceStatus) o);
                                    }

                                    public final void handleDeviceState(DeviceStatus it) {
                                        if (DeviceStatus.ConnectionState.DEVICE_CONNECTED_BONDED == it.state) {
                                            view.showLinkButton();
                                        } else {
                                            view.hideLinkButton();
                                        }
                                    }
                                })
                );
            }
        }
    }

    @Override
    public void onStart(EducationTileDetailContract.View view) {
        bindView(((EducationTileDetailContract.View) view));
    }

    @Override
    public void onStop() {
    }


    /**
     * Called both by the flag mirror and by the user's toggle change. It records consumption and
     * turns the secondary button into the primary text with DoneAction, which tracks DONE and
     * dismisses without consuming again.
     */
    private void finishToggle(EducationTile.TextAndToggle tile) {
        tilesState.setTileConsumed(tile);

        view.showSecondaryButton(tile.getPrimaryButtonTextResId(), new DoneAction());
    }

    /**
     * A Feature gives a FeatureFlags payload with just that flag enabled or disabled. A TouchLock
     * gives a TouchLock carrying the checked state. Any other toggle type throws
     * NoWhenBranchMatchedException.
     */
    private Payload2 createFeatureEvent(EducationTileFeatureToggle toggle, boolean isChecked) {
        if (toggle instanceof EducationTileFeatureToggle.Feature) {
            if (isChecked) {
                return new FeatureFlags.FeatureFlagsBuilder().enable(((EducationTileFeatureToggle.Feature) toggle).getFeatureFlag()).build();
            } else {
                return new FeatureFlags.FeatureFlagsBuilder().disable(((EducationTileFeatureToggle.Feature) toggle).getFeatureFlag()).build();
            }
        } else if (toggle instanceof EducationTileFeatureToggle.TouchLock) {
            return new TouchLock(isChecked);
        } else {
            throw new kotlin.NoWhenBranchMatchedException();
        }
    }

    /**
     * Picks the bridge ValueQuery that holds the toggle's current value: for example, a Feature
     * with MENU_3D reads featureFlagState.menu3DEnabled, and a TouchLock reads
     * userSettingsState.touchLockEnabled. A flag missing from the switch, or another toggle type,
     * throws.
     */
    private ValueQuery<Boolean> getFeatureFlagState(EducationTileFeatureToggle toggle) {
        if (toggle instanceof EducationTileFeatureToggle.Feature) {
            switch (((EducationTileFeatureToggle.Feature) toggle).getFeatureFlag()) {
                case AUDIO_SWITCHING:
                    return dashBridge.featureFlagState.audioSourceSwitchingEnabled;
                case CONTEXT_ENGINE:
                    return dashBridge.featureFlagState.contextEngineEnabled;
                case LED_FEEDBACK:
                    return dashBridge.featureFlagState.ledFeedbackEnabled;
                case MENU_3D:
                    return dashBridge.featureFlagState.menu3DEnabled;
                case MY_TAP:
                    return dashBridge.featureFlagState.myTap;
                default:
                    throw new kotlin.NoWhenBranchMatchedException();
            }
        } else if (toggle instanceof EducationTileFeatureToggle.TouchLock) {
            return dashBridge.userSettingsState.touchLockEnabled;
        } else {
            throw new kotlin.NoWhenBranchMatchedException();
        }
    }

    private void trackActionFor(Mappings.TileAction action) {
        // The event is always built from the presenter's tile field, whatever subtype reference
        // the caller holds.
        AnalyticsManager.INSTANCE.track((AnalyticsEvent) TileActionOnDetail.Companion.createWith(tile, action));
    }

    /**
     * Callback for the link of a TextAndLink tile; it holds that tile for use in perform.
     */
    class LinkAction extends Lambda implements kotlin.jvm.functions.Function0 {
        final EducationTile.TextAndLink linkTile;

        /**
         * Tracks CALL_TO_ACTION and marks the tile consumed before navigating, so the tile counts
         * as consumed whichever action follows. A link action of none of the four kinds is only
         * tracked and consumed.
         */
        public final void perform() {
            trackActionFor(Mappings.TileAction.CALL_TO_ACTION);
            tilesState.setTileConsumed(linkTile);

            EducationTileLinkAction tileLinkAction = linkTile.getLink().getAction();
            if (tileLinkAction instanceof EducationTileLinkAction.GenericScreen) {
                // The generic screen replaces the current section, with Unit as its argument.
                navigation.onSectionReplaced(((EducationTileLinkAction.GenericScreen) linkTile.getLink().getAction()).getSection(), kotlin.Unit.INSTANCE);
            } else if (tileLinkAction instanceof EducationTileLinkAction.TutorialVideo) {
                EducationTileLinkAction.TutorialVideo tutorialVideo = (EducationTileLinkAction.TutorialVideo) linkTile.getLink().getAction();
                // The video and web cases dismiss the detail screen first, then ask the view that
                // is still held to open the content.
                navigation.onDismiss();
                view.openVideo(((EducationTileLinkAction.TutorialVideo) linkTile.getLink().getAction()).getVideoId());

            } else if (tileLinkAction instanceof EducationTileLinkAction.UserManual) {
                EducationTileLinkAction.UserManual userManual = (EducationTileLinkAction.UserManual) linkTile.getLink().getAction();
                // The manual section is addressed by this literal name, with the article id as its
                // argument.
                navigation.onSectionReplaced("user manual", userManual.getArticleId());

            } else if (tileLinkAction instanceof EducationTileLinkAction.InAppWebContent) {
                navigation.onDismiss();
                view.openUrl(((EducationTileLinkAction.InAppWebContent) linkTile.getLink().getAction()).getUrl());
            }
        }

        LinkAction(EducationTile.TextAndLink textandlink) {
            super(0);
            linkTile = textandlink;
        }

        @Override
        public Object invoke() {
            perform();
            return kotlin.Unit.INSTANCE;
        }
    }

    class PageChangeAction extends Lambda implements kotlin.jvm.functions.Function1 {
        final EducationTile.MultiTextOnlyPages pagesTile;

        /**
         * Tracks NEXT_PAGE on every index change, then picks the button by position. With 3 pages,
         * index 2 equals size - 1 and gets the primary text with LastPageDoneAction, while indices
         * 0 and 1 get the dismiss text with PageMaybeLaterAction. Going back from the last page
         * brings back the maybe-later button.
         */
        public final void onPageChanged(int pageIndex) {
            trackActionFor(Mappings.TileAction.NEXT_PAGE);

            if (pageIndex == pagesTile.getPages().size() - 1) {
                view.showSecondaryButton(pagesTile.getPrimaryButtonTextResId(), new LastPageDoneAction());
            } else {
                view.showSecondaryButton(pagesTile.getDismissButtonTextResId(), new PageMaybeLaterAction());
            }
        }

        PageChangeAction(EducationTile.MultiTextOnlyPages multitextonlypages) {
            super(1);
            pagesTile = multitextonlypages;
        }

        @Override
        public Object invoke(Object obj) {
            onPageChanged(((Number) obj).intValue());
            return kotlin.Unit.INSTANCE;
        }

        /**
         * Finishing from the last page tracks DONE, dismisses, and then marks the presenter's tile
         * consumed.
         */
        class LastPageDoneAction extends Lambda implements kotlin.jvm.functions.Function0 {
            public final void perform() {
                trackActionFor(Mappings.TileAction.DONE);

                navigation.onDismiss();
                tilesState.setTileConsumed(tile);
            }

            LastPageDoneAction() {
                super(0);
            }

            @Override
            public Object invoke() {
                perform();
                return kotlin.Unit.INSTANCE;
            }
        }

        /**
         * Leaving before the last page tracks MAYBE_LATER and dismisses without consuming the
         * tile.
         */
        class PageMaybeLaterAction extends Lambda implements kotlin.jvm.functions.Function0 {
            public final void perform() {
                trackActionFor(Mappings.TileAction.MAYBE_LATER);

                navigation.onDismiss();
            }

            PageMaybeLaterAction() {
                super(0);
            }

            @Override
            public Object invoke() {
                perform();
                return kotlin.Unit.INSTANCE;
            }
        }
    }

    class ToggleChangeAction extends Lambda implements kotlin.jvm.functions.Function1 {
        final EducationTile.TextAndToggle toggleTile;

        /**
         * Checking finishes the tile and sends the enable payload, either at once or, when
         * calibration is required, only after the device reports calibrated. Unchecking never
         * consumes the tile: it offers the primary text with ToggleDoneAction and sends the
         * disable payload.
         */
        public final void onToggleChanged(boolean isChecked) {
            trackActionFor(Mappings.TileAction.TOGGLE);

            if (isChecked) {
                if (toggleTile.getToggle().getRequiresCalibration()) {
                    // take(1) handles only the first non-null calibration status, so later status
                    // changes do not run this check again.
                    addSubscriptions(
                            dashBridge.calibrationState
                                    .status.observe()
                                    .filter(RxUtils.NOT_NULL_PREDICATE)
                                    .take(1)
                                    .subscribe(new rx.functions.Action1() {
                                        @Override
                                        public void call(Object o) {
                                            handleCalibration((CalibrationStatus) o);
                                        }

                                        public final void handleCalibration(CalibrationStatus it) {
                                            // isChecked is always true here, because this branch
                                            // runs only for a checked toggle.
                                            if (it.calibrated) {
                                                finishToggle(toggleTile);
                                                dashBridge.eventManager.handleRawData(createFeatureEvent(toggleTile.getToggle(), isChecked));
                                            } else {
                                                // Not calibrated: the toggle goes back to unchecked,
                                                // no payload is sent, and the calibration section is
                                                // shown.
                                                view.uncheckToggle();

                                                navigation.onSectionShown("calibration");
                                            }
                                        }
                                    })
                    );
                } else {
                    finishToggle(toggleTile);

                    dashBridge.eventManager.handleRawData(createFeatureEvent(toggleTile.getToggle(), isChecked));
                }
            } else {
                view.showSecondaryButton(toggleTile.getPrimaryButtonTextResId(), new ToggleDoneAction());

                dashBridge.eventManager.handleRawData(createFeatureEvent(toggleTile.getToggle(), isChecked));
            }
        }

        ToggleChangeAction(EducationTile.TextAndToggle texttoggle) {
            super(1);
            toggleTile = texttoggle;
        }

        @Override
        public Object invoke(Object obj) {
            onToggleChanged(((Boolean) obj).booleanValue());
            return kotlin.Unit.INSTANCE;
        }

        /**
         * Tracks DONE and dismisses; tilesState is left unchanged, because unchecking does not
         * consume the tile.
         */
        class ToggleDoneAction extends Lambda implements kotlin.jvm.functions.Function0 {
            public final void perform() {
                trackActionFor(Mappings.TileAction.DONE);

                navigation.onDismiss();
            }

            ToggleDoneAction() {
                super(0);
            }

            @Override
            public Object invoke() {
                perform();
                return kotlin.Unit.INSTANCE;
            }
        }
    }

    /**
     * Toggle tiles' first button: it tracks MAYBE_LATER and dismisses.
     */
    class MaybeLaterAction extends Lambda implements kotlin.jvm.functions.Function0 {
        public final void perform() {
            trackActionFor(Mappings.TileAction.MAYBE_LATER);

            navigation.onDismiss();
        }

        MaybeLaterAction() {
            super(0);
        }

        @Override
        public Object invoke() {
            perform();
            return kotlin.Unit.INSTANCE;
        }
    }

    /**
     * Link tiles' button: it dismisses without tracking or consuming.
     */
    class DismissOnlyAction extends Lambda implements kotlin.jvm.functions.Function0 {
        public final void perform() {
            navigation.onDismiss();
        }

        DismissOnlyAction() {
            super(0);
        }

        @Override
        public Object invoke() {
            perform();
            return kotlin.Unit.INSTANCE;
        }
    }

    /**
     * First button of multi-page tiles; like DismissOnlyAction, it records nothing.
     */
    class DismissAction extends Lambda implements kotlin.jvm.functions.Function0 {
        public final void perform() {
            navigation.onDismiss();
        }

        DismissAction() {
            super(0);
        }

        @Override
        public Object invoke() {
            perform();
            return kotlin.Unit.INSTANCE;
        }
    }

    /**
     * Holds the single-page tile and marks it consumed before dismissing.
     */
    class ConsumeDoneAction extends Lambda implements kotlin.jvm.functions.Function0 {
        final EducationTile.SingleTextOnlyPage singlePageTile;

        public final void perform() {
            trackActionFor(Mappings.TileAction.DONE);

            tilesState.setTileConsumed(singlePageTile);
            navigation.onDismiss();
        }

        ConsumeDoneAction(EducationTile.SingleTextOnlyPage singletextonlypage) {
            super(0);
            singlePageTile = singletextonlypage;
        }

        @Override
        public Object invoke() {
            perform();
            return kotlin.Unit.INSTANCE;
        }
    }

    /**
     * Used after finishToggle, which has already recorded consumption, so this only tracks and
     * dismisses.
     */
    class DoneAction extends Lambda implements kotlin.jvm.functions.Function0 {
        public final void perform() {
            trackActionFor(Mappings.TileAction.DONE);

            navigation.onDismiss();
        }

        DoneAction() {
            super(0);
        }

        @Override
        public Object invoke() {
            perform();
            return kotlin.Unit.INSTANCE;
        }
    }

}
