/*
 * Holds one specification dimension: its name and the list of values that can be chosen for it.
 */
package com.peldelin.shopping.bean;

import java.util.List;

/**
 * 一个规格维度：名称与可选值
 */
public class Show {

    private String name;
    private List<String> list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
