/*
 * Shared stateless page-type provider that reports the normal indicator style for every position,
 * so all pager indicator entries look alike.
 */
package com.rentenia.dash.app.modules.education.detail;

import com.rentenia.dash.app.ui.PageIndicator;

final class NormalPageIndicatorType implements PageIndicator.PageTypeProvider {
    public static final NormalPageIndicatorType INSTANCE = new NormalPageIndicatorType();

    @Override
    public final PageIndicator.IndicatorType getPageIndicatorType(int position) {
        return PageIndicator.IndicatorType.NORMAL;
    }
}
