/*
 * One game entry in search or list results. It carries the game's identity, group, first-letter
 * index, cover, package and download data, plus a local isFirstItem flag. The same package name
 * and download URL are what GameDownloadModel uses to find download records and files. All fields
 * are plain properties with no checks.
 */
package com.gallelia.ddy.ui.game.bean;

public class GameItem {

    private String ID;
    private String GameName;
    private String GameSummary;
    /**
     * Group number as an int, while SearchGroupInfosBean.ID is a String, so matching a game to its
     * group needs a conversion.
     */
    private int GroupID;
    private String GameTag;
    /**
     * Package size as a long, passed through unchanged.
     */
    private long GamePackageSize;
    /**
     * Index letter of the game, the kind of value listed in GameSearchResponse.firstCharArray.
     */
    private String GameFirstChar;
    private String CoverImgUrl;
    private String PackageName;
    /**
     * Download address; GameDownloadModel derives the local file name from its MD5, so two URLs
     * for one package give two different files.
     */
    private String DownloadUrl;
    private String GameVersion;
    /**
     * 是否是第一项
     **/
    private boolean isFirstItem;

    public boolean isFirstItem() {
        return isFirstItem;
    }

    public void setFirstItem(boolean firstItem) {
        isFirstItem = firstItem;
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

    public int getGroupID() {
        return GroupID;
    }

    public void setGroupID(int GroupID) {
        this.GroupID = GroupID;
    }

    public String getGameTag() {
        return GameTag;
    }

    public void setGameTag(String GameTag) {
        this.GameTag = GameTag;
    }

    public long getGamePackageSize() {
        return GamePackageSize;
    }

    public void setGamePackageSize(long GamePackageSize) {
        this.GamePackageSize = GamePackageSize;
    }

    public String getGameFirstChar() {
        return GameFirstChar;
    }

    public void setGameFirstChar(String GameFirstChar) {
        this.GameFirstChar = GameFirstChar;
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

    public void setDownloadUrl(String downloadUrl) {
        DownloadUrl = downloadUrl;
    }

    public String getGameVersion() {
        return GameVersion;
    }

    public void setGameVersion(String gameVersion) {
        GameVersion = gameVersion;
    }
}
