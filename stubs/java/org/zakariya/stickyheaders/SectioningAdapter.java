// Stand-in for the sticky-headers sectioning adapter (not served here): maps sections' headers, items and footers to adapter positions.
package org.zakariya.stickyheaders;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A section with a header takes two positions for it, the header and then its ghost (the empty
 * place a sticky header leaves), followed by its items and, when it has one, its footer.
 */
public class SectioningAdapter extends RecyclerView.Adapter<SectioningAdapter.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_GHOST_HEADER = 1;
    private static final int TYPE_ITEM = 2;
    private static final int TYPE_FOOTER = 3;

    private List<Section> sections;
    private int itemCount;

    public int getNumberOfSections() {
        return 0;
    }

    public int getNumberOfItemsInSection(int sectionIndex) {
        return 0;
    }

    public boolean doesSectionHaveHeader(int sectionIndex) {
        return false;
    }

    public boolean doesSectionHaveFooter(int sectionIndex) {
        return false;
    }

    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        return null;
    }

    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        return null;
    }

    public FooterViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerType) {
        return null;
    }

    public GhostHeaderViewHolder onCreateGhostHeaderViewHolder(ViewGroup parent) {
        return new GhostHeaderViewHolder(new View(parent.getContext()));
    }

    public void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemType) {
    }

    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerType) {
    }

    public void onBindFooterViewHolder(FooterViewHolder viewHolder, int sectionIndex, int footerType) {
    }

    /** Rebuilds the position map from the overridables and redraws everything. */
    public void notifyAllSectionsDataSetChanged() {
        buildSectionIndex();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (sections == null) {
            buildSectionIndex();
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the four base types come back, so sections cannot use their own header, item or
        // footer types. The library folds the user types from getSectionHeaderUserType,
        // getSectionItemUserType and getSectionFooterUserType into the view type it returns.
        Section section = sectionAt(position);
        int offset = position - section.adapterPosition;
        if (section.hasHeader) {
            if (offset == 0) {
                return TYPE_HEADER;
            }
            if (offset == 1) {
                return TYPE_GHOST_HEADER;
            }
            offset -= 2;
        }
        return offset < section.numberOfItems ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                // In this stub, every create callback gets a user type of 0, and the bind calls
                // below pass 0 as well. The library instead hands each callback the user type it
                // decoded from the view type.
                return onCreateHeaderViewHolder(parent, 0);
            case TYPE_GHOST_HEADER:
                return onCreateGhostHeaderViewHolder(parent);
            case TYPE_ITEM:
                return onCreateItemViewHolder(parent, 0);
            case TYPE_FOOTER:
                return onCreateFooterViewHolder(parent, 0);
            default:
                throw new IllegalArgumentException("Unknown view type " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Section section = sectionAt(position);
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                onBindHeaderViewHolder((HeaderViewHolder) holder, section.index, 0);
                break;
            case TYPE_ITEM:
                int itemIndex = position - section.adapterPosition - (section.hasHeader ? 2 : 0);
                onBindItemViewHolder((ItemViewHolder) holder, section.index, itemIndex, 0);
                break;
            case TYPE_FOOTER:
                onBindFooterViewHolder((FooterViewHolder) holder, section.index, 0);
                break;
            default:
                // a ghost header has nothing to bind
                break;
        }
    }

    private void buildSectionIndex() {
        List<Section> built = new ArrayList<>();
        int position = 0;
        for (int s = 0, count = getNumberOfSections(); s < count; s++) {
            Section section = new Section();
            section.index = s;
            section.adapterPosition = position;
            section.hasHeader = doesSectionHaveHeader(s);
            section.hasFooter = doesSectionHaveFooter(s);
            section.numberOfItems = getNumberOfItemsInSection(s);
            position += section.numberOfItems + (section.hasHeader ? 2 : 0) + (section.hasFooter ? 1 : 0);
            built.add(section);
        }
        sections = built;
        itemCount = position;
    }

    private Section sectionAt(int position) {
        if (sections == null) {
            buildSectionIndex();
        }
        int low = 0;
        int high = sections.size() - 1;
        while (low < high) {
            int mid = (low + high + 1) >>> 1;
            if (sections.get(mid).adapterPosition <= position) {
                low = mid;
            } else {
                high = mid - 1;
            }
        }
        if (position < 0 || position >= itemCount) {
            throw new IndexOutOfBoundsException("Position " + position + " of " + itemCount);
        }
        return sections.get(low);
    }

    private static final class Section {
        int index;
        int adapterPosition;
        int numberOfItems;
        boolean hasHeader;
        boolean hasFooter;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemViewHolder extends ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class GhostHeaderViewHolder extends ViewHolder {
        public GhostHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class FooterViewHolder extends ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
