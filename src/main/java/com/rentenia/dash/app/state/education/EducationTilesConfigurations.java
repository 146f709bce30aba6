/*
 * Builds, once during class initialization, the fixed catalog of education tiles. Each tile is
 * assembled from resource ids, a group, one page or a list of pages, and for some tile kinds a
 * link action or a feature toggle. Every tile is a private static final field created in
 * declaration order, and allTiles, declared after them, collects all 29 into one list. Callers
 * reach single tiles through the per-tile getters on INSTANCE, or the whole set through
 * getAllTiles, and both hand back the same shared objects on every call. Several base tiles have
 * variants that copy their resources into a DemoMode tile or into a tile whose id ends in _China.
 */
package com.rentenia.dash.app.state.education;

import kotlin.collections.CollectionsKt;

import com.rentenia.dash.app.state.education.model.EducationGroup;
import com.rentenia.dash.app.state.education.model.EducationTile;
import com.rentenia.dash.app.state.education.model.EducationTileFeatureToggle;
import com.rentenia.dash.app.state.education.model.EducationTileLink;
import com.rentenia.dash.app.state.education.model.EducationTileLinkAction;
import com.rentenia.dash.app.state.education.model.EducationTilePage;
import com.rentenia.message.FeatureFlags;
import com.rentenia.thedash.app.R;

import java.util.List;

/**
 * Holds no instance state. The class is a singleton so that callers go through INSTANCE, while
 * every tile lives in static fields shared by the whole process.
 */
public final class EducationTilesConfigurations {
    /**
     * Created first during static initialization. The private constructor is empty, so building
     * INSTANCE before the tile fields are assigned reads nothing that is still null.
     */
    public static final EducationTilesConfigurations INSTANCE = new EducationTilesConfigurations();
    /**
     * Four-page tile. Each page passes null in the image slot and a raw resource in the second
     * slot, the reverse of the single-page tiles, which pass a drawable and null.
     * MultiTextOnlyPages takes id, an int, group, a boolean, title, image, tile color, close
     * color, secondary button, primary button, then the page list. arrayListOf builds a mutable
     * ArrayList, and this same object is what the getter and allTiles hand out.
     */
    private static final EducationTile.MultiTextOnlyPages basicTouchControlsTile = new EducationTile.MultiTextOnlyPages("basicTouchControls", 0, EducationGroup.FirstSteps.INSTANCE, true, R.string.tile_basictouchcontrols_title, R.drawable.tile_basictouchcontrols_image, R.color.Rentenia_Tiles_basicTouchControls, R.color.Rentenia_Tiles_close_basicTouchControls, R.string.tile_basictouchcontrols_secondary_button, R.string.tile_basictouchcontrols_primary_button, CollectionsKt.arrayListOf(new EducationTilePage(null, Integer.valueOf(R.raw.lottie_tile_basictouchcontrols_page1), R.string.tile_basictouchcontrols_page1_title, R.string.tile_basictouchcontrols_page1_subtitle, R.string.tile_basictouchcontrols_page1_description), new EducationTilePage(null, Integer.valueOf(R.raw.lottie_tile_basictouchcontrols_page2), R.string.tile_basictouchcontrols_page2_title, R.string.tile_basictouchcontrols_page2_subtitle, R.string.tile_basictouchcontrols_page2_description), new EducationTilePage(null, Integer.valueOf(R.raw.lottie_tile_basictouchcontrols_page3), R.string.tile_basictouchcontrols_page3_title, R.string.tile_basictouchcontrols_page3_subtitle, R.string.tile_basictouchcontrols_page3_description), new EducationTilePage(null, Integer.valueOf(R.raw.lottie_tile_basictouchcontrols_page4), R.string.tile_basictouchcontrols_page4_title, R.string.tile_basictouchcontrols_page4_subtitle, R.string.tile_basictouchcontrols_page4_description)));
    /**
     * A link with a title string passes it first. Links without a title pass null there instead,
     * as batteryTile does.
     */
    private static final EducationTile.TextAndLink mimiTile = new EducationTile.TextAndLink("mimi", 0, EducationGroup.DiscoverMore.INSTANCE, true, R.string.tile_mimi_title, R.drawable.tile_mimi_image, R.color.Rentenia_Tiles_mimi, R.color.Rentenia_Tiles_close_mimi, R.string.tile_mimi_secondary_button, new EducationTilePage(Integer.valueOf(R.drawable.tile_mimi_image), null, R.string.tile_mimi_page1_title, R.string.tile_mimi_page1_subtitle, R.string.tile_mimi_page1_description), new EducationTileLink(Integer.valueOf(R.string.tile_mimi_cta_title), R.string.tile_mimi_cta_button, new EducationTileLinkAction.GenericScreen("mimi configuration", false)));
    /**
     * Demo-mode copy of mimiTile. It keeps the mimi drawable for both tile and page, but takes its
     * strings and both colors from demo_tile_ resources. It drops the link and, as a
     * SingleTextOnlyPage, shows only a primary button. Like every DemoMode tile here, it passes 0
     * after the id and false as the fourth argument, where mimiTile passes true.
     */
    private static final EducationTile.SingleTextOnlyPage demoModeMimiTile = new EducationTile.SingleTextOnlyPage("demomode_mimi", 0, EducationGroup.DemoMode.INSTANCE, false, R.string.demo_tile_mimi_title, R.drawable.tile_mimi_image, R.color.Rentenia_Tiles_demo_tile_mimi, R.color.Rentenia_Tiles_demo_tile_close_mimi, R.string.demo_tile_mimi_primary_button, new EducationTilePage(Integer.valueOf(R.drawable.tile_mimi_image), null, R.string.demo_tile_mimi_page1_title, R.string.demo_tile_mimi_page1_subtitle, R.string.demo_tile_mimi_page1_description));
    /**
     * The toggle is tied to FeatureFlags.Feature.CONTEXT_ENGINE and passes true as its third
     * argument. The touch lock toggle further down passes false there.
     */
    private static final EducationTile.TextAndToggle fitnesstrackingTile = new EducationTile.TextAndToggle("fitnesstracking", 0, EducationGroup.FirstSteps.INSTANCE, true, R.string.tile_fitnesstracking_title, R.drawable.tile_fitnesstracking_image, R.color.Rentenia_Tiles_fitnesstracking, R.color.Rentenia_Tiles_close_fitnesstracking, R.string.tile_fitnesstracking_secondary_button, new EducationTilePage(Integer.valueOf(R.drawable.tile_fitnesstracking_image), null, R.string.tile_fitnesstracking_page1_title, R.string.tile_fitnesstracking_page1_subtitle, R.string.tile_fitnesstracking_page1_description), new EducationTileFeatureToggle.Feature(R.string.tile_fitnesstracking_toggle_title, R.drawable.ic_body_shape, true, FeatureFlags.Feature.CONTEXT_ENGINE), R.string.tile_fitnesstracking_primary_button);
    /**
     * Same demo-mode pattern as demoModeMimiTile, applied to fitnesstrackingTile. The base tile's
     * Feature toggle has no counterpart here, so this variant carries only text, the shared
     * drawable and its primary button.
     */
    private static final EducationTile.SingleTextOnlyPage demoModeFitnesstrackingTile = new EducationTile.SingleTextOnlyPage("demomode_fitnesstracking", 0, EducationGroup.DemoMode.INSTANCE, false, R.string.demo_tile_fitnesstracking_title, R.drawable.tile_fitnesstracking_image, R.color.Rentenia_Tiles_demo_tile_fitnesstracking, R.color.Rentenia_Tiles_demo_tile_close_fitnesstracking, R.string.demo_tile_fitnesstracking_primary_button, new EducationTilePage(Integer.valueOf(R.drawable.tile_fitnesstracking_image), null, R.string.demo_tile_fitnesstracking_page1_title, R.string.demo_tile_fitnesstracking_page1_subtitle, R.string.demo_tile_fitnesstracking_page1_description));
    /**
     * TextAndLink takes id, an int, group, a boolean, title, image, tile color, close color,
     * secondary button, page, then the link. Here the link has no title and wraps a TutorialVideo
     * whose string is passed through unchanged, so editing that literal changes what the button
     * opens.
     */
    private static final EducationTile.TextAndLink batteryTile = new EducationTile.TextAndLink("battery", 0, EducationGroup.FirstSteps.INSTANCE, true, R.string.tile_battery_title, R.drawable.tile_battery_image, R.color.Rentenia_Tiles_battery, R.color.Rentenia_Tiles_close_battery, R.string.tile_battery_secondary_button, new EducationTilePage(Integer.valueOf(R.drawable.tile_battery_image), null, R.string.tile_battery_page1_title, R.string.tile_battery_page1_subtitle, R.string.tile_battery_page1_description), new EducationTileLink(null, R.string.tile_battery_cta_button, new EducationTileLinkAction.TutorialVideo("TvXVOIhNK3k")));
    /**
     * Region variant of batteryTile. It keeps the id stem with _China appended and the same int,
     * group, title, image, colors and page strings. It is built as SingleTextOnlyPage, so it has
     * no link and uses tile_battery_primary_button where batteryTile uses the secondary button
     * plus a cta button. Both tiles are in allTiles.
     */
    private static final EducationTile.SingleTextOnlyPage batteryTile_China = new EducationTile.SingleTextOnlyPage("battery_China", 0, EducationGroup.FirstSteps.INSTANCE, true, R.string.tile_battery_title, R.drawable.tile_battery_image, R.color.Rentenia_Tiles_battery, R.color.Rentenia_Tiles_close_battery, R.string.tile_battery_primary_button, new EducationTilePage(Integer.valueOf(R.drawable.tile_battery_image), null, R.string.tile_battery_page1_title, R.string.tile_battery_page1_subtitle, R.string.tile_battery_page1_description));
    /**
     * Second four-page tile, laid out like basicTouchControlsTile but placed in DiscoverMore with
     * 1 after the id. Its page list is likewise a mutable ArrayList shared through its getter.
     */
    private static final EducationTile.MultiTextOnlyPages advancedTouchControlsTile = new EducationTile.MultiTextOnlyPages("advancedTouchControls", 1, EducationGroup.DiscoverMore.INSTANCE, true, R.string.tile_advancedtouchcontrols_title, R.drawable.tile_advancedtouchcontrols_image, R.color.Rentenia_Tiles_advancedTouchControls, R.color.Rentenia_Tiles_close_advancedTouchControls, R.string.tile_advancedtouchcontrols_secondary_button, R.string.tile_advancedtouchcontrols_primary_button, CollectionsKt.arrayListOf(new EducationTilePage(null, Integer.valueOf(R.raw.lottie_tile_advancedtouchcontrols_page1), R.string.tile_advancedtouchcontrols_page1_title, R.string.tile_advancedtouchcontrols_page1_subtitle, R.string.tile_advancedtouchcontrols_page1_description), new EducationTilePage(null, Integer.valueOf(R.raw.lottie_tile_advancedtouchcontrols_page2), R.string.tile_advancedtouchcontrols_page2_title, R.string.tile_advancedtouchcontrols_page2_subtitle, R.string.tile_advancedtouchcontrols_page2_description), new EducationTilePage(null, Integer.valueOf(R.raw.lottie_tile_advancedtouchcontrols_page3), R.string.tile_advancedtouchcontrols_page3_title, R.string.tile_advancedtouchcontrols_page3_subtitle, R.string.tile_advancedtouchcontrols_page3_description), new EducationTilePage(null, Integer.valueOf(R.raw.lottie_tile_advancedtouchcontrols_page4), R.string.tile_advancedtouchcontrols_page4_title, R.string.tile_advancedtouchcontrols_page4_subtitle, R.string.tile_advancedtouchcontrols_page4_description)));
    /**
     * Tutorial-video link without a title, like batteryTile. perfectfitTile_China below is its
     * linkless counterpart.
     */
    private static final EducationTile.TextAndLink perfectfitTile = new EducationTile.TextAndLink("perfectfit", 1, EducationGroup.DiscoverMore.INSTANCE, true, R.string.tile_perfectfit_title, R.drawable.tile_perfectfit_image, R.color.Rentenia_Tiles_perfectfit, R.color.Rentenia_Tiles_close_perfectfit, R.string.tile_perfectfit_secondary_button, new EducationTilePage(Integer.valueOf(R.drawable.tile_perfectfit_image), null, R.string.tile_perfectfit_page1_title, R.string.tile_perfectfit_page1_subtitle, R.string.tile_perfectfit_page1_description), new EducationTileLink(null, R.string.tile_perfectfit_cta_button, new EducationTileLinkAction.TutorialVideo("1FlHYSYjenY")));
    /**
     * Region variant of perfectfitTile, built like batteryTile_China. It keeps the same int 1,
     * group and page strings, and a primary button replaces the secondary button and link.
     */
    private static final EducationTile.SingleTextOnlyPage perfectfitTile_China = new EducationTile.SingleTextOnlyPage("perfectfit_China", 1, EducationGroup.DiscoverMore.INSTANCE, true, R.string.tile_perfectfit_title, R.drawable.tile_perfectfit_image, R.color.Rentenia_Tiles_perfectfit, R.color.Rentenia_Tiles_close_perfectfit, R.string.tile_perfectfit_primary_button, new EducationTilePage(Integer.valueOf(R.drawable.tile_perfectfit_image), null, R.string.tile_perfectfit_page1_title, R.string.tile_perfectfit_page1_subtitle, R.string.tile_perfectfit_page1_description));
    /**
     * The GenericScreen string is a plain literal rather than an R.string id. It therefore does
     * not go through string resources like the rest of the tile's text and has to be edited by
     * hand here.
     */
    private static final EducationTile.TextAndLink transparencyTile = new EducationTile.TextAndLink("transparency", 1, EducationGroup.DiscoverMore.INSTANCE, true, R.string.tile_transparency_title, R.drawable.tile_transparency_image, R.color.Rentenia_Tiles_transparency, R.color.Rentenia_Tiles_close_transparency, R.string.tile_transparency_secondary_button, new EducationTilePage(Integer.valueOf(R.drawable.tile_transparency_image), null, R.string.tile_transparency_page1_title, R.string.tile_transparency_page1_subtitle, R.string.tile_transparency_page1_description), new EducationTileLink(Integer.valueOf(R.string.tile_transparency_cta_title), R.string.tile_transparency_cta_button, new EducationTileLinkAction.GenericScreen("touch controls", false)));
    /**
     * The only tile that passes 2 after its id. Across this file those ints run over 0 to 7 and
     * 13, and several tiles share a value, so they do not identify a tile; the string id does.
     */
    private static final EducationTile.TextAndLink headgesturesTile = new EducationTile.TextAndLink("headgestures", 2, EducationGroup.DiscoverMore.INSTANCE, true, R.string.tile_headgestures_title, R.drawable.tile_headgestures_image, R.color.Rentenia_Tiles_headgestures, R.color.Rentenia_Tiles_close_headgestures, R.string.tile_headgestures_secondary_button, new EducationTilePage(Integer.valueOf(R.drawable.tile_headgestures_image), null, R.string.tile_headgestures_page1_title, R.string.tile_headgestures_page1_subtitle, R.string.tile_headgestures_page1_description), new EducationTileLink(Integer.valueOf(R.string.tile_headgestures_cta_title), R.string.tile_headgestures_cta_button, new EducationTileLinkAction.GenericScreen("head gestures", false)));
    /**
     * The only link in this file that uses UserManual. Its long literal needs the L suffix because
     * 115003120069 is larger than Integer.MAX_VALUE, 2147483647, and would not compile as an int.
     */
    private static final EducationTile.TextAndLink musiceverywhereTile = new EducationTile.TextAndLink("musiceverywhere", 3, EducationGroup.DiscoverMore.INSTANCE, true, R.string.tile_musiceverywhere_title, R.drawable.tile_musiceverywhere_image, R.color.Rentenia_Tiles_musiceverywhere, R.color.Rentenia_Tiles_close_musiceverywhere, R.string.tile_musiceverywhere_secondary_button, new EducationTilePage(Integer.valueOf(R.drawable.tile_musiceverywhere_image), null, R.string.tile_musiceverywhere_page1_title, R.string.tile_musiceverywhere_page1_subtitle, R.string.tile_musiceverywhere_page1_description), new EducationTileLink(null, R.string.tile_musiceverywhere_cta_button, new EducationTileLinkAction.UserManual(115003120069L)));
    /**
     * GenericScreen link with a cta title. demoModeAccesscontrolsTile below reuses this tile's
     * drawable for its demo-mode copy.
     */
    private static final EducationTile.TextAndLink accesscontrolsTile = new EducationTile.TextAndLink("accesscontrols", 3, EducationGroup.DiscoverMore.INSTANCE, true, R.string.tile_accesscontrols_title, R.drawable.tile_accesscontrols_image, R.color.Rentenia_Tiles_accesscontrols, R.color.Rentenia_Tiles_close_accesscontrols, R.string.tile_accesscontrols_secondary_button, new EducationTilePage(Integer.valueOf(R.drawable.tile_accesscontrols_image), null, R.string.tile_accesscontrols_page1_title, R.string.tile_accesscontrols_page1_subtitle, R.string.tile_accesscontrols_page1_description), new EducationTileLink(Integer.valueOf(R.string.tile_accesscontrols_cta_title), R.string.tile_accesscontrols_cta_button, new EducationTileLinkAction.GenericScreen("3d menu", false)));
    /**
     * Demo-mode copy following the demoModeMimiTile pattern. It passes 0 after the id even though
     * accesscontrolsTile passes 3, because every DemoMode tile here passes 0.
     */
    private static final EducationTile.SingleTextOnlyPage demoModeAccesscontrolsTile = new EducationTile.SingleTextOnlyPage("demomode_accesscontrols", 0, EducationGroup.DemoMode.INSTANCE, false, R.string.demo_tile_accesscontrols_title, R.drawable.tile_accesscontrols_image, R.color.Rentenia_Tiles_demo_tile_accesscontrols, R.color.Rentenia_Tiles_demo_tile_close_accesscontrols, R.string.demo_tile_accesscontrols_primary_button, new EducationTilePage(Integer.valueOf(R.drawable.tile_accesscontrols_image), null, R.string.demo_tile_accesscontrols_page1_title, R.string.demo_tile_accesscontrols_page1_subtitle, R.string.demo_tile_accesscontrols_page1_description));
    /**
     * Link without a cta title whose GenericScreen gets true. activityTile, profileTile,
     * amazonAlexaTile and fitnessappTile pass true there, and the other GenericScreen links pass
     * false.
     */
    private static final EducationTile.TextAndLink activityTile = new EducationTile.TextAndLink("activity", 4, EducationGroup.DiscoverMore.INSTANCE, true, R.string.tile_activity_title, R.drawable.tile_activity_image, R.color.Rentenia_Tiles_activity, R.color.Rentenia_Tiles_close_activity, R.string.tile_activity_secondary_button, new EducationTilePage(Integer.valueOf(R.drawable.tile_activity_image), null, R.string.tile_activity_page1_title, R.string.tile_activity_page1_subtitle, R.string.tile_activity_page1_description), new EducationTileLink(null, R.string.tile_activity_cta_button, new EducationTileLinkAction.GenericScreen("activities home", true)));
    /**
     * Same shape as activityTile and shares its int 4 and group: no cta title, and true passed to
     * GenericScreen.
     */
    private static final EducationTile.TextAndLink profileTile = new EducationTile.TextAndLink("profile", 4, EducationGroup.DiscoverMore.INSTANCE, true, R.string.tile_profile_title, R.drawable.tile_profile_image, R.color.Rentenia_Tiles_profile, R.color.Rentenia_Tiles_close_profile, R.string.tile_profile_secondary_button, new EducationTilePage(Integer.valueOf(R.drawable.tile_profile_image), null, R.string.tile_profile_page1_title, R.string.tile_profile_page1_subtitle, R.string.tile_profile_page1_description), new EducationTileLink(null, R.string.tile_profile_cta_button, new EducationTileLinkAction.GenericScreen("profile", true)));
    /**
     * First tile declared in BecomeAnExpert. Unlike activityTile and profileTile it has a cta
     * title yet still passes true to GenericScreen, so in this file the title and that flag vary
     * independently.
     */
    private static final EducationTile.TextAndLink amazonAlexaTile = new EducationTile.TextAndLink("amazonalexa", 5, EducationGroup.BecomeAnExpert.INSTANCE, true, R.string.tile_amazonalexa_title, R.drawable.tile_amazonalexa_image, R.color.Rentenia_Tiles_amazonalexa, R.color.Rentenia_Tiles_close_amazonalexa, R.string.tile_amazonalexa_secondary_button, new EducationTilePage(Integer.valueOf(R.drawable.tile_amazonalexa_image), null, R.string.tile_amazonalexa_page1_title, R.string.tile_amazonalexa_page1_subtitle, R.string.tile_amazonalexa_page1_description), new EducationTileLink(Integer.valueOf(R.string.tile_amazonalexa_cta_title), R.string.tile_amazonalexa_cta_button, new EducationTileLinkAction.GenericScreen("alexa", true)));
    /**
     * Demo-mode copy of amazonAlexaTile with the same shape as the other demo tiles: 0 after the
     * id, false as the fourth argument, demo_tile_ strings and colors, and the base tile's
     * drawable.
     */
    private static final EducationTile.SingleTextOnlyPage demoModeAmazonAlexaTile = new EducationTile.SingleTextOnlyPage("demomode_amazonalexa", 0, EducationGroup.DemoMode.INSTANCE, false, R.string.demo_tile_amazonalexa_title, R.drawable.tile_amazonalexa_image, R.color.Rentenia_Tiles_demo_tile_amazonalexa, R.color.Rentenia_Tiles_demo_tile_close_amazonalexa, R.string.demo_tile_amazonalexa_primary_button, new EducationTilePage(Integer.valueOf(R.drawable.tile_amazonalexa_image), null, R.string.demo_tile_amazonalexa_page1_title, R.string.demo_tile_amazonalexa_page1_subtitle, R.string.demo_tile_amazonalexa_page1_description));
    /**
     * Its tile title and page title and description come from string ids with an extra segment in
     * their names. The page subtitle and secondary button use plain tile_fitnessapp_ ids, so
     * renaming these resources means touching both sets.
     */
    private static final EducationTile.TextAndLink fitnessappTile = new EducationTile.TextAndLink("fitnessapp", 5, EducationGroup.BecomeAnExpert.INSTANCE, true, R.string.tile_fitnessapp_googlefit_title, R.drawable.tile_fitnessapp_image, R.color.Rentenia_Tiles_fitnessapp, R.color.Rentenia_Tiles_close_fitnessapp, R.string.tile_fitnessapp_secondary_button, new EducationTilePage(Integer.valueOf(R.drawable.tile_fitnessapp_image), null, R.string.tile_fitnessapp_page1_googlefit_title, R.string.tile_fitnessapp_page1_subtitle, R.string.tile_fitnessapp_page1_googlefit_description), new EducationTileLink(null, R.string.tile_fitnessapp_googlefit_cta_button, new EducationTileLinkAction.GenericScreen("settings essence", true)));
    /**
     * Plain single-page tile that is neither a demo nor a region variant. It has no link or
     * toggle, only the primary button, and shares int 6 with touchlockTile.
     */
    private static final EducationTile.SingleTextOnlyPage windshieldTile = new EducationTile.SingleTextOnlyPage("windshield", 6, EducationGroup.BecomeAnExpert.INSTANCE, true, R.string.tile_windshield_title, R.drawable.tile_windshield_image, R.color.Rentenia_Tiles_windshield, R.color.Rentenia_Tiles_close_windshield, R.string.tile_windshield_primary_button, new EducationTilePage(Integer.valueOf(R.drawable.tile_windshield_image), null, R.string.tile_windshield_page1_title, R.string.tile_windshield_page1_subtitle, R.string.tile_windshield_page1_description));
    /**
     * TextAndToggle takes id, an int, group, a boolean, title, image, tile color, close color,
     * secondary button, page, toggle, and only then the primary button. The two button ids
     * therefore sit on either side of the page and toggle. This TouchLock toggle names no
     * FeatureFlags feature, unlike the Feature toggle in fitnesstrackingTile.
     */
    private static final EducationTile.TextAndToggle touchlockTile = new EducationTile.TextAndToggle("touchlock", 6, EducationGroup.BecomeAnExpert.INSTANCE, true, R.string.tile_touchlock_title, R.drawable.tile_touchlock_image, R.color.Rentenia_Tiles_touchlock, R.color.Rentenia_Tiles_close_touchlock, R.string.tile_touchlock_secondary_button, new EducationTilePage(Integer.valueOf(R.drawable.tile_touchlock_image), null, R.string.tile_touchlock_page1_title, R.string.tile_touchlock_page1_subtitle, R.string.tile_touchlock_page1_description), new EducationTileFeatureToggle.TouchLock(R.string.tile_touchlock_toggle_title, R.drawable.ic_touch_lock, false), R.string.tile_touchlock_primary_button);
    /**
     * Uses the fitnessapp color pair instead of colors named after itself. timeroutinesTile,
     * cleanearTile and cleanearTile_China do the same, so editing Rentenia_Tiles_fitnessapp or
     * Rentenia_Tiles_close_fitnessapp recolors all five tiles.
     */
    private static final EducationTile.TextAndLink shortcutTile = new EducationTile.TextAndLink("shortcut", 7, EducationGroup.BecomeAnExpert.INSTANCE, true, R.string.tile_shortcut_title, R.drawable.tile_shortcut_image, R.color.Rentenia_Tiles_fitnessapp, R.color.Rentenia_Tiles_close_fitnessapp, R.string.tile_shortcut_secondary_button, new EducationTilePage(Integer.valueOf(R.drawable.tile_shortcut_image), null, R.string.tile_shortcut_page1_title, R.string.tile_shortcut_page1_subtitle, R.string.tile_shortcut_page1_description), new EducationTileLink(Integer.valueOf(R.string.tile_shortcut_cta_title), R.string.tile_shortcut_cta_button, new EducationTileLinkAction.GenericScreen("my tap configuration", false)));
    /**
     * Shares the fitnessapp colors and int 7 with shortcutTile. Its GenericScreen link has a cta
     * title and passes false.
     */
    private static final EducationTile.TextAndLink timeroutinesTile = new EducationTile.TextAndLink("timeroutines", 7, EducationGroup.BecomeAnExpert.INSTANCE, true, R.string.tile_timeroutines_title, R.drawable.tile_timeroutines_image, R.color.Rentenia_Tiles_fitnessapp, R.color.Rentenia_Tiles_close_fitnessapp, R.string.tile_timeroutines_secondary_button, new EducationTilePage(Integer.valueOf(R.drawable.tile_timeroutines_image), null, R.string.tile_timeroutines_page1_title, R.string.tile_timeroutines_page1_subtitle, R.string.tile_timeroutines_page1_description), new EducationTileLink(Integer.valueOf(R.string.tile_timeroutines_cta_title), R.string.tile_timeroutines_cta_button, new EducationTileLinkAction.GenericScreen("routines", false)));
    /**
     * Passes 13 after its id, the highest such value in this file. Its link is an untitled
     * tutorial video, and cleanearTile_China is its linkless region variant.
     */
    private static final EducationTile.TextAndLink cleanearTile = new EducationTile.TextAndLink("cleanear", 13, EducationGroup.BecomeAnExpert.INSTANCE, true, R.string.tile_cleanear_title, R.drawable.tile_cleanear_image, R.color.Rentenia_Tiles_fitnessapp, R.color.Rentenia_Tiles_close_fitnessapp, R.string.tile_cleanear_secondary_button, new EducationTilePage(Integer.valueOf(R.drawable.tile_cleanear_image), null, R.string.tile_cleanear_page1_title, R.string.tile_cleanear_page1_subtitle, R.string.tile_cleanear_page1_description), new EducationTileLink(null, R.string.tile_cleanear_cta_button, new EducationTileLinkAction.TutorialVideo("Zh5HZH3I7O4")));
    /**
     * Region variant built like batteryTile_China. It keeps the same int 13, group, fitnessapp
     * colors and page strings, with the primary button replacing the secondary button and link.
     */
    private static final EducationTile.SingleTextOnlyPage cleanearTile_China = new EducationTile.SingleTextOnlyPage("cleanear_China", 13, EducationGroup.BecomeAnExpert.INSTANCE, true, R.string.tile_cleanear_title, R.drawable.tile_cleanear_image, R.color.Rentenia_Tiles_fitnessapp, R.color.Rentenia_Tiles_close_fitnessapp, R.string.tile_cleanear_primary_button, new EducationTilePage(Integer.valueOf(R.drawable.tile_cleanear_image), null, R.string.tile_cleanear_page1_title, R.string.tile_cleanear_page1_subtitle, R.string.tile_cleanear_page1_description));
    /**
     * Unlike the other region pairs, both buydash variants keep the same tile type, strings and
     * colors. They differ only in id and link target. Like bosupdateTile, they pass false for
     * consumable.
     */
    private static final EducationTile.TextAndLink demoModeBuydashTile = new EducationTile.TextAndLink("demomode_buydash", 0, EducationGroup.RenteniaWebshop.INSTANCE, false, R.string.demo_tile_buydash_title, R.drawable.tile_buydash_image, R.color.Rentenia_Tiles_demo_tile_buydash, R.color.Rentenia_Tiles_demo_tile_close_buydash, R.string.demo_tile_buydash_secondary_button, new EducationTilePage(Integer.valueOf(R.drawable.tile_buydash_image), null, R.string.demo_tile_buydash_page1_title, R.string.demo_tile_buydash_page1_subtitle, R.string.demo_tile_buydash_page1_description), new EducationTileLink(null, R.string.demo_tile_buydash_cta_button, new EducationTileLinkAction.InAppWebContent("https://www.vendor.example/shop")));
    /**
     * Region counterpart of demoModeBuydashTile. Only the id and the literal handed to
     * InAppWebContent differ, and both literals are fixed strings with no resource lookup.
     */
    private static final EducationTile.TextAndLink demoModeBuydashTile_China = new EducationTile.TextAndLink("demomode_buydash_China", 0, EducationGroup.RenteniaWebshop.INSTANCE, false, R.string.demo_tile_buydash_title, R.drawable.tile_buydash_image, R.color.Rentenia_Tiles_demo_tile_buydash, R.color.Rentenia_Tiles_demo_tile_close_buydash, R.string.demo_tile_buydash_secondary_button, new EducationTilePage(Integer.valueOf(R.drawable.tile_buydash_image), null, R.string.demo_tile_buydash_page1_title, R.string.demo_tile_buydash_page1_subtitle, R.string.demo_tile_buydash_page1_description), new EducationTileLink(null, R.string.demo_tile_buydash_cta_button, new EducationTileLinkAction.InAppWebContent("http://mall.vendor.example/index-0000000000.html")));
    /**
     * Declared last but placed first in allTiles, so a consumer that keeps list order meets it
     * before basicTouchControlsTile. Outside DemoMode and RenteniaWebshop, it is the only tile
     * that passes false as the fourth argument. Its link opens in-app web content from a fixed
     * literal.
     */
    private static final EducationTile.TextAndLink bosupdateTile = new EducationTile.TextAndLink("bosupdate", 0, EducationGroup.DiscoverMore.INSTANCE, false, R.string.tile_bosupdate_title, R.drawable.tile_bosupdate_image, R.color.Rentenia_Tiles_bosupdate, R.color.Rentenia_Tiles_close_bosupdate, R.string.tile_bosupdate_secondary_button, new EducationTilePage(Integer.valueOf(R.drawable.tile_bosupdate_image), null, R.string.tile_bosupdate_page1_title, R.string.tile_bosupdate_page1_subtitle, R.string.tile_bosupdate_page1_description), new EducationTileLink(null, R.string.tile_bosupdate_cta_button, new EducationTileLinkAction.InAppWebContent("https://www.vendor.example/os")));
    /**
     * Must stay below every tile field: static initializers run top to bottom, so a tile declared
     * after this line would not yet be assigned when the list is built. It holds each of the 29
     * tile fields exactly once, in declaration order except that bosupdateTile comes first.
     * Kotlin's listOf gives a read-only list, so adding a tile means a new field, an entry here
     * and usually a getter.
     */
    private static final List<EducationTile> allTiles = CollectionsKt.listOf(bosupdateTile, basicTouchControlsTile, mimiTile, demoModeMimiTile, fitnesstrackingTile, demoModeFitnesstrackingTile, batteryTile, batteryTile_China, advancedTouchControlsTile, perfectfitTile, perfectfitTile_China, transparencyTile, headgesturesTile, musiceverywhereTile, accesscontrolsTile, demoModeAccesscontrolsTile, activityTile, profileTile, amazonAlexaTile, demoModeAmazonAlexaTile, fitnessappTile, windshieldTile, touchlockTile, shortcutTile, timeroutinesTile, cleanearTile, cleanearTile_China, demoModeBuydashTile, demoModeBuydashTile_China);

    /**
     * Private and empty, so INSTANCE stays the only instance. All data is static and assigned
     * before any caller can reach it.
     */
    private EducationTilesConfigurations() {
    }

    /**
     * Returns the shared tile itself. Its pages come from arrayListOf, so a caller that edits that
     * list changes it for every later caller and for allTiles, which holds the same object.
     */
    public final EducationTile.MultiTextOnlyPages getBasicTouchControlsTile() {
        return basicTouchControlsTile;
    }

    /**
     * Same object that sits in allTiles. The getters and the list cannot drift apart because both
     * read the same static fields.
     */
    public final EducationTile.TextAndLink getMimiTile() {
        return mimiTile;
    }

    /**
     * Returns the demo variant, not mimiTile. Choosing between the two is up to the caller, since
     * this class holds both side by side.
     */
    public final EducationTile.SingleTextOnlyPage getDemoModeMimiTile() {
        return demoModeMimiTile;
    }

    /**
     * Typed as TextAndToggle, so callers reach the Feature toggle and its FeatureFlags feature
     * without the cast that an entry from allTiles would need.
     */
    public final EducationTile.TextAndToggle getFitnesstrackingTile() {
        return fitnesstrackingTile;
    }

    public final EducationTile.SingleTextOnlyPage getDemoModeFitnesstrackingTile() {
        return demoModeFitnesstrackingTile;
    }

    /**
     * Returns the linked battery tile. The region variant has its own getter, and nothing in this
     * class picks between them.
     */
    public final EducationTile.TextAndLink getBatteryTile() {
        return batteryTile;
    }

    /**
     * Region variant typed as SingleTextOnlyPage, so callers cannot reach a link on it.
     */
    public final EducationTile.SingleTextOnlyPage getBatteryTile_China() {
        return batteryTile_China;
    }

    /**
     * Like getBasicTouchControlsTile, hands out a tile whose page list is a shared mutable
     * ArrayList.
     */
    public final EducationTile.MultiTextOnlyPages getAdvancedTouchControlsTile() {
        return advancedTouchControlsTile;
    }

    public final EducationTile.TextAndLink getPerfectfitTile() {
        return perfectfitTile;
    }

    public final EducationTile.SingleTextOnlyPage getPerfectfitTile_China() {
        return perfectfitTile_China;
    }

    public final EducationTile.TextAndLink getTransparencyTile() {
        return transparencyTile;
    }

    public final EducationTile.TextAndLink getHeadgesturesTile() {
        return headgesturesTile;
    }

    /**
     * Only getter whose tile carries a UserManual action rather than a screen, video or web link.
     */
    public final EducationTile.TextAndLink getMusiceverywhereTile() {
        return musiceverywhereTile;
    }

    public final EducationTile.TextAndLink getAccesscontrolsTile() {
        return accesscontrolsTile;
    }

    /**
     * Demo counterpart of getAccesscontrolsTile. It passes 0 after its id where the base tile
     * passes 3.
     */
    public final EducationTile.SingleTextOnlyPage getDemoModeAccesscontrolsTile() {
        return demoModeAccesscontrolsTile;
    }

    public final EducationTile.TextAndLink getActivityTile() {
        return activityTile;
    }

    public final EducationTile.TextAndLink getProfileTile() {
        return profileTile;
    }

    public final EducationTile.TextAndLink getAmazonAlexaTile() {
        return amazonAlexaTile;
    }

    public final EducationTile.SingleTextOnlyPage getDemoModeAmazonAlexaTile() {
        return demoModeAmazonAlexaTile;
    }

    /**
     * Its tile owns the color pair that four other tiles borrow, so a color change made for this
     * tile shows on them too.
     */
    public final EducationTile.TextAndLink getFitnessappTile() {
        return fitnessappTile;
    }

    public final EducationTile.SingleTextOnlyPage getWindshieldTile() {
        return windshieldTile;
    }

    /**
     * TextAndToggle like getFitnesstrackingTile, but its toggle is a TouchLock rather than a
     * Feature bound to a flag.
     */
    public final EducationTile.TextAndToggle getTouchlockTile() {
        return touchlockTile;
    }

    public final EducationTile.TextAndLink getShortcutTile() {
        return shortcutTile;
    }

    public final EducationTile.TextAndLink getTimeroutinesTile() {
        return timeroutinesTile;
    }

    /**
     * Linked cleanear tile. Its region variant below shares every resource but the button and
     * link.
     */
    public final EducationTile.TextAndLink getCleanearTile() {
        return cleanearTile;
    }

    /**
     * Region variant typed as SingleTextOnlyPage with no link.
     */
    public final EducationTile.SingleTextOnlyPage getCleanearTile_China() {
        return cleanearTile_China;
    }

    /**
     * Returns one of two buydash tiles of the same type whose content differs only in id and web
     * address.
     */
    public final EducationTile.TextAndLink getDemoModeBuydashTile() {
        return demoModeBuydashTile;
    }

    public final EducationTile.TextAndLink getDemoModeBuydashTile_China() {
        return demoModeBuydashTile_China;
    }

    /**
     * Listed last among the getters, yet its tile is the first entry of allTiles.
     */
    public final EducationTile.TextAndLink getBosupdateTile() {
        return bosupdateTile;
    }

    /**
     * Returns the one shared list, not a copy. Its 29 entries are the same objects the individual
     * getters return, in the order set where allTiles is declared.
     */
    public final List<EducationTile> getAllTiles() {
        return allTiles;
    }
}
