/*
 * A ringtone tab that reads the local favourites database instead of the server.
 */
package com.galveza.bestwingchuntechniques.fragment;

import com.galveza.bestwingchuntechniques.utils.DBHelper;

/** The favourite ringtones, read again whenever the tab is shown or a favourite flips. */
public class RingtoneFavoriteFragment extends RingtoneListFragment {

    @Override
    protected void loadRingtones() {
        // Uses a short-lived helper that is closed as soon as the list is read.
        DBHelper dbHelper = new DBHelper(getContext());
        adapter.setRingtones(dbHelper.getFavoriteRingtones());
        dbHelper.close();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The adapter is null until onCreateView runs, and the pager may set the hint before that.
        // The first load then comes from onCreateView instead.
        if (isVisibleToUser && adapter != null) {
            loadRingtones();
        }
    }

    @Override
    public void onFavoritesChanged() {
        loadRingtones();
    }
}
