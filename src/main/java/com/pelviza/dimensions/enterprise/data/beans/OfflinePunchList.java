/*
 * Collects punches in insertion order; getPunches hands out the live list, so changes made through
 * it show here.
 */
package com.pelviza.dimensions.enterprise.data.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * The offline punches of one user.
 */
public class OfflinePunchList {

    private final List<OfflinePunch> punches = new ArrayList<>();

    public void add(OfflinePunch punch) {
        punches.add(punch);
    }

    public List<OfflinePunch> getPunches() {
        return punches;
    }
}
