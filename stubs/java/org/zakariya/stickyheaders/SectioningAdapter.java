// A small replacement for the sticky-headers library, which no registry serves; written from its callers.
package org.zakariya.stickyheaders;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays out sections one after another, each an optional header followed by its items.
 * Positions are worked out from the section counts on every call, so a subclass only has to
 * notify after its data changes.
 */
public abstract class SectioningAdapter extends RecyclerView.Adapter<SectioningAdapter.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1;

    public abstract int getNumberOfSections();

    public abstract int getNumberOfItemsInSection(int sectionIndex);

    public abstract boolean doesSectionHaveHeader(int sectionIndex);

    public abstract ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType);

    public abstract void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemType);

    public abstract HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType);

    public abstract void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerType);

    public void notifyAllSectionsDataSetChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Counts only headers and items per section. The library also counts a footer row for each
        // section that declares one.
        int count = 0;
        for (int s = 0, sections = getNumberOfSections(); s < sections; s++)
            count += (doesSectionHaveHeader(s) ? 1 : 0) + getNumberOfItemsInSection(s);
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Always passes 0 as the header or item type. The library instead passes the user type
        // that a subclass returns for that section's header or item.
        return viewType == TYPE_HEADER ? onCreateHeaderViewHolder(parent, 0) : onCreateItemViewHolder(parent, 0);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[1] < 0) {
            onBindHeaderViewHolder((HeaderViewHolder) holder, at[0], 0);
        } else {
            ItemViewHolder item = (ItemViewHolder) holder;
            item.section = at[0];
            item.positionInSection = at[1];
            onBindItemViewHolder(item, at[0], at[1], 0);
        }
    }

    /**
     * @return {section, index in that section}; the index is -1 for the section's header.
     */
    private int[] locate(int position) {
        for (int s = 0, sections = getNumberOfSections(); s < sections; s++) {
            if (doesSectionHaveHeader(s)) {
                if (position == 0)
                    return new int[]{s, -1};
                position--;
            }
            int items = getNumberOfItemsInSection(s);
            if (position < items)
                return new int[]{s, position};
            position -= items;
        }
        throw new IndexOutOfBoundsException("no row at that position");
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemViewHolder extends ViewHolder {
        private int section;
        private int positionInSection;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        public int getSection() {
            return section;
        }

        public int getPositionInSection() {
            return positionInSection;
        }
    }

    public static class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
