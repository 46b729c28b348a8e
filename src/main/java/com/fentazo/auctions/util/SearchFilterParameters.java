package com.fentazo.auctions.util;

import com.fentazo.auctions.svc.node.CategorySummaryEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The catalogue's search settings that LotUtil.prepareUrlForSortingLots turns into a lot query:
 * categories, the sort code (LotUtil's cases) and the wine filters. Nothing set: every lot, by lot
 * number.
 */
public class SearchFilterParameters {

    private List<CategorySummaryEntry> categories = new ArrayList<>();
    private int sortBy;
    private String bottleType;
    private boolean includeMixedLots;
    private boolean cardboardOnlyLots;
    private boolean singleBottleLots;
    private boolean winesWithNoVintage;
    private String minVintageYear;
    private String maxVintageYear;

    public List<CategorySummaryEntry> getCategories() {
        return categories;
    }

    public void setCategories(List<CategorySummaryEntry> categories) {
        this.categories = categories;
    }

    public int getSortBy() {
        return sortBy;
    }

    public void setSortBy(int sortBy) {
        this.sortBy = sortBy;
    }

    public String getBottleType() {
        return bottleType;
    }

    public boolean isIncludeMixedLots() {
        return includeMixedLots;
    }

    public boolean isCardboardOnlyLots() {
        return cardboardOnlyLots;
    }

    public boolean isSingleBottleLots() {
        return singleBottleLots;
    }

    public void setSingleBottleLots(boolean singleBottleLots) {
        this.singleBottleLots = singleBottleLots;
    }

    public boolean isWinesWithNoVintage() {
        return winesWithNoVintage;
    }

    public String getMinVintageYear() {
        return minVintageYear;
    }

    public void setMinVintageYear(String minVintageYear) {
        this.minVintageYear = minVintageYear;
    }

    public String getMaxVintageYear() {
        return maxVintageYear;
    }

    public void setMaxVintageYear(String maxVintageYear) {
        this.maxVintageYear = maxVintageYear;
    }
}
