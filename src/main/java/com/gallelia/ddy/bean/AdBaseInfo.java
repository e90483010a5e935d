package com.gallelia.ddy.bean;

import java.io.Serializable;

/**
 * An ad: where it shows (Position), its order (AdSort, higher first), picture, text and jump
 * target.
 * From names the page it was clicked on, for statistics.
 */
public class AdBaseInfo implements Serializable {
    public int ID;
    public int Position;
    public int AdSort;
    public String Title;
    public String Img;
    public String AdDesc;
    public String JumpCommand;
    public String JumpParameter;
    public String From;

    public AdBaseInfo() {
    }

    public AdBaseInfo(AdBaseInfo other) {
        ID = other.ID;
        Position = other.Position;
        AdSort = other.AdSort;
        Title = other.Title;
        Img = other.Img;
        AdDesc = other.AdDesc;
        JumpCommand = other.JumpCommand;
        JumpParameter = other.JumpParameter;
        From = other.From;
    }

    @Override
    public String toString() {
        return "AdBaseInfo{ID=" + ID + ", Position=" + Position + ", AdSort=" + AdSort + ", Title='" + Title
                + "', JumpCommand='" + JumpCommand + "'}";
    }
}
