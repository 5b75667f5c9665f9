/*
 * Models a glyph component as a binary tree. Inner nodes carry a joining style, and leaves (style
 * 整体, no children) carry a name and a stroke string. A list of more than two children is stored as
 * a right-leaning chain of same-style nodes, and children() flattens that chain back into one
 * level, which is the view used by comparison, rendering and substitution. On that view the code
 * compares parts by shape, scores stroke-string overlap, lists contiguous runs of children as
 * sub-parts, and builds new trees in which a run equal to one part is replaced by another.
 */
package com.jalvetra.ais.gservice.cndict;

import java.util.ArrayList;
import java.util.List;

/**
 * 表示一个零件
 *         零件之间以一定的方式嵌套，形成一个树结构
 */
public class Part {
    /**
     * Only 整体 lets a part have no children. The location-based methods give 整体 no inner position,
     * and styles without a case there (重复, 组合) fall back to searching every position.
     */
    enum Style {
        左右, 上下, 外里, 贯穿, 整体, 重复, 组合
    };

    /** 零件拼合的样式 **/
    Style style;

    /** 零件子节点 **/
    Part childx;

    /** 零件子节点 **/
    Part childy;

    /** 零件的名称 **/
    public String name;

    /** 零件的笔顺，为空时由子零件的笔顺拼接并缓存 **/
    String bishun = null;

    /**
     * Leaves the strokes null, so getBishun returns and caches the empty string unless setBishun
     * is called first.
     */
    Part(String name) {
        style = Style.整体;
        this.name = name;
    }

    Part(String name, String bishun) {
        style = Style.整体;
        this.name = name;
        this.bishun = bishun;
    }

    /**
     * Stores both children exactly as given, with no flattening; the location-based substitute
     * uses this to pair a rebuilt run with one kept child.
     */
    Part(String name, Style style, Part x, Part y) {
        this.style = style;
        this.name = name;
        this.childx = x;
        this.childy = y;
    }

    public Part(String name, Style style, List<Part> children) {
        // Checked only when assertions are enabled; the list needs at least two parts, since reset
        // accepts fewer only for 整体.
        assert (style != Style.整体);
        reset(name, style, children);
    }

    public boolean isPartName() {
        if (name != null && !name.equals("?")) return true;
        return false;
    }

    /**
     * 返回零件的叶结点数目
     * 
     * @return
     */
    public int leafCount() {
        // A node with no children counts as one leaf. For example, 左右 over a, b, c is stored as
        // two nested nodes and gives 3.
        int count = 0;
        if (childx != null) count += childx.leafCount();
        if (childy != null) count += childy.leafCount();
        if (childx == null && childy == null) count = 1;
        return count;
    }

    /**
     * 返回零件的结点数目
     * 
     * @return
     */
    public int nodeCount() {
        // Counts every stored node, including the ".y" links that reset adds, so a flat list of
        // three children gives 5, not 4.
        int count = 1;
        if (childx != null) count += childx.nodeCount();
        if (childy != null) count += childy.nodeCount();
        return count;
    }

    /** 返回零件的复杂度，复杂度等于零件的所有叶零件的笔顺长度之和 **/
    public int size() {
        // Only a leaf's strokes count: a parent's strokes, once getBishun has cached them, are
        // its children's again.
        int count = (bishun == null || childx != null || childy != null) ? 0 : bishun.length();
        if (childx != null) count += childx.size();
        if (childy != null) count += childy.size();
        return count;
    }

    /**
     * 零件的匹配度，一个零件的匹配度用来衡量它与另外零件之间的逻辑“距离”。 零件p1与p2的匹配度等于： <br>
     * 1. 如果 p1.name == "?" 或者 p2.name == "?"，返回 1 <br>
     * 2. 如果 p1 == p2，或 p1.name == p2.name，返回min(p1.size, p2.size) <br>
     * 3. 考虑 p1.size <= p2.size，如果p2.bishun不包含p1.bishun，返回 -p1.size；
     * <br>
     * 否则返回 p1.size + p1.size - p2.size。
     * 
     * @param p
     * @return
     */
    public int match(Part p) {
        // The "?" test runs before getBishun, so a wildcard part never has its strokes computed or
        // cached.
        if (this.name != null && this.name.equals("?")) return 1;
        if (p.name != null && p.name.equals("?")) return 1;
        String bs1 = this.getBishun();
        int s1 = bs1.length();
        String bs2 = p.getBishun();
        int s2 = bs2.length();
        // A shared name counts as a full match of the shorter stroke string, whatever the strokes
        // are.
        if (this == p || (name != null && p.name != null && name.equals(p.name))) return Math.min(
                s1, s2);
        int penalty = 0;
        // Otherwise the shorter string must occur inside the longer one. With lengths 3 and 5,
        // containment scores 3+3-5 = 1 and no containment scores -3, so every extra stroke in the
        // longer part lowers the score.
        if (s1 <= s2) {
            int pos = bs2.indexOf(bs1);
            if (pos < 0) return -s1 + penalty;
            return s1 + s1 - s2 + penalty;
        }
        int pos = bs1.indexOf(bs2);
        if (pos < 0) return -s2 + penalty;
        return s2 + s2 - s1 + penalty;
    }

    /**
     * 比较两个零件是不是相同的
     * 
     * @param p
     *            待比较的零件
     * @return
     */
    public boolean equals(Part p) {
        // Styles must agree, then the flattened children are compared pairwise and in order. Inner
        // node names are never compared, so an unnamed synthetic part equals a named part of the
        // same shape.
        if (this == p) return true;
        if (style != p.style) return false;
        List<Part> list1 = children();
        List<Part> list2 = p.children();
        if (list1.size() != list2.size()) return false;
        // Reached for parts with no children; the receiver's name must be non-null here.
        if (list1.size() == 0) return name.equals(p.name);
        for (int i = 0; i < list1.size(); i++) {
            if (!list1.get(i).equals(list2.get(i))) return false;
        }
        return true;
    }

    /**
     * 比较两个零件是不是相同的，忽略拼合方式
     * 
     * @param p
     *            待比较的零件
     * @return
     */
    public boolean equalsIgnoreStyle(Part p) {
        // Only the top-level style is ignored; children are compared with equals, so their styles
        // must still agree.
        if (this == p) return true;
        List<Part> list1 = children();
        List<Part> list2 = p.children();
        if (list1.size() != list2.size()) return false;
        if (list1.size() == 0) return name.equals(p.name);
        for (int i = 0; i < list1.size(); i++) {
            if (!list1.get(i).equals(list2.get(i))) return false;
        }
        return true;
    }

    /**
     * A longer list keeps its first element in childx and puts the rest into a new same-style node
     * named with ".y" appended, recursively, so [a,b,c,d] becomes a,(b,(c,d)). children() undoes
     * this because the links share the style, and bishun is left untouched.
     */
    void reset(String name, Style style, List<Part> children) {
        this.style = style;
        this.name = name;
        if (children.size() == 2) {
            childx = children.get(0);
            childy = children.get(1);
        } else if (children.size() > 2) {// Extend
            childx = children.get(0);
            childy = new Part(name + ".y", style, children.subList(1, children.size()));
        } else {
            // Fewer than two children is accepted only for 整体, which clears both links; any other
            // style trips the assertion when assertions are on.
            if (style == Style.整体) {
                childy = null;
                childx = null;
            } else assert (false);
        }
    }

    /** 这个部件的名字 **/
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public char getChar() {
        // A name longer than one character gives '-'; the name must be non-null and non-empty.
        if (this.name.length() > 1) // 如果此零件为虚拟零件(tmp1)/虚拟汉字
            return '-';
        return name.charAt(0);
    }

    /** 这个部件的拼合样式 **/
    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    /**
     * 返回零件的子节点列表，只获取一层
     * 
     * @return
     */
    public List<Part> children() {
        // The list is one level deep: descendants reached only through nodes of this part's style
        // are pulled up. For example, 左右(a, 左右(b, c)) gives [a, b, c], and a leaf gives an empty
        // list.
        List<Part> list = new ArrayList<Part>();
        collectChildren(list, this.style);
        return list;
    }

    private void collectChildren(List<Part> list, Style t) {
        assert (childx != this);
        assert (childy != this);
        // Descends while a node's style equals the style being collected and adds the first node
        // whose style differs. The receiver always matches, so it is never added itself.
        if (this.style == t) {
            if (childx != null) childx.collectChildren(list, t);
            if (childy != null) childy.collectChildren(list, t);
        } else {
            list.add(this);
        }
    }

    /** 返回零件的所有叶子节点 **/
    public void collectLeaves(List<Part> leaves) {
        // Leaves come out left to right, the childx subtree before childy, which is the order
        // QueryInfo stores them in.
        if (childx != null) childx.collectLeaves(leaves);
        if (childy != null) childy.collectLeaves(leaves);
        if (childx == null && childy == null) leaves.add(this);
    }

    /**
     * 检查零件是否包含指定的拼合样式
     * 
     * @param findedStyle
     * @return
     */
    public boolean isContainStyle(Style findedStyle) {
        if (style == findedStyle) return true;
        if (childx != null && childx.isContainStyle(findedStyle)) return true;
        if (childy != null && childy.isContainStyle(findedStyle)) return true;
        return false;
    }

    /**
     * 检查零件是否包含指定名称的子零件
     * 
     * @param findedName
     * @return
     */
    public boolean isContainName(String findedName) {
        if (name != null && name.equals(findedName)) return true;
        if (childx != null && childx.isContainName(findedName)) return true;
        if (childy != null && childy.isContainName(findedName)) return true;
        return false;
    }

    @Override
    public String toString() {
        return name;
    }

    public String toAssembly() {
        // A leaf renders as its bare name; otherwise the output is the style's enum name followed
        // by the flattened children's names, so 左右 over a, b, c gives 左右(a,b,c).
        if (style == Style.整体) return name;
        StringBuilder b = new StringBuilder();
        b.append(style + "(");
        List<Part> clist = children();
        for (Part p : clist) {
            b.append(p.name);
            b.append(",");
        }
        // Drops the trailing comma; guarded because a node that is not 整体 but has no children
        // yields an empty list.
        if (!clist.isEmpty()) b.deleteCharAt(b.length() - 1);
        b.append(")");
        return b.toString();
    }

    /*
     * 递归显示零件结构，格式为 名称=样式(子零件,...)
     */
    public String toDeepAssembly() {
        if (style == Style.整体) return name;
        StringBuilder b = new StringBuilder();
        // Unlike toAssembly, each inner node shows its own name before "=", and children are
        // expanded recursively.
        b.append(name + "=" + style.toString() + "(");
        List<Part> clist = children();
        for (Part p : clist) {
            b.append(p.toDeepAssembly());
            b.append(",");
        }
        if (!clist.isEmpty()) b.deleteCharAt(b.length() - 1);
        b.append(")");
        return b.toString();
    }

    /**
     * return a list of "parts" generated by substituting the "from" with "to"
     */
    private List<Part> substitute(Part from, Part to) {
        // Results are new unnamed parts of this part's style, or the single remaining part when
        // only one is left. A null from replaces every contiguous run; otherwise only runs equal
        // to from are replaced.
        List<Part> result = new ArrayList<Part>();
        List<Part> children = children();
        if (from == null) {
            // Each pair i < j names the run children[i..j). For [a,b,c] and to t this yields
            // t,b,c; t,c; t; a,t,c; a,t; a,b,t, and the lone t is returned as itself.
            for (int i = 0; i < children.size(); i++) {
                for (int j = i + 1; j <= children.size(); j++) {
                    List<Part> list = new ArrayList<Part>();
                    list.addAll(children.subList(0, i));
                    if (to != null) list.add(to);
                    list.addAll(children.subList(j, children.size()));
                    if (list.size() == 1) result.add(list.get(0));
                    else
                        result.add(new Part(null, this.style, list));
                }
            }
            return result;
        }

        // k is the width of the run to look for: 1 for a leaf, otherwise the number of from's
        // flattened children. So 左右(b,c) is sought as two neighbouring children.
        int k = 1;
        if (from.style != Style.整体) k = from.children().size();
        // A from with several children matches only under this part's own style, while a leaf from
        // is compared with single children under any style.
        if (style == from.style || from.style == Style.整体) {// shape matched
            for (int i = 0; i <= children.size() - k; i++) {
                Part dummy = null;
                if (k > 1) {
                    // The window is wrapped as one part of this style so that equals can compare
                    // it with from as a whole.
                    dummy = new Part(null, this.style, children.subList(i, i + k));
                } else {// k == 1
                    dummy = children.get(i);
                }
                if (dummy.equals(from)) {
                    List<Part> list = new ArrayList<Part>();
                    list.addAll(children.subList(0, i));
                    if (to != null) list.add(to);
                    list.addAll(children.subList(i + k, children.size()));
                    if (list.size() == 1) result.add(list.get(0));
                    else
                        result.add(new Part(null, this.style, list));
                }
            }
        }

        // The search goes down only when no run at this level matched, so shallower matches win.
        // Each result found inside child i is put back at position i. The part the method is
        // called on is never compared itself, so a leaf returns nothing.
        if (result.isEmpty() && from != null) {
            for (int i = 0; i < children.size(); i++) {
                List<Part> list = children.get(i).substitute(from, to);
                for (Part p : list) {
                    List<Part> ls = new ArrayList<Part>();
                    ls.addAll(children.subList(0, i));
                    ls.add(p);
                    ls.addAll(children.subList(i + 1, children.size()));
                    result.add(new Part(null, this.style, ls));
                }
            }
            return result;
        }
        return result;
    }

    /**
     * Null parts are dropped.
     */
    public static void addToResult(List<Part> result, Part p) {
        if (p != null) {
            result.add(p);
        }
    }

    /**
     * return a list of "parts" generated by substituting the "from" with "to"
     * in the position indicated by "location"
     */
    List<Part> substitute(char location, Part from, Part to) {
        // Maps the location, per style, to a mode: 0 any position, 1 first child, 2 last child, 3
        // the children strictly between. 左右 and 上下 return nothing for unlisted characters, 外里
        // treats them as any position, 贯穿 and styles without a case always use any position, and
        // 整体 yields nothing.
        List<Part> result = new ArrayList<Part>();
        int type = 0;

        switch (style) {
            case 左右:
                switch (location) {
                    case '中':
                        type = 3;
                        break;
                    case '右':
                        type = 2;
                        break;
                    case '左':
                        type = 1;
                        break;
                    case '某':
                        type = 0;
                        break;
                    default:
                        return result;
                }
                break;
            case 上下:
                switch (location) {
                    case '上':
                        type = 1;
                        break;
                    case '下':
                        type = 2;
                        break;
                    case '中':
                        type = 3;
                        break;
                    case '某':
                        type = 0;
                        break;
                    default:
                        return result;
                }
                break;
            case 外里:
                switch (location) {
                    case '中':
                        type = 2;
                        break;
                    case '外':
                        type = 1;
                        break;
                    default:
                        type = 0;
                        break;
                }
                break;
            case 贯穿:
                type = 0;
                break;
            case 整体:
                return result;
            default:
                break;
        }

        List<Part> clist = children();
        switch (type) {
            case 0:
                return substitute(from, to);
            case 1: { // 左/上/外
                // With exactly two children, the first is replaced directly when it equals from or
                // when from is null, and no deeper search is made.
                if (clist.size() == 2 && (from == null || clist.get(0).equals(from))) {
                    addToResult(result,
                            new Part(null, this.style, to, clist.get(1))
                    );
                    return result;
                }

                // Otherwise every child but the last is wrapped as one part and searched, and each
                // result is paired with the unchanged last child.
                Part dummy = new Part(null, this.style, clist.subList(0, clist.size() - 1));
                List<Part> l = dummy.substitute(from, to);
                for (Part p : l) {
                    addToResult(result,
                            new Part(null, this.style, p, clist.get(clist.size() - 1))
                    );
                }
                return result;
            }
            case 2: { // 右/下/里
                // Mirrors mode 1: the second of two children is replaced directly; otherwise the
                // search runs inside the children after the first, which stays fixed.
                if (clist.size() == 2 && (from == null || clist.get(1).equals(from))) {
                    addToResult(result,
                            new Part(null, this.style, clist.get(0), to)
                    );
                    return result;
                }

                Part dummy = new Part(null, this.style, clist.subList(1, clist.size()));
                List<Part> l = dummy.substitute(from, to);
                for (Part p : l) {
                    addToResult(result,
                            new Part(null, this.style, clist.get(0), p)
                    );
                }
                return result;
            }
            case 3: { // 中
                // With exactly three children, the middle one is replaced directly. With more, the
                // run between the first and last child is searched and both ends are kept. Two
                // children or fewer produce nothing.
                if (clist.size() == 3 && (from == null || clist.get(1).equals(from))) {
                    ArrayList<Part> l = new ArrayList<Part>();
                    l.add(clist.get(0));
                    l.add(to);
                    l.add(clist.get(2));
                    addToResult(result,
                            new Part(null, this.style, l)
                    );
                    return result;
                } else if (clist.size() > 2) {
                    Part dummy = new Part(null, this.style, clist.subList(1, clist.size() - 1));
                    List<Part> l = dummy.substitute(from, to);
                    for (Part p : l) {
                        List<Part> tl = new ArrayList<Part>();
                        tl.add(clist.get(0));
                        tl.add(p);
                        tl.add(clist.get(clist.size() - 1));
                        addToResult(result,
                                new Part(null, this.style, tl)
                        );
                    }
                    return result;
                }
            }
        }

        return result;
    }

    /**
     * return a list of subparts of this part
     */
    List<Part> subparts(char ch) {
        // Uses the same location mapping as the location-based substitute, and a 整体 part yields
        // only itself. A one-child run is returned as that child, and a longer run as a new
        // unnamed part of this style. The run covering all children is never returned.
        List<Part> result = new ArrayList<Part>();
        int type = 0;

        switch (style) {
            case 左右:
                switch (ch) {
                    case '中':
                        type = 3;
                        break;
                    case '右':
                        type = 2;
                        break;
                    case '左':
                        type = 1;
                        break;
                    case '某':
                        type = 0;
                        break;
                    default:
                        return result;
                }
                break;
            case 上下:
                switch (ch) {
                    case '上':
                        type = 1;
                        break;
                    case '下':
                        type = 2;
                        break;
                    case '中':
                        type = 3;
                        break;
                    case '某':
                        type = 0;
                        break;
                    default:
                        return result;
                }
                break;
            case 外里:
                switch (ch) {
                    case '中':
                        type = 2;
                        break;
                    case '外':
                        type = 1;
                        break;
                    default:
                        type = 0;
                        break;
                }
                break;
            case 贯穿:
                type = 0;
                break;
            case 整体:
                addToResult(result, this);
                return result;
            default:
                break;
        }

        List<Part> clist = children();
        switch (type) {
            case 0: {
                // For [a,b,c] this gives a; a,b; b; b,c; c, and skips a,b,c.
                for (int i = 0; i < clist.size(); i++) {
                    for (int j = i + 1; j <= clist.size(); j++) {
                        if (j - i < clist.size()) {// 舍弃包含全部子零件的结果
                            if (j - i == 1) { // 只有一个子零件
                                addToResult(result, clist.get(i));
                            } else {
                                addToResult(result, new Part(null, this.style, clist.subList(i, j)));
                            }
                        }
                    }
                }
                break;
            }
            // 左/上/外
            case 1: {
                // Prefixes of length 1 to n-1; for [a,b,c] that is a, then a,b.
                for (int j = 1; j < clist.size(); j++) {
                    if (j == 1) {// 只有一个子零件
                        addToResult(result, clist.get(0));
                    } else {
                        addToResult(result, new Part(null, this.style, clist.subList(0, j)));
                    }
                }
                break;
            }
            // 右/下/里
            case 2: {
                // Suffixes starting after the first child; for [a,b,c] that is b,c, then c.
                for (int i = 1; i < clist.size(); i++) {
                    if (clist.size() - i == 1) {
                        addToResult(result, clist.get(i));
                    } else {
                        addToResult(result, new Part(null, this.style, clist.subList(i, clist.size())));
                    }
                }
                break;
            }
            case 3: {
                // Runs touching neither end child; for [a,b,c,d] that is b; b,c; c. Fewer than
                // three children give nothing.
                for (int i = 1; i < clist.size() - 1; i++) {
                    for (int j = i + 1; j < clist.size(); j++) {
                        if (j - i == 1) {
                            addToResult(result, clist.get(i));
                        } else {
                            addToResult(result, new Part(null, this.style, clist.subList(i, j)));
                        }
                    }
                }
            }
        }
        return result;
    }

    public String getBishun() {
        // Built once from childx then childy and stored. An inner node keeps the cached value
        // until setBishun replaces it, even if its children change.
        if (bishun == null) {
            String bsx = "";
            String bsy = "";
            if (childx != null) bsx = childx.getBishun();
            if (childy != null) bsy = childy.getBishun();
            bishun = bsx + bsy;
        }
        return bishun;
    }

    public void setBishun(String bishun) {
        // On an inner node this overrides what getBishun returns, but size still counts only leaf
        // strokes.
        this.bishun = bishun;
    }
}
