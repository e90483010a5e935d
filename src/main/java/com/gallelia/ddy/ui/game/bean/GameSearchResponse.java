/*
 * Result of a game search in three parallel lists: the groups to filter by, the matching games,
 * and the index letters for the list. Any list may be null if it was never set.
 */
package com.gallelia.ddy.ui.game.bean;

import java.util.List;

public class GameSearchResponse {

    /**
     * Group filters offered with the results.
     */
    private List<SearchGroupInfosBean> searchGroupInfos;
    /**
     * Matching games as GameItem entries, which carry their own GroupID and GameFirstChar.
     */
    private List<GameItem> searchGamesInfos;
    /**
     * Index letters for quick navigation, matched against GameItem.GameFirstChar.
     */
    private List<String> firstCharArray;

    public List<SearchGroupInfosBean> getSearchGroupInfos() {
        return searchGroupInfos;
    }

    public void setSearchGroupInfos(List<SearchGroupInfosBean> searchGroupInfos) {
        this.searchGroupInfos = searchGroupInfos;
    }

    public List<GameItem> getSearchGamesInfos() {
        return searchGamesInfos;
    }

    public void setSearchGamesInfos(List<GameItem> searchGamesInfos) {
        this.searchGamesInfos = searchGamesInfos;
    }

    public List<String> getFirstCharArray() {
        return firstCharArray;
    }

    public void setFirstCharArray(List<String> firstCharArray) {
        this.firstCharArray = firstCharArray;
    }

    public static class SearchGroupInfosBean {

        private String ID;
        private String GroupName;
        /**
         * Selection flag for the group; it defaults to false. The getter is isChecked and the
         * setter is setChecked, so the bean property name is checked.
         */
        private boolean isChecked;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getGroupName() {
            return GroupName;
        }

        public void setGroupName(String GroupName) {
            this.GroupName = GroupName;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }
}
