/*
 * Pairs a code with its display name. Both fields start null, and there is no logic.
 */
package com.drarivan.types;

/**
 * 积分替换类别。
 */
public class Altertype {
    private String altercode;
    private String altername;
    public String getAltercode() {
        return altercode;
    }
    public void setAltercode(String altercode) {
        this.altercode = altercode;
    }
    public String getAltername() {
        return altername;
    }
    public void setAltername(String altername) {
        this.altername = altername;
    }
}
