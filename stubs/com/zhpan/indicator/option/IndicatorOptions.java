// Stand-in for the page indicator library's IndicatorOptions (not served): a small settings holder
// read by the stand-in IndicatorView.
package com.zhpan.indicator.option;

public class IndicatorOptions {
    private int normalColor = 0xFFCCCCCC;
    private int checkedColor = 0xFF6C6D72;
    private float sliderWidth = 20f;
    private float sliderGap = 10f;
    private int slideMode;
    private int indicatorStyle;
    private int pageSize;

    public void setSliderColor(int normalColor, int checkedColor) {
        this.normalColor = normalColor;
        this.checkedColor = checkedColor;
    }

    public void setSliderWidth(float sliderWidth) {
        this.sliderWidth = sliderWidth;
    }

    public void setSliderGap(float sliderGap) {
        this.sliderGap = sliderGap;
    }

    /** 0 moves the mark when a page is selected; any other mode slides it while scrolling. */
    public void setSlideMode(int slideMode) {
        this.slideMode = slideMode;
    }

    /** 0 draws circles; any other style draws rounded rectangles. */
    public void setIndicatorStyle(int indicatorStyle) {
        this.indicatorStyle = indicatorStyle;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public int getCheckedColor() {
        return checkedColor;
    }

    public float getSliderWidth() {
        return sliderWidth;
    }

    public float getSliderGap() {
        return sliderGap;
    }

    public int getSlideMode() {
        return slideMode;
    }

    public int getIndicatorStyle() {
        return indicatorStyle;
    }

    public int getPageSize() {
        return pageSize;
    }
}
