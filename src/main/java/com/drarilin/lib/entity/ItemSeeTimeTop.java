/*
 * Wraps a list of ranking rows and reports a fixed sort number, so it can be ordered with the
 * other ItemISort entries.
 */
package com.drarilin.lib.entity;

import java.util.List;

/**
 * Study-time ranking of the home list, read from JSON: {"data":[{"head":..,"name":..,"count":..}]}.
 */
public class ItemSeeTimeTop implements ItemISort {
    /**
     * This list is null until setData runs, so check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    @Override
    public int getSortNum() {
        // The constant 5 is one above the section title's 4, so a title item sorts just ahead of
        // this ranking.
        return 5;
    }

    /**
     * DataBean has getters only, so a DataBean made with new keeps head, name and count null.
     * count is text, so ordering rows by it means parsing it first.
     */
    public static class DataBean {
        private String head;
        private String name;
        private String count;

        public String getHead() {
            return head;
        }

        public String getName() {
            return name;
        }

        public String getCount() {
            return count;
        }
    }
}
