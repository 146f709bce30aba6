package com.rentenia.dash.lib.dash.dispatch;

import com.rentenia.dash.lib.util.Resettable;

/**
 * Declares no members beyond reset. The type parameters S and U appear in no method.
 */
public interface CommandComponent<S, U> extends Resettable {}
