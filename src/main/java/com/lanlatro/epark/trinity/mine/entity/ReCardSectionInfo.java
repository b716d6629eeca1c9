/*
 * One section that can be chosen for a month card: its id is sent when applying, and its name is
 * shown in the chosen summary.
 */
package com.lanlatro.epark.trinity.mine.entity;

/**
 * 可办月卡的路段
 */
public class ReCardSectionInfo {

    public String sectionid;
    public String sectionname;
}
