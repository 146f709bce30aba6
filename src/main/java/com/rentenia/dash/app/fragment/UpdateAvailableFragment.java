/*
 * Shows a screen that announces a firmware version over a blurred, scaled-down copy of a bundled
 * home-screen image, with a clickable support link. configureWith stores the firmware revision
 * string in the arguments before the fragment is shown, and onCreateView reads it back, binds the
 * views and wires the close icon to the navigation manager's dismiss. onActivityCreated then
 * starts the Picasso load that fills the background. onDestroyView releases the blur
 * transformation and the view bindings.
 */
package com.rentenia.dash.app.fragment;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.renderscript.RenderScript;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rentenia.dash.app.DashApplication;
import com.rentenia.dash.app.state.fw.FirmwareVersion;
import com.rentenia.dash.app.ui.navigation.NavigationManager;
import com.rentenia.dash.app.util.transform.BlurTransformation;
import com.rentenia.dash.app.util.transform.ScaleDownTransformation;
import com.rentenia.dash.lib.ui.BackKeyHandler;
import com.rentenia.dash.lib.util.TextSpans;
import com.rentenia.thedash.app.R;
import com.squareup.picasso.Picasso;

public class UpdateAvailableFragment extends DialogFragment implements BackKeyHandler {
    private static final float BLUR_RADIUS = 8f;
    /**
     * Factor given to ScaleDownTransformation; the shrink runs before the blur in
     * applyBlurTransformation, so the blur works on the smaller bitmap.
     */
    private static final float SCALE_DOWN_PERCENT = 0.125f;
    private static final String BUNDLE_FW_KEY = "fw_version";

    /**
     * The link target is built once from a base path and an article number; the lint suppression
     * covers String.format running without an explicit locale.
     */
    @SuppressLint("DefaultLocale")
    private static final Uri UPDATE_RENTENIA_COM_URI = Uri.parse(String.format("%s%d", "https://support.vendor.example/hc/articles/", 115003122865L));

    @BindView(R.id.blur_background) ImageView blurBackground;
    @BindView(R.id.close_icon) View closeIcon;

    private Unbinder viewUnbinder;
    private BlurTransformation blurTransformation;

    /**
     * Must run before the fragment is shown, because onCreateView reads the revision back through
     * getArguments(); setArguments here replaces any earlier arguments bundle.
     */
    public static void configureWith(@NonNull UpdateAvailableFragment fragment,
                                     @NonNull FirmwareVersion firmwareVersion) {
        Bundle arguments = new Bundle();
        arguments.putString(BUNDLE_FW_KEY, firmwareVersion.firmwareRevString);
        fragment.setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.update_available_fragment, container, false);

        // Binding must happen before closeIcon is used below; the returned Unbinder is kept so
        // onDestroyView can clear the bound fields.
        viewUnbinder = ButterKnife.bind(this, rootView);

        closeIcon.setOnClickListener(v -> NavigationManager.INSTANCE.onDismiss());

        String version = getArguments().getString(BUNDLE_FW_KEY);
        TextView txtFirmwareVersion = rootView.findViewById(R.id.firmware_version_txt);
        txtFirmwareVersion.setText(version);

        TextView weblink = rootView.findViewById(R.id.weblink);
        // The clickable text is the weblink view's own text from the layout, paired with the fixed
        // link target.
        TextSpans.makeLinkClickable(weblink, weblink.getText().toString(), UPDATE_RENTENIA_COM_URI, getActivity());

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // At this point getActivity() is attached and blurBackground has already been bound by
        // onCreateView, and the Picasso load and the RenderScript context both need them.
        applyBlurTransformation();
    }

    private void applyBlurTransformation() {
        final FragmentActivity activity = getActivity();

        ScaleDownTransformation unscaleTransformation =
                new ScaleDownTransformation(activity, UpdateAvailableFragment.SCALE_DOWN_PERCENT);
        // A new RenderScript context is created on each call; the transformation is kept in a
        // field so onDestroyView can destroy it.
        blurTransformation = new BlurTransformation(RenderScript.create(activity), UpdateAvailableFragment.BLUR_RADIUS);

        // Picasso applies transformations in the order they are added, so the image is shrunk
        // first and then blurred before it lands in blurBackground.
        Picasso.with(activity).load(R.drawable.home_screenshot)
                .transform(unscaleTransformation)
                .transform(blurTransformation)
                .into(blurBackground);
    }

    @Override
    public void onDestroyView() {
        // Assumes onActivityCreated has already run and set blurTransformation.
        blurTransformation.destroy();
        if (viewUnbinder != null) viewUnbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        DashApplication.dispatch(this);
        super.onDestroy();
    }

    /**
     * Returns true on every call; the close icon's listener is what dismisses this screen.
     */
    @Override public boolean handleBackKey() {
        return true;
    }
}
