/*
 * 日历表的编号：干支 1–60（甲子 = 1），属相 1–12（鼠 = 1），
 * 农历月 1–12，闰月为月份 + 12。
 */
function ganzhiNum(ganzhi) {
    return LunarUtil.getJiaZiIndex(ganzhi) + 1;
}

function lunarMonthNum(lunar) {
    var m = lunar.getMonth();
    return m < 0 ? -m + 12 : m;
}

// SQL 文字值，空则为 NULL
function sqlText(s) {
    return s ? "'" + String(s).replace(/'/g, "''") + "'" : 'NULL';
}
