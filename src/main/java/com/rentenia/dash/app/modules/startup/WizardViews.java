/*
 * Wraps the views of the shared wizard layout and offers chainable setters; each setter makes one
 * part visible and fills it from a resource or a path. Binder looks up twelve views by id into an
 * immutable Components holder. Binder.create builds a WizardViews from a layout with the close
 * icon already shown. Screens then chain calls such as setHeadline(...).setPrimaryButtonText(...),
 * each returning the same instance. Only hideCloseIcon hides a view, so whatever a screen sets
 * stays visible.
 */
package com.rentenia.dash.app.modules.startup;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentenia.dash.app.ui.LoopingVideoPlayer;
import com.rentenia.thedash.app.R;

import org.jetbrains.annotations.NotNull;

import java.util.Objects;

public final class WizardViews {

    /**
     * Context of the inflated layout, used to load drawables and strings for the image, headline,
     * button and subtext setters.
     */
    private final Context context;
    /**
     * Holds the views found once at construction; every setter and getter goes through it.
     */
    private final Components components;

    private final void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * GONE removes the view from layout so it takes no space, unlike INVISIBLE.
     */
    private final void hide(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * Private, so outside code gets instances only through Binder.create, which also sets up the
     * close icon. binder is a static field, initialized with the class, so it is ready here.
     */
    private WizardViews(View layout) {
        Context context = layout.getContext();

        this.context = context;
        this.components = binder.findComponents(layout);
    }

    /**
     * The getters return the views themselves so callers can attach listeners or control playback;
     * they do not change visibility.
     */
    @NotNull
    public final LoopingVideoPlayer getVideoPlayer() {
        return components.getVideoView();
    }

    @NotNull
    public final View getPrimaryButton() {
        return components.getPrimaryButton();
    }

    @NotNull
    public final View getSecondaryButton() {
        return components.getSecondaryButton();
    }

    @NotNull
    public final View getCloseIcon() {
        return components.getCloseIcon();
    }

    /**
     * Hides with GONE, undoing the visible close icon that Binder.create sets up, and returns this
     * for chaining.
     */
    @NotNull
    public final WizardViews hideCloseIcon() {
        hide(components.getCloseIcon());
        return this;
    }

    /**
     * A drawable id that does not exist makes the resource lookup throw
     * Resources.NotFoundException after the view has already been shown.
     */
    @NotNull
    public final WizardViews setMainImage(@DrawableRes int imageResource) {
        Context context = this.context;

        show(components.getMainImage());
        components.getMainImage().setImageDrawable(ContextCompat.getDrawable(context, imageResource));
        return this;
    }

    /**
     * The string id is resolved once, now, so a later configuration change does not update
     * headline text already set.
     */
    @NotNull
    public final WizardViews setHeadline(@StringRes int headlineText) {
        Resources resources = this.context.getResources();

        show(components.getHeadLine());
        components.getHeadLine().setText(resources.getString(headlineText));
        return this;
    }

    /**
     * The primary button is a TextView, so its label goes through setText like the other text
     * setters. The cast only selects the CharSequence overload.
     */
    @NotNull
    public final WizardViews setPrimaryButtonText(@StringRes int text) {
        Resources resources = this.context.getResources();

        show(components.getPrimaryButton());
        components.getPrimaryButton().setText((CharSequence) resources.getString(text));
        return this;
    }

    /**
     * Mirrors setPrimaryButtonText for the secondary button. Calling neither leaves both buttons
     * at the layout's own visibility.
     */
    @NotNull
    public final WizardViews setSecondaryButtonText(@StringRes int text) {
        Resources resources = this.context.getResources();

        show(components.getSecondaryButton());
        components.getSecondaryButton().setText(resources.getString(text));
        return this;
    }

    /**
     * Same show-then-set pattern for the subtext view, with the string read from the stored
     * context's resources.
     */
    @NotNull
    public final WizardViews setSubText(@StringRes int text) {
        Resources resources = this.context.getResources();

        show(components.getSubText());
        components.getSubText().setText(resources.getString(text));
        return this;
    }


    /**
     * The path goes straight to LoopingVideoPlayer.setVideoPath. Nothing here starts playback;
     * callers reach the player through getVideoPlayer.
     */
    @NotNull
    public final WizardViews setVideoPath2(@NotNull String videoPath) {
        show(components.getVideoView());
        components.getVideoView().setVideoPath(videoPath);
        return this;
    }

    /**
     * Fills the first of two precondition rows, each a text and a status icon inside one shared
     * container. For example, setPrecondition1(id, false) shows the container, the row's text and
     * a red cross icon; with true it shows the green check instead.
     */
    @NotNull
    public final WizardViews setPrecondition1(@StringRes int stringRes, boolean isFulfilled) {

        // Either precondition setter shows the container, so setting only row one leaves row two
        // at its layout visibility.
        show(components.getPreconditionsLayout());

        TextView textView = components.getPrecondition1Text();
        show(textView);
        {
            // The string and icon drawable here come from each row view's own context rather than
            // the stored one.
            Context context = textView.getContext();
            textView.setText(context.getResources().getString(stringRes));
        }

        ImageView iconView = components.getPrecondition1Icon();
        show(iconView);
        {
            int iconRes = isFulfilled ? R.drawable.ic_check_green : R.drawable.ic_cross_red;
            iconView.setImageDrawable(ContextCompat.getDrawable(iconView.getContext(), iconRes));
        }

        return this;
    }

    /**
     * Same as setPrecondition1 for the second row; the two rows share only the container.
     */
    @NotNull
    public final WizardViews setPrecondition2(@StringRes int stringRes, boolean isFulfilled) {

        show(components.getPreconditionsLayout());

        TextView textView = components.getPrecondition2Text();
        show(textView);
        {
            Context context = textView.getContext();
            textView.setText(context.getResources().getString(stringRes));
        }

        ImageView iconView = components.getPrecondition2Icon();
        show(iconView);
        {
            int iconRes = isFulfilled ? R.drawable.ic_check_green : R.drawable.ic_cross_red;
            iconView.setImageDrawable(ContextCompat.getDrawable(iconView.getContext(), iconRes));
        }

        return this;
    }

    /**
     * The only Binder instance, since its constructor is private; WizardFragment reaches it as
     * WizardViews.binder.
     */
    public static final Binder binder = new Binder();

    public static final class Binder {
        private Binder() {
        }

        /**
         * Each lookup is cast to the type Components expects. A view with one of these ids but
         * another type throws ClassCastException here, and an id absent from the layout leaves
         * null in that slot.
         */
        private final Components findComponents(View layout) {
            return new Components(
                    (ImageView) layout.findViewById(R.id.close_icon),
                    (ImageView) layout.findViewById(R.id.startup_main_image),
                    (LoopingVideoPlayer) layout.findViewById(R.id.video_player),
                    (TextView) layout.findViewById(R.id.startup_headline),
                    (TextView) layout.findViewById(R.id.startup_primary_button),
                    (TextView) layout.findViewById(R.id.startup_secondary_button),
                    (TextView) layout.findViewById(R.id.startup_subtext),
                    layout.findViewById(R.id.startup_preconditions_layout),
                    (ImageView) layout.findViewById(R.id.startup_precondition_1_icon),
                    (TextView) layout.findViewById(R.id.startup_precondition_1_text),
                    (ImageView) layout.findViewById(R.id.startup_precondition_2_icon),
                    (TextView) layout.findViewById(R.id.startup_precondition_2_text));
        }

        /**
         * Builds the wrapper and shows the close icon with the ic_cross drawable. Every wizard
         * screen therefore starts with a close icon unless hideCloseIcon is called.
         */
        @NotNull
        public final WizardViews create(@NotNull View layout) {
            WizardViews views = new WizardViews(layout);

            views.show(views.components.getCloseIcon());
            views.components.getCloseIcon().setImageDrawable(ContextCompat.getDrawable(views.context, R.drawable.ic_cross));
            return views;
        }
    }

    /**
     * Immutable holder of the twelve views looked up by Binder, with toString, hashCode and equals
     * computed over all of them.
     */
    public static final class Components {

        @NotNull
        private final ImageView closeIcon;
        @NotNull
        private final ImageView mainImage;
        @NotNull
        private final LoopingVideoPlayer videoView;
        @NotNull
        private final TextView headLine;
        @NotNull
        private final TextView primaryButton;
        @NotNull
        private final TextView secondaryButton;
        @NotNull
        private final TextView subText;
        @NotNull
        private final View preconditionsLayout;
        @NotNull
        private final ImageView precondition1Icon;
        @NotNull
        private final TextView precondition1Text;
        @NotNull
        private final ImageView precondition2Icon;
        @NotNull
        private final TextView precondition2Text;

        @NotNull
        public final ImageView getCloseIcon() {
            return closeIcon;
        }

        @NotNull
        public final ImageView getMainImage() {
            return mainImage;
        }

        @NotNull
        public final LoopingVideoPlayer getVideoView() {
            return videoView;
        }

        @NotNull
        public final TextView getHeadLine() {
            return headLine;
        }

        @NotNull
        public final TextView getPrimaryButton() {
            return primaryButton;
        }

        @NotNull
        public final TextView getSecondaryButton() {
            return secondaryButton;
        }

        @NotNull
        public final TextView getSubText() {
            return subText;
        }

        @NotNull
        public final View getPreconditionsLayout() {
            return preconditionsLayout;
        }

        @NotNull
        public final ImageView getPrecondition1Icon() {
            return precondition1Icon;
        }

        @NotNull
        public final TextView getPrecondition1Text() {
            return precondition1Text;
        }

        @NotNull
        public final ImageView getPrecondition2Icon() {
            return precondition2Icon;
        }

        @NotNull
        public final TextView getPrecondition2Text() {
            return precondition2Text;
        }

        /**
         * Arguments arrive in the order findComponents passes them. Swapping two of the same type
         * still compiles but binds the wrong view.
         */
        public Components(@NotNull ImageView closeIcon, @NotNull ImageView mainImage, @NotNull LoopingVideoPlayer videoView, @NotNull TextView headLine, @NotNull TextView primaryButton, @NotNull TextView secondaryButton, @NotNull TextView subText, @NotNull View preconditionsLayout, @NotNull ImageView precondition1Icon, @NotNull TextView precondition1Text, @NotNull ImageView precondition2Icon, @NotNull TextView precondition2Text) {
            this.closeIcon = closeIcon;
            this.mainImage = mainImage;
            this.videoView = videoView;
            this.headLine = headLine;
            this.primaryButton = primaryButton;
            this.secondaryButton = secondaryButton;
            this.subText = subText;
            this.preconditionsLayout = preconditionsLayout;
            this.precondition1Icon = precondition1Icon;
            this.precondition1Text = precondition1Text;
            this.precondition2Icon = precondition2Icon;
            this.precondition2Text = precondition2Text;
        }

        @Override
        public String toString() {
            return "Components(closeIcon=" + this.closeIcon + ", mainImage=" + this.mainImage + ", videoView=" + this.videoView + ", headLine=" + this.headLine + ", primaryButton=" + this.primaryButton + ", secondaryButton=" + this.secondaryButton + ", subText=" + this.subText + ", preconditionsLayout=" + this.preconditionsLayout + ", precondition1Icon=" + this.precondition1Icon + ", precondition1Text=" + this.precondition1Text + ", precondition2Icon=" + this.precondition2Icon + ", precondition2Text=" + this.precondition2Text + ")";
        }

        /**
         * Folds the twelve field hashes in declaration order as result * 31 + h, using 0 for a
         * null field. After three fields with hashes h1, h2 and h3 the value is 31 * 31 * h1 + 31
         * * h2 + h3.
         */
        @Override
        public int hashCode() {
            int result = (closeIcon != null ? closeIcon.hashCode() : 0);
            result = result * 31 + (mainImage != null ? mainImage.hashCode() : 0);
            result = result * 31 + (videoView != null ? videoView.hashCode() : 0);
            result = result * 31 + (headLine != null ? headLine.hashCode() : 0);
            result = result * 31 + (primaryButton != null ? primaryButton.hashCode() : 0);
            result = result * 31 + (secondaryButton != null ? secondaryButton.hashCode() : 0);
            result = result * 31 + (subText != null ? subText.hashCode() : 0);
            result = result * 31 + (preconditionsLayout != null ? preconditionsLayout.hashCode() : 0);
            result = result * 31 + (precondition1Icon != null ? precondition1Icon.hashCode() : 0);
            result = result * 31 + (precondition1Text != null ? precondition1Text.hashCode() : 0);
            result = result * 31 + (precondition2Icon != null ? precondition2Icon.hashCode() : 0);
            result = result * 31 + (precondition2Text != null ? precondition2Text.hashCode() : 0);
            return result;
        }

        /**
         * The same object gives true at once. Otherwise o must be a Components whose twelve fields
         * all match under Objects.equals, which treats two nulls as equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof WizardViews.Components) {
                    WizardViews.Components other = (WizardViews.Components) o;
                    if (Objects.equals(this.closeIcon, other.closeIcon) && Objects.equals(this.mainImage, other.mainImage) && Objects.equals(this.videoView, other.videoView) && Objects.equals(this.headLine, other.headLine) && Objects.equals(this.primaryButton, other.primaryButton) && Objects.equals(this.secondaryButton, other.secondaryButton) && Objects.equals(this.subText, other.subText) && Objects.equals(this.preconditionsLayout, other.preconditionsLayout) && Objects.equals(this.precondition1Icon, other.precondition1Icon) && Objects.equals(this.precondition1Text, other.precondition1Text) && Objects.equals(this.precondition2Icon, other.precondition2Icon) && Objects.equals(this.precondition2Text, other.precondition2Text)) {
                        return true;
                    }

                    return false;
                }

                return false;
            }

            return true;
        }
    }
}
