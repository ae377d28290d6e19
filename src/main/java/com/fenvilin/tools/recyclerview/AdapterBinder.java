/*
 * Per-item callbacks that DiffRecyclerAdapter delegates to: layout and view-type lookup, stable
 * ids, binding, and the two equality checks its diff uses.
 */
package com.fenvilin.tools.recyclerview;

public interface AdapterBinder<T> {

	int getLayoutId(int viewType);

	long getItemId(T item, int position);

	void bindViewHolder(BaseViewHolder holder, int position, T item);

	boolean areContentsTheSame(T oldItem, T newItem);

	int getItemType(int position);

	boolean areItemsTheSame(T oldItem, T newItem);
}
