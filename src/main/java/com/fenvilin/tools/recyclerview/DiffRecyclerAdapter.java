/*
 * A RecyclerView adapter that keeps its own copy of the item list and hands layout, binding, view
 * type, stable ids and diff equality to an AdapterBinder. The binder must be set before views are
 * created or a second update runs, because those paths call it without a null check. Binding, view
 * type and id lookups fall back quietly when it is absent.
 */
package com.fenvilin.tools.recyclerview;

import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class DiffRecyclerAdapter<V> extends RecyclerView.Adapter {
	private List<V> items;
	private AdapterBinder binder;

	public DiffRecyclerAdapter() {
		// Done in the constructor because RecyclerView refuses to change stable ids once an
		// observer is registered.
		setHasStableIds(true);
	}

	public void setBinder(AdapterBinder binder) {
		this.binder = binder;
	}

	public V getItem(int position) {
		if (items != null && position < items.size()) {
			return items.get(position);
		}
		return null;
	}

	// First call fills the list directly; later calls dispatch a computed diff.
	public void updateItems(final List<V> newItems) {

		// The first list must not be null, since addAll dereferences it directly.
		if (items == null) {
			items = new ArrayList<>();
			items.addAll(newItems);
			notifyDataSetChanged();
		} else {
			// calculateDiff runs on the calling thread and reads the old items, so the list swap
			// below has to come after it.
			final DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
				@Override
				public int getOldListSize() {
					return items.size();
				}

				@Override
				public int getNewListSize() {
					if (newItems == null) {
						return 0;
					}
					return newItems.size();
				}

				@Override
				public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
					return binder.areItemsTheSame(items.get(oldItemPosition), newItems.get(newItemPosition));
				}

				@Override
				public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
					return binder.areContentsTheSame(items.get(oldItemPosition), newItems.get(newItemPosition));

				}
			});
			// A null new list diffs as empty, so 5 old items and null give 5 removals.
			items = new ArrayList<>();
			if (newItems != null) {
				items.addAll(newItems);
			}
			// Dispatched after the swap so getItemCount already matches the change notifications
			// RecyclerView receives.
			result.dispatchUpdatesTo(this);
		}
	}
	@NonNull
	public BaseViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(binder.getLayoutId(viewType), parent, false);
		// Anonymous subclass because BaseViewHolder is abstract.
		return new BaseViewHolder(view) {
		};
	}
	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return inflateViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		if (holder == null || holder.itemView == null || binder == null) {
			return;
		}
		// getItem returns null past the end of the list, so the binder can receive a null item.
		binder.bindViewHolder((BaseViewHolder) holder, position, getItem(position));

	}

	@Override
	public int getItemViewType(int position) {
		if (binder != null) {
			return binder.getItemType(position);
		}
		return 0;
	}

	@Override
	public int getItemCount() {
		if (items == null) {
			return 0;
		}
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		if (binder != null) {
			return binder.getItemId(getItem(position), position);
		}
		// With no binder, the position serves as the id, which stays unique for a fixed list.
		return position;
	}
}
