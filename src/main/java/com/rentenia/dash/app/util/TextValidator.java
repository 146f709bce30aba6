/*
 * Validates text on every edit of a watched field and reports each result to a listener.
 * `afterTextChanged` calls `validate`, which applies an optional length range, then an optional
 * full-match pattern.
 */
package com.rentenia.dash.app.util;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.regex.Pattern;

public class TextValidator implements TextWatcher {

	public interface OnValidateListener {

		void onValidate(CharSequence text, boolean isValid);

	}

	private final OnValidateListener listener;
	private final Pattern pattern;
	private final int minLength;
	private final int maxLength;

	private boolean trimInput;

	/**
	 * Bounds of 0 switch off the length check, so only the pattern decides.
	 */
	public TextValidator(final Pattern pattern, OnValidateListener listener) {

		this(pattern, 0, 0, listener);

	}

	public TextValidator(final Pattern pattern, final int minLength, final int maxLength,
						 final OnValidateListener listener) {

		this.listener = listener;
		this.pattern = pattern;
		this.minLength = minLength;
		this.maxLength = maxLength;

	}

	/**
	 * turn on and off trimming input through {@link String#trim()}
	 */
	public void setTrimInput(final boolean shouldTrim) {
		trimInput = shouldTrim;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {

		validate(s);

	}

	public boolean validate(CharSequence s) {

		boolean isValid = true;

		// Trimming affects only the check. The listener still receives the untrimmed text.
		CharSequence validateText = (trimInput) ? s.toString().trim() : s;

		// The range applies only when both bounds are positive and is inclusive. With min 3 and
		// max 5, "ab" fails without the pattern being tried. If the length passes, the pattern
		// decides. With no pattern, the text is valid.
		if (minLength > 0 && maxLength > 0 &&
				(validateText.length() < minLength || validateText.length() > maxLength)) {
			isValid = false;
		} else if (pattern != null) {
			isValid = pattern.matcher(validateText).matches();
		}

		// The listener is called on every validation and must not be null.
		listener.onValidate(s, isValid);

		return isValid;
	}

}
