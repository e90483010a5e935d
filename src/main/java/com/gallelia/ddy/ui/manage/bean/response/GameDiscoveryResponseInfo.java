/*
 * Holds the reply for the game discovery featured page as two lists: banner images, and groups
 * that pair a group header with its GameItem list. GameDiscoveryFragment.loadData consumes it. A
 * non-empty image list fills the single banner section, and each group becomes one
 * GameRecommendAdapter section in list order. Either list may be null or empty; when both are, the
 * fragment shows its empty state instead. All members are plain getters and setters with no checks
 * or copies.
 */
package com.gallelia.ddy.ui.manage.bean.response;

import com.gallelia.ddy.ui.game.bean.GameItem;

import java.util.List;

/**
 * Description: 游戏-发现-精选页响应参数
 */
public class GameDiscoveryResponseInfo
{

    /**
     * Banner entries; the fragment treats null and an empty list the same way, as no banner.
     */
    private List<HomeImgInfosBean> homeImgInfos;
    /**
     * One entry per recommendation section, shown in this order.
     */
    private List<HomeGroupInfosBean> homeGroupInfos;

    public List<HomeImgInfosBean> getHomeImgInfos() {
        return homeImgInfos;
    }

    public void setHomeImgInfos(List<HomeImgInfosBean> homeImgInfos) {
        this.homeImgInfos = homeImgInfos;
    }

    public List<HomeGroupInfosBean> getHomeGroupInfos() {
        return homeGroupInfos;
    }

    public void setHomeGroupInfos(List<HomeGroupInfosBean> homeGroupInfos) {
        this.homeGroupInfos = homeGroupInfos;
    }

    /**
     * One banner image; Sort and ImgType are carried as given, and nothing here orders or filters
     * by them.
     */
    public static class HomeImgInfosBean
    {
        private int ID;
        private String GameID;
        private int ImgType;
        private String ImgUrl;
        private int Sort;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getGameID() {
            return GameID;
        }

        public void setGameID(String GameID) {
            this.GameID = GameID;
        }

        public int getImgType() {
            return ImgType;
        }

        public void setImgType(int ImgType) {
            this.ImgType = ImgType;
        }

        public String getImgUrl() {
            return ImgUrl;
        }

        public void setImgUrl(String ImgUrl) {
            this.ImgUrl = ImgUrl;
        }

        public int getSort() {
            return Sort;
        }

        public void setSort(int Sort) {
            this.Sort = Sort;
        }
    }

    /**
     * One section: its header fields plus the games it lists.
     */
    public static class HomeGroupInfosBean
    {
        private HomeGroupsBean homeGroups;
        private List<GameItem> homeGameinfos;

        public HomeGroupsBean getHomeGroups() {
            return homeGroups;
        }

        public void setHomeGroups(HomeGroupsBean homeGroups) {
            this.homeGroups = homeGroups;
        }

        public List<GameItem> getHomeGameinfos() {
            return homeGameinfos;
        }

        public void setHomeGameinfos(List<GameItem> homeGameinfos) {
            this.homeGameinfos = homeGameinfos;
        }

        /**
         * Header of a section; unlike the banner image ID, its ID is a String.
         */
        public static class HomeGroupsBean
        {
            private String ID;
            private String GroupName;
            private int DisplayMode;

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

            public int getDisplayMode() {
                return DisplayMode;
            }

            public void setDisplayMode(int DisplayMode) {
                this.DisplayMode = DisplayMode;
            }
        }

    }
}
