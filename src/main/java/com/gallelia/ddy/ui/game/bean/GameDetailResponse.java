/*
 * Response of a game-detail request, holding one game's details and a list of its intro images.
 * The two parts are independent nested beans reached through plain getters and setters. Each part
 * is null until something sets it. The ID types differ: GameDetailBean.ID is a String while
 * GameIntroImgBean.GameID is an int. Matching an image to its game therefore needs a conversion.
 */
package com.gallelia.ddy.ui.game.bean;

import java.util.List;

public class GameDetailResponse {

    /**
     * Main game record; null until set, so readers must check it before calling its getters.
     */
    private GameDetailBean gameDetail;
    /**
     * Intro images for the game; the list is used as given and may be null or empty.
     */
    private List<GameIntroImgBean> gameIntroImg;

    public GameDetailBean getGameDetail() {
        return gameDetail;
    }

    public void setGameDetail(GameDetailBean gameDetail) {
        this.gameDetail = gameDetail;
    }

    public List<GameIntroImgBean> getGameIntroImg() {
        return gameIntroImg;
    }

    public void setGameIntroImg(List<GameIntroImgBean> gameIntroImg) {
        this.gameIntroImg = gameIntroImg;
    }

    /**
     * Detail fields of one game, named with capitals exactly as they stand. If a name-based JSON
     * mapper fills this bean, renaming a field changes which key it reads.
     */
    public static class GameDetailBean {

        private String ID;
        private String GameName;
        private String GameSummary;
        private String GameTag;
        private String GameIntroduction;
        private String GameLatestUpdateTime;
        private String CoverImgUrl;
        private String PackageName;
        /**
         * Package size kept as a long; no unit conversion happens in this bean.
         */
        private long GamePackageSize;
        private String GameVersion;
        private String DownloadUrl;
        /**
         * Layout selector compared against GameDisplayMode constants; 0 is
         * GameDisplayMode.DISPLAY_MODE_VERTICAL, and an unset bean also reads 0.
         */
        private int DisplayMode;

        public int getDisplayMode() {
            return DisplayMode;
        }

        public void setDisplayMode(int displayMode) {
            DisplayMode = displayMode;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getGameName() {
            return GameName;
        }

        public void setGameName(String GameName) {
            this.GameName = GameName;
        }

        public String getGameSummary() {
            return GameSummary;
        }

        public void setGameSummary(String GameSummary) {
            this.GameSummary = GameSummary;
        }

        public String getGameTag() {
            return GameTag;
        }

        public void setGameTag(String GameTag) {
            this.GameTag = GameTag;
        }

        public String getGameIntroduction() {
            return GameIntroduction;
        }

        public void setGameIntroduction(String GameIntroduction) {
            this.GameIntroduction = GameIntroduction;
        }

        public String getGameLatestUpdateTime() {
            return GameLatestUpdateTime;
        }

        public void setGameLatestUpdateTime(String GameLatestUpdateTime) {
            this.GameLatestUpdateTime = GameLatestUpdateTime;
        }

        public String getCoverImgUrl() {
            return CoverImgUrl;
        }

        public void setCoverImgUrl(String CoverImgUrl) {
            this.CoverImgUrl = CoverImgUrl;
        }

        public String getPackageName() {
            return PackageName;
        }

        public void setPackageName(String PackageName) {
            this.PackageName = PackageName;
        }

        public String getDownloadUrl() {
            return DownloadUrl;
        }

        public void setDownloadUrl(String DownloadUrl) {
            this.DownloadUrl = DownloadUrl;
        }

        public long getGamePackageSize() {
            return GamePackageSize;
        }

        public void setGamePackageSize(long GamePackageSize) {
            this.GamePackageSize = GamePackageSize;
        }

        public String getGameVersion() {
            return GameVersion;
        }

        public void setGameVersion(String GameVersion) {
            this.GameVersion = GameVersion;
        }
    }

    /**
     * One intro image of a game, with a URL, a type code and an ordering value; all numeric fields
     * default to 0 when unset.
     */
    public static class GameIntroImgBean {

        private int ID;
        private int GameID;
        /**
         * Image kind as a raw int; this bean defines no constants for its values.
         */
        private int ImgType;
        private String ImgUrl;
        /**
         * Ordering value stored as given; nothing in this class sorts the images by it.
         */
        private int Sort;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getGameID() {
            return GameID;
        }

        public void setGameID(int GameID) {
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
}
