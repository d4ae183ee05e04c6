/*
 * Payload of the base-info reply, grouping three lists read from "provinces", "services" and
 * "insurances" into Province, Service and Insurance objects.
 */
package com.zenrovik.sohateb.api_model.get_base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    /**
     * Each list is null when its key is absent, independently of the others, so one may be present
     * while another is null.
     */
    @SerializedName("provinces")
    @Expose
    private List<Province> provinces = null;
    @SerializedName("services")
    @Expose
    private List<Service> services = null;
    @SerializedName("insurances")
    @Expose
    private List<Insurance> insurances = null;

    public List<Province> getProvinces() {
        return provinces;
    }

    public void setProvinces(List<Province> provinces) {
        this.provinces = provinces;
    }

    public List<Service> getServices() {
        return services;
    }

    public void setServices(List<Service> services) {
        this.services = services;
    }

    public List<Insurance> getInsurances() {
        return insurances;
    }

    public void setInsurances(List<Insurance> insurances) {
        this.insurances = insurances;
    }

}
