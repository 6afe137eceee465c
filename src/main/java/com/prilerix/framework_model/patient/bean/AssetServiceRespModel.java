/*
 * Data holder for a service entry with id, name, brief, service type and default price, each
 * reachable through a getter and setter.
 */
package com.prilerix.framework_model.patient.bean;

public class AssetServiceRespModel {
    private String brief;
    /**
     * The default price is kept as a string, so callers must parse it before doing arithmetic.
     */
    private String default_price;
    /**
     * id is a primitive int, so an unset id reads as 0 rather than null.
     */
    private int id;
    private String name;
    private String service_type;

    public String getBrief() {
        return brief;
    }

    public String getDefault_price() {
        return default_price;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getService_type() {
        return service_type;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setDefault_price(String default_price) {
        this.default_price = default_price;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setService_type(String service_type) {
        this.service_type = service_type;
    }
}
