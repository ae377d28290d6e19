/*
 * Matches items by lowercased title after accents are stripped from both the title and the trimmed
 * query, then applies the inherited in-order subsequence test, so "cafe" finds "Café".
 */
package com.common.tool.search;

import midevia.com.shipin.bean.BaseSearchBean;

public class AccentInsensitiveSearcher<T extends BaseSearchBean> extends BeanSearcher {

    @Override
    protected boolean matches(BaseSearchBean item, String query) {
        String title = item.getTitle().toLowerCase();
        title = TextNormalizer.removeAccents(title);
        query = TextNormalizer.removeAccents(query.trim());
        return super.containsSubsequence(title, query);
    }
}
