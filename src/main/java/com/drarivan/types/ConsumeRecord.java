/*
 * Holds one entry of the member account history as five strings. It is Serializable, so a list of
 * them can be written with Java serialization.
 */
package com.drarivan.types;

import java.io.Serializable;

/**
 * 会员消费/积分变动记录（VipAcctRsp.consumelist 的元素）。
 */
public class ConsumeRecord implements Serializable {
    private String code;
    /** 变动类型 */
    private String alter_type;
    /** 门店 */
    private String alter_store;
    /** 时间 */
    private String alter_time;
    /** 积分变动 */
    private String integral;
    public String getCode() {
        return code;
    }
    public void setCode(String code) {
        this.code = code;
    }
    public String getAlter_type() {
        return alter_type;
    }
    public void setAlter_type(String alter_type) {
        this.alter_type = alter_type;
    }
    public String getAlter_store() {
        return alter_store;
    }
    public void setAlter_store(String alter_store) {
        this.alter_store = alter_store;
    }
    /**
     * The time stays in the server's text form; parse it before ordering entries.
     */
    public String getAlter_time() {
        return alter_time;
    }
    public void setAlter_time(String alter_time) {
        this.alter_time = alter_time;
    }
    /**
     * The change comes back as text. A caller that adds changes up must parse each one and cope
     * with null or non-numeric values.
     */
    public String getIntegral() {
        return integral;
    }
    public void setIntegral(String integral) {
        this.integral = integral;
    }
}
