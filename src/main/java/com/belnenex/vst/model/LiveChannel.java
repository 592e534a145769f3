package com.belnenex.vst.model;

/** A channel item of the downloaded channel database. */
public class LiveChannel {
    private int vst_id, vst_num;
    private String vst_name;

    public void setVst_id(int vst_id) { this.vst_id = vst_id; }
    public void setVst_num(int vst_num) { this.vst_num = vst_num; }
    public void setVst_name(String vst_name) { this.vst_name = vst_name; }
    public String getVst_name() { return vst_name; }
}
