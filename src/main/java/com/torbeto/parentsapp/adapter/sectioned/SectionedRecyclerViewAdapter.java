/*
 * Flattens sections into one list of adapter positions: each section takes a header row, then its
 * item rows, then a footer row if it has one. getItemCount sums these rows. locate walks the
 * sections to turn a position back into a section and an index within it, and view type, binding
 * and the header and footer checks all go through it, so each call costs time linear in the number
 * of sections. Subclasses supply the counts and create and bind the three kinds of holders.
 */
package com.torbeto.parentsapp.adapter.sectioned;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * A RecyclerView adapter of sections: each section shows a header, its items and, where asked
 * for, a footer. Subclasses give the counts and make and bind the three kinds of rows.
 */
public abstract class SectionedRecyclerViewAdapter<H extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder, F extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Negative, so they never clash with an item's index in locate's result. Header and footer
     * markers are also returned directly as view types.
     */
    private static final int TYPE_HEADER = -1;
    private static final int TYPE_FOOTER = -2;
    private static final int TYPE_ITEM = -3;

    protected abstract int getSectionCount();

    protected abstract int getItemCountForSection(int section);

    protected abstract boolean hasFooterInSection(int section);

    protected abstract H onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract F onCreateSectionFooterViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindSectionHeaderViewHolder(H holder, int section);

    protected abstract void onBindSectionFooterViewHolder(F holder, int section);

    protected abstract void onBindItemViewHolder(VH holder, int section, int position);

    @Override
    public int getItemCount() {
        int count = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            // Example: sections with 3 and 0 items, only the first with a footer, give
            // (1+3+1)+(1+0+0) = 6 rows.
            count += 1 + getItemCountForSection(s) + (hasFooterInSection(s) ? 1 : 0);
        }
        return count;
    }

    /** The section of the adapter position, and the item's index in it (-1 header, -2 footer). */
    private int[] locate(int position) {
        // Trace with the same sections. Position 2 lands in section 0 as item 1. Position 4 leaves
        // 4-4 = 0 after section 0's header and items, so it is that section's footer. Position 5
        // leaves 0 only after the footer too, so it is section 1's header.
        for (int s = 0; s < getSectionCount(); s++) {
            int items = getItemCountForSection(s);
            if (position == 0) {
                return new int[]{s, TYPE_HEADER};
            }
            if (position <= items) {
                return new int[]{s, position - 1};
            }
            // Skips this section's header and item rows; the footer row, if any, is checked next.
            position -= 1 + items;
            if (hasFooterInSection(s)) {
                if (position == 0) {
                    return new int[]{s, TYPE_FOOTER};
                }
                position--;
            }
        }
        // Reached when the position is at or past getItemCount().
        throw new IndexOutOfBoundsException("no row at " + position);
    }

    public boolean isSectionHeaderPosition(int position) {
        return locate(position)[1] == TYPE_HEADER;
    }

    public boolean isSectionFooterPosition(int position) {
        return locate(position)[1] == TYPE_FOOTER;
    }

    @Override
    public int getItemViewType(int position) {
        int index = locate(position)[1];
        // All item rows share the one type TYPE_ITEM, so onCreateItemViewHolder receives -3
        // whatever the section.
        return index < 0 ? index : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                return onCreateSectionHeaderViewHolder(parent, viewType);
            case TYPE_FOOTER:
                return onCreateSectionFooterViewHolder(parent, viewType);
            default:
                return onCreateItemViewHolder(parent, viewType);
        }
    }

    /**
     * The casts hold only if each create method returns the holder class its bind method expects.
     * Binding picks the method with locate, which agrees with getItemViewType for the same
     * position.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[1] == TYPE_HEADER) {
            onBindSectionHeaderViewHolder((H) holder, at[0]);
        } else if (at[1] == TYPE_FOOTER) {
            onBindSectionFooterViewHolder((F) holder, at[0]);
        } else {
            onBindItemViewHolder((VH) holder, at[0], at[1]);
        }
    }
}
