/*
 * Lists the kinds of unit a measured value can have, including none.
 */
package com.rentenia.dash.app.util;

public enum MeasureUnit {

	NONE,
	DISTANCE,
	WEIGHT,
	TIME,

}
