package com.belnenex.stickygridheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid whose items fall into sections: each section starts on a row of its own under its header,
 * where the adapter's header id changes. Item clicks report the adapter's positions; a header
 * click reports the section's header id. When its end is in view, more items are to come and no
 * page is loading, it asks its listener for the next page, also when it is still empty.
 */
public class StickyGridHeadersGridView extends GridView {
    /** The kinds of grid cells. */
    private static final int ITEM = 0, HEADER = 1, HEADER_FILLER = 2, ITEM_FILLER = 3;

    private PagingableListener pagingableListener;
    private OnHeaderChildClickListener headerClickListener;
    private OnItemClickListener itemClickListener;
    private boolean hasMoreItems;
    private boolean loading;
    private Sections sections;
    /** As asked for by the layout: set while the grid is being built, so it has no initializer. */
    private int columns;

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int kind = sections.kinds.get(position);
                int item = sections.positions.get(position);
                if (kind == HEADER) {
                    if (headerClickListener != null) {
                        headerClickListener.onHeaderChildClick(sections.adapter.getHeaderId(item));
                    }
                } else if (kind == ITEM && itemClickListener != null) {
                    itemClickListener.onItemClick(parent, view, item, id);
                }
            }
        });
        setOnScrollListener(new OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (first + visible >= total && hasMoreItems && !loading && pagingableListener != null) {
                    loading = true;
                    pagingableListener.onLoadMoreItems();
                }
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        sections = new Sections((SimpleHeaderAdapter) adapter);
        super.setAdapter(sections);
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        columns = numColumns;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnHeaderChildClickListener(OnHeaderChildClickListener listener) {
        headerClickListener = listener;
    }

    public void setPagingableListener(PagingableListener listener) {
        pagingableListener = listener;
    }

    public void setHasMoreItems(boolean hasMoreItems) {
        this.hasMoreItems = hasMoreItems;
    }

    /** The page asked for is in: the grid may ask for the next one. */
    public void onFinishLoading() {
        loading = false;
    }

    /**
     * The adapter's items laid out in grid cells: a header row (the header, then fillers) where
     * the header id changes, and fillers that end each section's last row. A filler is the unseen
     * look of the cell before it, so that its row gets that cell's height.
     */
    private class Sections extends BaseAdapter {
        final SimpleHeaderAdapter adapter;
        /** For each cell, what it is (ITEM, HEADER or a filler) and the adapter position it shows. */
        final List<Integer> kinds = new ArrayList<Integer>();
        final List<Integer> positions = new ArrayList<Integer>();

        Sections(SimpleHeaderAdapter adapter) {
            this.adapter = adapter;
            build();
            adapter.registerDataSetObserver(new DataSetObserver() {
                public void onChanged() {
                    build();
                    notifyDataSetChanged();
                }

                public void onInvalidated() {
                    build();
                    notifyDataSetInvalidated();
                }
            });
        }

        private void add(int kind, int position) {
            kinds.add(kind);
            positions.add(position);
        }

        private void build() {
            kinds.clear();
            positions.clear();
            int perRow = Math.max(1, columns);
            for (int i = 0; i < adapter.getCount(); i++) {
                if (i == 0 || adapter.getHeaderId(i) != adapter.getHeaderId(i - 1)) {
                    while (kinds.size() % perRow != 0) {
                        add(ITEM_FILLER, i - 1);
                    }
                    add(HEADER, i);
                    while (kinds.size() % perRow != 0) {
                        add(HEADER_FILLER, i);
                    }
                }
                add(ITEM, i);
            }
        }

        public int getCount() {
            return kinds.size();
        }

        public Object getItem(int position) {
            return kinds.get(position) == ITEM ? adapter.getItem(positions.get(position)) : null;
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            return kinds.get(position) <= HEADER;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount() + 3;
        }

        @Override
        public int getItemViewType(int position) {
            int kind = kinds.get(position);
            return kind == ITEM ? adapter.getItemViewType(positions.get(position)) : adapter.getViewTypeCount() + kind - 1;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            int kind = kinds.get(position);
            int item = positions.get(position);
            if (kind == ITEM) {
                return adapter.getView(item, convertView, parent);
            } else if (kind == HEADER) {
                return adapter.getHeaderView(item, convertView, parent);
            }
            FrameLayout box = convertView != null ? (FrameLayout) convertView : new FrameLayout(getContext());
            View inner = box.getChildCount() > 0 ? box.getChildAt(0) : null;
            View look = kind == HEADER_FILLER ? adapter.getHeaderView(item, inner, box) : adapter.getView(item, inner, box);
            if (look != inner) {
                box.removeAllViews();
                box.addView(look);
            }
            if (look.getVisibility() == VISIBLE) {
                look.setVisibility(INVISIBLE);
            }
            return box;
        }
    }
}
