/*
 * A RecyclerView view holder that remembers findViewById results by id, so repeated binds of the
 * same holder skip the view-tree search.
 */
package com.fenvilin.tools.recyclerview;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public abstract class BaseViewHolder<K,V> extends RecyclerView.ViewHolder{
    private SparseArray<View> viewCache = new SparseArray<>();

    protected BaseViewHolder(View itemView) {
        super(itemView);
    }
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(@IdRes int id){
        View retView = viewCache.get(id);
        // A missing id stores null, which get returns again, so such lookups search the tree on
        // every call.
        if (retView == null) {
            retView = itemView.findViewById(id);
            viewCache.put(id,retView);
        }
        // Unchecked cast: choosing the wrong T fails with ClassCastException where the caller
        // assigns the result.
        return (T)retView;
    }
}
