/*
 * Holds one specification combination of two type values, together with the spec_id that
 * identifies it.
 */
package com.peldelin.shopping.bean;

/**
 * 规格组合及其 spec_id
 */
public class Spec {

    private String spec_id;
    /**
     * Only two value slots exist, so a combination here holds at most two dimension values.
     */
    private String type_0;
    private String type_1;

    public String getSpec_id() {
        return spec_id;
    }

    public void setSpec_id(String spec_id) {
        this.spec_id = spec_id;
    }

    public String getType_0() {
        return type_0;
    }

    public void setType_0(String type_0) {
        this.type_0 = type_0;
    }

    public String getType_1() {
        return type_1;
    }

    public void setType_1(String type_1) {
        this.type_1 = type_1;
    }
}
