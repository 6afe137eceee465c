package com.prilerix.framework_model.patient.bean;

/**
 * 开通急救服务时提交的身份证号、紧急联系人和家庭地址。
 */
public class IceInfoModel {
    private String id_number;
    private IceContactBean ice_contact;
    private AddressBean address;

    public void setId_number(String id_number) {
        this.id_number = id_number;
    }

    public void setIce_contact(IceContactBean ice_contact) {
        this.ice_contact = ice_contact;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
    }

    public static class IceContactBean {
        private String name;
        private String phone;

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }

    public static class AddressBean {
        private String name;
        private String location;
        private String detail;
        private String lat;
        private String lon;

        public void setName(String name) {
            this.name = name;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setLon(String lon) {
            this.lon = lon;
        }
    }
}
