package com.belnenex.znyy.network;

import net.tsz.afinal.http.AjaxParams;

/**
 * One request of a biz class: the parameters it sends.
 */
public class ZNYYAPI {
    public AjaxParams params;

    public ZNYYAPI() {
        this(new AjaxParams());
    }

    public ZNYYAPI(AjaxParams params) {
        this.params = params;
    }
}
