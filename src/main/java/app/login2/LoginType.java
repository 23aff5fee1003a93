/*
 * Lists login methods, each with a string code, a numeric type id, a flag and a display label.
 * Several entries share type id 2, and several share flag 0, so only the code tells every entry
 * apart.
 */
package app.login2;

public enum LoginType {
    ATM("-1", 1, 0, "auto"),
    TU("0", 5, 0, "游客"),
    PHONE("1", 4, 0, "手机"),
    EMAIL("2", 3, 0, "邮箱"),
    QQ("3", 2, 2, "QQ"),
    WT("4", 2, 1, "微信"),
    FB("5", 2, 3, "Facebook"),
    GOOGLE("6", 2, 7, "谷歌"),
    HUAWEI("7", 2, 0, "huawei"),
    LINE("8", 2, 5, "Line"),
    GOOGLE_GAME_SERVICE("9", 2, 8, "谷歌游戏"),
    WT_UNION("10", 2, 13, "微信unionId");

    public int typeId;
    public int flag;
    public String label;
    public String code;

    LoginType(String code, int typeId, int flag, String label) {
        this.code = code;
        this.typeId = typeId;
        this.flag = flag;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public String getCode() {
        return code;
    }

    public int getFlag() {
        return flag;
    }

    public int getTypeId() {
        return typeId;
    }
}
