/*
 * Filters the channel search list for the search fragment. performFiltering copies channelList
 * under channelLock. An empty or null query returns the whole copy. Any other query keeps only the
 * channels whose lowercased name contains the lowercased query. publishResults hands the resulting
 * list to the fragment's searchAdapter.
 */
package com.belnenex.vst.fragment;

import android.widget.Filter;

import com.belnenex.znyy.model.channel;

import java.util.ArrayList;

class SearchFilter extends Filter
{

    protected FilterResults performFiltering(CharSequence charsequence)
    {
        FilterResults filterresults;
        ArrayList<channel> all;
        filterresults = new FilterResults();
        if(charsequence == null || charsequence.length() == 0)
        {
            // The list is copied inside the lock, so the scan below never holds channelLock while
            // it works.
            synchronized(fragment.channelLock)
            {
                all = new ArrayList<channel>(fragment.channelList);
            }
            filterresults.values = all;
            filterresults.count = all.size();
        } else
        {
            String query = charsequence.toString().toLowerCase();
            ArrayList<channel> channels = null;
            synchronized(fragment.channelLock)
            {
                channels = new ArrayList<channel>(fragment.channelList);
            }
            int count = channels.size();
            ArrayList<channel> matches = new ArrayList<channel>();
            for(int i = 0; i < count; i++)
            {
                channel item = channels.get(i);
                // Case-insensitive substring match: the query "News" becomes "news" and matches a
                // channel named "BBC NEWS 24", whose lowercased name "bbc news 24" contains it.
                if(item.getName().toLowerCase().contains(query))
                    matches.add(item);
            }
            filterresults.values = matches;
            filterresults.count = matches.size();
        }
        return filterresults;

    }

    protected void publishResults(CharSequence charsequence, FilterResults filterresults)
    {
        // The cast holds because both branches of performFiltering store an ArrayList of channel.
        fragment.searchAdapter.setSearchList((ArrayList<channel>) filterresults.values);
    }

    SearchFilter(channelSearchFragment fragment)
    {
        super();
        this.fragment = fragment;
    }
    
    final channelSearchFragment fragment;
}
