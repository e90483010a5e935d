package com.alibaba.android.vlayout;

// Stand-in for vlayout's DelegateAdapter: only the members this app calls.
// Joins several sub-adapters into one RecyclerView adapter: positions run through the sub-adapters
// in order, and view types are kept apart per sub-adapter class, so a recycled row goes only to an
// adapter of the class that made it.

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();
    }

    private final List<Adapter> adapters = new ArrayList<>();
    /** global view type (the index) -> {sub-adapter class, its own view type} */
    private final List<Object[]> viewTypes = new ArrayList<>();
    /**
     * Every change a sub-adapter reports becomes a full notifyDataSetChanged() here. vlayout's
     * DelegateAdapter instead forwards range changes, inserts and removes, shifted to the
     * sub-adapter's start position.
     */
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }
    };

    /**
     * The layout manager is ignored, so layout helpers never reach it.
     */
    public DelegateAdapter(VirtualLayoutManager layoutManager) {
    }

    public void addAdapters(List<Adapter> list) {
        for (Adapter adapter : list) {
            // The helper is made and then dropped, unlike vlayout, where each sub-adapter's helper
            // decides how its rows are laid out.
            adapter.onCreateLayoutHelper();
            adapter.registerAdapterDataObserver(observer);
            adapters.add(adapter);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        for (Adapter adapter : adapters) {
            adapter.unregisterAdapterDataObserver(observer);
        }
        adapters.clear();
        notifyDataSetChanged();
    }

    /** {adapter index, position inside it} */
    private int[] find(int position) {
        for (int i = 0; i < adapters.size(); i++) {
            int count = adapters.get(i).getItemCount();
            if (position < count) {
                return new int[]{i, position};
            }
            position -= count;
        }
        throw new IndexOutOfBoundsException("no row " + position);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Adapter adapter : adapters) {
            count += adapter.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = find(position);
        Adapter adapter = adapters.get(at[0]);
        int type = adapter.getItemViewType(at[1]);
        for (int i = 0; i < viewTypes.size(); i++) {
            Object[] v = viewTypes.get(i);
            if (v[0] == adapter.getClass() && (Integer) v[1] == type) {
                return i;
            }
        }
        viewTypes.add(new Object[]{adapter.getClass(), type});
        return viewTypes.size() - 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Object[] v = viewTypes.get(viewType);
        for (Adapter adapter : adapters) {
            if (adapter.getClass() == v[0]) {
                return adapter.onCreateViewHolder(parent, (Integer) v[1]);
            }
        }
        throw new IllegalStateException("no adapter for view type " + viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] at = find(position);
        adapters.get(at[0]).onBindViewHolder(holder, at[1]);
    }
}
