/*
 * Carries a message and the list of FeeCityInfo entries. Unlike most replies here, it has no
 * retcode field.
 */
package com.drarivan.types;

import java.util.List;

/**
 * 城市优惠券菜品列表的返回
 */
public class FeeCityRsp {
    private String retmsg = null;
    /**
     * Null when absent. Each element's menu starts null.
     */
    private List<FeeCityInfo> menu_info_list = null;
    public void setRetmsg(String retmsg){
        this.retmsg = retmsg;
    }
    public String getRetmsg(){
        return retmsg;
    }
    public void setMenu_info_list(List<FeeCityInfo> menu_info_list){
        this.menu_info_list = menu_info_list;
    }
    public List<FeeCityInfo> getMenu_info_list(){
        return menu_info_list;
    }
}
