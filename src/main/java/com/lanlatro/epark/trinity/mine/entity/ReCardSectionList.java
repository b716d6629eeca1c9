/*
 * One area: canname is shown in the summary, and sectionlist fills the section list when the area
 * is picked.
 */
package com.lanlatro.epark.trinity.mine.entity;

import java.util.List;

/**
 * 可办月卡的区域及其路段
 */
public class ReCardSectionList {

    public String canname;
    public List<ReCardSectionInfo> sectionlist;
}
