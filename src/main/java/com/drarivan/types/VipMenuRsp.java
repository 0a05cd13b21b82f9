/*
 * Result of the points exchange menu query: the usable points and the categories of dishes that
 * can be swapped for points, with the usual return code and message.
 */
package com.drarivan.types;

import java.util.List;

/**
 * 积分替换菜品查询（menuelist_exchange）的返回：可用积分和替换类别。
 */
public class VipMenuRsp implements BaseType {
    /**
     * There are no defaults, so every field is null until parsing sets it; integral is a whole
     * number held as text and must be parsed before any arithmetic.
     */
    private String retcode;
    private String retmsg;
    /** 可用积分（整数字符串） */
    private String integral;
    /** 替换类别，altercode 对应菜品的 altercode */
    private List<Altertype> altertypelist;
    public String getRetcode() {
        return retcode;
    }
    public void setRetcode(String retcode) {
        this.retcode = retcode;
    }
    public String getRetmsg() {
        return retmsg;
    }
    public void setRetmsg(String retmsg) {
        this.retmsg = retmsg;
    }
    public String getIntegral() {
        return integral;
    }
    public void setIntegral(String integral) {
        this.integral = integral;
    }
    public List<Altertype> getAltertypelist() {
        return altertypelist;
    }
    public void setAltertypelist(List<Altertype> altertypelist) {
        this.altertypelist = altertypelist;
    }
}
