/*
 * Holds one linked account entry: an integer type and subType, an openId, a unionId and a display
 * name. LoginDateBean keeps a list of these, so with Gson the field names become the JSON keys.
 */
package com.common.account.bean;

import androidx.annotation.Keep;

@Keep
public class LoginAccountInfo {

    private int type;// 账号类型
    private int subType;// 子类型
    private String openId;// 账号唯一标识
    private String unionId;// 账号级唯一标识
    private String name;// 账号名称

    public String getName() {
        return name;
    }

    public String getOpenId() {
        return openId;
    }

    public int getSubType() {
        return subType;
    }

    public int getType() {
        return type;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    /**
     * Prints only name, openId and unionId, under the label LoginUserInfo; type and subType do not
     * appear.
     */
    @Override
    public String toString() {
        return "LoginUserInfo{" +
                "name='" + name + '\'' +
                ", openId='" + openId + '\'' +
                ", unionId='" + unionId + '\'' +
                '}';
    }
}
