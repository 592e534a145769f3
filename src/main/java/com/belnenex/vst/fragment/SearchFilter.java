package com.belnenex.vst.fragment;

import android.widget.Filter;

import com.belnenex.znyy.model.channel;

import java.util.ArrayList;

class SearchFilter extends Filter
{

    protected FilterResults performFiltering(CharSequence charsequence)
    {
        FilterResults filterresults;
        ArrayList al2;
        filterresults = new FilterResults();
        if(charsequence == null || charsequence.length() == 0)
        {
            synchronized(fragment.channelLock)
            {
                al2 = new ArrayList(fragment.channelList);
            }
            filterresults.values = al2;
            filterresults.count = al2.size();
        } else
        {
            String s = charsequence.toString().toLowerCase();
            ArrayList al = null;
            synchronized(fragment.channelLock)
            {
                al = new ArrayList(fragment.channelList);
            }
            int count = al.size();
            ArrayList al1 = new ArrayList();
            for(int i = 0; i < count; i++)
            {
                channel na = (channel)al.get(i);
                if(na.getName().toLowerCase().contains(s))
                    al1.add(na);
            }
            filterresults.values = al1;
            filterresults.count = al1.size();
        }
        return filterresults;

    }

    protected void publishResults(CharSequence charsequence, FilterResults filterresults)
    {
        ArrayList al = (ArrayList)filterresults.values;
        fragment.searchAdapter.setSearchList(al);
    }

    SearchFilter(channelSearchFragment fragment)
    {
        super();
        this.fragment = fragment;
    }
    
    final channelSearchFragment fragment;
}
