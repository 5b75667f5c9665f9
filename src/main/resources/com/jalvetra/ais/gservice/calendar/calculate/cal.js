/*
 * mOvr：公历某日的信息，日以 0 起算（mOvr(2009, 3, 0) 是 2009-03-01）。
 */
function mOvr(y, m, d) {
    return dayText(Solar.fromYmd(y, m, d + 1), false);
}
