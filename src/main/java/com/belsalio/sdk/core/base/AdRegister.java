/*
 * Holds a registration reply: status and result text, a default report URL, default ad info,
 * params, and a list of ad positions, each with type, position and frequency strings.
 */
package com.belsalio.sdk.core.base;

import java.io.Serializable;
import java.util.List;

/**
 * ClassName: AdRegister
 * Description: 广告注册信息
 */
public class AdRegister implements Serializable {

    private static final long serialVersionUID = 166966939875149609L;
    public String status;
    public String resultdesc;
    public String defaultreporturl;
    public String defaultadinf;
    public String adparams;
    public List<Adposinfo> adposs;

    /**
     * Returns a new, empty entry tied to this instance, since the nested class is not static. It
     * is not added to adposs.
     */
    public Adposinfo getAdpos(){
        return new Adposinfo();
    }
    public class Adposinfo implements Serializable {
        public String gtype;
        public String type;
        public String pos;
        public String frequency;
    }
}
