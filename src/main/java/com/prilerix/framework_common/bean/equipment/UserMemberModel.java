package com.prilerix.framework_common.bean.equipment;

import android.text.TextUtils;

import com.prilerix.framework_common.bean.base.BaseHuidBean;
import com.prilerix.framework_common.database.DbUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 测量成员：账号本人（NORMAL）、家庭成员（NORMAL）或访客（GUEST）。image 为头像编号，height、weight 为身高体重。
 */
public class UserMemberModel extends BaseHuidBean {
    private String name;
    private String sex;
    private String birthday;
    private String serial;
    private String member_type;
    private String height;
    private String weight;
    private int image;
    private String imageUrl;

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getSerial() {
        return serial;
    }

    public String getMember_type() {
        return member_type;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public int getImage() {
        return image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setMember_type(String member_type) {
        this.member_type = member_type;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public enum MEMBER_TYPE {
        NORMAL, GUEST
    }

    /**
     * 供筛选的成员列表：第一项“全部”（huid 为 huid），其后为本地库中的全部成员；库中没有成员时为空表
     */
    public static List<UserMemberModel> getListForSelect(String huid) {
        return listForSelect(huid, false);
    }

    /**
     * 同上，但不含本人（huid 为 selfHuid 的成员）；没有其他成员时为空表
     */
    public static List<UserMemberModel> getListForSelectEcgExcludeSelf(String selfHuid) {
        return listForSelect(selfHuid, true);
    }

    private static List<UserMemberModel> listForSelect(String huid, boolean excludeSelf) {
        List<UserMemberModel> result = new ArrayList<>();
        List<UserMemberModel> members = DbUtils.findAll(UserMemberModel.class);
        if (members == null) {
            return result;
        }
        for (UserMemberModel member : members) {
            if (!excludeSelf || !TextUtils.equals(member.getHuid(), huid)) {
                result.add(member);
            }
        }
        if (!result.isEmpty()) {
            UserMemberModel all = new UserMemberModel();
            all.setHuid(huid);
            all.setName("全部");
            result.add(0, all);
        }
        return result;
    }
}
