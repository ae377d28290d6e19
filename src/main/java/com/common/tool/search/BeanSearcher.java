/*
 * Filters a list of search beans by title and hands the matches to a callback. search runs the
 * filter at once on the calling thread, over the list last given to setItems. It then posts the
 * result through a Handler, so onResult runs later on that Handler's thread, and
 * cancelPendingCallbacks can drop results not yet delivered. Subclasses change the test by
 * overriding matches, which filterItems calls with an already lowercased query.
 */
package com.common.tool.search;

import android.os.Handler;

import midevia.com.shipin.bean.BaseSearchBean;

import java.util.ArrayList;
import java.util.List;

public class BeanSearcher<T extends BaseSearchBean> {

    /**
     * Bound to the Looper of the thread that constructs the searcher, so that thread must have
     * one, and it is the thread that receives every onResult.
     */
    protected final Handler handler = new Handler();
    private List<T> items = new ArrayList<>();

    public BeanSearcher() {
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public void cancelPendingCallbacks(boolean mayInterruptActiveCallbacks) {
        if (mayInterruptActiveCallbacks) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void search(final String query, final SearchCallback callback) {
        // The results are computed before posting, so a later setItems call does not change what
        // this callback receives.
        final ArrayList<T> results = filterItems(query);
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(query, results);
            }
        });
    }

    protected ArrayList<T> filterItems(String query) {
        query = query.toLowerCase();
        ArrayList<T> filteredItems = new ArrayList<>();
        for (T item : items) {
            if (matches(item, query)) {
                filteredItems.add(item);
            }
        }
        return filteredItems;
    }

    protected boolean matches(T item, String query) {
        return containsSubsequence(item.getTitle().toLowerCase(), query);
    }

    public interface SearchCallback<T extends BaseSearchBean> {
        void onStart();

        void onResult(String query, ArrayList<T> items);
    }

    /**
     * Returns true if all characters of needle occur in haystack in the same order.
     */
    protected boolean containsSubsequence(String haystack, String needle){
        int lengthNeedle = needle.length();
        int lengthHaystack = haystack.length();

        // An empty needle never matches, so an empty or blank query yields no results rather than
        // all items.
        if (lengthHaystack < lengthNeedle || lengthNeedle <=0) {
            return false;
        }

        // Greedy scan: each haystack char equal to the next unmatched needle char advances
        // matchedChars. Example: "ac" in "abc" matches 'a' at 0, skips 'b' and matches 'c' at 2,
        // so it returns true, while "ca" in "abc" returns false.
        int matchedChars = 0;
        for (int i = 0; i < lengthHaystack; i++) {
            if (haystack.charAt(i)==needle.charAt(matchedChars)){
                matchedChars++;
                if (matchedChars==lengthNeedle) {
                    return true;
                }
            }
        }
        return false;
    }
}
