package com.belnenex.znyy.model;

/** One grid cell: a movie under the section (header) it is shown in. */
public class movieSection {
    private final String name;
    private final long sectionid;
    private final movie movie;

    public movieSection(String name, int sectionid, movie movie) {
        this.name = name;
        this.sectionid = sectionid;
        this.movie = movie;
    }

    public String getName() { return name; }
    public long getSectionid() { return sectionid; }
    public movie getMovie() { return movie; }
}
