package com.belnenex.stickygridheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
    /** A filler cell; a header cell is HEADER - (its section's first item). */
    private static final int FILLER = -2, HEADER = -3;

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
                int item = sections.rows.get(position);
                if (item <= HEADER) {
                    if (headerClickListener != null) {
                        headerClickListener.onHeaderChildClick(sections.adapter.getHeaderId(HEADER - item));
                    }
                } else if (item >= 0 && itemClickListener != null) {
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
     * the header id changes, and fillers that end each section's last row.
     */
    private class Sections extends BaseAdapter {
        final SimpleHeaderAdapter adapter;
        /** For each cell, the adapter position, or a header or FILLER. */
        final List<Integer> rows = new ArrayList<Integer>();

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

        private void build() {
            rows.clear();
            int perRow = Math.max(1, columns);
            for (int i = 0; i < adapter.getCount(); i++) {
                if (i == 0 || adapter.getHeaderId(i) != adapter.getHeaderId(i - 1)) {
                    while (rows.size() % perRow != 0) {
                        rows.add(FILLER);
                    }
                    rows.add(HEADER - i);
                    while (rows.size() % perRow != 0) {
                        rows.add(FILLER);
                    }
                }
                rows.add(i);
            }
        }

        public int getCount() {
            return rows.size();
        }

        public Object getItem(int position) {
            int item = rows.get(position);
            return item >= 0 ? adapter.getItem(item) : null;
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            return rows.get(position) != FILLER;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            int item = rows.get(position);
            return item >= 0 ? adapter.getItemViewType(item) : adapter.getViewTypeCount() + (item == FILLER ? 1 : 0);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            int item = rows.get(position);
            if (item >= 0) {
                return adapter.getView(item, convertView, parent);
            } else if (item <= HEADER) {
                return adapter.getHeaderView(HEADER - item, convertView, parent);
            }
            return convertView != null ? convertView : new View(getContext());
        }
    }
}
