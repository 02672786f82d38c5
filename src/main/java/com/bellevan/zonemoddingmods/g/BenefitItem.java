/*
 * Immutable pair of a benefit's text and its drawable resource id, shown one per page in the
 * upgrade screen's pager.
 */
package com.bellevan.zonemoddingmods.g;

/**
 * One benefit of the subscription on the upgrade screen.
 */
public class BenefitItem {
    private final String description;
    private final int imageRes;

    public BenefitItem(String description, int imageRes) {
        this.description = description;
        this.imageRes = imageRes;
    }

    public String getDescription() {
        return description;
    }

    public int getImageRes() {
        return imageRes;
    }
}
