/*
 * Jackson fills the public fields straight from JSON keys of the same names and skips unknown
 * keys. The getters only read the fields back.
 */
package com.belnenex.znyy.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** A film or series of the media server; the JSON names are the field names. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class movie {
    public String mvid, mvname, imgpath, playtime, grouptype, director, actor, mvarea, introduction;
    /**
     * If these keys are missing from the JSON, the fields stay 0; missing string fields stay null.
     */
    public int definition, topid, currentVolume, size;
    /**
     * Held as a double, so fractional scores keep their decimals.
     */
    public double score;

    public String getMvid() { return mvid; }
    public String getMvname() { return mvname; }
    public String getImgpath() { return imgpath; }
    public int getDefinition() { return definition; }
    public int getTopid() { return topid; }
    public String getPlaytime() { return playtime; }
    public String getGrouptype() { return grouptype; }
    public String getDirector() { return director; }
    public String getActor() { return actor; }
    public String getMvarea() { return mvarea; }
    public double getScore() { return score; }
    public String getIntroduction() { return introduction; }
    public int getCurrentVolume() { return currentVolume; }
    public int getSize() { return size; }
}
