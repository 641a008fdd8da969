package com.mirono.epg.corelib.model.movie;

import java.util.List;

/**
 * One search condition row (area, type or year) with its names; the first name is "全部".
 */
public class Label {
    List<String> labelNameList;

    public List<String> getLabelNameList() {
        return labelNameList;
    }

    public void setLabelNameList(List<String> labelNameList) {
        this.labelNameList = labelNameList;
    }
}
