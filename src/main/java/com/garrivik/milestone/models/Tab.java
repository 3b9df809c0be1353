/*
 * Plain holder of three int values that describe a tab. Equality and hashing use only tabType and
 * tabName, so two tabs that differ only in tabDrawabale count as the same, for example as one
 * entry in a HashSet.
 */
package com.garrivik.milestone.models;

import java.util.Objects;

public class Tab {
    private int tabName;
    private int tabType;
    private int tabDrawabale;

    public int getTabType() {
        return tabType;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    public int getTabName() {
        return tabName;
    }

    public void setTabName(int tabName) {
        this.tabName = tabName;
    }

    public int getTabDrawabale() {
        return tabDrawabale;
    }

    public void setTabDrawabale(int tabDrawabale) {
        this.tabDrawabale = tabDrawabale;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Tab tab = (Tab) o;
        // tabDrawabale is left out here and in hashCode, which keeps the two methods consistent.
        return tabType == tab.tabType &&
                tabName == tab.tabName;
    }

    @Override
    public int hashCode() {

        return Objects.hash(tabType, tabName);
    }
}
