/*
 * Gathers what one query needs from a MatchTask: the dummy part's leaves in left-to-right order,
 * their total stroke length, one division flag per leaf, and the task's name and style limits. The
 * constructor sets the dummy before the flags because the default flag array is sized from the
 * leaves.
 */
package com.jalvetra.ais.gservice.cndict;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询信息(虚拟汉字+划分标志+指定的零件名+指定的零件样式)
 * 
 */
public class QueryInfo {
    /** 虚拟汉字的叶零件 **/
    public Part[] dummyLeaves;

    /** 虚拟汉字的复杂度，复杂度等于虚拟汉字的笔顺长度之和 **/
    public int dummyLength;

    /** 虚拟汉字的划分标志 **/
    public int[] divisionFlags;

    /** 具体的限定查询零件的名称 **/
    public ArrayList<String> specifiedNames;

    /** 具体的限定查询零件的 样式 **/
    public List<Part.Style> specifiedStyles;

    public QueryInfo(MatchTask task, int id) {
        setDummy(task.getDummy(id));
        setDivisionFlags(task.getDummyDivisionFlags(id));
        // Both lists are shared with the task by reference.
        specifiedNames = task.specifiedNames;
        specifiedStyles = task.specifiedStyles;
    }

    public void setDummy(Part dummy) {
        List<Part> leaves = new ArrayList<Part>();
        dummy.collectLeaves(leaves);
        dummyLeaves = leaves.toArray(new Part[leaves.size()]);
        dummyLength = 0;
        // Each leaf's size is its own stroke length, so the sum is the stroke count of all leaves.
        for (Part leaf : dummyLeaves) {
            dummyLength += leaf.size();
        }
    }

    public void setDivisionFlags(int[] flags) {
        divisionFlags = flags;
        // A null array becomes all-zero flags, one per leaf; a given array is kept as passed.
        if (divisionFlags == null) {
            divisionFlags = new int[dummyLeaves.length];
            for (int i = 0; i < divisionFlags.length; i++) {
                divisionFlags[i] = 0;
            }

        }

    }
}
