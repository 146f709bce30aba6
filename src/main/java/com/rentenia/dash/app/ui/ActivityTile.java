package com.rentenia.dash.app.ui;

import android.animation.AnimatorInflater;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.rentenia.thedash.app.R;

/**
 * A tile that shows one live value of an activity: the icon and label of its ValueType and the
 * formatted value with its unit. Subclasses inflate their own layout and return its views.
 * <p>
 * While waiting animations are enabled, a tile without a recent value pulses its icon and shows
 * the waiting message, if one is set, in place of the label. A value counts as recent for the
 * type's updateTimeoutMillis.
 */
public abstract class ActivityTile extends FrameLayout {

    private ValueType valueType = ValueType.UNKNOWN;
    private boolean waitingAnimationsEnabled;
    private boolean hasRecentValue;
    /**
     * 0 means no message, so the label keeps showing while waiting.
     */
    private int waitingMessageId;
    private ValueAnimator waitingAnimator;

    private final Runnable valueTimeout = new Runnable() {
        @Override
        public void run() {
            hasRecentValue = false;
            updateWaitingState();
        }
    };

    public ActivityTile(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLabel(context);
    }

    /**
     * Subclasses inflate and bind their views first and then call this, so the getters return the
     * bound views here.
     */
    protected void initLabel(final Context context) {
        final TextSwitcher labelView = getLabelView();
        labelView.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView label = new TextView(context);
                label.setTextColor(getValueView().getTextColors());
                return label;
            }
        });
        labelView.setInAnimation(context, R.anim.fade_in);
        labelView.setOutAnimation(context, R.anim.fade_out);

        waitingAnimator = (ValueAnimator) AnimatorInflater.loadAnimator(context, R.animator.activity_tile_icon);
        waitingAnimator.setTarget(getIconView());
        waitingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        waitingAnimator.setRepeatMode(ValueAnimator.REVERSE);
    }

    public abstract TextSwitcher getLabelView();

    public abstract ImageView getIconView();

    public abstract TextView getValueView();

    public void setValueType(final ValueType valueType) {
        this.valueType = valueType;
        getIconView().setImageResource(valueType.iconResourceId);
        getLabelView().setCurrentText(currentLabel());
    }

    /**
     * A null value clears the text and counts as no value.
     */
    public void setValue(final Number value) {
        removeCallbacks(valueTimeout);
        if (value != null) {
            String text = valueType.format(value);
            int unitLabelId = valueType.getUnitLabelResourceIdFor(value);
            if (unitLabelId != 0) {
                text = text + " " + getResources().getString(unitLabelId);
            }
            getValueView().setText(text);
            hasRecentValue = true;
            postDelayed(valueTimeout, valueType.updateTimeoutMillis);
        } else {
            getValueView().setText(null);
            hasRecentValue = false;
        }
        updateWaitingState();
    }

    public void setWaitingAnimationsEnabled(final boolean enabled) {
        waitingAnimationsEnabled = enabled;
        updateWaitingState();
    }

    public void setWaitingMessage(@StringRes final int messageId) {
        waitingMessageId = messageId;
        updateWaitingState();
    }

    private boolean isWaiting() {
        return waitingAnimationsEnabled && !hasRecentValue;
    }

    private CharSequence currentLabel() {
        if (isWaiting() && waitingMessageId != 0) {
            return getResources().getText(waitingMessageId);
        }
        return valueType.labelResourceId != 0 ? getResources().getText(valueType.labelResourceId) : null;
    }

    private void updateWaitingState() {
        if (isWaiting()) {
            if (!waitingAnimator.isStarted()) {
                waitingAnimator.start();
            }
        } else if (waitingAnimator.isStarted()) {
            waitingAnimator.cancel();
            // A cancelled pulse can leave the icon partly faded.
            getIconView().setAlpha(1f);
        }

        CharSequence label = currentLabel();
        TextView shownLabel = (TextView) getLabelView().getCurrentView();
        // Only a changed label is switched, so repeated values do not restart the fade.
        if (!TextUtils.equals(label, shownLabel.getText())) {
            getLabelView().setText(label);
        }
    }
}
