/*
 * Pairs a part with a double score, and the shared comparator sorts pairs from highest score to
 * lowest.
 */
package com.jalvetra.ais.gservice.cndict;

import java.util.Comparator;

/** 零件和它们的分数 **/
public class PartScorePair {
    Part p;

    /** 零件的分数，分数越高，证明零件的针对某字匹配度越好 **/
    double score;

    PartScorePair(Part p, double score) {
        this.p = p;
        this.score = score;
    }

    public String toString() {
        return p.name + "[" + Double.toString(score) + "]";
    }

    /** 零件分数的排序 **/
    static Comparator cmp = new Comparator() {
        // Gives descending order; equal scores, and NaN against any score, compare as 0.
        public int compare(Object arg0, Object arg1) {
            double f1 = ((PartScorePair) arg0).score;
            double f2 = ((PartScorePair) arg1).score;

            if (f1 > f2) return -1;
            else if (f2 > f1) return 1;
            return 0;
        }
    };
}
